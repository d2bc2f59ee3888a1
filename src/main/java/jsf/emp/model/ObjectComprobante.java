/*
 * Describes one report column: a display name, a method path and a cell style. Identity is by name
 * alone, so a set of columns keeps one column per name, and a column built with only a name can
 * find the full one.
 */
package jsf.emp.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Columna de un reporte: nombre visible, ruta de getters (metodo) y estilo de la celda.
 * Dos columnas son iguales si tienen el mismo nombre.
 */
public class ObjectComprobante implements Serializable {

    private static final long serialVersionUID = 1L;

    private String nombre;
    private String metodo;
    private String style;

    public ObjectComprobante(String nombre, String metodo, String style) {
        this.nombre = nombre;
        this.metodo = metodo;
        this.style = style;
    }

    /**
     * Leaves metodo and style null. It is useful as a lookup key, since equality depends only on
     * nombre.
     */
    public ObjectComprobante(String nombre) {
        this.nombre = nombre;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getMetodo() {
        return metodo;
    }

    public void setMetodo(String metodo) {
        this.metodo = metodo;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * Hash and equality use only nombre. Changing the name of a column already in a HashSet or
     * HashMap leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(nombre);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass is compared exactly, so an instance of a subclass never equals a plain
        // ObjectComprobante with the same name.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(nombre, ((ObjectComprobante) obj).nombre);
    }
}

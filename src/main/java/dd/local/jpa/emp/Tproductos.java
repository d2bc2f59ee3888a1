/*
 * JPA entity for a product or service named in concepts. The entity stores its description and the
 * accounting account assigned to it. Both are plain nullable text with no relations.
 */
package dd.local.jpa.emp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Producto o servicio de los conceptos: su descripción (nombre) y la cuenta contable asignada.
 */
@Entity
public class Tproductos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDPRODUCTO")
    private Integer idproducto;

    /**
     * The description can take up to 1000 characters, which is room for long concept descriptions.
     */
    @Column(name = "NOMBRE", length = 1000)
    private String nombre;

    /**
     * Accounting account, up to 100 characters. It stays null until one is assigned.
     */
    @Column(name = "CTACONTABLE", length = 100)
    private String ctaContable;

    public Tproductos() {
    }

    public Integer getIdproducto() {
        return idproducto;
    }

    public void setIdproducto(Integer idproducto) {
        this.idproducto = idproducto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getCtaContable() {
        return ctaContable;
    }

    public void setCtaContable(String ctaContable) {
        this.ctaContable = ctaContable;
    }
}

/*
 * Response of mdlistarempresas: a count message and one immutable Empresa (id, name and RFC) per
 * company. The list starts empty and has no setter, so entries are added through getEmpresas, and
 * it is an empty list, never null, when BD0 has no companies.
 */
package moduloDescargas.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta mdlistarempresas.
 */
public class MdListarEmpresasResDto {

    private String mensaje;
    private List<Empresa> empresas = new ArrayList<>();

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<Empresa> getEmpresas() {
        return empresas;
    }

    /** Una empresa de la BD0. */
    public static class Empresa {

        private final Integer idEmpresa;
        private final String nombre;
        private final String rfc;

        public Empresa(Integer idEmpresa, String nombre, String rfc) {
            this.idEmpresa = idEmpresa;
            this.nombre = nombre;
            this.rfc = rfc;
        }

        public Integer getIdEmpresa() {
            return idEmpresa;
        }

        public String getNombre() {
            return nombre;
        }

        public String getRfc() {
            return rfc;
        }
    }
}

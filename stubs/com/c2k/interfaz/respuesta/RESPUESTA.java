/* Stand-in for the outside library class com.c2k.interfaz.respuesta.RESPUESTA, small and written from its callers in this project. */
package com.c2k.interfaz.respuesta;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta XML (JAXB) de los servicios de CF2: las empresas de DD.
 */
@XmlRootElement
public class RESPUESTA {

    private List<EMPRESA> empresa = new ArrayList<>();

    public List<EMPRESA> getEmpresa() {
        return empresa;
    }

    public void setEmpresa(List<EMPRESA> empresa) {
        this.empresa = empresa;
    }

    /** Una empresa: su id, nombre y RFC. */
    public static class EMPRESA {

        private Integer id;
        private String nombre;
        private String rfc;

        public EMPRESA() {
        }

        public EMPRESA(Integer id, String nombre, String rfc) {
            this.id = id;
            this.nombre = nombre;
            this.rfc = rfc;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getRfc() {
            return rfc;
        }

        public void setRfc(String rfc) {
            this.rfc = rfc;
        }
    }
}

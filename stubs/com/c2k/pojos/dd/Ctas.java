/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Petición de actualización de cuentas: la cuenta contable de cada producto, por su nombre.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ctas {

    private Integer idempresa;
    private List<Cta> ctas;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public List<Cta> getCtas() {
        return ctas;
    }

    public void setCtas(List<Cta> ctas) {
        this.ctas = ctas;
    }

    /** Un producto (su nombre, la descripción de sus conceptos) y su cuenta contable. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Cta {

        private String producto;
        private String cuenta;

        public String getProducto() {
            return producto;
        }

        public void setProducto(String producto) {
            this.producto = producto;
        }

        public String getCuenta() {
            return cuenta;
        }

        public void setCuenta(String cuenta) {
            this.cuenta = cuenta;
        }
    }
}

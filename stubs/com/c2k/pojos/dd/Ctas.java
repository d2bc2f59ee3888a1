/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición de actualización de cuentas.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ctas {

    private Integer idempresa;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }
}

/*
 * Input for a sync: the company id picks the database connection, and the list holds the id pairs
 * to link; a null id or empty list gets a 400.
 */
package com.c2k.cf.aplicaciones;

import java.util.List;

public class RequestAplsSincronizaDto {
    private Integer idempresa;
    private List<AplSincronizaDto> aplicaciones;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public List<AplSincronizaDto> getAplicaciones() {
        return aplicaciones;
    }

    public void setAplicaciones(List<AplSincronizaDto> aplicaciones) {
        this.aplicaciones = aplicaciones;
    }
    
}

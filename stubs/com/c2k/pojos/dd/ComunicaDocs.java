/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Petición sobre documentos de una empresa.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComunicaDocs {

    private Integer idempresa;
    private String referencia;
    private String usuario;
    private List<String> uuids;
    private DataSAS sas;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public String getReferencia() {
        return referencia;
    }

    public void setReferencia(String referencia) {
        this.referencia = referencia;
    }

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }
}

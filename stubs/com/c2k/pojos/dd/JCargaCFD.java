/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * Petición de carga de XML de CFDI.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class JCargaCFD {

    private Integer idempresa;
    private List<String> xmls;
    private DataSAS sas;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public List<String> getXmls() {
        return xmls;
    }

    public void setXmls(List<String> xmls) {
        this.xmls = xmls;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }
}

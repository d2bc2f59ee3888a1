/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.util.ArrayList;
import java.util.List;

/**
 * Grupo CfdiRelacionados: un tipo de relación y sus UUID.
 */
public class ComprobanteRelacionadoRS {

    private String tiporelacion;
    private List<String> uuids = new ArrayList<>();

    public String getTiporelacion() {
        return tiporelacion;
    }

    public void setTiporelacion(String tiporelacion) {
        this.tiporelacion = tiporelacion;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }
}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

/**
 * Un UUID relacionado con su tipo de relación.
 */
public class ComprobanteRelRS {

    private String tipoRelacion;
    private String uuid;

    public ComprobanteRelRS() {
    }

    public ComprobanteRelRS(String tipoRelacion, String uuid) {
        this.tipoRelacion = tipoRelacion;
        this.uuid = uuid;
    }

    public String getTipoRelacion() {
        return tipoRelacion;
    }

    public void setTipoRelacion(String tipoRelacion) {
        this.tipoRelacion = tipoRelacion;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

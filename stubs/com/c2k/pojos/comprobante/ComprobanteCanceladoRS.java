/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Un comprobante cancelado con sus relaciones.
 */
public class ComprobanteCanceladoRS {

    private String uuid;
    private String fechaCancelacion;
    private List<ComprobanteRelRS> comprobantesRelacionados;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(String fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }

    public List<ComprobanteRelRS> getComprobantesRelacionados() {
        return comprobantesRelacionados;
    }

    public void setComprobantesRelacionados(List<ComprobanteRelRS> comprobantesRelacionados) {
        this.comprobantesRelacionados = comprobantesRelacionados;
    }
}

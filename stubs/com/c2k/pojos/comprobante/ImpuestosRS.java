/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Impuestos trasladados y retenidos.
 */
public class ImpuestosRS {

    private List<TrasladadosRS> imptrasladados;
    private List<RetencionesRS> impretenciones;

    public ImpuestosRS() {
    }

    public ImpuestosRS(List<TrasladadosRS> imptrasladados, List<RetencionesRS> impretenciones) {
        this.imptrasladados = imptrasladados;
        this.impretenciones = impretenciones;
    }

    public List<TrasladadosRS> getImptrasladados() {
        return imptrasladados;
    }

    public void setImptrasladados(List<TrasladadosRS> imptrasladados) {
        this.imptrasladados = imptrasladados;
    }

    public List<RetencionesRS> getImpretenciones() {
        return impretenciones;
    }

    public void setImpretenciones(List<RetencionesRS> impretenciones) {
        this.impretenciones = impretenciones;
    }
}

/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.c2k.pojos.comprobante.AplicacionesRS;
import com.c2k.pojos.comprobante.ComprobanteCanceladoRS;
import com.c2k.pojos.comprobante.ComprobanteRS;
import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta de comprobantes: los que tienen XML y los que no; en un lote, también los cancelados y
 * las aplicaciones.
 */
public class JsonRespuesta {

    private List<ComprobanteRS> comprobantes = new ArrayList<>();
    private List<ComprobanteRS> sinxml = new ArrayList<>();
    private List<ComprobanteCanceladoRS> cancelados = new ArrayList<>();
    private List<AplicacionesRS> aplicaciones = new ArrayList<>();

    public List<ComprobanteRS> getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(List<ComprobanteRS> comprobantes) {
        this.comprobantes = comprobantes;
    }

    public List<ComprobanteRS> getSinxml() {
        return sinxml;
    }

    public void setSinxml(List<ComprobanteRS> sinxml) {
        this.sinxml = sinxml;
    }

    public List<ComprobanteCanceladoRS> getCancelados() {
        return cancelados;
    }

    public void setCancelados(List<ComprobanteCanceladoRS> cancelados) {
        this.cancelados = cancelados;
    }

    public List<AplicacionesRS> getAplicaciones() {
        return aplicaciones;
    }

    public void setAplicaciones(List<AplicacionesRS> aplicaciones) {
        this.aplicaciones = aplicaciones;
    }
}

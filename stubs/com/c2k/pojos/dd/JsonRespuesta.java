/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.c2k.pojos.comprobante.ComprobanteRS;
import java.util.List;

/**
 * Respuesta de comprobantes: los que tienen XML y los que no.
 */
public class JsonRespuesta {

    private List<ComprobanteRS> comprobantes;
    private List<ComprobanteRS> sinxml;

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
}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Un impuesto retenido.
 */
public class RetencionesRS extends ImpuestoRS {

    public RetencionesRS() {
    }

    public RetencionesRS(String base, String impuesto, String tipofactor, String tasaocuota, BigDecimal importe) {
        super(base, impuesto, tipofactor, tasaocuota, importe);
    }

    public RetencionesRS(BigDecimal importe, String impuesto) {
        super(null, impuesto, null, null, importe);
    }
}

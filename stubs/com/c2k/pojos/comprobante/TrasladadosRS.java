/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Un impuesto trasladado.
 */
public class TrasladadosRS extends ImpuestoRS {

    public TrasladadosRS() {
    }

    public TrasladadosRS(String base, String impuesto, String tipofactor, String tasaocuota, BigDecimal importe) {
        super(base, impuesto, tipofactor, tasaocuota, importe);
    }
}

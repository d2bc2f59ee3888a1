/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Un complemento: timbre fiscal o pagos.
 */
public class ComplementoRS {

    private CTimbreFiscal timbref;
    private List<PagoRS> pagos;

    public CTimbreFiscal getTimbref() {
        return timbref;
    }

    public void setTimbref(CTimbreFiscal timbref) {
        this.timbref = timbref;
    }

    public List<PagoRS> getPagos() {
        return pagos;
    }

    public void setPagos(List<PagoRS> pagos) {
        this.pagos = pagos;
    }
}

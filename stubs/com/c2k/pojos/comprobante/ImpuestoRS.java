/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Lo común a un impuesto trasladado y a uno retenido.
 */
public abstract class ImpuestoRS {

    private String base;
    private String impuesto;
    private String tipofactor;
    private String tasaocuota;
    private BigDecimal importe;

    protected ImpuestoRS() {
    }

    protected ImpuestoRS(String base, String impuesto, String tipofactor, String tasaocuota, BigDecimal importe) {
        this.base = base;
        this.impuesto = impuesto;
        this.tipofactor = tipofactor;
        this.tasaocuota = tasaocuota;
        this.importe = importe;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(String impuesto) {
        this.impuesto = impuesto;
    }

    public String getTipofactor() {
        return tipofactor;
    }

    public void setTipofactor(String tipofactor) {
        this.tipofactor = tipofactor;
    }

    public String getTasaocuota() {
        return tasaocuota;
    }

    public void setTasaocuota(String tasaocuota) {
        this.tasaocuota = tasaocuota;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }
}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Un pago del complemento de pagos con sus documentos relacionados.
 */
public class PagoRS {

    private Date fechapago;
    private String formapago;
    private String moneda;
    private Double tipocambio;
    private BigDecimal monto;
    private String rfcemisorctaord;
    private String ctaordenante;
    private String ctabeneficiario;
    private List<DoctoRelacionadoRS> doctosrelacionados;
    private String rfcemisorctaben;
    private String numoperacion;
    private String nombancoordext;

    public PagoRS(Date fechapago, String formapago, String moneda, Double tipocambio, BigDecimal monto,
            String rfcemisorctaord, String ctaordenante, String ctabeneficiario, List<DoctoRelacionadoRS> doctosrelacionados,
            String rfcemisorctaben, String numoperacion, String nombancoordext) {
        this.fechapago = fechapago;
        this.formapago = formapago;
        this.moneda = moneda;
        this.tipocambio = tipocambio;
        this.monto = monto;
        this.rfcemisorctaord = rfcemisorctaord;
        this.ctaordenante = ctaordenante;
        this.ctabeneficiario = ctabeneficiario;
        this.doctosrelacionados = doctosrelacionados;
        this.rfcemisorctaben = rfcemisorctaben;
        this.numoperacion = numoperacion;
        this.nombancoordext = nombancoordext;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Double getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(Double tipocambio) {
        this.tipocambio = tipocambio;
    }

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        this.monto = monto;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public void setRfcemisorctaord(String rfcemisorctaord) {
        this.rfcemisorctaord = rfcemisorctaord;
    }

    public String getCtaordenante() {
        return ctaordenante;
    }

    public void setCtaordenante(String ctaordenante) {
        this.ctaordenante = ctaordenante;
    }

    public String getCtabeneficiario() {
        return ctabeneficiario;
    }

    public void setCtabeneficiario(String ctabeneficiario) {
        this.ctabeneficiario = ctabeneficiario;
    }

    public List<DoctoRelacionadoRS> getDoctosrelacionados() {
        return doctosrelacionados;
    }

    public void setDoctosrelacionados(List<DoctoRelacionadoRS> doctosrelacionados) {
        this.doctosrelacionados = doctosrelacionados;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public void setRfcemisorctaben(String rfcemisorctaben) {
        this.rfcemisorctaben = rfcemisorctaben;
    }

    public String getNumoperacion() {
        return numoperacion;
    }

    public void setNumoperacion(String numoperacion) {
        this.numoperacion = numoperacion;
    }

    public String getNombancoordext() {
        return nombancoordext;
    }

    public void setNombancoordext(String nombancoordext) {
        this.nombancoordext = nombancoordext;
    }
}

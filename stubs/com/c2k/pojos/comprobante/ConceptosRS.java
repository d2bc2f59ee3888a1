/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Un concepto de un comprobante con sus impuestos.
 */
public class ConceptosRS {

    private BigDecimal cantidad;
    private String descripcion;
    private BigDecimal valorunitario;
    private BigDecimal importe;
    private BigDecimal descuento;
    private String claveprodserv;
    private String ctacontable;
    private String noidentificacion;
    private String objetoimp;
    private ImpuestosRS impuestos;

    public ConceptosRS(BigDecimal cantidad, String descripcion, BigDecimal valorunitario, BigDecimal importe,
            BigDecimal descuento, String claveprodserv, String ctacontable, String noidentificacion, String objetoimp) {
        this.cantidad = cantidad;
        this.descripcion = descripcion;
        this.valorunitario = valorunitario;
        this.importe = importe;
        this.descuento = descuento;
        this.claveprodserv = claveprodserv;
        this.ctacontable = ctacontable;
        this.noidentificacion = noidentificacion;
        this.objetoimp = objetoimp;
    }

    public BigDecimal getCantidad() {
        return cantidad;
    }

    public void setCantidad(BigDecimal cantidad) {
        this.cantidad = cantidad;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public BigDecimal getValorunitario() {
        return valorunitario;
    }

    public void setValorunitario(BigDecimal valorunitario) {
        this.valorunitario = valorunitario;
    }

    public BigDecimal getImporte() {
        return importe;
    }

    public void setImporte(BigDecimal importe) {
        this.importe = importe;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public void setDescuento(BigDecimal descuento) {
        this.descuento = descuento;
    }

    public String getClaveprodserv() {
        return claveprodserv;
    }

    public void setClaveprodserv(String claveprodserv) {
        this.claveprodserv = claveprodserv;
    }

    public String getCtacontable() {
        return ctacontable;
    }

    public void setCtacontable(String ctacontable) {
        this.ctacontable = ctacontable;
    }

    public String getNoidentificacion() {
        return noidentificacion;
    }

    public void setNoidentificacion(String noidentificacion) {
        this.noidentificacion = noidentificacion;
    }

    public String getObjetoimp() {
        return objetoimp;
    }

    public void setObjetoimp(String objetoimp) {
        this.objetoimp = objetoimp;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }
}

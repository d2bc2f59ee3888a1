/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Datos generales de un comprobante. La fecha se guarda como texto con el formato del atributo Fecha del CFDI (yyyy-MM-dd'T'HH:mm:ss).
 */
public class GeneralRS {

    private String version;
    private String serie;
    private String folio;
    private String fecha;
    private String formapago;
    private BigDecimal subtotal;
    private BigDecimal descuento;
    private String moneda;
    private String tipocambio;
    private BigDecimal total;
    private String tipocomprobante;
    private String metodopago;
    private String uuid;
    private String rfcemisor;
    private String nombreemisor;
    private String regimenfiscal;
    private String usocfdi;
    private String exportacion;
    private String rfcreceptor;
    private String nombrereceptor;
    private Date fechacancelacion;

    public GeneralRS() {
    }

    public GeneralRS(String version, String serie, String folio, Date fecha, String formapago, BigDecimal subtotal,
            BigDecimal descuento, String moneda, String tipocambio, BigDecimal total, String tipocomprobante,
            String metodopago, String uuid, String rfcemisor, String nombreemisor, String regimenfiscal,
            String usocfdi, String exportacion, String rfcreceptor, String nombrereceptor, Date fechacancelacion) {
        this.version = version;
        this.serie = serie;
        this.folio = folio;
        this.fecha = (fecha == null) ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(fecha);
        this.formapago = formapago;
        this.subtotal = subtotal;
        this.descuento = descuento;
        this.moneda = moneda;
        this.tipocambio = tipocambio;
        this.total = total;
        this.tipocomprobante = tipocomprobante;
        this.metodopago = metodopago;
        this.uuid = uuid;
        this.rfcemisor = rfcemisor;
        this.nombreemisor = nombreemisor;
        this.regimenfiscal = regimenfiscal;
        this.usocfdi = usocfdi;
        this.exportacion = exportacion;
        this.rfcreceptor = rfcreceptor;
        this.nombrereceptor = nombrereceptor;
        this.fechacancelacion = fechacancelacion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getFormapago() {
        return formapago;
    }

    public void setFormapago(String formapago) {
        this.formapago = formapago;
    }

    public BigDecimal getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(BigDecimal subtotal) {
        this.subtotal = subtotal;
    }

    public BigDecimal getDescuento() {
        return descuento;
    }

    public void setDescuento(BigDecimal descuento) {
        this.descuento = descuento;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getTipocambio() {
        return tipocambio;
    }

    public void setTipocambio(String tipocambio) {
        this.tipocambio = tipocambio;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public String getTipocomprobante() {
        return tipocomprobante;
    }

    public void setTipocomprobante(String tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRfcemisor() {
        return rfcemisor;
    }

    public void setRfcemisor(String rfcemisor) {
        this.rfcemisor = rfcemisor;
    }

    public String getNombreemisor() {
        return nombreemisor;
    }

    public void setNombreemisor(String nombreemisor) {
        this.nombreemisor = nombreemisor;
    }

    public String getRegimenfiscal() {
        return regimenfiscal;
    }

    public void setRegimenfiscal(String regimenfiscal) {
        this.regimenfiscal = regimenfiscal;
    }

    public String getUsocfdi() {
        return usocfdi;
    }

    public void setUsocfdi(String usocfdi) {
        this.usocfdi = usocfdi;
    }

    public String getExportacion() {
        return exportacion;
    }

    public void setExportacion(String exportacion) {
        this.exportacion = exportacion;
    }

    public String getRfcreceptor() {
        return rfcreceptor;
    }

    public void setRfcreceptor(String rfcreceptor) {
        this.rfcreceptor = rfcreceptor;
    }

    public String getNombrereceptor() {
        return nombrereceptor;
    }

    public void setNombrereceptor(String nombrereceptor) {
        this.nombrereceptor = nombrereceptor;
    }

    public Date getFechacancelacion() {
        return fechacancelacion;
    }

    public void setFechacancelacion(Date fechacancelacion) {
        this.fechacancelacion = fechacancelacion;
    }
}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Documento relacionado de un pago.
 */
public class DoctoRelacionadoRS {

    private String iddocumento;
    private String serie;
    private String folio;
    private String monedadr;
    private String metodopagodr;
    private String tipocambiodr;
    private int numparcialidad;
    private BigDecimal importesaldoanterior;
    private BigDecimal importepagado;
    private BigDecimal importesaldoinsoluto;
    private ImpuestosRS impuestos;
    private Date fechaoriginal;
    private BigDecimal importeoriginal;

    public String getIddocumento() {
        return iddocumento;
    }

    public void setIddocumento(String iddocumento) {
        this.iddocumento = iddocumento;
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

    public String getMonedadr() {
        return monedadr;
    }

    public void setMonedadr(String monedadr) {
        this.monedadr = monedadr;
    }

    public String getMetodopagodr() {
        return metodopagodr;
    }

    public void setMetodopagodr(String metodopagodr) {
        this.metodopagodr = metodopagodr;
    }

    public String getTipocambiodr() {
        return tipocambiodr;
    }

    public void setTipocambiodr(String tipocambiodr) {
        this.tipocambiodr = tipocambiodr;
    }

    public int getNumparcialidad() {
        return numparcialidad;
    }

    public void setNumparcialidad(int numparcialidad) {
        this.numparcialidad = numparcialidad;
    }

    public BigDecimal getImportesaldoanterior() {
        return importesaldoanterior;
    }

    public void setImportesaldoanterior(BigDecimal importesaldoanterior) {
        this.importesaldoanterior = importesaldoanterior;
    }

    public BigDecimal getImportepagado() {
        return importepagado;
    }

    public void setImportepagado(BigDecimal importepagado) {
        this.importepagado = importepagado;
    }

    public BigDecimal getImportesaldoinsoluto() {
        return importesaldoinsoluto;
    }

    public void setImportesaldoinsoluto(BigDecimal importesaldoinsoluto) {
        this.importesaldoinsoluto = importesaldoinsoluto;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }

    public Date getFechaoriginal() {
        return fechaoriginal;
    }

    public void setFechaoriginal(Date fechaoriginal) {
        this.fechaoriginal = fechaoriginal;
    }

    public BigDecimal getImporteoriginal() {
        return importeoriginal;
    }

    public void setImporteoriginal(BigDecimal importeoriginal) {
        this.importeoriginal = importeoriginal;
    }
}

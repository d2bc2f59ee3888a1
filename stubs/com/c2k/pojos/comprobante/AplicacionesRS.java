/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.math.BigDecimal;

/**
 * Una aplicación (monto aplicado a un CFDI) tal como se entrega a CF2.
 */
public class AplicacionesRS {

    private char tipotransaccion = ' ';
    private String fechaaplicacion;
    private String fechacontable;
    private String uuiddocumento;
    private String metodopago;
    private String numcheque;
    private String formapago;
    private String moneda;
    private BigDecimal monto;
    private String rfccuentaord;
    private String nombancoord;
    private String cuentaord;
    private String rfcemisorbene;
    private String nombrebancbene;
    private String cuentabenef;
    private String estatus;
    private String documentodirecto;
    private String idAplicacion;
    private String idContafiscal;
    private String uuidingreso;
    private String uuidegreso;
    private String uuidpago;

    public char getTipotransaccion() {
        return tipotransaccion;
    }

    public void setTipotransaccion(char tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    public String getFechaaplicacion() {
        return fechaaplicacion;
    }

    public void setFechaaplicacion(String fechaaplicacion) {
        this.fechaaplicacion = fechaaplicacion;
    }

    public String getFechacontable() {
        return fechacontable;
    }

    public void setFechacontable(String fechacontable) {
        this.fechacontable = fechacontable;
    }

    public String getUuiddocumento() {
        return uuiddocumento;
    }

    public void setUuiddocumento(String uuiddocumento) {
        this.uuiddocumento = uuiddocumento;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getNumcheque() {
        return numcheque;
    }

    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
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

    public BigDecimal getMonto() {
        return monto;
    }

    public void setMonto(BigDecimal monto) {
        this.monto = monto;
    }

    public String getRfccuentaord() {
        return rfccuentaord;
    }

    public void setRfccuentaord(String rfccuentaord) {
        this.rfccuentaord = rfccuentaord;
    }

    public String getNombancoord() {
        return nombancoord;
    }

    public void setNombancoord(String nombancoord) {
        this.nombancoord = nombancoord;
    }

    public String getCuentaord() {
        return cuentaord;
    }

    public void setCuentaord(String cuentaord) {
        this.cuentaord = cuentaord;
    }

    public String getRfcemisorbene() {
        return rfcemisorbene;
    }

    public void setRfcemisorbene(String rfcemisorbene) {
        this.rfcemisorbene = rfcemisorbene;
    }

    public String getNombrebancbene() {
        return nombrebancbene;
    }

    public void setNombrebancbene(String nombrebancbene) {
        this.nombrebancbene = nombrebancbene;
    }

    public String getCuentabenef() {
        return cuentabenef;
    }

    public void setCuentabenef(String cuentabenef) {
        this.cuentabenef = cuentabenef;
    }

    public String getEstatus() {
        return estatus;
    }

    public void setEstatus(String estatus) {
        this.estatus = estatus;
    }

    public String getDocumentodirecto() {
        return documentodirecto;
    }

    public void setDocumentodirecto(String documentodirecto) {
        this.documentodirecto = documentodirecto;
    }

    public String getIdAplicacion() {
        return idAplicacion;
    }

    public void setIdAplicacion(String idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    public String getIdContafiscal() {
        return idContafiscal;
    }

    public void setIdContafiscal(String idContafiscal) {
        this.idContafiscal = idContafiscal;
    }

    public String getUuidingreso() {
        return uuidingreso;
    }

    public void setUuidingreso(String uuidingreso) {
        this.uuidingreso = uuidingreso;
    }

    public String getUuidegreso() {
        return uuidegreso;
    }

    public void setUuidegreso(String uuidegreso) {
        this.uuidegreso = uuidegreso;
    }

    public String getUuidpago() {
        return uuidpago;
    }

    public void setUuidpago(String uuidpago) {
        this.uuidpago = uuidpago;
    }
}

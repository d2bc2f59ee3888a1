/*
 * Wraps the JPA receipt entity, written with its full name because it shares this class's simple
 * name, and adds the payment date and relation type that a payment report row needs. The
 * constructor sets only the entity; the other two fields stay null until their setters are called.
 */
package utilidades;

import java.util.Date;

/**
 * Renglón del reporte de pagos: el comprobante de pago con la fecha de un pago y su tipo de relación.
 */
public class Tcomprobante {

    private dd.local.jpa.emp.Tcomprobante comprobante;
    private Date fechapago;
    private String tipoRelacion;

    public Tcomprobante(dd.local.jpa.emp.Tcomprobante comprobante) {
        this.comprobante = comprobante;
    }

    public dd.local.jpa.emp.Tcomprobante getComprobante() {
        return comprobante;
    }

    public void setComprobante(dd.local.jpa.emp.Tcomprobante comprobante) {
        this.comprobante = comprobante;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getTipoRelacion() {
        return tipoRelacion;
    }

    public void setTipoRelacion(String tipoRelacion) {
        this.tipoRelacion = tipoRelacion;
    }
}

package reportes.utils;

import dd.local.jpa.emp.Tpersonas;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Filter criteria for CFDI reports. A new instance already covers the current month up to the
 * moment of construction. List fields and tipoComprobante start as null.
 */
public class FiltroReporteCfdis {

    private TIPO_COMPROBANTE tipoComprobante;

    private boolean emitidoRecibido;

    /**
     * This is a Boolean rather than a boolean, so null can be kept as a third value. The
     * constructor starts it at null.
     */
    private Boolean estatus;

    private Date fechaIniRep;

    private Date fechaFinRep;

    private METODO_PAGO metodoPago;

    private List<String> formaPago;

    private List<String> tipoRelacion;

    private Tpersonas persona;

    private boolean busquedaxFechaPago;

    private boolean conImpuestosRetenidos;

    private String claveProductoServicio;

    private List<String> usoCfdi;

    private GregorianCalendar calendar;

    private TimeZone timeZone;

    private SimpleDateFormat format;

    /**
     * Defaults are the first day of the current month through now, emitidoRecibido false, estatus
     * null, metodoPago AMBOS, and both search flags off.
     */
    public FiltroReporteCfdis() {
	this.calendar = new GregorianCalendar();
	this.timeZone = calendar.getTimeZone();
	this.format = new SimpleDateFormat("yyyy-MM-dd");
	// This call must come after format is assigned. ConfigurarFecha calls setTimeZone on format,
	// which would throw NullPointerException if format were still null.
	this.ConfigurarFecha();
	this.emitidoRecibido = false;
	this.estatus = null;
	this.metodoPago = METODO_PAGO.AMBOS;
	this.setBusquedaxFechaPago(false);
	this.conImpuestosRetenidos = false;
    }

    /**
     * Sets the default range. On any day of a month, fechaIniRep becomes the 1st at 00:00:00 in
     * the JVM default zone and fechaFinRep becomes the current instant.
     */
    private void ConfigurarFecha() {
	this.format.setTimeZone(this.timeZone);
	// FECHA FINAL
	this.fechaFinRep = new Date();
	LocalDate hoy = LocalDate.now(); // Obtiene la fecha actual.
	LocalDate inicioDeMes = hoy.with(TemporalAdjusters.firstDayOfMonth()); // Cambia el día al primero de mes.

	// Convierte la LocalDate con hora 00:00:00 al objeto Date.
	this.fechaIniRep = Date.from(inicioDeMes.atStartOfDay(ZoneId.systemDefault()).toInstant());
	// Moves calendar to day 1 of its own month and keeps its time of day.
	calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
    }

    /**
     * @return the emitidoRecibido
     */
    public boolean isEmitidoRecibido() {
	return emitidoRecibido;
    }

    /**
     * @param emitidoRecibido
     *            the emitidoRecibido to set true si es Emitido false si es
     *            recibido
     */
    public void setEmitidoRecibido(boolean emitidoRecibido) {
	this.emitidoRecibido = emitidoRecibido;
    }

    /**
     * @return the estatus
     */
    public Boolean getEstatus() {
	return estatus;
    }

    /**
     * @param estatus
     *            the estatus to set
     */
    public void setEstatus(Boolean estatus) {
	this.estatus = estatus;
    }

    /**
     * @return the fechaFinRep
     */
    public Date getFechaFinRep() {
	return fechaFinRep;
    }

    /**
     * Agrega 23 horas, 59 minutos y 59 segundos a la fecha de fin del reporte.
     * 
     * @param fechaFinRep
     *            the fechaFinRep to set
     */
    public void setFechaFinRep(Date fechaFinRep) {
	// A midnight date becomes 23:59:59.000 of the same day. A date with a time part moves forward,
	// so 10:00 becomes 09:59:59 the next day. A null date throws NullPointerException in setTime.
	Calendar calfin = Calendar.getInstance();
	calfin.setTime(fechaFinRep);
	calfin.add(Calendar.HOUR_OF_DAY, 23);
	calfin.add(Calendar.MINUTE, 59);
	calfin.add(Calendar.SECOND, 59);
	this.fechaFinRep = calfin.getTime();
    }

    /**
     * @return the fechaIniRep
     */
    public Date getFechaIniRep() {
	return fechaIniRep;
    }

    /**
     * @param fechaIniRep
     *            the fechaIniRep to set
     */
    public void setFechaIniRep(Date fechaIniRep) {
	// Stored as given, with no time-of-day adjustment, unlike the end date.
	this.fechaIniRep = fechaIniRep;
    }

    /**
     * @return the tipoComprobante
     */
    public TIPO_COMPROBANTE getTipoComprobante() {
	return tipoComprobante;
    }

    /**
     * @param tipoComprobante
     *            the tipoComprobante to set
     */
    public void setTipoComprobante(TIPO_COMPROBANTE tipoComprobante) {
	this.tipoComprobante = tipoComprobante;
    }

    /**
     * @return the metodoPago
     */
    public METODO_PAGO getMetodoPago() {
	return metodoPago;
    }

    /**
     * @param metodoPago
     *            the metodoPago to set
     */
    public void setMetodoPago(METODO_PAGO metodoPago) {
	this.metodoPago = metodoPago;
    }

    /**
     * @return the formaPago
     */
    public List<String> getFormaPago() {
	return formaPago;
    }

    /**
     * @param formaPago
     *            the formaPago to set
     */
    public void setFormaPago(List<String> formaPago) {
	this.formaPago = formaPago;
    }

    /**
     * @return the tipoRelacion
     */
    public List<String> getTipoRelacion() {
	return tipoRelacion;
    }

    /**
     * @param tipoRelacion
     *            the tipoRelacion to set
     */
    public void setTipoRelacion(List<String> tipoRelacion) {
	this.tipoRelacion = tipoRelacion;
    }

    /**
     * @return the persona
     */
    public Tpersonas getPersona() {
	return persona;
    }

    /**
     * @param persona
     *            the persona to set
     */
    public void setPersona(Tpersonas persona) {
	this.persona = persona;
    }

    /**
     * @return the busquedaxFechaPago
     */
    public boolean isBusquedaxFechaPago() {
	return busquedaxFechaPago;
    }

    /**
     * @param busquedaxFechaPago
     *            the busquedaxFechaPago to set
     */
    public void setBusquedaxFechaPago(boolean busquedaxFechaPago) {
	this.busquedaxFechaPago = busquedaxFechaPago;
    }

    /**
     * @return the claveProductoServicio
     */
    public String getClaveProductoServicio() {
	return claveProductoServicio;
    }

    /**
     * @param claveProductoServicio
     *            the claveProductoServicio to set
     */
    public void setClaveProductoServicio(String claveProductoServicio) {
	this.claveProductoServicio = claveProductoServicio;
    }

    @Override
    public String toString() {
	// usoCfdi and conImpuestosRetenidos do not appear in this text.
	return "FiltroReporteCfdis [tipoComprobante=" + tipoComprobante + ", emitidoRecibido=" + emitidoRecibido + ", estatus=" + estatus + ", fechaIniRep=" + fechaIniRep + ", fechaFinRep=" + fechaFinRep + ", metodoPago=" + metodoPago
		+ ", formaPago=" + formaPago + ", tipoRelacion=" + tipoRelacion + ", persona=" + persona + ", busquedaxFechaPago=" + busquedaxFechaPago + ", claveProductoServicio=" + claveProductoServicio + "]";
    }

    public List<String> getUsoCfdi() {
	return usoCfdi;
    }

    public void setUsoCfdi(List<String> usoCfdi) {
	this.usoCfdi = usoCfdi;
    }

    public boolean isConImpuestosRetenidos() {
	return conImpuestosRetenidos;
    }

    public void setConImpuestosRetenidos(boolean conImpuestosRetenidos) {
	this.conImpuestosRetenidos = conImpuestosRetenidos;
    }

    /**
     * Returns a fresh Date on each call, independent of fechaFinRep.
     */
    public Date getFechaActual() {
	return new Date();
    }
}

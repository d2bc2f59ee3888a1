/*
 * Builds an aging report of unpaid ingreso comprobantes for one company. The caller first sets the
 * company name, RFC, date range, reference date, emitted-or-received flag and report name. Then
 * verificar loads the matching ingresos and keeps in saldos those with a balance. construyeReporte
 * must come after it, because it writes whatever saldos holds. Each kept ingreso is wrapped in a
 * SaldoComprobante, which computes its balance and age and puts the balance in one of four age
 * columns.
 */
package reportes;

import dd.local.jpa.emp.Tcomprobante;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jsf.controller.apl.EmpresaConexion;
import jsf.emp.model.ObjectComprobante;
import jsf.emp.services.TcomprobanteService;

import org.hibernate.Session;
import org.primefaces.model.StreamedContent;

import reportes.builder.ReporteBuilder;

/**
 * Reporte de antigüedad de saldos de los ingresos vigentes de una empresa.
 */
public class ReporteAntiguedadSaldosService {

    private final TcomprobanteService tcservice;
    private final EmpresaConexion empresa;
    private String nombreEmpresa;
    private String rfc;
    /**
     * The day ages are counted to; it must be set before verificar, which uses it for every row.
     */
    private Date fechaReferencia;
    private Date fechaIniRep;
    private Date fechaFinRep;
    /**
     * 1 selects emitted comprobantes; any other value selects received ones.
     */
    private short emitidoRecibido;
    private String nombreReporte;
    /** Los ingresos con saldo que encontro verificar(), en orden de fecha. */
    private List<SaldoComprobante> saldos = new ArrayList<>();

    public ReporteAntiguedadSaldosService(TcomprobanteService tcservice, EmpresaConexion empresa) {
	this.tcservice = tcservice;
	this.empresa = empresa;
    }

    /**
     * Busca los ingresos vigentes, emitidos (emitidoRecibido 1) o recibidos, con fecha entre fechaIniRep y
     * fechaFinRep y saldo pendiente mayor a cero, y dice si hay alguno.
     */
    public boolean verificar() {
	// A fresh list on each call, so running verificar again replaces the earlier rows instead of
	// adding to them.
	saldos = new ArrayList<>();
	// La fecha final cuenta el dia entero: la pagina la manda a las 00:00.
	ZoneId zona = ZoneId.systemDefault();
	// Moves fechaFinRep to the last instant of its day in the server's time zone. Example: 31
	// March 00:00 becomes 31 March 23:59:59.999, so ingresos from that afternoon are kept.
	// fechaFinRep must not be null.
	Date fin = Date.from(fechaFinRep.toInstant().atZone(zona).toLocalDate().atTime(LocalTime.MAX).atZone(zona).toInstant());
	Session ses = tcservice.getConexionempresa().getSessionFactory().openSession();
	try {
	    // Only vigente comprobantes of type 'I' in the chosen direction, oldest first. The start
	    // date is used as given, with whatever time of day it carries.
	    List<Tcomprobante> ingresos = ses.createQuery("FROM Tcomprobante c WHERE c.tipoComprobante = :tipo AND c.estatus = :vigente"
		    + " AND c.emitidoRecibido = :emitido AND c.fecha BETWEEN :inicio AND :fin ORDER BY c.fecha", Tcomprobante.class)
		    .setParameter("tipo", 'I').setParameter("vigente", true).setParameter("emitido", emitidoRecibido == 1)
		    .setParameter("inicio", fechaIniRep).setParameter("fin", fin).list();
	    for (Tcomprobante ingreso : ingresos) {
		SaldoComprobante saldo = new SaldoComprobante(ingreso, fechaReferencia);
		// Ingresos with a balance of zero or less, that is fully paid or overpaid, are left out.
		if (saldo.getSaldoPendiente().signum() > 0) {
		    saldos.add(saldo);
		}
	    }
	} finally {
	    ses.close();
	}
	// False tells the caller there is nothing to report.
	return !saldos.isEmpty();
    }

    /**
     * Escribe los ingresos que encontro verificar() con ReporteBuilder.ConstruirReporte, que solo genera XLSX.
     */
    public StreamedContent construyeReporte(String formato) {
	ReporteBuilder builder = new ReporteBuilder();
	builder.setNombreEmpresa(nombreEmpresa);
	builder.setRfcEmpresa(rfc);
	builder.setFechaIniRep(fechaIniRep);
	builder.setFechaFinRep(fechaFinRep);
	builder.setEmitidoRecibido(emitidoRecibido == 1);
	builder.setNombreReporte(nombreReporte);
	// La contraparte: el receptor de los emitidos, el emisor de los recibidos.
	String persona = emitidoRecibido == 1 ? "Receptor" : "Emisor";
	// With emitidoRecibido 1 this is getComprobante.getIdreceptor, so the first column reads
	// getComprobante.getIdreceptor.getRfc.
	String ruta = "getComprobante.getId" + persona.toLowerCase();
	// Each getter path starts on SaldoComprobante, such as getSaldoPendiente or
	// getComprobante.getFecha; renaming a getter there means changing its path here.
	List<ObjectComprobante> columnas = Arrays.asList(
		new ObjectComprobante("RFC " + persona, ruta + ".getRfc", "texto"),
		new ObjectComprobante("Nombre " + persona, ruta + ".getNombre", "texto"),
		new ObjectComprobante("Serie", "getComprobante.getSerie", "texto"),
		new ObjectComprobante("Folio", "getComprobante.getFolio", "texto"),
		new ObjectComprobante("UUID", "getComprobante.getUuid", "texto"),
		new ObjectComprobante("Fecha", "getComprobante.getFecha", "fecha"),
		new ObjectComprobante("Total", "getComprobante.getTotal", "moneda"),
		new ObjectComprobante("Saldo pendiente", "getSaldoPendiente", "moneda"),
		new ObjectComprobante("Días", "getDias", "numero"),
		new ObjectComprobante("0-30 días", "getSaldo0a30", "moneda"),
		new ObjectComprobante("31-60 días", "getSaldo31a60", "moneda"),
		new ObjectComprobante("61-90 días", "getSaldo61a90", "moneda"),
		new ObjectComprobante("Más de 90 días", "getSaldoMas90", "moneda"));
	// Writes the rows left by the last verificar; if verificar was never called, the list is
	// empty.
	return builder.ConstruirReporte(saldos, columnas);
    }

    /**
     * Renglon del reporte: un ingreso, su saldo pendiente (total menos totalAplicado) y los dias de su fecha a la
     * de referencia; cada columna de antigüedad da el saldo solo si los dias caen en ella.
     */
    public static class SaldoComprobante {

	private final Tcomprobante comprobante;
	private final BigDecimal saldoPendiente;
	private final int dias;

	public SaldoComprobante(Tcomprobante comprobante, Date fechaReferencia) {
	    this.comprobante = comprobante;
	    // A null totalAplicado counts as nothing applied.
	    Double aplicado = comprobante.getTotalAplicado();
	    // BigDecimal.valueOf goes through the double's shortest decimal text, so 1160.0 minus
	    // 160.4 gives 999.60 after rounding to two places.
	    this.saldoPendiente = BigDecimal.valueOf(comprobante.getTotal())
		    .subtract(BigDecimal.valueOf(aplicado == null ? 0d : aplicado)).setScale(2, RoundingMode.HALF_UP);
	    ZoneId zona = ZoneId.systemDefault();
	    // Whole calendar days in the server's time zone, ignoring the time of day. Example: issued
	    // 1 January with reference 15 February gives 45. A date after the reference gives a
	    // negative count, which lands in 0-30.
	    this.dias = (int) ChronoUnit.DAYS.between(comprobante.getFecha().toInstant().atZone(zona).toLocalDate(),
		    fechaReferencia.toInstant().atZone(zona).toLocalDate());
	}

	public Tcomprobante getComprobante() {
	    return comprobante;
	}

	public BigDecimal getSaldoPendiente() {
	    return saldoPendiente;
	}

	public Integer getDias() {
	    return dias;
	}

	/**
	 * The four ranges do not overlap and cover every int, so exactly one getter returns the
	 * balance and the others return null. Example: 45 days fills only 31-60.
	 */
	public BigDecimal getSaldo0a30() {
	    return dias <= 30 ? saldoPendiente : null;
	}

	public BigDecimal getSaldo31a60() {
	    return dias > 30 && dias <= 60 ? saldoPendiente : null;
	}

	public BigDecimal getSaldo61a90() {
	    return dias > 60 && dias <= 90 ? saldoPendiente : null;
	}

	public BigDecimal getSaldoMas90() {
	    return dias > 90 ? saldoPendiente : null;
	}
    }

    public String getNombreEmpresa() {
	return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
	this.nombreEmpresa = nombreEmpresa;
    }

    public String getRfc() {
	return rfc;
    }

    public void setRfc(String rfc) {
	this.rfc = rfc;
    }

    public Date getFechaReferencia() {
	return fechaReferencia;
    }

    public void setFechaReferencia(Date fechaReferencia) {
	this.fechaReferencia = fechaReferencia;
    }

    public Date getFechaIniRep() {
	return fechaIniRep;
    }

    public void setFechaIniRep(Date fechaIniRep) {
	this.fechaIniRep = fechaIniRep;
    }

    public Date getFechaFinRep() {
	return fechaFinRep;
    }

    public void setFechaFinRep(Date fechaFinRep) {
	this.fechaFinRep = fechaFinRep;
    }

    public short getEmitidoRecibido() {
	return emitidoRecibido;
    }

    public void setEmitidoRecibido(short emitidoRecibido) {
	this.emitidoRecibido = emitidoRecibido;
    }

    public String getNombreReporte() {
	return nombreReporte;
    }

    public void setNombreReporte(String nombreReporte) {
	this.nombreReporte = nombreReporte;
    }
}

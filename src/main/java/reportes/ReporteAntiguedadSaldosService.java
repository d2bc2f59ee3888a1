package reportes;

import java.util.Date;

import jsf.controller.apl.EmpresaConexion;
import jsf.emp.services.TcomprobanteService;

import org.primefaces.model.StreamedContent;

/**
 * Reporte de antigüedad de saldos de los ingresos vigentes de una empresa.
 */
public class ReporteAntiguedadSaldosService {

    private static final String ANTIGUEDAD = "Aging report screen (reporteAntSaldos)";

    private final TcomprobanteService tcservice;
    private final EmpresaConexion empresa;
    private String nombreEmpresa;
    private String rfc;
    private Date fechaReferencia;
    private Date fechaIniRep;
    private Date fechaFinRep;
    private short emitidoRecibido;
    private String nombreReporte;

    public ReporteAntiguedadSaldosService(TcomprobanteService tcservice, EmpresaConexion empresa) {
	this.tcservice = tcservice;
	this.empresa = empresa;
    }

    public boolean verificar() {
	throw new UnsupportedOperationException(ANTIGUEDAD);
    }

    public StreamedContent construyeReporte(String formato) {
	throw new UnsupportedOperationException(ANTIGUEDAD);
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

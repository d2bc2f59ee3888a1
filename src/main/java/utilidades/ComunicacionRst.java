package utilidades;

import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JCargaRespuesta;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JPdfsRespuesta;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.pojos.dd.ResultadoCarga;
import com.c2k.rs.RESPUESTA;

import dd.local.jpa.emp.Tcomprobante;

import exceptiones.ExceptionDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesBo;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Atiende las llamadas REST de CF2 sobre la base de la empresa que pide cada una.
 */
public class ComunicacionRst {

    private static final String POLIZAS = "CF2 pólizas, cuentas and PDFs: polizacfd, borrarpolizacfd, recontabiliza, actualizactas, pdfcfd, obtienepdfs";

    /** Abre una sesión en la base de la empresa; una empresa desconocida es un error. */
    private static Session abrirSesion(Integer idempresa) throws IOException {
	HibernateSF conexion = ConexionManager.getInstance().getConexionEmpresa(idempresa);
	if (conexion == null)
	    throw new IllegalArgumentException("No hay conexión a la empresa ID: " + idempresa);
	return conexion.getSessionFactory().openSession();
    }

    public RESPUESTA recontabiliza(ComunicaDocs docs) throws ExceptionDB {
	throw new UnsupportedOperationException(POLIZAS);
    }

    public JsonRespuesta cotabilizarLote(CFLote lote) throws IOException {
	Session ses = abrirSesion(lote.getIdempresa());
	try {
	    GeneraPolizasCFD genera = new GeneraPolizasCFD();
	    JsonRespuesta res = genera.getComprobantesLote(ses, lote, ConexionManager.getInstance().getEmpresa(lote.getIdempresa()).getRfc());
	    res.setCancelados(genera.generarResultadoComprobantesCancelados(lote, ses));
	    res.setAplicaciones(new TaplicacionesBo().obtenerListaAplicaciones(ses, lote));
	    return res;
	} finally {
	    ses.close();
	}
    }

    public JsonRespuesta contabilizarJSON(ComunicaDocs docs) throws IOException {
	Session ses = abrirSesion(docs.getIdempresa());
	try {
	    SingletonCF2.getSingletonObject().datosArregloCF2(SingletonCF2.ASIGNAR, comprobantesPorUuid(ses, docs.getUuids()), null, docs.getUsuario());
	    return new GeneraPolizasCFD().contabilidadJSON(docs.getSas(), ses, docs.getUsuario());
	} finally {
	    ses.close();
	}
    }

    public JsonRespuesta obtenCFDI(ObtenCFDI data) throws IOException {
	Session ses = abrirSesion(data.getIdempresa());
	try {
	    return new GeneraPolizasCFD().genRespuesta(comprobantesPorUuid(ses, data.getUuids()), ses, data.getSas());
	} finally {
	    ses.close();
	}
    }

    /** Los comprobantes de los UUID, en su orden (GeneraPolizasCFD.getComprobantesBy, BY_UUID = 0x04). */
    private List<Tcomprobante> comprobantesPorUuid(Session ses, List<String> uuids) {
	GeneraPolizasCFD genera = new GeneraPolizasCFD();
	List<Tcomprobante> comprobantes = new ArrayList<>();
	for (String uuid : uuids) {
	    comprobantes.addAll(genera.getComprobantesBy(ses, Map.of("UUID", (Object) uuid), 0x04));
	}
	return comprobantes;
    }

    /** Carga los XML y responde cada comprobante cargado, armado con el XML recibido. */
    public JsonRespuesta JPideYCarga(JCargaCFD data) throws IOException {
	List<ResultadoCarga> resultados = new CargadorCFDI(data.getIdempresa()).cargar(data.getXmls());
	List<ComprobanteRS> comprobantes = new ArrayList<>();
	GeneraPolizasCFD gen = new GeneraPolizasCFD();
	Session ses = abrirSesion(data.getIdempresa());
	try {
	    for (int i = 0; i < resultados.size(); i++) {
		if (resultados.get(i).isCargado()) {
		    Tcomprobante comp = (Tcomprobante) ses.createQuery("FROM Tcomprobante tc WHERE tc.uuid = :uuid")
			    .setParameter("uuid", resultados.get(i).getUuid()).uniqueResult();
		    comprobantes.add(gen.genComprobanteRS(data.getSas(), ses, comp, data.getXmls().get(i)));
		}
	    }
	} finally {
	    ses.close();
	}
	JsonRespuesta res = new JsonRespuesta();
	res.setComprobantes(comprobantes);
	return res;
    }

    /** Carga los XML y dice, por documento, si se guardó o por qué no. */
    public JCargaRespuesta jCargaCFD(JCargaCFD data) throws IOException {
	JCargaRespuesta res = new JCargaRespuesta();
	res.setResultados(new CargadorCFDI(data.getIdempresa()).cargar(data.getXmls()));
	res.setMensaje(CargadorCFDI.resumen(res.getResultados()));
	return res;
    }

    public RESPUESTA getPDFCFD(String referencia, Integer idempresa) {
	throw new UnsupportedOperationException(POLIZAS);
    }

    public RESPUESTA asignarPoliza(PolizaCFD data) {
	throw new UnsupportedOperationException(POLIZAS);
    }

    public RESPUESTA borrarPoliza(PolizaCFD data) {
	throw new UnsupportedOperationException(POLIZAS);
    }

    public RESPUESTA actualizaCtas(Ctas data) {
	throw new UnsupportedOperationException(POLIZAS);
    }

    public JPdfsRespuesta ObtenerPdfs(JObtenPdfs data) {
	throw new UnsupportedOperationException(POLIZAS);
    }
}

/*
 * Serves CF2 REST requests against the database of the company that each request names. Every
 * public method opens its own Hibernate session through abrirSesion and closes it on exit. Methods
 * that change data wrap all their changes in one transaction committed at the end. Loading is
 * delegated to CargadorCFDI, and voucher or PDF responses to GeneraPolizasCFD and
 * MetodosGenerales. Vouchers are found by lists of UUIDs and polizas by reference, and messages
 * name any requested UUID that was not found.
 */
package utilidades;

import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JCargaRespuesta;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JPdf;
import com.c2k.pojos.dd.JPdfsRespuesta;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.pojos.dd.ResultadoCarga;
import com.c2k.rs.RESPUESTA;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tproductos;

import exceptiones.ExceptionDB;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.PersistenceException;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesBo;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Atiende las llamadas REST de CF2 sobre la base de la empresa que pide cada una.
 */
public class ComunicacionRst {

    /** Abre una sesión en la base de la empresa; una empresa desconocida es un error. */
    private static Session abrirSesion(Integer idempresa) throws IOException {
	HibernateSF conexion = ConexionManager.getInstance().getConexionEmpresa(idempresa);
	// An unknown company throws the unchecked IllegalArgumentException, which the IOException
	// catch blocks of callers do not handle.
	if (conexion == null)
	    throw new IllegalArgumentException("No hay conexión a la empresa ID: " + idempresa);
	return conexion.getSessionFactory().openSession();
    }

    /** Quita a los comprobantes nombrados sus pólizas, para que CF2 los contabilice de nuevo. */
    public RESPUESTA recontabiliza(ComunicaDocs docs) throws ExceptionDB {
	RESPUESTA res = new RESPUESTA();
	Session ses = null;
	try {
	    ses = abrirSesion(docs.getIdempresa());
	    ses.beginTransaction();
	    List<Tcomprobante> comps = buscarComprobantes(ses, docs.getUuids());
	    int liberados = 0;
	    // Only vouchers that had at least one poliza count as freed. Clearing the managed
	    // collection is enough: Hibernate writes the change at commit without an explicit save.
	    for (Tcomprobante c : comps) {
		if (!c.getTdocumentosList().isEmpty()) {
		    c.getTdocumentosList().clear();
		    liberados++;
		}
	    }
	    ses.getTransaction().commit();
	    // Three UUIDs requested, two found and one of those with a poliza give "1 comprobante(s)
	    // liberado(s) de su póliza; no se encontraron:" followed by the third UUID.
	    res.setMensaje(liberados + " comprobante(s) liberado(s) de su póliza" + noEncontrados(docs.getUuids(), comps));
	} catch (IOException | PersistenceException e) {
	    // IO and persistence failures are rethrown as ExceptionDB with the company id. Other
	    // runtime errors pass through unchanged.
	    throw new ExceptionDB("No se pudieron liberar los comprobantes de la empresa ID: " + docs.getIdempresa(), e);
	} finally {
	    if (ses != null)
		ses.close();
	}
	return res;
    }

    public JsonRespuesta contabilizarLote(CFLote lote) throws IOException {
	Session ses = abrirSesion(lote.getIdempresa());
	try {
	    GeneraPolizasCFD genera = new GeneraPolizasCFD();
	    // The lot response is assembled in three steps on one session: the vouchers, then the
	    // cancelled ones, then the applications.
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
	    // The found vouchers are registered in SingletonCF2 with ASIGNAR for the user before
	    // contabilidadJSON runs on the same session.
	    SingletonCF2.getSingletonObject().datosArregloCF2(SingletonCF2.ASIGNAR, buscarComprobantes(ses, docs.getUuids()), null, docs.getUsuario());
	    return new GeneraPolizasCFD().contabilidadJSON(docs.getSas(), ses, docs.getUsuario());
	} finally {
	    ses.close();
	}
    }

    public JsonRespuesta obtenCFDI(ObtenCFDI data) throws IOException {
	Session ses = abrirSesion(data.getIdempresa());
	try {
	    return new GeneraPolizasCFD().genRespuesta(buscarComprobantes(ses, data.getUuids()), ses, data.getSas());
	} finally {
	    ses.close();
	}
    }

    /** Carga los XML y responde cada comprobante cargado, armado con el XML recibido. */
    public JsonRespuesta JPideYCarga(JCargaCFD data) throws IOException {
	// Loading runs first, with its own sessions and transactions. Only afterwards is a new session
	// opened to read back what was stored.
	List<ResultadoCarga> resultados = new CargadorCFDI(data.getIdempresa()).cargar(data.getXmls());
	List<ComprobanteRS> comprobantes = new ArrayList<>();
	GeneraPolizasCFD gen = new GeneraPolizasCFD();
	Session ses = abrirSesion(data.getIdempresa());
	try {
	    // Results and XMLs share indexes because cargar returns one result per XML in order, so
	    // data.getXmls().get(i) is the text of result i.
	    for (int i = 0; i < resultados.size(); i++) {
		if (resultados.get(i).isCargado()) {
		    // Loading refuses a UUID that is already present, so a single row is expected here.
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
	// The message counts loaded documents through CargadorCFDI.resumen.
	res.setResultados(new CargadorCFDI(data.getIdempresa()).cargar(data.getXmls()));
	res.setMensaje(CargadorCFDI.resumen(res.getResultados()));
	return res;
    }

    /** Los PDF de los comprobantes de la póliza referencia o, si no hay tal póliza, de esa serie o folio. */
    public RESPUESTA getPDFCFD(String referencia, Integer idempresa) throws IOException {
	RESPUESTA res = new RESPUESTA();
	try (Session ses = abrirSesion(idempresa)) {
	    GeneraPolizasCFD gen = new GeneraPolizasCFD();
	    List<PolizasCF2> polizas = gen.getPolizaByReferencia(ses, referencia);
	    // Searches by serie or folio only when no poliza has that reference.
	    if (polizas.isEmpty())
		polizas = gen.getPolizaByFolioSerie(ses, referencia);
	    for (PolizasCF2 p : polizas)
		res.getPdfs().add(new JPdf(p.getUuid(), p.getPdf()));
	    // With two vouchers found, the message reads "2 PDF de" plus the reference.
	    res.setMensaje(polizas.isEmpty() ? "No hay comprobantes con la póliza, serie o folio " + referencia
		    : polizas.size() + " PDF de " + referencia);
	}
	return res;
    }

    /** Liga los comprobantes nombrados a la póliza de la referencia, que se crea si no existe. */
    public RESPUESTA asignarPoliza(PolizaCFD data) throws IOException {
	RESPUESTA res = new RESPUESTA();
	try (Session ses = abrirSesion(data.getIdempresa())) {
	    ses.beginTransaction();
	    List<Tdocumentos> polizas = buscarPolizas(ses, data.getReferencia());
	    // Reuses the first poliza with the reference. Otherwise it creates and saves one, so that
	    // the links below point to a stored row.
	    Tdocumentos poliza = polizas.isEmpty() ? new Tdocumentos() : polizas.get(0);
	    if (polizas.isEmpty()) {
		poliza.setReferencia(data.getReferencia());
		ses.save(poliza);
	    }
	    List<Tcomprobante> comps = buscarComprobantes(ses, data.getUuids());
	    // Links are added to the managed lists and written at commit. Vouchers that are not found
	    // are only reported.
	    for (Tcomprobante c : comps)
		c.getTdocumentosList().add(poliza);
	    ses.getTransaction().commit();
	    res.setMensaje(comps.size() + " comprobante(s) ligado(s) a la póliza " + data.getReferencia() + noEncontrados(data.getUuids(), comps));
	}
	return res;
    }

    /** Borra la póliza de la referencia y sus ligas con los comprobantes. */
    public RESPUESTA borrarPoliza(PolizaCFD data) throws IOException {
	RESPUESTA res = new RESPUESTA();
	String referencia = data.getReferencia();
	try (Session ses = abrirSesion(data.getIdempresa())) {
	    ses.beginTransaction();
	    // DISTINCT keeps each voucher once, even when several of its polizas share the reference.
	    List<Tcomprobante> comps = ses.createQuery("SELECT DISTINCT tc FROM Tcomprobante tc JOIN tc.tdocumentosList td WHERE td.referencia = :ref", Tcomprobante.class)
		    .setParameter("ref", referencia).list();
	    // Links are removed from each voucher before the poliza rows are deleted, so no voucher
	    // still points at a deleted poliza.
	    for (Tcomprobante c : comps)
		c.getTdocumentosList().removeIf(td -> referencia.equals(td.getReferencia()));
	    List<Tdocumentos> polizas = buscarPolizas(ses, referencia);
	    for (Tdocumentos poliza : polizas)
		ses.delete(poliza);
	    ses.getTransaction().commit();
	    // The message depends on whether a poliza existed, not on how many vouchers were unlinked.
	    res.setMensaje(polizas.isEmpty() ? "No existe la póliza " + referencia
		    : "Póliza " + referencia + " borrada; " + comps.size() + " comprobante(s) desligado(s)");
	}
	return res;
    }

    /** Asigna a cada producto nombrado (por su nombre) su cuenta contable. */
    public RESPUESTA actualizaCtas(Ctas data) throws IOException {
	RESPUESTA res = new RESPUESTA();
	List<String> faltan = new ArrayList<>();
	int actualizados = 0;
	try (Session ses = abrirSesion(data.getIdempresa())) {
	    ses.beginTransaction();
	    for (Ctas.Cta cta : data.getCtas()) {
		// Every product with exactly that name gets the account. Names with no product are
		// collected for the message.
		List<Tproductos> productos = ses.createQuery("FROM Tproductos tp WHERE tp.nombre = :nombre", Tproductos.class)
			.setParameter("nombre", cta.getProducto()).list();
		for (Tproductos p : productos)
		    p.setCtaContable(cta.getCuenta());
		actualizados += productos.size();
		if (productos.isEmpty())
		    faltan.add(cta.getProducto());
	    }
	    ses.getTransaction().commit();
	}
	// Two names, one matching two products and one unmatched, give "2 producto(s) con cuenta
	// actualizada; no se encontraron:" plus the unmatched name.
	res.setMensaje(actualizados + " producto(s) con cuenta actualizada" + (faltan.isEmpty() ? "" : "; no se encontraron: " + String.join(", ", faltan)));
	return res;
    }

    /** Los PDF de los UUID pedidos; msg nombra los que no se encontraron. */
    public JPdfsRespuesta ObtenerPdfs(JObtenPdfs data) throws IOException {
	JPdfsRespuesta res = new JPdfsRespuesta();
	try (Session ses = abrirSesion(data.getIdempresa())) {
	    List<Tcomprobante> comps = buscarComprobantes(ses, data.getUuids());
	    MetodosGenerales gen = new MetodosGenerales();
	    for (Tcomprobante c : comps) {
		// The PDF comes from armarPolizasCF2, the same PolizasCF2 shape that getPDFCFD reads.
		PolizasCF2 p = gen.armarPolizasCF2(c);
		res.getPdfs().add(new JPdf(p.getUuid(), p.getPdf()));
	    }
	    res.setMsg(comps.size() + " PDF" + noEncontrados(data.getUuids(), comps));
	}
	return res;
    }

    private static List<Tcomprobante> buscarComprobantes(Session ses, List<String> uuids) {
	// Matches come back in no set order. UUIDs not in the database are simply absent.
	return ses.createQuery("FROM Tcomprobante tc WHERE tc.uuid IN (:uuids)", Tcomprobante.class).setParameterList("uuids", uuids).list();
    }

    private static List<Tdocumentos> buscarPolizas(Session ses, String referencia) {
	return ses.createQuery("FROM Tdocumentos td WHERE td.referencia = :ref", Tdocumentos.class).setParameter("ref", referencia).list();
    }

    /** "; no se encontraron: ..." con los UUID pedidos que no están entre los comprobantes, o "". */
    private static String noEncontrados(List<String> uuids, List<Tcomprobante> comps) {
	// Works on a copy, so the caller's list is untouched. remove drops one occurrence per found
	// voucher, so a UUID requested twice and found once is still listed once.
	List<String> faltan = new ArrayList<>(uuids);
	for (Tcomprobante c : comps)
	    faltan.remove(c.getUuid());
	return faltan.isEmpty() ? "" : "; no se encontraron: " + String.join(", ", faltan);
    }
}

/*
 * Serves the download module's calls: listing and checking companies, logging a user in against
 * BD0, telling which UUIDs a company lacks, loading XMLs and updating cancellation status. Each
 * method builds its response DTO, fills in mensaje and returns it. A company that cannot be
 * reached becomes a message, not an exception. Company databases are reached through the shared
 * ConexionManager, and each query uses its own short session.
 */
package moduloDescargas.controllers;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import dd.local.jpa.bd0.Tusuarios;
import dd.local.jpa.bd0.Vempresa;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesService2;
import jsf.emp.services.TaplicacionesServiceEgreso;
import jsf.emp.services.TcomprobanteServiceProd;

import moduloDescargas.dtos.MdActualizaDto;
import moduloDescargas.dtos.MdActualizaResDto;
import moduloDescargas.dtos.MdCargaDto;
import moduloDescargas.dtos.MdCargaResDto;
import moduloDescargas.dtos.MdListarEmpresasResDto;
import moduloDescargas.dtos.MdLoginDto;
import moduloDescargas.dtos.MdLoginResDto;
import moduloDescargas.dtos.MdVerificaDto;
import moduloDescargas.dtos.MdVerificaEmpresaResDto;
import moduloDescargas.dtos.MdVerificaResDto;

import org.hibernate.Query;
import org.hibernate.Session;

import sesion.SesionManager;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.CargadorCFDI;

/**
 * Atiende las llamadas del módulo de descargas (md*).
 */
public class BOModuloDescargas {

    /**
     * The process-wide ConexionManager instance, read once for each BOModuloDescargas.
     */
    private final ConexionManager conm = ConexionManager.getInstance();

    /** Las empresas de la BD0 (id, nombre, rfc). */
    public MdListarEmpresasResDto ListarEmpresas() {
	MdListarEmpresasResDto res = new MdListarEmpresasResDto();
	List<Vempresa> empresas = conm.getEmpresas();
	for (Vempresa e : empresas)
	    res.getEmpresas().add(new MdListarEmpresasResDto.Empresa(e.getIdempresa(), e.getNombre(), e.getRfc()));
	res.setMensaje("Empresas registradas: " + empresas.size());
	return res;
    }

    /** Si la empresa existe en la BD0 y su base de datos responde. */
    public MdVerificaEmpresaResDto VerificarEmpresa(Integer idEmpresa) {
	MdVerificaEmpresaResDto res = new MdVerificaEmpresaResDto();
	// A company unknown to BD0 returns with existe and conecta both false, and no connection is
	// tried.
	if (conm.getEmpresa(idEmpresa) == null) {
	    res.setMensaje("No existe la empresa ID: " + idEmpresa);
	    return res;
	}
	res.setExiste(true);
	// try-with-resources closes the session. An IOException from getConexionEmpresa and a failing
	// query are caught together, so both report no connection.
	try (Session ses = conm.getConexionEmpresa(idEmpresa).getSessionFactory().openSession()) {
	    // A trivial native query proves that the database answers; its result is ignored.
	    ses.createNativeQuery("SELECT 1").uniqueResult();
	    res.setConecta(true);
	    res.setMensaje("La empresa ID: " + idEmpresa + " existe y su base de datos conecta");
	} catch (IOException | RuntimeException e) {
	    res.setMensaje("No hay conexión a la empresa ID: " + idEmpresa);
	}
	return res;
    }

    /**
     * Valida usuario y contraseña contra el hash guardado en la BD0. Una falla al consultar la BD0
     * se avisa con ExceptionPocoEsperada.
     */
    public MdLoginResDto Login(MdLoginDto data) throws ExceptionPocoEsperada {
	MdLoginResDto res = new MdLoginResDto();
	// A null or blank user is rejected before BD0 is queried, so valido stays false.
	if (data.getUsuario() == null || data.getUsuario().trim().isEmpty()) {
	    res.setMensaje("Se debe indicar el usuario");
	    return res;
	}
	Tusuarios usuario;
	try (Session ses = conm.getConexionBase0("AliasBaseDatosApl").getSessionFactory().openSession()) {
	    // uniqueResult fails when two rows share the user name, and that failure is raised as
	    // ExceptionPocoEsperada as well.
	    usuario = ses.createQuery("FROM Tusuarios u WHERE u.usuario = :usuario", Tusuarios.class)
		    .setParameter("usuario", data.getUsuario()).uniqueResult();
	} catch (RuntimeException e) {
	    // A BD0 failure is raised instead of being turned into a message, so an outage is never
	    // reported as a wrong password.
	    throw new ExceptionPocoEsperada("No se pudo consultar la BD0 para validar al usuario", e);
	}
	// The && keeps validaPassword from running when no user is found. An unknown user and a wrong
	// password get the same message.
	res.setValido(usuario != null && SesionManager.getInstance().validaPassword(data.getPassword(), usuario.getPassword()));
	res.setMensaje(res.isValido() ? "Usuario válido" : "Usuario o contraseña incorrectos");
	return res;
    }

    /** De los UUID recibidos, los que la empresa aún no tiene en DD. */
    public MdVerificaResDto VerificarComprobantes(MdVerificaDto data) {
	MdVerificaResDto res = new MdVerificaResDto();
	HibernateSF conexion = conexionEmpresa(data.getIdEmpresa());
	if (conexion == null) {
	    res.setMensaje("No hay conexión a la empresa ID: " + data.getIdEmpresa());
	    return res;
	}
	// A null or empty list skips the query and reports zero por descargar.
	if (data.getUuids() != null && !data.getUuids().isEmpty()) {
	    try (Session ses = conexion.getSessionFactory().openSession()) {
		// A single IN query returns which of the sent UUIDs already exist in the company database.
		List<String> registrados = ses.createQuery("SELECT tc.uuid FROM Tcomprobante tc WHERE tc.uuid IN (:uuids)", String.class)
			.setParameterList("uuids", data.getUuids()).list();
		// Keeps the request's order and duplicates. Example: sending A, B, C with only B
		// registered returns A, C; a missing UUID sent twice is listed twice.
		for (String uuid : data.getUuids())
		    if (!registrados.contains(uuid))
			res.getPorDescargar().add(uuid);
	    }
	}
	res.setMensaje("Comprobantes por descargar: " + res.getPorDescargar().size());
	return res;
    }

    /** La conexión a la base de la empresa, o null si no existe o no conecta. */
    private HibernateSF conexionEmpresa(Integer idEmpresa) {
	try {
	    return conm.getConexionEmpresa(idEmpresa);
	} catch (IOException e) {
	    // The IOException itself is dropped; callers only learn that there is no connection.
	    return null;
	}
    }

    /** Carga los XML de la empresa y dice, por documento, si se guardó o por qué no. */
    public MdCargaResDto CargarComprobantes(MdCargaDto data) throws Exception {
	MdCargaResDto res = new MdCargaResDto();
	// CargadorCFDI gets the company id and does the parsing and saving; this method only wraps its
	// per-document results and the summary built from them.
	res.setResultados(new CargadorCFDI(data.getIdEmpresa()).cargar(data.getXmls()));
	res.setMensaje(CargadorCFDI.resumen(res.getResultados()));
	return res;
    }

    /**
     * Marca cada UUID cancelado (estatus false y fecha de cancelación) o vigente otra vez. Al
     * cancelar, las aplicaciones vigentes del comprobante (como ingreso, egreso o pago) se cancelan y
     * el total aplicado de su ingreso baja.
     */
    public MdActualizaResDto ActualizarComprobantes(MdActualizaDto data) throws Exception {
	MdActualizaResDto res = new MdActualizaResDto();
	HibernateSF conexion = conexionEmpresa(data.getIdEmpresa());
	if (conexion == null) {
	    res.setMensaje("No hay conexión a la empresa ID: " + data.getIdEmpresa());
	    return res;
	}
	TcomprobanteServiceProd tcservice = new TcomprobanteServiceProd(conexion, conm.getConexionBase0("AliasBaseDatosApl"));
	// The aplicaciones service works over the same company connection, through tcservice.
	TaplicacionesService2 aplservice = new TaplicacionesServiceEgreso(tcservice);
	if (data.getComprobantes() != null) {
	    for (MdActualizaDto.Comprobante c : data.getComprobantes()) {
		// Looked up by the uuid property. A UUID the company lacks is listed in noEncontrados and
		// nothing else is done with it.
		Tcomprobante comp = tcservice.buscarPor(c.getUuid(), "uuid");
		if (comp == null) {
		    res.getNoEncontrados().add(c.getUuid());
		    continue;
		}
		// El comprobante se guarda antes de leer sus aplicaciones: al cancelarlas se guardan sus
		// comprobantes tal como se leyeron.
		Session ses = conexion.getSessionFactory().openSession();
		List<Taplicaciones> vigentes = new ArrayList<>();
		try {
		    // The status change is committed in its own transaction before any aplicación is read,
		    // so it stays stored even if cancelling the aplicaciones fails later.
		    ses.beginTransaction();
		    // This bulk HQL UPDATE writes to the table directly, so the comp entity loaded above
		    // keeps its old estatus.
		    ses.createQuery("UPDATE Tcomprobante tc SET tc.estatus = :estatus, tc.fechaCancelacion = :fecha WHERE tc.idcomprobante = :id")
			    .setParameter("estatus", c.isEstatus()).setParameter("fecha", c.isEstatus() ? null : c.getFechaCancelacion())
			    .setParameter("id", comp.getIdcomprobante()).executeUpdate();
		    ses.getTransaction().commit();
		    if (!c.isEstatus()) {
			// Binding the entity comp matches aplicaciones where the comprobante is the ingreso,
			// the egreso or the pago.
			Query q = ses.createQuery("FROM Taplicaciones ta WHERE ta.idcfdiingreso = :cfdi OR ta.idcfdiegreso = :cfdi OR ta.idcfdipago = :cfdi");
			q.setParameter("cfdi", comp);
			// Every match is loaded, and only those with estatus 1 are kept, filtered here in
			// Java.
			for (Object apl : q.list())
			    if (((Taplicaciones) apl).getEstatus() == 1)
				vigentes.add((Taplicaciones) apl);
		    }
		} finally {
		    ses.close();
		}
		// Runs after the session has closed, on detached aplicaciones. The list is empty when the
		// comprobante becomes vigente or has no vigente aplicación.
		aplservice.cancelarAplicaciones(vigentes);
		// Example: cancelling a UUID with two vigente aplicaciones reports "Cancelado;
		// aplicaciones canceladas: 2".
		res.getResultados().add(new MdActualizaResDto.Resultado(c.getUuid(), c.isEstatus() ? "Vigente"
			: "Cancelado; aplicaciones canceladas: " + vigentes.size()));
	    }
	}
	res.setMensaje("Comprobantes actualizados: " + res.getResultados().size() + "; no encontrados: " + res.getNoEncontrados().size());
	return res;
    }
}

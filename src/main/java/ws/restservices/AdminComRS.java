/*
 * Exposes the /DDService REST endpoints, most of which build a fresh service object per call and
 * return its result as JSON, XML or plain text. The handlers keep no state between requests; the
 * only shared piece touched here is the session singleton reached from the constructor. Error
 * handling differs by group: the accounting and CFDI handlers wrap failures in
 * WebApplicationException, the PDF-list handler answers normally with an error message, and the
 * download-module and sync handlers let exceptions escape.
 */
package ws.restservices;

import com.c2k.cf.aplicaciones.AplicacionesSincronizaBo;
import com.c2k.cf.aplicaciones.RequestAplsSincronizaDto;
import com.c2k.exceptiones.ExceptionPocoEsperada;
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
import com.c2k.rs.RESPUESTA;

import exceptiones.ExceptionDB;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import jsf.emp.model.aplicaciones.AplicacionInfoRequestDto;
import jsf.emp.services.TaplicacionesBo;

import moduloDescargas.controllers.BOModuloDescargas;
import moduloDescargas.dtos.MdActualizaDto;
import moduloDescargas.dtos.MdActualizaResDto;
import moduloDescargas.dtos.MdCargaDto;
import moduloDescargas.dtos.MdCargaResDto;
import moduloDescargas.dtos.MdListarEmpresasResDto;
import moduloDescargas.dtos.MdLoginDto;
import moduloDescargas.dtos.MdLoginResDto;
import moduloDescargas.dtos.MdVerificaDto;
import moduloDescargas.dtos.MdVerificaEmpresaDto;
import moduloDescargas.dtos.MdVerificaEmpresaResDto;
import moduloDescargas.dtos.MdVerificaResDto;

import sesion.SesionManager;

import utilidades.Bitacora;
import utilidades.Comunicacion;
import utilidades.ComunicacionRst;

/**
 * REST endpoints under /DDService. Most handlers catch exceptions, log them and answer with an
 * error status (HTTP 500), so the caller can tell a failure from an empty response.
 */
@Path("/DDService")
public class AdminComRS {

    /**
     * Calls SesionManager.getInstance() only for its side effect; the returned instance is
     * discarded, and this runs each time the runtime constructs this resource.
     */
    public AdminComRS() {
	SesionManager.getInstance();
    }

    /**
     * Fixed plain-text reply with no dependencies, usable to check that the service is deployed
     * and routed.
     */
    @GET
    @Path(value = "test")
    @Produces(MediaType.TEXT_PLAIN)
    public String testService() {
	return "Hola Mundo";
    }

    @POST
    @Path("recontabiliza")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RESPUESTA procesaRecontabilizar(ComunicaDocs comunica) {
	// This placeholder is never returned: success replaces it with the service result and failure
	// throws. The handlers below use the same pattern.
	RESPUESTA respuesta = new RESPUESTA();
	// Only ExceptionDB is caught here, so it alone is written to the Bitacora error log before
	// becoming HTTP 500; any other exception leaves the method untouched.
	try {
	    respuesta = new ComunicacionRst().recontabiliza(comunica);
	} catch (ExceptionDB e) {
	    e.printStackTrace();
	    Bitacora.getUnicaInstancia().escribeError(new StringBuilder("[AdminCom REST] - procesaRecontabilizar -> Ocurrio un error al hacer el proceso de recontabilizacion. Detalle: ").append(e.toString()).toString());
	    throw new WebApplicationException(e);
	}
	return respuesta;
    }

    @POST
    @Path("cf2lote")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JsonRespuesta procesaContabilizarLote(CFLote lote) {
	// Objeto de respuesta.
	JsonRespuesta res = new JsonRespuesta();

	// Failures are printed to stdout, and the caller receives HTTP 500.
	try {
	    // A new ComunicacionRst is created per request, so no state is carried between calls
	    // through this class.
	    res = new ComunicacionRst().contabilizarLote(lote);
	} catch (Exception e) {
	    System.out.println(new StringBuilder("[AdminComRS] - procesaContabilizarLote ->").append(e.getMessage()).toString());
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("jseleccionacfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JsonRespuesta Jseleccionacfd(ComunicaDocs data) {
	JsonRespuesta res = new JsonRespuesta();

	try {
	    // Forwards the ComunicaDocs body to contabilizarJSON, with the same stdout-then-500
	    // handling as cf2lote.
	    res = new ComunicacionRst().contabilizarJSON(data);

	} catch (Exception e) {
	    System.out.println(new StringBuilder("[AdminComRS] - Jseleccionacfd ->").append(e.getMessage()).toString());
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("obtencfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JsonRespuesta obtenCFDI(ObtenCFDI data) {
	JsonRespuesta res = new JsonRespuesta();

	try {
	    res = new ComunicacionRst().obtenCFDI(data);

	} catch (Exception e) {
	    // Unlike its neighbours, this handler logs to standard error instead of standard output.
	    System.err.println(new StringBuilder("[AdminComRS] - obtenCFDI ->").append(e.getMessage()).toString());
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("jpideycarga")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    @Deprecated
    public JsonRespuesta jPideyCarga(JCargaCFD data) {
	JsonRespuesta res = new JsonRespuesta();

	try {
	    res = new ComunicacionRst().JPideYCarga(data);
	} catch (Exception e) {
	    System.out.println(new StringBuilder("[AdminComRS] - jpideycarga ->").append(e.getMessage()).toString());
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("jcargacfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JCargaRespuesta jcargacfd(JCargaCFD data) {
	// Returns JCargaRespuesta instead of JsonRespuesta, though it reads the same JCargaCFD body as
	// jpideycarga.
	JCargaRespuesta res = new JCargaRespuesta();

	try {
	    res = new ComunicacionRst().jCargaCFD(data);
	} catch (Exception e) {
	    System.out.println(new StringBuilder("[AdminComRS] - jcargacfd ->").append(e.getMessage()).toString());
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("pdfcfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RESPUESTA pdfcfd(ComunicaDocs data) {
	RESPUESTA res = new RESPUESTA();
	// A null body fails inside the try, so it also yields HTTP 500.
	try {
	    // Only the reference and the company id of the body are forwarded to the PDF lookup.
	    res = new ComunicacionRst().getPDFCFD(data.getReferencia(), data.getIdempresa());
	} catch (Exception e) {
	    System.err.println("[AdminComRS] - pdfcfd -> Error al procesar la petici\u00f3n. Detalle:");
	    e.printStackTrace();
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("polizacfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RESPUESTA polizaCFD(PolizaCFD data) {
	RESPUESTA res = new RESPUESTA();
	try {
	    // Assigns a poliza from the body; borrarpolizacfd below sends the same PolizaCFD shape to
	    // borrarPoliza.
	    res = new ComunicacionRst().asignarPoliza(data);
	} catch (Exception e) {
	    System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petici\u00f3n. Detalle:");
	    e.printStackTrace();
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("borrarpolizacfd")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RESPUESTA borrarPolizaCFD(PolizaCFD data) {
	RESPUESTA res = new RESPUESTA();
	try {
	    res = new ComunicacionRst().borrarPoliza(data);
	} catch (Exception e) {
	    System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petici\u00f3n. Detalle:");
	    e.printStackTrace();
	    throw new WebApplicationException(e);
	}
	return res;
    }
    
    @POST
    @Path("actualizactas")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public RESPUESTA actualizaCtas(Ctas data) {
	RESPUESTA res = new RESPUESTA();
	try {
	    // Forwards the Ctas body to actualizaCtas, with the same wrap-and-500 handling as the
	    // poliza handlers.
	    res = new ComunicacionRst().actualizaCtas(data);
	} catch (Exception e) {
	    System.err.println("[AdminComRS] - polizacfd -> Error al procesar la petici\u00f3n. Detalle:");
	    e.printStackTrace();
	    throw new WebApplicationException(e);
	}
	return res;
    }

    @POST
    @Path("obtienepdfs")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public JPdfsRespuesta obtenerPdf(JObtenPdfs data) {
	JPdfsRespuesta res = new JPdfsRespuesta();
	// Unlike the other handlers, a failure here is not turned into an error status: it is logged
	// to stdout and the Bitacora, a message is set on the empty JPdfsRespuesta, and HTTP 200 is
	// returned, so callers must check the msg field.
	try {
	    res = new ComunicacionRst().ObtenerPdfs(data);
	} catch (Exception e) {
	    String msgErr = new StringBuilder("[AdminComRS] - obtenerPdf ->").append(e.getMessage()).toString();
	    System.out.println(msgErr);
	    Bitacora.getUnicaInstancia().escribeError(msgErr);
	    res.setMsg("Ocurrio un problema interno:Revisar log DD");
	}
	return res;
    }

    @GET
    @Path("listarempresas")
    @Produces(MediaType.APPLICATION_XML)
    public com.c2k.interfaz.respuesta.RESPUESTA getEmpresas() {
	// Passes null to the static company lookup and returns its XML RESPUESTA, a different type
	// from the RESPUESTA used by the JSON handlers; nothing is caught here.
	return Comunicacion.listaEmpresas(null);
    }

    // METODOS PARA EL SYNC DEL MODULO DE DESCARGAS
    @GET
    @Path("mdlistarempresas")
    @Produces(MediaType.APPLICATION_JSON)
    public MdListarEmpresasResDto getEmpresasMd() {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	// This and the following download-module handlers have no try/catch, so any exception from
	// BOModuloDescargas goes straight to the JAX-RS runtime.
	return service.ListarEmpresas();
    }

    @POST
    @Path("mdverificaempresa")
    @Produces(MediaType.APPLICATION_JSON)
    public MdVerificaEmpresaResDto verificaEmpresa(MdVerificaEmpresaDto data) {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	// Only the company id is taken from the body; this method declares no @Consumes, so its
	// accepted media type is not narrowed here.
	return service.VerificarEmpresa(data.getIdEmpresa());
    }

    @POST
    @Path("mdlogin")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public MdLoginResDto login(MdLoginDto data) throws ExceptionPocoEsperada {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	// ExceptionPocoEsperada from Login is declared rather than handled, leaving its mapping to the
	// runtime.
	return service.Login(data);
    }

    @POST
    @Path("mdverifica")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public MdVerificaResDto verifica(MdVerificaDto data) {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	return service.VerificarComprobantes(data);
    }

    @POST
    @Path("mdcarga")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public MdCargaResDto carga(MdCargaDto data) throws Exception {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	// Loading, and updating below, declare Exception, so any failure in the BO propagates
	// unchanged.
	return service.CargarComprobantes(data);

    }

    @POST
    @Path("mdactualiza")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public MdActualizaResDto actualiza(MdActualizaDto data) throws Exception {
	// Instanciamos el BO a llamar.
	BOModuloDescargas service = new BOModuloDescargas();
	return service.ActualizarComprobantes(data);
    }

    // ENDPOINT PARA SINCRONIZAR DE CF A DD
    /**
     * Devuelve la respuesta ante el registro de una aplicacion desde CF.
     */
    @POST
    @Path("cf2registraraplicacion")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response crearAplicacionCf(AplicacionInfoRequestDto data) throws Exception {
	TaplicacionesBo service = new TaplicacionesBo();
	// The BO builds the whole Response, so the status code and body for a CF application
	// registration are decided there, not here.
	return service.crearAplicacionDeCf2(data);
    }

    // ENDPOINT PARA SINCRONIZAR APLICACIONES CFD
    /**
     * Descripcion: devuelve el resultado de la sincronizacion.
     */
    @POST
    @Path("aplicacionescfdsync")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response jSincronizaAplicacionesCfd(RequestAplsSincronizaDto aplsSincronizaDto) {
	AplicacionesSincronizaBo bo = new AplicacionesSincronizaBo();
	// As above, the sync Response, including its status, comes entirely from
	// AplicacionesSincronizaBo.
	return bo.sincronizarAplsCf(aplsSincronizaDto);
    }
}

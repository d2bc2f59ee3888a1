package utilidades;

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

import java.io.IOException;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Atiende las llamadas REST de CF2 sobre la base de la empresa que pide cada una.
 */
public class ComunicacionRst {

    private static final String CARGA = "Loading CFDI XML: jcargacfd, jpideycarga and mdcarga";
    private static final String CONSULTAS = "CF2 queries: cf2lote, obtencfd, jseleccionacfd, listarempresas";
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

    public JsonRespuesta cotabilizarLote(CFLote lote) {
	throw new UnsupportedOperationException(CONSULTAS);
    }

    public JsonRespuesta contabilizarJSON(ComunicaDocs docs) {
	throw new UnsupportedOperationException(CONSULTAS);
    }

    public JsonRespuesta obtenCFDI(ObtenCFDI data) {
	throw new UnsupportedOperationException(CONSULTAS);
    }

    public JsonRespuesta JPideYCarga(JCargaCFD data) {
	throw new UnsupportedOperationException(CARGA);
    }

    public JCargaRespuesta jCargaCFD(JCargaCFD data) {
	throw new UnsupportedOperationException(CARGA);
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

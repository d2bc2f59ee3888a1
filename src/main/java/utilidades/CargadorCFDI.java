package utilidades;

import com.c2k.pojos.dd.ResultadoCarga;

import java.io.IOException;
import java.util.List;

import jsf.controller.apl.ConexionManager;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Carga documentos CFDI (XML 3.3 y 4.0) en la base de una empresa y en el repositorio de archivos.
 * Lo usan jcargacfd, jpideycarga y mdcarga.
 */
public class CargadorCFDI {

    private final Integer idempresa;
    private final HibernateSF conexion;

    public CargadorCFDI(Integer idempresa) throws IOException {
	this.idempresa = idempresa;
	this.conexion = ConexionManager.getInstance().getConexionEmpresa(idempresa);
	if (conexion == null)
	    throw new IllegalArgumentException("No hay conexión a la empresa ID: " + idempresa);
    }

    /** Carga cada documento; un documento rechazado no detiene a los demás. */
    public List<ResultadoCarga> cargar(List<String> xmls) {
	throw new UnsupportedOperationException("Loading CFDI XML: jcargacfd, jpideycarga and mdcarga");
    }
}

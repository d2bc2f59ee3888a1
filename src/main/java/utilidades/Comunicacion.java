package utilidades;

import com.c2k.interfaz.respuesta.RESPUESTA;

import dd.local.jpa.bd0.Vempresa;

import java.util.List;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;

/**
 * Llamadas de CF2 que se responden en XML.
 */
public class Comunicacion {

    /** Las empresas de la BD0, por id. El filtro no se usa: CF2 lo manda vacío. */
    public static RESPUESTA listaEmpresas(Object filtro) {
	RESPUESTA res = new RESPUESTA();
	try (Session ses = ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl").getSessionFactory().openSession()) {
	    List<Vempresa> empresas = ses.createQuery("FROM Vempresa e ORDER BY e.idempresa", Vempresa.class).list();
	    for (Vempresa e : empresas) {
		res.getEmpresa().add(new RESPUESTA.EMPRESA(e.getIdempresa(), e.getNombre(), e.getRfc()));
	    }
	}
	return res;
    }
}

/*
 * Builds the XML-bound response by copying each company from ConexionManager into an EMPRESA entry
 * with id, name and RFC, in the order the manager returns them.
 */
package utilidades;

import com.c2k.interfaz.respuesta.RESPUESTA;

import dd.local.jpa.bd0.Vempresa;


import jsf.controller.apl.ConexionManager;


/**
 * Llamadas de CF2 que se responden en XML.
 */
public class Comunicacion {

    /** Las empresas de la BD0, por id. El filtro no se usa: CF2 lo manda vacío. */
    public static RESPUESTA listaEmpresas(Object filtro) {
	RESPUESTA res = new RESPUESTA();
	for (Vempresa e : ConexionManager.getInstance().getEmpresas()) {
	    res.getEmpresa().add(new RESPUESTA.EMPRESA(e.getIdempresa(), e.getNombre(), e.getRfc()));
	}
	return res;
    }
}

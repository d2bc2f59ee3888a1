package utilidades;

import com.c2k.interfaz.respuesta.RESPUESTA;

/**
 * Llamadas de CF2 que se responden en XML.
 */
public class Comunicacion {

    public static RESPUESTA listaEmpresas(Object filtro) {
	throw new UnsupportedOperationException("CF2 queries: cf2lote, obtencfd, jseleccionacfd, listarempresas");
    }
}

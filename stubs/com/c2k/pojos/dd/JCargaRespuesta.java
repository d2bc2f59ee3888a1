/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import java.util.List;

/**
 * Respuesta de la carga de XML.
 */
public class JCargaRespuesta {

    private String mensaje;
    private List<ResultadoCarga> resultados;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<ResultadoCarga> getResultados() {
        return resultados;
    }

    public void setResultados(List<ResultadoCarga> resultados) {
        this.resultados = resultados;
    }
}

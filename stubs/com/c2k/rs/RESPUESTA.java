/* Stand-in for the outside library class com.c2k.rs.RESPUESTA, small and written from its callers in this project. */
package com.c2k.rs;

import com.c2k.pojos.dd.JPdf;
import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta JSON genérica de los servicios de CF2.
 */
public class RESPUESTA {

    private String mensaje;
    private final List<JPdf> pdfs = new ArrayList<>();

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<JPdf> getPdfs() {
        return pdfs;
    }
}

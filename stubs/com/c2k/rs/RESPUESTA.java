/* Stand-in for the outside library class com.c2k.rs.RESPUESTA, small and written from its callers in this project. */
package com.c2k.rs;

/**
 * Respuesta JSON genérica de los servicios de CF2.
 */
public class RESPUESTA {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

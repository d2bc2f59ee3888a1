/*
 * Holds the outcome of a sync with CF: a message, and a list of failed items that starts empty and
 * is handed out live, so callers append to it directly.
 */
package com.c2k.cf.aplicaciones;

import java.util.ArrayList;
import java.util.List;

/**
 * Resultado de sincronizar aplicaciones con CF: un mensaje y las ligas que fallaron (lista vacía desde el inicio).
 */
public class ResponseAplsSincronizaDto {

    private String mensaje;
    private List<AplSyncResponseDto> errores = new ArrayList<>();

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<AplSyncResponseDto> getErrores() {
        return errores;
    }

    /**
     * Replaces the list itself rather than copying it, so passing null makes getErrores return
     * null.
     */
    public void setErrores(List<AplSyncResponseDto> errores) {
        this.errores = errores;
    }
}

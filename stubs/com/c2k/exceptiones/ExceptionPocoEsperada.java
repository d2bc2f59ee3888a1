/* Stand-in for the outside library class com.c2k.exceptiones.ExceptionPocoEsperada, small and written from its callers in this project. */
package com.c2k.exceptiones;

/**
 * Situación poco esperada al atender una petición (checked).
 */
public class ExceptionPocoEsperada extends Exception {

    private static final long serialVersionUID = 1L;

    public ExceptionPocoEsperada(String mensaje) {
        super(mensaje);
    }

    public ExceptionPocoEsperada(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}

/* Stand-in for the outside library class com.c2k.utils.exceptions.FilesException, small and written from its callers in this project. */
package com.c2k.utils.exceptions;

/**
 * Error al leer o interpretar un archivo (checked).
 */
public class FilesException extends Exception {

    private static final long serialVersionUID = 1L;

    public FilesException(String mensaje) {
        super(mensaje);
    }

    public FilesException(String mensaje, Throwable causa) {
        super(mensaje, causa);
    }
}

/* One-class stand-in for com.itextpdf.tool.xml.exceptions.NotImplementedException (the real artifact is AGPL and is not used here), written from its callers in this project. */
package com.itextpdf.tool.xml.exceptions;

/**
 * Operación no implementada (unchecked).
 */
public class NotImplementedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NotImplementedException(String mensaje) {
        super(mensaje);
    }
}

/*
 * Checked exception for DD database errors. getTrows returns the cause when one is given, and
 * otherwise the message as text, so its value is never null.
 */
package exceptiones;

/**
 * Error de acceso a base de datos de DD. getTrows() regresa lo que se le dio: la causa, o el
 * mensaje si no hay causa.
 */
public class ExceptionDB extends Exception {

    private static final long serialVersionUID = 1L;

    private final Object trows;

    public ExceptionDB(String mensaje) {
        super(mensaje);
        // String.valueOf turns a null message into the text "null", so trows is never null.
        this.trows = String.valueOf(mensaje);
    }

    public ExceptionDB(String mensaje, Throwable causa) {
        super(mensaje, causa);
        // A null cause falls back to the message, the same as the one-argument constructor.
        this.trows = causa != null ? causa : String.valueOf(mensaje);
    }

    public Object getTrows() {
        return trows;
    }
}

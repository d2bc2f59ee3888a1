package reportes.utils;

/**
 * Resuelve las columnas calculadas ("[E]...") de los reportes.
 */
public class ColumnasEspeciales {

    public Object obtenerInfoColumnaEspecial(Object dato, String metodo) {
	throw new UnsupportedOperationException("Report screens: CFDI report (reporteCfdisController) and payments report (reporteCfdiPagoController)");
    }
}

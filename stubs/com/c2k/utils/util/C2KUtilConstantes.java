/* Stand-in for the outside library class com.c2k.utils.util.C2KUtilConstantes, small and written from its callers in this project. */
package com.c2k.utils.util;

/**
 * Constantes de la generación de hojas de cálculo.
 */
public class C2KUtilConstantes {

    /** Formato de una celda. */
    public enum XLS_CELL_FORMAT {
        TEXTO, NUMERO, MONEDA, FECHA
    }

    /** Formato del archivo generado. */
    public enum EXCEL_FILE_FORMAT {
        XLSX
    }
}

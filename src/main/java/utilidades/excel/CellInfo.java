/*
 * Describes one report cell for ExcelGenerator: value, zero-based column, span, format and style,
 * with only the row index mutable. The text constructors store a String and the numeric one stores
 * a boxed Double. ExcelGenerator casts the value according to the format, so the constructor used
 * and the format given must agree.
 */
package utilidades.excel;

import com.c2k.utils.util.C2KUtilConstantes.XLS_CELL_FORMAT;

import org.apache.poi.ss.usermodel.CellStyle;

/**
 * Una celda del reporte: su valor, columna, formato y estilo; colSpan &gt; 1 la une con las
 * columnas siguientes.
 */
public class CellInfo {

    /**
     * Holds a String or a Double, depending on which constructor ran.
     */
    private final Object valor;
    private final int col;
    private final int colSpan;
    private final XLS_CELL_FORMAT formato;
    private final CellStyle estilo;
    /**
     * No constructor sets this, so it stays 0 until setRowindex. ExcelGenerator places cells using
     * the RowInfo index.
     */
    private int rowindex;

    public CellInfo(String text, int col, int colSpan, XLS_CELL_FORMAT formato, CellStyle estilo) {
	this.valor = text;
	this.col = col;
	this.colSpan = colSpan;
	this.formato = formato;
	this.estilo = estilo;
    }

    public CellInfo(String text, int col, XLS_CELL_FORMAT formato, CellStyle estilo) {
	this(text, col, 1, formato, estilo);
    }

    /**
     * Numeric cells never span; colSpan is fixed at 1.
     */
    public CellInfo(double value, int col, XLS_CELL_FORMAT formato, CellStyle estilo) {
	this.valor = value;
	this.col = col;
	this.colSpan = 1;
	this.formato = formato;
	this.estilo = estilo;
    }

    public Object getValor() {
	return valor;
    }

    public int getCol() {
	return col;
    }

    public int getColSpan() {
	return colSpan;
    }

    public XLS_CELL_FORMAT getFormato() {
	return formato;
    }

    public CellStyle getEstilo() {
	return estilo;
    }

    public int getRowindex() {
	return rowindex;
    }

    public void setRowindex(int rowindex) {
	this.rowindex = rowindex;
    }
}

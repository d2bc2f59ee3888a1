/*
 * Pairs a row index with a mutable list of CellInfo that callers fill through getInfo.
 * ExcelGenerator sorts rows by this index and writes each row's cells in list order.
 */
package utilidades.excel;

import java.util.ArrayList;
import java.util.List;

/**
 * Una fila del reporte con sus celdas.
 */
public class RowInfo {

    private final int rowIndex;
    private final List<CellInfo> info = new ArrayList<>();

    public RowInfo(int rowIndex) {
	this.rowIndex = rowIndex;
    }

    public int getRowIndex() {
	return rowIndex;
    }

    public List<CellInfo> getInfo() {
	return info;
    }
}

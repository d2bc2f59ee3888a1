/*
 * Writes RowInfo and CellInfo data into the first sheet of a streaming POI workbook, then saves it
 * to the given file and returns that same File. Rows are sorted and written in index order, each
 * cell is set according to its format, and a span becomes a merged region. The workbook is
 * disposed whether or not writing succeeds, so it cannot be used after one call.
 */
package utilidades.excel;

import com.c2k.utils.util.C2KUtilConstantes.EXCEL_FILE_FORMAT;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Escribe las filas de un reporte en el libro y lo guarda en el archivo dado.
 */
public class ExcelGenerator {

    /**
     * Las filas se escriben en orden de su índice en la primera hoja del libro (llamada como el
     * reporte si el libro no tiene hojas); una celda con colSpan &gt; 1 se une con las siguientes.
     */
    public File generarArchivoExcel(List<RowInfo> filas, SXSSFWorkbook wb, File archivo, EXCEL_FILE_FORMAT formato,
	    String nombreReporte) throws FileNotFoundException {
	// An existing first sheet is reused, and nombreReporte only names a newly created one.
	Sheet hoja = wb.getNumberOfSheets() == 0 ? wb.createSheet(nombreReporte) : wb.getSheetAt(0);
	// Sorts the caller's list in place. SXSSF flushes older rows out of memory as it goes, so rows
	// have to be created in ascending order.
	filas.sort(Comparator.comparingInt(RowInfo::getRowIndex));
	for (RowInfo fila : filas) {
	    // An existing row is reused, so two RowInfo objects with the same index add cells to one
	    // row.
	    Row row = hoja.getRow(fila.getRowIndex());
	    if (row == null) {
		row = hoja.createRow(fila.getRowIndex());
	    }
	    for (CellInfo celda : fila.getInfo()) {
		escribirCelda(row.createCell(celda.getCol()), celda);
		if (celda.getColSpan() > 1) {
		    // Example: col 2 with colSpan 3 merges columns 2 to 4 of that row. Only the first cell
		    // is created and holds the value and style.
		    hoja.addMergedRegion(new CellRangeAddress(fila.getRowIndex(), fila.getRowIndex(), celda.getCol(),
			    celda.getCol() + celda.getColSpan() - 1));
		}
	    }
	}
	// The stream is opened outside the try, and try (out) closes it afterward.
	FileOutputStream out = new FileOutputStream(archivo);
	try (out) {
	    wb.write(out);
	} catch (IOException e) {
	    // A write failure is rethrown unchecked, so the signature declares only
	    // FileNotFoundException, which comes from opening the file.
	    throw new UncheckedIOException(e);
	} finally {
	    // dispose deletes the temporary files SXSSF keeps on disk, and runs even when writing
	    // failed.
	    wb.dispose();
	}
	return archivo;
    }

    private void escribirCelda(Cell cell, CellInfo celda) {
	Object valor = celda.getValor();
	switch (celda.getFormato()) {
	case NUMERO:
	case MONEDA:
	    // Both formats expect the Double stored by the numeric constructor.
	    cell.setCellValue((Double) valor);
	    break;
	case FECHA:
	    try {
		// The text is parsed as dd/MM/yyyy into a real date cell. Text that does not parse is
		// stored as plain text.
		cell.setCellValue(new SimpleDateFormat("dd/MM/yyyy").parse(valor.toString()));
	    } catch (ParseException e) {
		cell.setCellValue(valor.toString());
	    }
	    break;
	default:
	    cell.setCellValue((String) valor);
	}
	// The style is applied after the value, for every format.
	cell.setCellStyle(celda.getEstilo());
    }
}

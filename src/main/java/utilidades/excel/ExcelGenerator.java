package utilidades.excel;

import com.c2k.utils.util.C2KUtilConstantes.EXCEL_FILE_FORMAT;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Escribe las filas de un reporte en el libro y lo guarda en el archivo dado.
 */
public class ExcelGenerator {

    public File generarArchivoExcel(List<RowInfo> filas, SXSSFWorkbook wb, File archivo, EXCEL_FILE_FORMAT formato,
	    String nombreReporte) throws FileNotFoundException {
	throw new UnsupportedOperationException("Report screens: CFDI report (reporteCfdisController) and payments report (reporteCfdiPagoController)");
    }
}

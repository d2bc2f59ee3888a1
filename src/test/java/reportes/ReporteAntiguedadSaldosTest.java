/*
 * Checks the issued aging-of-balances report for one company loaded with an invoice, the credit
 * note against it, and an earlier invoice. servicio builds the service with connections from
 * ConexionManager and dates parsed as dd/MM/yyyy. renglones renders that service to XLSX and
 * reduces each data row to one string: UUID, balance, days, and the non-zero aging amount with its
 * column title. The assertions compare those strings. A last test drives the controller's form
 * reset and checks its default dates.
 */
package reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jsf.controller.apl.ConexionManager;
import jsf.controller.apl.EmpresaConexion;
import jsf.emp.services.TcomprobanteServiceProd;
import jsf.vw.ComprobanteProvider;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.Muestras;

import utilidades.CargadorCFDI;

/** Antigüedad de saldos sobre el ingreso acreditado por el egreso (116) y uno anterior, ambos emitidos. */
public class ReporteAntiguedadSaldosTest {

    /**
     * Set once in carga and shared by every test in the class, which only read the company's data.
     */
    private static Integer idempresa;

    @BeforeClass
    public static void carga() throws Exception {
	// The company must exist before loading. The earlier invoice is loaded so that two documents
	// carry balances.
	idempresa = Muestras.empresaNueva();
	new CargadorCFDI(idempresa).cargar(Muestras.xmls("ingreso", "egreso", "ingresoAnterior"));
    }

    /**
     * emitidoRecibido is 1 for issued documents, and 0 is tried only in sinIngresosConSaldo.
     * SimpleDateFormat parses each date to local midnight.
     */
    private static ReporteAntiguedadSaldosService servicio(short emitidoRecibido, String inicio, String fin, String referencia)
	    throws Exception {
	ConexionManager conm = ConexionManager.getInstance();
	ReporteAntiguedadSaldosService s = new ReporteAntiguedadSaldosService(
		new TcomprobanteServiceProd(conm.getConexionEmpresa(idempresa), conm.getConexionBase0("AliasBaseDatosApl")),
		new EmpresaConexion(conm.getEmpresa(idempresa), conm.getConexionEmpresa(idempresa)));
	SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy");
	s.setNombreEmpresa("Empresa de prueba");
	s.setRfc(Muestras.RFC);
	s.setEmitidoRecibido(emitidoRecibido);
	s.setNombreReporte("Antiguedad de saldos emitidos");
	s.setFechaIniRep(f.parse(inicio));
	s.setFechaFinRep(f.parse(fin));
	s.setFechaReferencia(f.parse(referencia));
	return s;
    }

    /** Cada renglón del .xlsx: UUID, saldo pendiente, días y el título de la columna de antigüedad con el saldo. */
    private static List<String> renglones(String inicio, String fin, String referencia) throws Exception {
	// verificar must return true before construyeReporte is called. It returns false when no
	// invoice with a balance falls in the range.
	ReporteAntiguedadSaldosService s = servicio((short) 1, inicio, fin, referencia);
	assertTrue(s.verificar());
	List<String> renglones = new ArrayList<>();
	try (InputStream in = s.construyeReporte("XLSX").getStream(); XSSFWorkbook wb = new XSSFWorkbook(in)) {
	    Sheet hoja = wb.getSheetAt(0);
	    // The sheet layout is fixed: the report title is on row 2, column titles on row 9, and
	    // data runs from row 10 to the last row.
	    assertTrue(hoja.getRow(2).getCell(0).getStringCellValue().startsWith("Antiguedad de saldos emitidos"));
	    Row titulos = hoja.getRow(9);
	    assertEquals("RFC Receptor", titulos.getCell(0).getStringCellValue());
	    for (int i = 10; i <= hoja.getLastRowNum(); i++) {
		Row r = hoja.getRow(i);
		// Columns 4, 7 and 8 hold the UUID, the pending balance and the days. Days are cast to int
		// so they print without a decimal.
		String renglon = r.getCell(4).getStringCellValue() + " " + r.getCell(7).getNumericCellValue() + " "
			+ (int) r.getCell(8).getNumericCellValue();
		// Only aging columns 9 to 12 with a non-zero amount are appended, so each string names
		// exactly one bucket. For example, 1574.0 at 30 days adds " 1574.0 0-30 días".
		for (int col = 9; col <= 12; col++) {
		    Cell c = r.getCell(col);
		    if (c != null && c.getNumericCellValue() != 0) {
			renglon += " " + c.getNumericCellValue() + " " + titulos.getCell(col).getStringCellValue();
		    }
		}
		renglones.add(renglon);
	    }
	}
	return renglones;
    }

    @Test
    public void saldoBajoSuColumnaDeAntiguedad() throws Exception {
	String anterior = "6F1A2B3C-0004-4000-8000-000000000004 1160.0 ";
	// 1574.0 is the ingreso's 1690 total less the 116 applied by the egreso.
	String ingreso = Muestras.UUID_INGRESO + " 1574.0 ";
	// With reference 31/12 the ingreso is 30 days old and the earlier invoice 152. Moving the
	// reference to 15/01 adds 15 days to both, which moves the ingreso from 0-30 to 31-60.
	assertEquals(Arrays.asList(anterior + "152 1160.0 Más de 90 días", ingreso + "30 1574.0 0-30 días"),
		renglones("01/07/2026", "31/12/2026", "31/12/2026"));
	assertEquals(Arrays.asList(anterior + "167 1160.0 Más de 90 días", ingreso + "45 1574.0 31-60 días"),
		renglones("01/07/2026", "31/12/2026", "15/01/2027"));
	// A range starting 01/12 leaves out the earlier invoice. From 01/12 to 15/02 is 76 days, which
	// falls in 61-90.
	assertEquals(Arrays.asList(ingreso + "76 1574.0 61-90 días"), renglones("01/12/2026", "31/12/2026", "15/02/2027"));
	// The earlier invoice is dated 01/08, so 30/10 gives exactly 90 days and it stays in 61-90.
	// One more day moves it into Más de 90 días, and from 01/08 to 31/08 is 30 days, the top of
	// 0-30.
	assertEquals(Arrays.asList(anterior + "90 1160.0 61-90 días"), renglones("01/07/2026", "30/09/2026", "30/10/2026"));
	assertEquals(Arrays.asList(anterior + "91 1160.0 Más de 90 días"), renglones("01/07/2026", "30/09/2026", "31/10/2026"));
	// La fecha final de la página llega a las 00:00: el ingreso de las 09:00 de ese día entra.
	assertEquals(Arrays.asList(anterior + "30 1160.0 0-30 días"), renglones("01/07/2026", "01/08/2026", "31/08/2026"));
    }

    @Test
    public void sinIngresosConSaldo() throws Exception {
	// A range ending 30/06 holds no invoice. Received documents (0) find none because every sample
	// is issued, so verificar is false in both calls.
	assertFalse(servicio((short) 1, "01/01/2026", "30/06/2026", "31/12/2026").verificar());
	assertFalse(servicio((short) 0, "01/01/2026", "31/12/2026", "31/12/2026").verificar());
    }

    /** Restablecer dos veces: del día 1 a las 00:00 al último día a las 23:59:59, con referencia a hoy. */
    @Test
    public void restablecerFormulario() throws Exception {
	ConexionManager conm = ConexionManager.getInstance();
	EmpresaConexion empresa = new EmpresaConexion(conm.getEmpresa(idempresa), conm.getConexionEmpresa(idempresa));
	ReporteAntiguedadSaldosController c = new ReporteAntiguedadSaldosController();
	// The anonymous provider gives the controller this company's connection directly instead of
	// looking one up.
	c.setCprov(new ComprobanteProvider() {
	    public EmpresaConexion getC() {
		return empresa;
	    }
	});
	// init must run before resetFormulario so the controller has a service to reset.
	c.init();
	c.resetFormulario();
	ReporteAntiguedadSaldosService s = c.getReporteServicio();
	LocalDate hoy = LocalDate.now();
	assertEquals(hoy.withDayOfMonth(1).atStartOfDay(), local(s.getFechaIniRep()));
	// withNano(0) lets the end time carry any fraction of a second past 23:59:59.
	assertEquals(hoy.withDayOfMonth(hoy.lengthOfMonth()).atTime(23, 59, 59), local(s.getFechaFinRep()).withNano(0));
	// The reference date only has to be within one minute of the current time, which allows for
	// how long the test takes.
	assertTrue(Math.abs(s.getFechaReferencia().getTime() - System.currentTimeMillis()) < 60000);
    }

    private static LocalDateTime local(Date fecha) {
	// Converts in the JVM default zone, so the checks compare wall-clock dates and times.
	return LocalDateTime.ofInstant(fecha.toInstant(), ZoneId.systemDefault());
    }
}

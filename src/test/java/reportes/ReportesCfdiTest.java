/*
 * Runs the CFDI report, the payment report and the BOReporteCFDIS payment query against one
 * company loaded with the ingreso, egreso and pago samples. Setup installs a minimal FacesContext
 * that collects FacesMessages in a shared list and answers idempresa as the only request
 * parameter. Each report test configures a controller as its page would, generates an XLSX and
 * reopens the first sheet. fila and col locate rows and columns by their text, so the assertions
 * don't depend on fixed positions. fecha makes every date a local midnight.
 */
package reportes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.Tpagos;

import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextWrapper;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.ObjectComprobante;
import jsf.vw.ComprobanteProvider;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;
import org.primefaces.model.StreamedContent;

import pruebas.Muestras;
import reportes.cfdis.ReporteCfdisController;
import reportes.cfdisPagos.ReporteCfdiPagoController;
import reportes.cfdisPagos.ReportePagosBuilder;
import reportes.services.BOReporteCFDIS;
import reportes.services.BOReporteCFDIS.FILTROS;
import reportes.utils.TIPO_COMPROBANTE;
import utilidades.CargadorCFDI;
import utilidades.excel.CellInfo;

/**
 * Reportes de CFDI y de pagos tal como los piden sus pantallas, sobre las muestras cargadas.
 */
public class ReportesCfdiTest {

    /**
     * One company per class, shared by all tests. egresosConCfdiRelacionadosYPolizas attaches a
     * document to its egreso, and tests that run after it see that change.
     */
    private static Integer idempresa;
    /**
     * Collects every message added through the fake FacesContext. Messages from earlier calls stay
     * in it, so tests clear it before the call whose message they check.
     */
    private static final List<FacesMessage> mensajes = new ArrayList<>();

    @BeforeClass
    public static void cargarMuestras() throws Exception {
	idempresa = Muestras.empresaNueva();
	new CargadorCFDI(idempresa).cargar(Muestras.xmls("ingreso", "egreso", "pago"));
	// Contexto JSF mínimo: parámetros de la petición y mensajes.
	new FacesContextWrapper() {
	    {
		// Registering from the instance initializer makes FacesContext.getCurrentInstance return
		// this wrapper on the current thread.
		setCurrentInstance(this);
	    }

	    public FacesContext getWrapped() {
		// No context is wrapped, so only the methods overridden here may be called. Any other
		// method would delegate to null.
		return null;
	    }

	    public void addMessage(String id, FacesMessage mensaje) {
		mensajes.add(mensaje);
	    }

	    public ExternalContext getExternalContext() {
		return new ExternalContextWrapper() {
		    public ExternalContext getWrapped() {
			return null;
		    }

		    public Map<String, String> getRequestParameterMap() {
			// idempresa is read on each call, so the value is the company created at the start of
			// this setup.
			return Map.of("idempresa", idempresa.toString());
		    }
		};
	    }
	};
    }

    @Test
    public void reporteIngresosEmitidos() throws Exception {
	Sheet hoja = abrir(reporteCfdis(TIPO_COMPROBANTE.INGRESO).GenerarReporte());
	assertTrue(texto(hoja.getRow(0), 0).startsWith("Fecha de consulta: "));
	assertEquals("Reporte CFDI´s de ingresos Emitidos", texto(hoja.getRow(2), 0));
	// The period text shows the filter dates set in reporteCfdis.
	assertEquals("Periodo: 2026-12-01 al 2026-12-31", texto(hoja.getRow(3), 0));
	assertEquals("Empresa de prueba " + idempresa, texto(hoja.getRow(5), 0));
	assertEquals(Muestras.RFC, texto(hoja.getRow(6), 0));
	// The ingreso is the only issued income document in December, so the summary totals equal its
	// 1690 total and 50 of ISR withheld.
	assertEquals(1690.0, fila(hoja, "Total MXN").getCell(1).getNumericCellValue(), 0.001);
	assertEquals(50.0, fila(hoja, "Total ISR Retenido MXN").getCell(1).getNumericCellValue(), 0.001);

	Row titulos = fila(hoja, "UUID");
	Row ingreso = fila(hoja, Muestras.UUID_INGRESO);
	assertEquals("101", texto(ingreso, col(titulos, "Folio")));
	assertEquals("CLI020202CD2", texto(ingreso, col(titulos, "RFC Receptor")));
	assertEquals(LocalDate.of(2026, 12, 1), ingreso.getCell(col(titulos, "Fecha")).getLocalDateTimeCellValue().toLocalDate());
	assertEquals(1690.0, ingreso.getCell(col(titulos, "Total")).getNumericCellValue(), 0.001);
	assertEquals(240.0, ingreso.getCell(col(titulos, "Total impuesto trasladado")).getNumericCellValue(), 0.001);
	// The ingreso is the last row, so the egreso and pago are not listed in an income report.
	assertEquals(hoja.getLastRowNum(), ingreso.getRowNum());
    }

    @Test
    public void conceptosEImpuestosEnVariasFilasOEnUnaCelda() throws Exception {
	ReporteCfdisController c = reporteCfdis(TIPO_COMPROBANTE.INGRESO);
	// Moving the Conceptos and Impuestos groups from the source list to the target list selects
	// them as report columns.
	List<ObjectComprobante> grupos = c.getColumnas().getSource().stream()
		.filter(o -> o.getNombre().equals("Conceptos") || o.getNombre().equals("Impuestos")).collect(Collectors.toList());
	c.getColumnas().getSource().removeAll(grupos);
	c.getColumnas().getTarget().addAll(grupos);
	c.setIncluirConceptos(true);
	c.setIncluirImpuestos(true);
	// With multiple rows, each concept and each tax line is written on its own row, starting at
	// the invoice row.
	c.setMultiplesFilas(true);

	Sheet hoja = abrir(c.GenerarReporte());
	Row titulos = fila(hoja, "UUID");
	int ingreso = fila(hoja, Muestras.UUID_INGRESO).getRowNum();
	List<String> claves = new ArrayList<>();
	List<Double> bases = new ArrayList<>();
	// Scans from the invoice row to the end and skips missing rows and cells, so values are
	// collected wherever the builder placed them.
	for (int i = ingreso; i <= hoja.getLastRowNum(); i++) {
	    Row r = hoja.getRow(i);
	    if (r != null && r.getCell(col(titulos, "Claveprodserv")) != null)
		claves.add(texto(r, col(titulos, "Claveprodserv")));
	    if (r != null && r.getCell(col(titulos, "Base")) != null)
		bases.add(r.getCell(col(titulos, "Base")).getNumericCellValue());
	}
	// Both lists are sorted because the order of concepts and taxes is not asserted.
	claves.sort(null);
	bases.sort(null);
	assertEquals(Arrays.asList("43211500", "81111500"), claves);
	assertEquals(Arrays.asList(500.0, 500.0, 1000.0), bases);
	// The three tax lines need three rows, the invoice row and two more, so the sheet ends at
	// ingreso + 2.
	assertEquals(ingreso + 2, hoja.getLastRowNum());

	// The same columns are kept, but with one row per invoice: concepts and taxes are joined as
	// "Name : value" text in a single cell.
	c.setMultiplesFilas(false);
	hoja = abrir(c.GenerarReporte());
	titulos = fila(hoja, "UUID");
	Row fila = fila(hoja, Muestras.UUID_INGRESO);
	String conceptos = texto(fila, col(titulos, "Conceptos"));
	String impuestos = texto(fila, col(titulos, "Impuestos"));
	assertTrue(conceptos, conceptos.contains("Claveprodserv : 43211500") && conceptos.contains("Claveprodserv : 81111500"));
	assertTrue(impuestos, impuestos.contains("Base : $1500.0") && impuestos.contains("Base : $500.0"));
	assertEquals(hoja.getLastRowNum(), fila.getRowNum());
    }

    @Test
    public void egresosConCfdiRelacionadosYPolizas() throws Exception {
	// Saves a poliza document and attaches it to the egreso, so the report row has both a related
	// CFDI and a document reference to show.
	try (Session ses = ConexionManager.getInstance().getConexionEmpresa(idempresa).getSessionFactory().openSession()) {
	    ses.beginTransaction();
	    Tdocumentos poliza = new Tdocumentos();
	    poliza.setReferencia("Diario 15");
	    ses.save(poliza);
	    ((Tcomprobante) ses.createQuery("FROM Tcomprobante WHERE uuid = :uuid").setParameter("uuid", Muestras.UUID_EGRESO)
		    .uniqueResult()).getTdocumentosList().add(poliza);
	    ses.getTransaction().commit();
	}
	ReporteCfdisController c = reporteCfdis(TIPO_COMPROBANTE.EGRESO);
	Sheet hoja = abrir(c.GenerarReporte());
	assertEquals("Reporte CFDI´s de egresos Emitidos", texto(hoja.getRow(2), 0));
	Row egreso = fila(hoja, Muestras.UUID_EGRESO);
	// The cell holds the relation type and the related UUID, then each document's reference on a
	// new line.
	assertEquals("01 " + Muestras.UUID_INGRESO + "\nDiario 15", texto(egreso, col(fila(hoja, "UUID"), "Cfdis relacionados/Pólizas")));
    }

    @Test
    public void sinComprobantesOSinColumnasNoHayArchivo() {
	ReporteCfdisController c = reporteCfdis(TIPO_COMPROBANTE.INGRESO);
	// A range in 2025 matches no documents, so GenerarReporte returns null and adds a message
	// instead of producing a file.
	c.getFiltro().setFechaIniRep(fecha("2025-01-01"));
	c.getFiltro().setFechaFinRep(fecha("2025-01-31"));
	mensajes.clear();
	assertNull(c.GenerarReporte());
	assertEquals("No se encontraron comprobantes", mensajes.get(0).getSummary());

	// The dates still match nothing, yet the message is about the columns, so an empty column
	// selection is rejected before any documents are searched.
	c.getColumnas().getTarget().clear();
	mensajes.clear();
	assertNull(c.GenerarReporte());
	assertEquals("Columnas de reporte invalidos", mensajes.get(0).getSummary());
    }

    @Test
    public void reportePagos() throws Exception {
	ReporteCfdiPagoController c = new ReporteCfdiPagoController();
	c.setCprovider(proveedor());
	c.Init();
	// true selects issued documents.
	c.getFiltro().setEmitidoRecibido(true);
	c.getFiltro().setFechaIniRep(fecha("2026-12-01"));
	c.getFiltro().setFechaFinRep(fecha("2026-12-31"));
	Sheet hoja = abrir(c.GenerarReporte());
	assertEquals("Reporte CFDI´s de pagos Emitidos", texto(hoja.getRow(2), 0));
	// The pago is the only issued payment in December, so MontoTotalPagos is its 500.
	assertEquals(500.0, fila(hoja, "MontoTotalPagos MXN").getCell(1).getNumericCellValue(), 0.001);

	Row titulos = fila(hoja, "UUID");
	Row pago = fila(hoja, Muestras.UUID_PAGO);
	assertEquals("10/12/2026", texto(pago, col(titulos, "Fecha de Pago")));
	assertEquals(500.0, pago.getCell(col(titulos, "Monto Pagado MXN")).getNumericCellValue(), 0.001);
	assertEquals(Muestras.UUID_INGRESO, texto(pago, col(titulos, "Cfdi de Ingreso Pagados")));
	assertEquals(500.0, pago.getCell(col(titulos, "ImpPagado DR")).getNumericCellValue(), 0.001);
	// 68.97 is the transferred tax on the related document; added to its 431.03 base, it makes up
	// the 500 paid.
	assertEquals(68.97, pago.getCell(col(titulos, "Importe Traslado DR")).getNumericCellValue(), 0.001);
    }

    @Test
    public void obtenerComprobantesPagoPorFiltro() throws Exception {
	BOReporteCFDIS bo = new BOReporteCFDIS(ConexionManager.getInstance().getConexionEmpresa(idempresa));
	// BOReporteCFDIS is queried directly with a filter map, without any controller or sheet.
	List<utilidades.Tcomprobante> pagos = bo.obtenerComprobantesPago(filtros());
	assertEquals(1, pagos.size());
	Tcomprobante pago = pagos.get(0).getComprobante();
	assertEquals(Muestras.UUID_PAGO, pago.getUuid());
	assertEquals(500.0, pago.getTotal(), 0.001);
	assertEquals("03", pago.getFormaPago());
	// The payment date is noon on 10/12, yet a range from midnight to midnight of that same day
	// finds it, so the end date covers the whole day.
	assertEquals(fecha("2026-12-10").getTime() + 12 * 3600000L, pagos.get(0).getFechapago().getTime());

	short emitidos = 1;
	// Filtering by the pago's receiver keeps it and filtering by its issuer drops it, for issued
	// documents marked with short 1.
	assertEquals(1, bo.obtenerComprobantesPago(filtros(FILTROS.EMITIDO_RECIBIDO, emitidos, FILTROS.PERSONA, pago.getIdreceptor())).size());
	assertEquals(0, bo.obtenerComprobantesPago(filtros(FILTROS.EMITIDO_RECIBIDO, emitidos, FILTROS.PERSONA, pago.getIdemisor())).size());
	// Status is passed as a char; 'V' keeps the pago and 'C' drops it.
	assertEquals(1, bo.obtenerComprobantesPago(filtros(FILTROS.ESTATUS, 'V')).size());
	assertEquals(0, bo.obtenerComprobantesPago(filtros(FILTROS.ESTATUS, 'C')).size());
	// A relation-type list matches when any of its entries matches: "00" alone or with "04" finds
	// the pago, and "04" alone does not.
	assertEquals(1, bo.obtenerComprobantesPago(filtros(FILTROS.TIPO_RELACIONES, new ArrayList<>(Arrays.asList("00")))).size());
	assertEquals(1, bo.obtenerComprobantesPago(filtros(FILTROS.TIPO_RELACIONES, new ArrayList<>(Arrays.asList("00", "04")))).size());
	assertEquals(0, bo.obtenerComprobantesPago(filtros(FILTROS.TIPO_RELACIONES, new ArrayList<>(Arrays.asList("04")))).size());
	// Use CP01 matches the pago, G03 does not, and asking only for documents with retentions drops
	// it.
	assertEquals(1, bo.obtenerComprobantesPago(filtros(FILTROS.USOS_CFDI, Arrays.asList("CP01"))).size());
	assertEquals(0, bo.obtenerComprobantesPago(filtros(FILTROS.USOS_CFDI, Arrays.asList("G03"))).size());
	assertEquals(0, bo.obtenerComprobantesPago(filtros(FILTROS.CON_RETENCIONES, true)).size());
    }

    @Test
    public void pagosSinFechaInicialOFinal() throws Exception {
	BOReporteCFDIS bo = new BOReporteCFDIS(ConexionManager.getInstance().getConexionEmpresa(idempresa));
	// Removing either date bound still returns the pago, so a missing bound leaves that side of
	// the range open.
	for (FILTROS falta : new FILTROS[] { FILTROS.FECHAINICIO, FILTROS.FECHAFIN }) {
	    HashMap<FILTROS, Object> parametros = filtros();
	    parametros.remove(falta);
	    assertEquals(falta.name(), 1, bo.obtenerComprobantesPago(parametros).size());
	}
    }

    /** Tres nodos Pagos, el primero con dos Pago: cada nodo empieza justo debajo de las filas del anterior. */
    @Test
    public void cadaNodoPagosBajoElAnterior() {
	// Built in memory without a database. The LinkedHashSet keeps the three Pagos nodes in
	// insertion order.
	Tcomprobante comp = new Tcomprobante();
	comp.setTpagosList(new LinkedHashSet<>());
	for (int detalles : new int[] { 2, 1, 1 }) {
	    Tpagos pagos = new Tpagos();
	    for (int i = 0; i < detalles; i++) {
		TdetallePagos detalle = new TdetallePagos();
		detalle.setMonto(100d);
		pagos.getTdetallePagosList().add(detalle);
	    }
	    comp.getTpagosList().add(pagos);
	}
	// A single currency column reads each detail's amount through the TPagos|DetallePago|getMonto
	// path, starting at row 0.
	Map<Integer, ObjectComprobante> columnas = Map.of(0, new ObjectComprobante("Monto Pagado", "TPagos|DetallePago|getMonto", "moneda"));
	// The first node's two details take rows 0 and 1, and the next nodes take 2 and 3. If a node
	// overlapped the previous one, an index would repeat and the list would not match.
	assertEquals(Arrays.asList(0, 1, 2, 3), new ReportePagosBuilder().ProcesarPagos(comp, columnas, 0).getListaCeldas().stream()
		.map(CellInfo::getRowindex).sorted().collect(Collectors.toList()));
    }

    /** Fechas del pago de la muestra más los filtros dados (clave, valor, ...). */
    private static HashMap<FILTROS, Object> filtros(Object... filtros) {
	HashMap<FILTROS, Object> parametros = new HashMap<>();
	parametros.put(FILTROS.FECHAINICIO, fecha("2026-12-10"));
	parametros.put(FILTROS.FECHAFIN, fecha("2026-12-10"));
	// Arguments come as key/value pairs, and a key given here replaces a default date. An odd
	// count fails on filtros[i + 1].
	for (int i = 0; i < filtros.length; i += 2)
	    parametros.put((FILTROS) filtros[i], filtros[i + 1]);
	return parametros;
    }

    private static ComprobanteProvider proveedor() {
	ComprobanteProvider proveedor = new ComprobanteProvider();
	// init runs while the fake FacesContext from cargarMuestras is current.
	proveedor.init();
	return proveedor;
    }

    private static ReporteCfdisController reporteCfdis(TIPO_COMPROBANTE tipo) {
	ReporteCfdisController c = new ReporteCfdisController();
	c.setCprovider(proveedor());
	// Init must run before the filter is used. configurarPorTipoComprobante is called after
	// setTipoComprobante so it works with the chosen type.
	c.Init();
	c.getFiltro().setTipoComprobante(tipo);
	c.configurarPorTipoComprobante();
	c.getFiltro().setEmitidoRecibido(true);
	c.getFiltro().setFechaIniRep(fecha("2026-12-01"));
	c.getFiltro().setFechaFinRep(fecha("2026-12-31"));
	return c;
    }

    private static Date fecha(String fecha) {
	// Converts an ISO date such as 2026-12-10 to local midnight in the JVM zone.
	return Date.from(LocalDate.parse(fecha).atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    private static Sheet abrir(StreamedContent archivo) throws Exception {
	// The stream is closed once the workbook has been read into memory.
	try (InputStream in = archivo.getStream()) {
	    return new XSSFWorkbook(in).getSheetAt(0);
	}
    }

    /** La primera fila con una celda de texto igual a valor. */
    private static Row fila(Sheet hoja, String valor) {
	// Visits only rows and cells that exist, skips cells that are not text, and returns the first
	// match in sheet order. It throws AssertionError so a missing value fails the test and names
	// the value.
	for (Row r : hoja)
	    for (Cell celda : r)
		if (celda.getCellType() == CellType.STRING && celda.getStringCellValue().equals(valor))
		    return r;
	throw new AssertionError("No hay fila con " + valor);
    }

    private static int col(Row titulos, String titulo) {
	// Expects every title cell to hold text.
	for (Cell celda : titulos)
	    if (celda.getStringCellValue().equals(titulo))
		return celda.getColumnIndex();
	throw new AssertionError("No hay columna " + titulo);
    }

    private static String texto(Row fila, int col) {
	return fila.getCell(col).getStringCellValue();
    }
}

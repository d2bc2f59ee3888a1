/*
 * Runs the CF2 query endpoints of AdminComRS against one company, created and loaded with the
 * ingreso, egreso and pago samples once for the whole class. Each test builds a request object
 * (CFLote, ObtenCFDI or ComunicaDocs) for that company, calls the endpoint, and compares sorted
 * UUID lists and single amounts in the response. Two tests use the company's Hibernate session
 * directly. One calls GeneraPolizasCFD inside a transaction the test owns, and the other commits a
 * cancellation that a later lot query must report. Because the company is shared, that committed
 * cancellation stays in place for every test that runs after it.
 */
package ws.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pruebas.Muestras.UUID_EGRESO;
import static pruebas.Muestras.UUID_INGRESO;
import static pruebas.Muestras.UUID_PAGO;

import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.comprobante.DoctoRelacionadoRS;
import com.c2k.pojos.comprobante.PagoRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.pojos.dd.ObtenCFDI;

import dd.local.jpa.emp.Tcomprobante;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.WebApplicationException;
import javax.xml.bind.JAXB;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.Muestras;
import utilidades.CargadorCFDI;
import utilidades.GeneraPolizasCFD;

/** cf2lote, obtencfd, jseleccionacfd y listarempresas sobre los CFDI de muestra cargados. */
public class ConsultasCF2Test {

    private static Integer empresa;

    @BeforeClass
    public static void cargar() throws Exception {
	// Loading happens once per class, so data one test commits (see egresoCanceladoEnElLote) is
	// seen by later tests, and JUnit 4 does not guarantee declaration order.
	empresa = Muestras.empresaNueva();
	new CargadorCFDI(empresa).cargar(Muestras.xmls("ingreso", "egreso", "pago"));
    }

    /**
     * Builds a lot query for the shared company over a fixed one-month window, with the given
     * comprobante type and 'E' as emitidorecibido; the tests that expect results need the samples
     * to fall inside that window.
     */
    private static CFLote lote(char tipo) throws Exception {
	SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
	CFLote lote = new CFLote();
	lote.setIdempresa(empresa);
	lote.setFechainicial(f.parse("2026-12-01"));
	lote.setFechafinal(f.parse("2026-12-31"));
	lote.setTipocomprobante(tipo);
	lote.setEmitidorecibido('E');
	return lote;
    }

    /**
     * Sorts the UUIDs so assertions don't depend on the order in which the endpoint returns
     * comprobantes; expected lists must therefore be written in sorted order too.
     */
    private static List<String> uuids(List<ComprobanteRS> comprobantes) {
	return comprobantes.stream().map(c -> c.getGeneral().getUuid()).sorted().collect(Collectors.toList());
    }

    /**
     * Lot type 'I' must hold only the ingreso, with its concepts, taxes, timbre, relation and
     * application to the egreso filled in.
     */
    @Test
    public void loteDeIngresos() throws Exception {
	JsonRespuesta res = new AdminComRS().procesaContabilizarLote(lote('I'));
	assertEquals(Arrays.asList(UUID_INGRESO), uuids(res.getComprobantes()));
	ComprobanteRS ingreso = res.getComprobantes().get(0);
	// toPlainString without stripTrailingZeros makes the scale part of the check: the total must
	// come back as 1690 with scale 0, while the application amount below must keep one decimal
	// (116.0).
	assertEquals("1690", ingreso.getGeneral().getTotal().toPlainString());
	assertEquals(2, ingreso.getConceptos().size());
	int traslados = 0, retenciones = 0;
	// Taxes are counted over both concepts together, so the expectation is 2 transferred and 1
	// withheld in total, not per concept.
	for (var concepto : ingreso.getConceptos()) {
	    traslados += concepto.getImpuestos().getImptrasladados().size();
	    retenciones += concepto.getImpuestos().getImpretenciones().size();
	}
	assertEquals(2, traslados);
	assertEquals(1, retenciones);
	// Takes the first complemento as the timbre, so the timbre must come before any other
	// complemento in the list.
	var timbre = ingreso.getComplementos().get(0).getTimbref();
	assertEquals(UUID_INGRESO, timbre.getUuid());
	assertEquals("30001000000500003456", timbre.getNocertificadosat());
	// The same egreso shows up as a related CFDI and as an application, both inside the
	// comprobante and in the response-level aplicaciones list.
	assertEquals(UUID_EGRESO, ingreso.getRelacionados().get(0).getUuid());
	assertEquals("01", ingreso.getRelacionados().get(0).getTipoRelacion());
	assertEquals(UUID_EGRESO, ingreso.getAplicaciones().get(0).getUuidegreso());
	assertEquals(UUID_EGRESO, res.getAplicaciones().get(0).getUuidegreso());
	assertEquals("116.0", res.getAplicaciones().get(0).getMonto().toPlainString());
	assertTrue(res.getCancelados().isEmpty());
    }

    @Test
    public void loteDePagos() throws Exception {
	JsonRespuesta res = new AdminComRS().procesaContabilizarLote(lote('P'));
	assertEquals(Arrays.asList(UUID_PAGO), uuids(res.getComprobantes()));
	// The timbre complemento has null pagos, so the filter skips it and takes the first
	// complemento that carries payments.
	PagoRS pago = res.getComprobantes().get(0).getComplementos().stream()
		.filter(c -> c.getPagos() != null).findFirst().get().getPagos().get(0);
	assertEquals("500", pago.getMonto().stripTrailingZeros().toPlainString());
	DoctoRelacionadoRS docto = pago.getDoctosrelacionados().get(0);
	assertEquals(UUID_INGRESO, docto.getIddocumento());
	// The expected remaining balance matches the original amount less the 116 applied from the
	// egreso and the 500 paid: 1690 - 116 - 500 = 1074.
	assertEquals("1074", docto.getImportesaldoinsoluto().stripTrailingZeros().toPlainString());
	assertEquals("1690", docto.getImporteoriginal().stripTrailingZeros().toPlainString());
    }

    /**
     * The test passes its own session with an open transaction; the last assertion checks that
     * genComprobanteRS left that transaction active instead of committing or ending it.
     */
    @Test
    public void pagoEnLaTransaccionDelLlamador() throws Exception {
	try (Session ses = ConexionManager.getInstance().getConexionEmpresa(empresa).getSessionFactory().openSession()) {
	    ses.beginTransaction();
	    Tcomprobante pago = (Tcomprobante) ses.createQuery("FROM Tcomprobante WHERE uuid = :u").setParameter("u", UUID_PAGO).uniqueResult();
	    ComprobanteRS rs = new GeneraPolizasCFD().genComprobanteRS(null, ses, pago, null);
	    DoctoRelacionadoRS docto = rs.getComplementos().stream().filter(c -> c.getPagos() != null).findFirst().get().getPagos().get(0).getDoctosrelacionados().get(0);
	    assertEquals("1690", docto.getImporteoriginal().stripTrailingZeros().toPlainString());
	    assertTrue(ses.getTransaction().isActive());
	}
    }

    @Test
    public void empresaDesconocidaEsError() {
	// An id of -1 matches no company, and both the lot endpoint and the selection endpoint are
	// expected to throw WebApplicationException rather than return an empty result.
	CFLote lote = new CFLote();
	lote.setIdempresa(-1);
	ComunicaDocs docs = new ComunicaDocs();
	docs.setIdempresa(-1);
	assertThrows(WebApplicationException.class, () -> new AdminComRS().procesaContabilizarLote(lote));
	assertThrows(WebApplicationException.class, () -> new AdminComRS().Jseleccionacfd(docs));
    }

    @Test
    public void egresoCanceladoEnElLote() throws Exception {
	// Checks the lot before the change, so the non-empty cancelados list later can only come from
	// the update committed below.
	assertTrue(new AdminComRS().procesaContabilizarLote(lote('E')).getCancelados().isEmpty());
	try (Session ses = ConexionManager.getInstance().getConexionEmpresa(empresa).getSessionFactory().openSession()) {
	    // The egreso is loaded before the transaction begins and stays managed by the session, so
	    // the setters below are written out when the commit flushes.
	    Tcomprobante egreso = (Tcomprobante) ses.createQuery("FROM Tcomprobante WHERE uuid = :u").setParameter("u", UUID_EGRESO).uniqueResult();
	    ses.beginTransaction();
	    egreso.setEstatus(false);
	    egreso.setFechaCancelacion(new SimpleDateFormat("yyyy-MM-dd").parse("2026-12-20"));
	    ses.getTransaction().commit();
	}
	JsonRespuesta res = new AdminComRS().procesaContabilizarLote(lote('E'));
	assertEquals(1, res.getCancelados().size());
	assertEquals(UUID_EGRESO, res.getCancelados().get(0).getUuid());
	// The cancellation date comes back as text in day/month/year form, not as the Date set above.
	assertEquals("20/12/2026", res.getCancelados().get(0).getFechaCancelacion());
	// The cancelled egreso lists the ingreso among its related CFDI, the reverse of the relation
	// seen in loteDeIngresos.
	assertEquals(UUID_INGRESO, res.getCancelados().get(0).getComprobantesRelacionados().get(0).getUuid());
    }

    @Test
    public void obtenCfdiPorUuid() {
	ObtenCFDI pide = new ObtenCFDI();
	pide.setIdempresa(empresa);
	pide.setUuids(Arrays.asList(UUID_PAGO));
	assertEquals(Arrays.asList(UUID_PAGO), uuids(new AdminComRS().obtenCFDI(pide).getComprobantes()));
	// A UUID that was never loaded yields an empty comprobantes list and an empty sinxml list, so
	// it is not reported in sinxml.
	pide.setUuids(Arrays.asList("00000000-0000-0000-0000-000000000000"));
	JsonRespuesta res = new AdminComRS().obtenCFDI(pide);
	assertTrue(res.getComprobantes().isEmpty() && res.getSinxml().isEmpty());
    }

    /**
     * Records a selection of UUIDs under a user name for the shared company through Jseleccionacfd
     * and returns the endpoint's response.
     */
    private static JsonRespuesta selecciona(String usuario, String... uuids) {
	ComunicaDocs docs = new ComunicaDocs();
	docs.setIdempresa(empresa);
	docs.setUsuario(usuario);
	docs.setUuids(Arrays.asList(uuids));
	return new AdminComRS().Jseleccionacfd(docs);
    }

    @Test
    public void seleccionPorUsuario() {
	// The expected list relies on UUID_INGRESO sorting before UUID_PAGO, because uuids() sorts its
	// result.
	assertEquals(Arrays.asList(UUID_INGRESO, UUID_PAGO), uuids(selecciona("ana", UUID_INGRESO, UUID_PAGO).getComprobantes()));
	assertEquals(Arrays.asList(UUID_EGRESO), uuids(selecciona("luis", UUID_EGRESO).getComprobantes()));
	// Reading back through SingletonCF2 with CONSULTAR for the first user gives 2 entries, so the
	// second user's selection is kept apart from the first user's.
	assertEquals(2, ((List<?>) utilidades.SingletonCF2.getSingletonObject().datosArregloCF2(utilidades.SingletonCF2.CONSULTAR, null, null, "ana")).size());
    }

    @Test
    public void listaDeEmpresasEnXml() {
	StringWriter xml = new StringWriter();
	// Marshals the company list with JAXB to check that it serialises to XML holding the demo name
	// and this test's company id.
	JAXB.marshal(new AdminComRS().getEmpresas(), xml);
	assertTrue(xml.toString().contains("<nombre>Empresa Demo SA de CV</nombre>"));
	assertTrue(xml.toString().contains("<id>" + empresa + "</id>"));
    }
}

/*
 * Runs the póliza, account and PDF endpoints of AdminComRS on a fresh company that is loaded with
 * the ingreso and egreso samples before each test. Tests link CFDI to póliza references, delete
 * and release those links, update concept accounts and render PDFs. They then check the response
 * messages and read the resulting state back, either through new Hibernate sessions or by
 * extracting text from the returned PDFs. Helpers build requests from the current value of
 * empresa, so a test that reassigns it changes every request it builds afterwards.
 */
package ws.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static pruebas.Muestras.UUID_EGRESO;
import static pruebas.Muestras.UUID_INGRESO;

import com.c2k.pojos.comprobante.ConceptosRS;
import com.c2k.pojos.dd.ComunicaDocs;
import com.c2k.pojos.dd.Ctas;
import com.c2k.pojos.dd.JObtenPdfs;
import com.c2k.pojos.dd.JPdf;
import com.c2k.pojos.dd.JPdfsRespuesta;
import com.c2k.pojos.dd.PolizaCFD;
import com.c2k.rs.RESPUESTA;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import dd.local.jpa.bd0.Vempresa;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;

import exceptiones.ExceptionDB;

import java.util.Arrays;
import java.util.Base64;
import java.util.Set;
import java.util.TreeSet;

import javax.ws.rs.WebApplicationException;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;
import org.junit.Before;
import org.junit.Test;

import pruebas.Muestras;
import utilidades.CargadorCFDI;
import utilidades.ComunicacionRst;
import utilidades.GeneraPolizasCFD;

/** polizacfd, borrarpolizacfd, recontabiliza, actualizactas, pdfcfd y obtienepdfs sobre las muestras cargadas. */
public class PolizasPdfTest {

    private final AdminComRS rs = new AdminComRS();
    private Integer empresa;

    /**
     * Runs before every test, so each test starts with a new company that has no pólizas and none
     * of the changes other tests make, such as the broken database URL.
     */
    @Before
    public void carga() throws Exception {
	empresa = Muestras.empresaNueva();
	new CargadorCFDI(empresa).cargar(Muestras.xmls("ingreso", "egreso"));
    }

    private PolizaCFD poliza(String referencia, String... uuids) {
	PolizaCFD p = new PolizaCFD();
	p.setIdempresa(empresa);
	p.setReferencia(referencia);
	p.setUuids(Arrays.asList(uuids));
	return p;
    }

    private ComunicaDocs docs(String referencia, String... uuids) {
	ComunicaDocs d = new ComunicaDocs();
	d.setIdempresa(empresa);
	d.setReferencia(referencia);
	d.setUuids(Arrays.asList(uuids));
	return d;
    }

    /**
     * Each call opens a new session, so reads see what the endpoints committed rather than an
     * earlier cached state; callers close it with try-with-resources.
     */
    private Session sesion() throws Exception {
	return ConexionManager.getInstance().getConexionEmpresa(empresa).getSessionFactory().openSession();
    }

    private Tcomprobante comprobante(Session ses, String uuid) {
	return ses.createQuery("FROM Tcomprobante tc WHERE tc.uuid = :u", Tcomprobante.class).setParameter("u", uuid).uniqueResult();
    }

    /** Las referencias de las pólizas ligadas al comprobante. */
    private Set<String> polizas(String uuid) throws Exception {
	// A TreeSet makes the result independent of order when it is compared with the expected sets.
	Set<String> refs = new TreeSet<>();
	try (Session ses = sesion()) {
	    for (Tdocumentos d : comprobante(ses, uuid).getTdocumentosList())
		refs.add(d.getReferencia());
	}
	return refs;
    }

    /**
     * Decodes the Base64 PDF and extracts page 1 only, so every text assertion assumes the content
     * fits on the first page.
     */
    private static String texto(JPdf pdf) throws Exception {
	return new PdfTextExtractor(new PdfReader(Base64.getDecoder().decode(pdf.getPdf()))).getTextFromPage(1);
    }

    @Test
    public void ligaBorraYLiberaPolizas() throws Exception {
	// Of the three UUIDs only two exist: the message counts the linked ones and names the unknown
	// one instead of failing.
	RESPUESTA r = rs.polizaCFD(poliza("PD-15", UUID_INGRESO, UUID_EGRESO, "NO-EXISTE"));
	assertEquals("2 comprobante(s) ligado(s) a la póliza PD-15; no se encontraron: NO-EXISTE", r.getMensaje());
	// Linking the ingreso to a second póliza adds to its links rather than replacing PD-15, so the
	// ingreso ends up with two.
	rs.polizaCFD(poliza("PD-16", UUID_INGRESO));
	assertEquals(new TreeSet<>(Arrays.asList("PD-15", "PD-16")), polizas(UUID_INGRESO));
	assertEquals(Set.of("PD-15"), polizas(UUID_EGRESO));

	// Deleting PD-15 unlinks both CFDI but keeps the ingreso's PD-16 link; a second delete reports
	// that the póliza no longer exists.
	r = rs.borrarPolizaCFD(poliza("PD-15"));
	assertEquals("Póliza PD-15 borrada; 2 comprobante(s) desligado(s)", r.getMensaje());
	assertEquals(Set.of("PD-16"), polizas(UUID_INGRESO));
	assertEquals(Set.of(), polizas(UUID_EGRESO));
	assertEquals("No existe la póliza PD-15", rs.borrarPolizaCFD(poliza("PD-15")).getMensaje());

	// Only the ingreso still has a póliza (PD-16), so releasing both UUIDs counts 1; the egreso,
	// which has none, is not counted.
	r = rs.procesaRecontabilizar(docs(null, UUID_INGRESO, UUID_EGRESO));
	assertEquals("1 comprobante(s) liberado(s) de su póliza", r.getMensaje());
	assertEquals(Set.of(), polizas(UUID_INGRESO));
    }

    /**
     * The test passes only if ExceptionDB escapes from the last line, and the assertThrows before
     * it must also pass or an AssertionError ends the test first.
     */
    @Test(expected = ExceptionDB.class)
    public void recontabilizaSinBaseEsExceptionDB() throws Exception {
	// Switches to a second new company so the URL change leaves the company loaded in carga
	// untouched.
	empresa = Muestras.empresaNueva();
	try (Session ses = ConexionManager.getInstance().getConexionBase0(null).getSessionFactory().openSession()) {
	    ses.beginTransaction();
	    // With H2's IFEXISTS=TRUE the in-memory database is not created on connect, so connecting
	    // to this company fails.
	    ses.get(Vempresa.class, empresa).setUrl("jdbc:h2:mem:sinbase;IFEXISTS=TRUE");
	    ses.getTransaction().commit();
	}
	// The REST endpoint reports the failure as WebApplicationException, while
	// ComunicacionRst.recontabiliza lets ExceptionDB through to its caller.
	assertThrows(WebApplicationException.class, () -> rs.procesaRecontabilizar(docs(null, UUID_INGRESO)));
	new ComunicacionRst().recontabiliza(docs(null, UUID_INGRESO));
    }

    @Test
    public void empresaDesconocidaEsError() {
	// Assigning -1 makes every helper below build requests for a company that does not exist.
	empresa = -1;
	assertThrows(WebApplicationException.class, () -> rs.polizaCFD(poliza("PD-15", UUID_INGRESO)));
	assertThrows(WebApplicationException.class, () -> rs.borrarPolizaCFD(poliza("PD-15")));
	assertThrows(WebApplicationException.class, () -> rs.pdfcfd(docs("PD-15")));
	Ctas ctas = new Ctas();
	ctas.setIdempresa(empresa);
	assertThrows(WebApplicationException.class, () -> rs.actualizaCtas(ctas));
    }

    @Test
    public void actualizaLaCuentaDelProducto() throws Exception {
	// Only Laptop matches a concept description in the loaded samples, so Tractor is reported as
	// not found.
	Ctas.Cta cta = new Ctas.Cta();
	cta.setProducto("Laptop");
	cta.setCuenta("115-01");
	Ctas.Cta otra = new Ctas.Cta();
	otra.setProducto("Tractor");
	otra.setCuenta("999");
	Ctas ctas = new Ctas();
	ctas.setIdempresa(empresa);
	ctas.setCtas(Arrays.asList(cta, otra));
	assertEquals("1 producto(s) con cuenta actualizada; no se encontraron: Tractor", rs.actualizaCtas(ctas).getMensaje());

	try (Session ses = sesion()) {
	    String cuentas = "";
	    // Reads the accounts back through genComprobanteRS as description=account pairs; the
	    // Instalacion concept must stay null, which shows that only matching products change.
	    for (ConceptosRS c : new GeneraPolizasCFD().genComprobanteRS(null, ses, comprobante(ses, UUID_INGRESO), null).getConceptos())
		cuentas += c.getDescripcion() + "=" + c.getCtacontable() + ";";
	    assertTrue(cuentas, cuentas.contains("Laptop=115-01;") && cuentas.contains("Instalacion=null;"));
	}
    }

    @Test
    public void pdfsDePolizaFolioYUuid() throws Exception {
	rs.polizaCFD(poliza("PD-15", UUID_INGRESO, UUID_EGRESO));
	// Both CFDI linked to PD-15 get a PDF, each showing its own UUID, the issuer and receiver RFC
	// and name, and its own total.
	RESPUESTA r = rs.pdfcfd(docs("PD-15"));
	assertEquals("2 PDF de PD-15", r.getMensaje());
	assertEquals(2, r.getPdfs().size());
	for (JPdf pdf : r.getPdfs()) {
	    String t = texto(pdf);
	    assertTrue(t, t.contains(pdf.getUuid()) && t.contains("EDE010101AB1 EMPRESA DEMO") && t.contains("CLI020202CD2 CLIENTE UNO"));
	    assertTrue(t, t.contains(pdf.getUuid().equals(UUID_INGRESO) ? "Total 1,690.00" : "Total 116.00"));
	}
	String ingreso = texto(r.getPdfs().stream().filter(p -> p.getUuid().equals(UUID_INGRESO)).findFirst().get());
	// The 50.00 retention at rate 0.1 implies a 500 base; with the 1,500.00 subtotal and the
	// 1,690.00 total, transferred taxes make up the other 240.
	assertTrue(ingreso, ingreso.contains("Laptop") && ingreso.contains("Retención 001 ISR Tasa 0.1: 50.00") && ingreso.contains("Subtotal 1,500.00"));

	// A reference that is not a póliza is also looked up as a serie or folio, as the not-found
	// message below says; this one matches only the ingreso.
	r = rs.pdfcfd(docs("101"));
	assertEquals(1, r.getPdfs().size());
	assertEquals(UUID_INGRESO, r.getPdfs().get(0).getUuid());

	// An unknown reference gives an explanatory message and an empty PDF list rather than an
	// error.
	r = rs.pdfcfd(docs("PD-99"));
	assertEquals("No hay comprobantes con la póliza, serie o folio PD-99", r.getMensaje());
	assertTrue(r.getPdfs().isEmpty());

	JObtenPdfs pide = new JObtenPdfs();
	pide.setIdempresa(empresa);
	pide.setUuids(Arrays.asList(UUID_EGRESO, "NO-EXISTE"));
	// obtenerPdf works by UUID and, like polizaCFD, names unknown UUIDs in its message while still
	// returning PDFs for the rest.
	JPdfsRespuesta res = rs.obtenerPdf(pide);
	assertEquals("1 PDF; no se encontraron: NO-EXISTE", res.getMsg());
	assertEquals(1, res.getPdfs().size());
	assertTrue(texto(res.getPdfs().get(0)).contains(UUID_EGRESO));
    }
}

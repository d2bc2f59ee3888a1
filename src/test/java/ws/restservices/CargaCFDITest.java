/*
 * Loads sample CFDI through the AdminComRS endpoints and checks what ends up in the company
 * database, on disk and in the responses. Each test creates its own company with
 * Muestras.empresaNueva so loads don't collide. It then opens a Hibernate session on that
 * company's connection and finds documents by UUID with buscar. The cases cover a full load with
 * the credit note applied, how applied totals add up, rejection of duplicates and non-CFDI input,
 * an unknown company, and the comprobantes that jPideyCarga returns.
 */
package ws.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.c2k.pojos.comprobante.ComplementoRS;
import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.comprobante.ConceptosRS;
import com.c2k.pojos.dd.JCargaCFD;
import com.c2k.pojos.dd.JCargaRespuesta;
import com.c2k.pojos.dd.ResultadoCarga;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Trelacionados;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.WebApplicationException;

import jsf.controller.apl.ConexionManager;

import moduloDescargas.dtos.MdCargaDto;
import moduloDescargas.dtos.MdCargaResDto;

import org.hibernate.Session;
import org.junit.Test;

import pruebas.Muestras;

/** jcargacfd, mdcarga y jpideycarga con las muestras ingreso, egreso (nota de crédito) y pago. */
public class CargaCFDITest {

    private static JCargaCFD peticion(Integer id, List<String> xmls) {
	JCargaCFD data = new JCargaCFD();
	data.setIdempresa(id);
	data.setXmls(xmls);
	return data;
    }

    private static Tcomprobante buscar(Session ses, String uuid) {
	// uniqueResult gives null when no document has the UUID and throws if more than one does.
	return (Tcomprobante) ses.createQuery("FROM Tcomprobante tc WHERE tc.uuid = :u").setParameter("u", uuid).uniqueResult();
    }

    @Test
    public void jcargacfdGuardaLosTresDocumentosYAplicaElEgreso() throws Exception {
	Integer id = Muestras.empresaNueva();
	JCargaRespuesta r = new AdminComRS().jcargacfd(peticion(id, Muestras.xmls("ingreso", "egreso", "pago")));
	assertEquals("Se cargaron 3 de 3 documentos", r.getMensaje());
	// Results follow the input order, so index 2 is the pago.
	assertEquals(Muestras.UUID_PAGO, r.getResultados().get(2).getUuid());

	Session ses = ConexionManager.getInstance().getConexionEmpresa(id).getSessionFactory().openSession();
	try {
	    Tcomprobante ing = buscar(ses, Muestras.UUID_INGRESO);
	    assertEquals(true, ing.getEmitidoRecibido());
	    assertEquals("CLIENTE UNO", ing.getIdreceptor().getNombre());
	    assertEquals("601 General de Ley Personas Morales", ing.getIdemisor().getIdregimenFiscal().getNombre());
	    // The ingreso carries 240 of transferred IVA and 50 of ISR withheld, so all of its 50
	    // withheld is ISR and none is IVA.
	    assertEquals(240d, ing.getTotalIvaTras(), 0);
	    assertEquals(50d, ing.getTotalIsr(), 0);
	    assertEquals(50d, ing.getTotalImpRet(), 0);
	    assertEquals(0d, ing.getTotalIvaRet(), 0);
	    assertEquals(2, ing.getTconceptosList().size());
	    for (Tconceptos c : ing.getTconceptosList()) {
		// The concept named Instalacion has two taxes and the other has one. Each tax code is 001
		// when retenidotraslado is true and 002 otherwise.
		int esperados = c.getIdproducto().getNombre().equals("Instalacion") ? 2 : 1;
		assertEquals(esperados, c.getImpuestosList().size());
		for (TimpuestosConceptos imp : c.getImpuestosList())
		    assertEquals(imp.getRetenidotraslado() ? "001" : "002", imp.getImpuesto());
	    }
	    assertEquals(1, ing.getTcomplementoList().size());
	    // The ingreso's only complement is the timbre; the pago has one more.
	    assertTrue(ing.getTcomplementoList().iterator().next().getComplementoParseado().contains("TimbreFiscalDigital"));

	    Trelacionados rel = buscar(ses, Muestras.UUID_EGRESO).getTrelacionadosList().iterator().next();
	    // The egreso relates to the ingreso with type 01.
	    assertEquals("01", rel.getTipoRelacion());
	    assertEquals(Muestras.UUID_INGRESO, rel.getTcomprobantesRelacionadosList().iterator().next().getUuid());

	    Tcomprobante pago = buscar(ses, Muestras.UUID_PAGO);
	    assertEquals(2, pago.getTcomplementoList().size());
	    Tpagos pagos = pago.getTpagosList().iterator().next();
	    assertEquals(500d, pagos.getTpagosTotales().getMontoTotalPagos(), 0);
	    TdetallePagos det = pagos.getTdetallePagosList().iterator().next();
	    assertEquals(500d, det.getMonto(), 0);
	    assertEquals(68.97, det.getTimpuestospTrasladosSet().iterator().next().getImportep(), 0);
	    TcfdiRelacionados dr = det.getTcfdiRelacionadosList().iterator().next();
	    assertEquals(Muestras.UUID_INGRESO, dr.getUuid());
	    // The balance left on the ingreso is 1074, which is 1690 minus the 116 credit minus the
	    // 500 paid.
	    assertEquals(1074d, dr.getImpsaldoinsoluto(), 0);
	    assertEquals(431.03, dr.getTimpuestosTrasladosdrSet().iterator().next().getBasedr(), 0);

	    for (String uuid : new String[] { Muestras.UUID_INGRESO, Muestras.UUID_EGRESO, Muestras.UUID_PAGO })
		assertTrue(new File(ConexionManager.getInstance().getAppconfig().getDDFilesPath(), "EDE010101AB1/2026/12/" + uuid + ".xml").isFile());

	    // uniqueResult requires exactly one application row. It links the ingreso to the egreso
	    // for 116, which is also the ingreso's total applied.
	    Taplicaciones apl = (Taplicaciones) ses.createQuery("FROM Taplicaciones").uniqueResult();
	    assertEquals(Muestras.UUID_INGRESO, apl.getIdcfdiingreso().getUuid());
	    assertEquals(Muestras.UUID_EGRESO, apl.getIdcfdiegreso().getUuid());
	    assertEquals(116d, apl.getMonto(), 0);
	    assertEquals(116d, apl.getIdcfdiingreso().getTotalAplicado(), 0);
	} finally {
	    ses.close();
	}
    }

    @Test
    public void elEgresoAcumulaSuTotalAplicadoYNoPasaDeSuSaldo() throws Exception {
	Integer id = Muestras.empresaNueva();
	// The ingreso's total becomes a %s placeholder so String.format can set each copy's total.
	// Replacing the UUID ending gives new documents ending 41 and 42, and the egreso copy ending
	// 43 gets a second related UUID so it points to both of them.
	String ing = Muestras.xmls("ingreso").get(0).replace("\"1690.00", "\"%s"), egr = Muestras.xmls("egreso").get(0);
	// Ingreso de 116 con su egreso de 116; luego otro egreso de 116 para dos ingresos de 100.
	new AdminComRS().jcargacfd(peticion(id, List.of(String.format(ing, "116.00"), egr,
		String.format(ing.replace("000000000001", "000000000041"), "100.00"), String.format(ing.replace("000000000001", "000000000042"), "100.00"),
		egr.replace("000000000002", "000000000043").replace("000000000001\"/>", "000000000041\"/><cfdi:CfdiRelacionado UUID=\"6F1A2B3C-0001-4000-8000-000000000042\"/>"))));
	Session ses = ConexionManager.getInstance().getConexionEmpresa(id).getSessionFactory().openSession();
	try {
	    // The first egreso applies its full 116 to the 116 ingreso.
	    assertEquals(116d, buscar(ses, Muestras.UUID_EGRESO).getTotalAplicado(), 0);
	    Tcomprobante egreso = buscar(ses, "6F1A2B3C-0002-4000-8000-000000000043");
	    // The second egreso's 116 is spread over two ingresos of 100, and its total applied stops
	    // at 116. signum checks a zero balance whatever its scale.
	    assertEquals(116d, egreso.getTotalAplicado(), 0);
	    assertEquals(0, egreso.getSaldo().signum());
	} finally {
	    ses.close();
	}
    }

    @Test
    public void mdcargaRechazaDuplicadoYNoCfdiYCargaLosDemasCfdi33Pagos10() throws Exception {
	Integer id = Muestras.empresaNueva();
	// Loading the ingreso first makes the same ingreso in the mdcarga batch a duplicate.
	new AdminComRS().jcargacfd(peticion(id, Muestras.xmls("ingreso")));
	MdCargaDto data = new MdCargaDto();
	data.setIdEmpresa(id);
	List<String> xmls = new ArrayList<>(Muestras.xmls("ingreso"));
	xmls.add("<factura>no es un CFDI</factura>");
	xmls.add("esto no es XML");
	xmls.addAll(Muestras.xmls("pago"));
	data.setXmls(xmls);
	MdCargaResDto r = new AdminComRS().carga(data);
	// Of four inputs only the pago loads; the duplicate, the non-CFDI XML and the text that is not
	// XML are rejected.
	assertEquals("Se cargaron 1 de 4 documentos", r.getMensaje());
	List<ResultadoCarga> res = r.getResultados();
	assertFalse(res.get(0).isCargado());
	assertTrue(res.get(0).getMensaje(), res.get(0).getMensaje().contains(Muestras.UUID_INGRESO + " ya existe"));
	// The non-CFDI input gets no UUID in its result.
	assertNull(res.get(1).getUuid());
	assertTrue(res.get(1).getMensaje().contains("no es un CFDI"));
	assertFalse(res.get(2).isCargado());
	assertTrue(res.get(3).isCargado());

	// CFDI 3.3 con pagos 1.0, recibido de otro RFC
	data.setXmls(Muestras.xmls("pago10"));
	// The companion sample is CFDI 3.3 with payments 1.0, received from another RFC, and it also
	// loads.
	assertTrue(new AdminComRS().carga(data).getResultados().get(0).isCargado());
	Session ses = ConexionManager.getInstance().getConexionEmpresa(id).getSessionFactory().openSession();
	try {
	    // Three rows remain (ingreso, pago and pago10), so the rejected inputs saved nothing.
	    assertEquals(3L, ses.createQuery("SELECT count(tc) FROM Tcomprobante tc").uniqueResult());
	    Tcomprobante p10 = buscar(ses, "6F1A2B3C-0010-4000-8000-000000000010");
	    assertEquals(false, p10.getEmitidoRecibido());
	    TdetallePagos det = p10.getTpagosList().iterator().next().getTdetallePagosList().iterator().next();
	    assertEquals(20d, det.getTimpuestospRetenidosSet().iterator().next().getImportep(), 0);
	    TcfdiRelacionados dr = det.getTcfdiRelacionadosList().iterator().next();
	    // These related-document values are read from the pago10 sample as loaded.
	    assertEquals("PPD", dr.getMetodopagodr());
	    assertEquals(2, dr.getNumparcialidad().intValue());
	} finally {
	    ses.close();
	}
    }

    @Test
    public void cargaEnEmpresaDesconocidaEsError() throws Exception {
	JCargaCFD data = peticion(-1, Muestras.xmls("ingreso"));
	// Company -1 has no connection, and both endpoints throw instead of returning a result.
	assertThrows(WebApplicationException.class, () -> new AdminComRS().jcargacfd(data));
	assertThrows(WebApplicationException.class, () -> new AdminComRS().jPideyCarga(data));
    }

    @Test
    public void jpideycargaRespondeLosComprobantesCargados() throws Exception {
	Integer id = Muestras.empresaNueva();
	// Comprobantes come back in input order, so index 0 is the ingreso and index 1 the pago.
	List<ComprobanteRS> comps = new AdminComRS().jPideyCarga(peticion(id, Muestras.xmls("ingreso", "pago"))).getComprobantes();
	assertEquals(2, comps.size());
	ComprobanteRS ing = comps.get(0);
	assertEquals("EMPRESA DEMO", ing.getGeneral().getNombreemisor());
	assertEquals("CLIENTE UNO", ing.getGeneral().getNombrereceptor());
	assertEquals(2, ing.getConceptos().size());
	int retenciones = 0;
	for (ConceptosRS c : ing.getConceptos()) {
	    // Each concept has exactly one transferred tax, and the two concepts share a single
	    // withholding between them.
	    assertEquals(1, c.getImpuestos().getImptrasladados().size());
	    retenciones += c.getImpuestos().getImpretenciones().size();
	}
	assertEquals(1, retenciones);
	ComplementoRS tfd = ing.getComplementos().get(0);
	assertEquals(Muestras.UUID_INGRESO, tfd.getTimbref().getUuid());
	assertEquals("30001000000500003456", tfd.getTimbref().getNocertificadosat());
	boolean conPagos = false;
	// Only complements that have payments set conPagos, and each one overwrites it, so the last
	// such complement decides whether its first related document is the ingreso.
	for (ComplementoRS c : comps.get(1).getComplementos())
	    if (c.getPagos() != null)
		conPagos = Muestras.UUID_INGRESO.equals(c.getPagos().get(0).getDoctosrelacionados().get(0).getIddocumento());
	assertTrue(conPagos);
    }
}

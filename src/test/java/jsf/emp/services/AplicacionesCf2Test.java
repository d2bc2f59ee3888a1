/*
 * Integration tests of AdminComRS's application endpoints against a freshly created company
 * database. datos saves four receipts once for the class: incomes ING-A and ING-B of 1000 each, a
 * loose expense EGR-SUELTO, and an expense EGR-B of 200 tied to ING-B through a type-01 relation.
 * Tests register applications with crearAplicacionCf, link them to CF ids with
 * jSincronizaAplicacionesCfd, and check status codes, messages and balances. All tests share this
 * data, and each works on its own receipts so the amounts they assert do not clash: the first uses
 * ING-A, the second ING-B with EGR-B, the third a loaded sample.
 */
package jsf.emp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.c2k.cf.aplicaciones.AplSincronizaDto;
import com.c2k.cf.aplicaciones.RequestAplsSincronizaDto;
import com.c2k.cf.aplicaciones.ResponseAplsSincronizaDto;
import com.c2k.pojos.dd.CFLote;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Trelacionados;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import javax.ws.rs.core.Response;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.aplicaciones.AplicacionInfoRequestDto;
import jsf.emp.model.aplicaciones.AplicacionesInfoResponseDto;

import org.hibernate.Session;
import org.junit.BeforeClass;
import org.junit.Test;

import pruebas.Muestras;
import utilidades.CargadorCFDI;
import ws.restservices.AdminComRS;

/** cf2registraraplicacion y aplicacionescfdsync sobre comprobantes guardados con Hibernate. */
public class AplicacionesCf2Test {

    private static Integer empresa;
    private static TcomprobanteService servicio;

    @BeforeClass
    public static void datos() throws Exception {
	empresa = Muestras.empresaNueva();
	servicio = new TcomprobanteServiceProd(ConexionManager.getInstance().getConexionEmpresa(empresa), null);
	// Fixtures are saved directly through a Hibernate session in one transaction, which is
	// committed and closed before any test runs.
	Session ses = servicio.getConexionempresa().getSessionFactory().openSession();
	ses.beginTransaction();
	ses.save(comprobante("ING-A", 'I', 1000d));
	Tcomprobante ingresoB = comprobante("ING-B", 'I', 1000d);
	ses.save(ingresoB);
	ses.save(comprobante("EGR-SUELTO", 'E', 200d));
	Tcomprobante egreso = comprobante("EGR-B", 'E', 200d);
	ses.save(egreso);
	// The relation plus its UUID row ties EGR-B to ING-B. EGR-SUELTO gets none, which
	// validaIngresoYEgreso relies on.
	Trelacionados rel = new Trelacionados();
	rel.setIdcomprobante(egreso);
	rel.setTipoRelacion("01");
	ses.save(rel);
	TcomprobantesRelacionados uuidRel = new TcomprobantesRelacionados();
	uuidRel.setIdrelacionado(rel);
	uuidRel.setIdcomprobante(egreso);
	uuidRel.setUuid("ING-B");
	ses.save(uuidRel);
	ses.getTransaction().commit();
	ses.close();
    }

    /**
     * Every fixture starts with saldo equal to total, nothing applied, and active status.
     */
    private static Tcomprobante comprobante(String uuid, char tipo, double total) {
	Tcomprobante c = new Tcomprobante();
	c.setUuid(uuid);
	c.setTipoComprobante(tipo);
	c.setTotal(total);
	c.setSaldo(BigDecimal.valueOf(total));
	c.setTotalAplicado(0d);
	c.setEstatus(true);
	c.setFecha(new Date());
	return c;
    }

    /**
     * Uses fechaPago now, forma "03" and metodo "PPD". Any exception from the endpoint fails the
     * test as an AssertionError.
     */
    private static Response registrar(int idAplicacion, String ingreso, String egreso, double importe) {
	AplicacionInfoRequestDto dto = new AplicacionInfoRequestDto();
	dto.setIdEmpresa(String.valueOf(empresa));
	dto.setIdAplicacion(idAplicacion);
	dto.setUuidIngreso(ingreso);
	dto.setUuidEgreso(egreso);
	dto.setImporte(importe);
	dto.setFechaPago(new Date());
	dto.setFormaPago("03");
	dto.setMetodoPago("PPD");
	try {
	    return new AdminComRS().crearAplicacionCf(dto);
	} catch (Exception e) {
	    throw new AssertionError(e);
	}
    }

    private static AplicacionesInfoResponseDto cuerpo(Response r) {
	return (AplicacionesInfoResponseDto) r.getEntity();
    }

    private static Response sincronizar(int idDD, int idCf) {
	AplSincronizaDto apl = new AplSincronizaDto();
	apl.setIdaplicaciondd(idDD);
	apl.setIdaplicacioncf(idCf);
	RequestAplsSincronizaDto req = new RequestAplsSincronizaDto();
	req.setIdempresa(empresa);
	req.setAplicaciones(Collections.singletonList(apl));
	return new AdminComRS().jSincronizaAplicacionesCfd(req);
    }

    @Test
    public void registraAcumulaYSincroniza() {
	// First registration of CF id 77 answers 201, and 1000 − 300 leaves 700 pending.
	Response r = registrar(77, "ING-A", null, 300);
	assertEquals(201, r.getStatus());
	assertEquals("Aplicación creada", cuerpo(r).getMensaje());
	Integer idDD77 = cuerpo(r).getIdAplicacion();
	assertNotNull(idDD77);
	assertEquals(300, cuerpo(r).getMontoAplicado(), 0.001);
	assertEquals(300, cuerpo(r).getTotalAplicado(), 0.001);
	assertEquals(700, cuerpo(r).getSaldoPendiente(), 0.001);

	// Passing "" as the egress behaves like null here. 300 + 200 = 500 applied and 1000 − 500 =
	// 500 pending.
	r = registrar(78, "ING-A", "", 200);
	assertEquals(500, cuerpo(r).getTotalAplicado(), 0.001);
	assertEquals(500, cuerpo(r).getSaldoPendiente(), 0.001);
	Integer idDD78 = cuerpo(r).getIdAplicacion();

	// Repeating CF id 77 still answers 201 but with an "already registered" message. The checks
	// below show there is no third application and no extra 300.
	r = registrar(77, "ING-A", null, 300);
	assertEquals(201, r.getStatus());
	assertEquals("La aplicación ya habia sido registrada anteriormente.", cuerpo(r).getMensaje());
	Tcomprobante ingreso = servicio.buscarPor("ING-A", "uuid");
	assertEquals(2, servicio.buscarAplicacionesbyIngreso(ingreso).size());
	assertEquals(500, ingreso.getTotalAplicado(), 0.001);

	// Links DD application 78 to CF id 5078, which then counts as existing.
	r = sincronizar(idDD78, 5078);
	assertEquals(200, r.getStatus());
	assertEquals("Aplicaciones Sincronizadas", ((ResponseAplsSincronizaDto) r.getEntity()).getMensaje());
	assertTrue(servicio.verificarExistenciaAplicacionbyIdContaFiscal(5078));

	// El id de CF 77 ya pertenece a la primera aplicación.
	r = sincronizar(idDD78, 77);
	// Reusing a CF id that another application holds answers 500, and the message names that
	// application's id and income UUID.
	assertEquals(500, r.getStatus());
	String error = ((ResponseAplsSincronizaDto) r.getEntity()).getErrores().get(0).getMsg();
	// Only the start and end of the message are fixed here, so only those are asserted.
	assertTrue(error, error.startsWith("Está relacionado a otra aplicación: ID " + idDD77 + " - ING-A - "));
	assertTrue(error, error.endsWith(" - Vigente"));
    }

    @Test
    public void validaIngresoYEgreso() {
	// An unknown income UUID answers 400.
	Response r = registrar(80, "NO-EXISTE", null, 10);
	assertEquals(400, r.getStatus());
	// EGR-B exists but has type 'E', so it is rejected as the income.
	r = registrar(81, "EGR-B", null, 10);
	assertEquals(400, r.getStatus());
	assertTrue(cuerpo(r).getMensaje().contains("no es de Ingreso"));
	// EGR-SUELTO has no relation to ING-B, so the pair is rejected.
	r = registrar(82, "ING-B", "EGR-SUELTO", 10);
	assertEquals(400, r.getStatus());
	assertTrue(cuerpo(r).getMensaje().contains("no esta relacionado"));

	// Applying 150 from EGR-B leaves its saldo at 200 − 150 = 50.
	r = registrar(83, "ING-B", "EGR-B", 150);
	assertEquals(201, r.getStatus());
	assertEquals(50, servicio.buscarPor("EGR-B", "uuid").getSaldo().doubleValue(), 0.001);
	// The response is not checked. EGR-B's applied total grows to 150 + 30 = 180.
	registrar(84, "ING-B", "EGR-B", 30);
	assertEquals(180, servicio.buscarPor("EGR-B", "uuid").getTotalAplicado(), 0.001);
	// The first application found for ING-B must carry EGR-B as its egress.
	Taplicaciones apl = servicio.buscarAplicacionesbyIngreso(servicio.buscarPor("ING-B", "uuid")).get(0);
	assertEquals("EGR-B", apl.getIdcfdiegreso().getUuid());
    }

    @Test
    public void aplicacionSinFechaDePago() throws Exception {
	// Loads a sample income XML through CargadorCFDI instead of the Hibernate fixtures.
	new CargadorCFDI(empresa).cargar(Muestras.xmls("ingreso"));
	AplicacionInfoRequestDto dto = new AplicacionInfoRequestDto();
	dto.setIdEmpresa(String.valueOf(empresa));
	// This request carries no fechaPago, forma or metodo, unlike the ones built by registrar.
	dto.setIdAplicacion(90);
	dto.setUuidIngreso(Muestras.UUID_INGRESO);
	dto.setImporte(10d);
	Integer idDD90 = cuerpo(new AdminComRS().crearAplicacionCf(dto)).getIdAplicacion();
	// Application 91, on the same income, tries to take CF id 90, which the application created
	// just above already holds.
	Response r = sincronizar(cuerpo(registrar(91, Muestras.UUID_INGRESO, null, 20)).getIdAplicacion(), 90);
	assertEquals(500, r.getStatus());
	String error = ((ResponseAplsSincronizaDto) r.getEntity()).getErrores().get(0).getMsg();
	// With no payment date the field between the UUID and "Vigente" is empty, which leaves " -  -
	// " in the message.
	assertEquals("Está relacionado a otra aplicación: ID " + idDD90 + " - " + Muestras.UUID_INGRESO + " -  - Vigente", error);

	// A lot from the epoch to the parsed year, for issued ('E') income ('I') receipts. The first
	// receipt returned must carry both applications, 90 and 91.
	CFLote lote = new CFLote();
	lote.setIdempresa(empresa);
	lote.setFechainicial(new Date(0));
	lote.setFechafinal(new SimpleDateFormat("yyyy").parse("2030"));
	lote.setTipocomprobante('I');
	lote.setEmitidorecibido('E');
	assertEquals(2, new AdminComRS().procesaContabilizarLote(lote).getComprobantes().get(0).getAplicaciones().size());
    }
}

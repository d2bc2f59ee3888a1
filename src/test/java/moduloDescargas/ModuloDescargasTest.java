/*
 * Drives the download-module endpoints of AdminComRS end to end: listing and checking companies,
 * login, loading XMLs, finding which UUIDs still need downloading, and updating cancellation
 * status. Stateful tests create their own company with Muestras.empresaNueva, and helpers read
 * results back through a new Hibernate session for each query. The update test depends on the
 * sample egress being applied to the sample income, so cancelling the egress must reverse that
 * application and restore the income's applied total.
 */
package moduloDescargas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jsf.controller.apl.ConexionManager;

import moduloDescargas.dtos.MdActualizaDto;
import moduloDescargas.dtos.MdActualizaResDto;
import moduloDescargas.dtos.MdCargaDto;
import moduloDescargas.dtos.MdListarEmpresasResDto;
import moduloDescargas.dtos.MdLoginDto;
import moduloDescargas.dtos.MdVerificaDto;
import moduloDescargas.dtos.MdVerificaEmpresaDto;
import moduloDescargas.dtos.MdVerificaEmpresaResDto;

import org.hibernate.Session;
import org.junit.Test;

import pruebas.Muestras;

import ws.restservices.AdminComRS;

/** Llamadas del módulo de descargas (md*) a través de AdminComRS. */
public class ModuloDescargasTest {

    /**
     * A UUID that is never loaded, used as the one that is missing.
     */
    private static final String DESCONOCIDO = "6F1A2B3C-0009-4000-8000-000000000009";
    /**
     * JUnit creates a new test object for each test method, so each test gets its own instance.
     */
    private final AdminComRS rs = new AdminComRS();

    @Test
    public void listaYVerificaEmpresas() {
	Integer id = Muestras.empresaNueva();
	MdListarEmpresasResDto lista = rs.getEmpresasMd();
	// Company 1 is expected first in the list with a fixed name, and the new company must also
	// appear with the sample RFC.
	MdListarEmpresasResDto.Empresa demo = lista.getEmpresas().get(0);
	assertEquals(Integer.valueOf(1), demo.getIdEmpresa());
	assertEquals("Empresa Demo SA de CV", demo.getNombre());
	assertTrue(lista.getEmpresas().stream().anyMatch(e -> e.getIdEmpresa().equals(id) && Muestras.RFC.equals(e.getRfc())));

	MdVerificaEmpresaResDto v = verificaEmpresa(id);
	assertTrue(v.isExiste() && v.isConecta());
	// Id 99 must not exist: both flags are false and the message names the id.
	v = verificaEmpresa(99);
	assertFalse(v.isExiste() || v.isConecta());
	assertEquals("No existe la empresa ID: 99", v.getMensaje());
    }

    @Test
    public void login() throws Exception {
	// Only the matching pair is accepted. A wrong password, another user or an empty user are each
	// rejected.
	assertTrue(login("admin", "dd2026"));
	assertFalse(login("admin", "dd2027"));
	assertFalse(login("otro", "dd2026"));
	assertFalse(login("", "dd2026"));
    }

    @Test
    public void verificaYActualizaComprobantes() throws Exception {
	Integer id = Muestras.empresaNueva();
	MdCargaDto carga = new MdCargaDto();
	carga.setIdEmpresa(id);
	// After loading, the income shows 116 applied, and the later cancellation ties that amount to
	// the egress's one application.
	carga.setXmls(Muestras.xmls("ingreso", "egreso"));
	rs.carga(carga);
	MdVerificaDto ver = new MdVerificaDto();
	ver.setIdEmpresa(id);
	ver.setUuids(Arrays.asList(Muestras.UUID_INGRESO, DESCONOCIDO, Muestras.UUID_EGRESO));
	// Only the unknown UUID comes back as pending, because loaded UUIDs are left out.
	assertEquals(Arrays.asList(DESCONOCIDO), rs.verifica(ver).getPorDescargar());
	assertEquals(116d, ingreso(id).getTotalAplicado(), 0.001);

	// A fixed instant, so the stored cancellation date can be compared to the millisecond.
	Date fecha = new Date(1797000000000L);
	// An unknown UUID in the batch is reported in getNoEncontrados rather than failing the whole
	// call.
	MdActualizaResDto res = actualiza(id, false, fecha, Muestras.UUID_EGRESO, DESCONOCIDO);
	assertEquals("Cancelado; aplicaciones canceladas: 1", res.getResultados().get(0).getMensaje());
	assertEquals(Arrays.asList(DESCONOCIDO), res.getNoEncontrados());
	Tcomprobante egreso = comprobante(id, Muestras.UUID_EGRESO);
	assertFalse(egreso.getEstatus());
	assertEquals(fecha.getTime(), egreso.getFechaCancelacion().getTime());
	// Status 0 marks the application cancelled, and its 116 is taken off the income: 116 − 116 =
	// 0.
	assertEquals(Integer.valueOf(0), aplicacion(id).getEstatus());
	assertEquals(0d, ingreso(id).getTotalAplicado(), 0.001);

	// Cancelarlo otra vez no vuelve a restar; vigente otra vez borra la fecha.
	res = actualiza(id, false, fecha, Muestras.UUID_EGRESO);
	// The count is zero because the only application was already cancelled.
	assertEquals("Cancelado; aplicaciones canceladas: 0", res.getResultados().get(0).getMensaje());
	assertEquals(0d, ingreso(id).getTotalAplicado(), 0.001);
	// Setting the egress active again with a null date must clear the stored cancellation date.
	actualiza(id, true, null, Muestras.UUID_EGRESO);
	egreso = comprobante(id, Muestras.UUID_EGRESO);
	assertTrue(egreso.getEstatus());
	assertNull(egreso.getFechaCancelacion());
    }

    private MdVerificaEmpresaResDto verificaEmpresa(Integer id) {
	MdVerificaEmpresaDto dto = new MdVerificaEmpresaDto();
	dto.setIdEmpresa(id);
	return rs.verificaEmpresa(dto);
    }

    private boolean login(String usuario, String password) throws Exception {
	MdLoginDto dto = new MdLoginDto();
	dto.setUsuario(usuario);
	dto.setPassword(password);
	return rs.login(dto).isValido();
    }

    private MdActualizaResDto actualiza(Integer id, boolean estatus, Date fecha, String... uuids) throws Exception {
	MdActualizaDto dto = new MdActualizaDto();
	dto.setIdEmpresa(id);
	dto.setComprobantes(new ArrayList<>());
	for (String uuid : uuids) {
	    MdActualizaDto.Comprobante c = new MdActualizaDto.Comprobante();
	    c.setUuid(uuid);
	    c.setEstatus(estatus);
	    c.setFechaCancelacion(fecha);
	    dto.getComprobantes().add(c);
	}
	return rs.actualiza(dto);
    }

    private static Session sesion(Integer id) throws Exception {
	return ConexionManager.getInstance().getConexionEmpresa(id).getSessionFactory().openSession();
    }

    private static Tcomprobante comprobante(Integer id, String uuid) throws Exception {
	// try-with-resources closes the session, so the returned entity is detached and its lazy
	// associations cannot be loaded afterward.
	try (Session ses = sesion(id)) {
	    return ses.createQuery("FROM Tcomprobante tc WHERE tc.uuid = :uuid", Tcomprobante.class).setParameter("uuid", uuid).uniqueResult();
	}
    }

    private static Tcomprobante ingreso(Integer id) throws Exception {
	return comprobante(id, Muestras.UUID_INGRESO);
    }

    private static Taplicaciones aplicacion(Integer id) throws Exception {
	try (Session ses = sesion(id)) {
	    // uniqueResult expects exactly one application in the company; more than one would throw.
	    return ses.createQuery("FROM Taplicaciones", Taplicaciones.class).uniqueResult();
	}
    }
}

/*
 * Calls the application-sync method of AdminComRS directly and checks the status codes and
 * messages it returns. sync builds a request from a company id and dd/cf id pairs made by par.
 * mensaje and getErrores read the response entity. The cases cover request validation, an unknown
 * company, a company whose database lacks the application, and a database error caused by dropping
 * that company's table.
 */
package ws.restservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.c2k.cf.aplicaciones.AplSincronizaDto;
import com.c2k.cf.aplicaciones.AplSyncResponseDto;
import com.c2k.cf.aplicaciones.RequestAplsSincronizaDto;
import com.c2k.cf.aplicaciones.ResponseAplsSincronizaDto;

import java.util.ArrayList;
import java.util.Arrays;

import javax.ws.rs.core.Response;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;
import org.junit.Test;

import pruebas.Muestras;

/** aplicacionescfdsync: validación de la petición y conexión a la empresa de la semilla. */
public class AplicacionesSyncTest {

    private Response sync(Integer idempresa, AplSincronizaDto... apls) {
	RequestAplsSincronizaDto req = new RequestAplsSincronizaDto();
	req.setIdempresa(idempresa);
	req.setAplicaciones(new ArrayList<>(Arrays.asList(apls)));
	return new AdminComRS().jSincronizaAplicacionesCfd(req);
    }

    private static AplSincronizaDto par(int dd, int cf) {
	AplSincronizaDto apl = new AplSincronizaDto();
	apl.setIdaplicaciondd(dd);
	apl.setIdaplicacioncf(cf);
	return apl;
    }

    private static String mensaje(Response r) {
	return ((ResponseAplsSincronizaDto) r.getEntity()).getMensaje();
    }

    @Test
    public void validaLaPeticionYLaEmpresa() {
	// A known company with an empty application list is a 400.
	Response r = sync(1);
	assertEquals(400, r.getStatus());
	assertEquals("Lista de aplicaciones vacía", mensaje(r));
	r = sync(null, par(5, 9));
	assertEquals(400, r.getStatus());
	assertEquals("Se debe indicar el id de la empresa", mensaje(r));
	// Company 99 has no connection, which is reported as 500, not 400.
	r = sync(99, par(5, 9));
	assertEquals(500, r.getStatus());
	assertEquals("No hay conexión a la empresa ID: 99", mensaje(r));
    }

    @Test
    public void llegaALaBaseDeLaEmpresa() {
	// The error is about application 5 not being found, which shows that the call got through to
	// company 1's database.
	Response r = sync(1, par(5, 9));
	assertEquals(500, r.getStatus());
	AplSyncResponseDto error = ((ResponseAplsSincronizaDto) r.getEntity()).getErrores().get(0);
	assertEquals("No se encontró la aplicación con id 5 en DD", error.getMsg());
    }

    @Test
    public void unFalloDeLaBaseSeDevuelveEnLosErrores() throws Exception {
	// A fresh company is used so that dropping its table affects no other test.
	Integer id = Muestras.empresaNueva();
	try (Session ses = ConexionManager.getInstance().getConexionEmpresa(id).getSessionFactory().openSession()) {
	    // CASCADE also removes objects that depend on the table. The sync then fails in SQL, and
	    // that failure comes back in the error list instead of being thrown.
	    ses.doWork(c -> c.createStatement().execute("DROP TABLE TAPLICACIONES CASCADE"));
	}
	Response r = sync(id, par(5, 9));
	assertEquals(500, r.getStatus());
	String error = ((ResponseAplsSincronizaDto) r.getEntity()).getErrores().get(0).getMsg();
	// The error text is this prefix followed by the failure's own message, so only the prefix is
	// checked.
	assertTrue(error, error.startsWith("Ocurrió un problema al actualizar la aplicación con ID DD 5 : "));
    }
}

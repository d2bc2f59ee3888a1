/*
 * Gives every test class a company of its own and the text of the sample documents. empresaNueva
 * inserts one company row through a base-0 session and returns the new id. xmls turns sample names
 * into their XML text. Callers use the id from empresaNueva to open that company's connection,
 * then load the texts from xmls into it.
 */
package pruebas;

import dd.local.jpa.bd0.Vempresa;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import jsf.controller.apl.ConexionManager;

import org.hibernate.Session;

/**
 * Datos de las pruebas: cada clase de prueba registra su propia empresa en BD0 (base H2 en memoria)
 * y carga en ella los CFDI de src/test/resources/cfdi.
 */
public final class Muestras {

    /**
     * Every company made by empresaNueva gets this RFC, and CargaCFDITest expects loaded XML files
     * to be stored under a folder with this name.
     */
    public static final String RFC = "EDE010101AB1";
    /**
     * The tests use these UUIDs to find the ingreso, egreso and pago samples in database rows,
     * report rows and responses.
     */
    public static final String UUID_INGRESO = "6F1A2B3C-0001-4000-8000-000000000001";
    public static final String UUID_EGRESO = "6F1A2B3C-0002-4000-8000-000000000002";
    public static final String UUID_PAGO = "6F1A2B3C-0003-4000-8000-000000000003";

    private Muestras() {
    }

    /** Registra en BD0 una empresa nueva, con el RFC de las muestras y su propia base, y da su id. */
    public static synchronized Integer empresaNueva() {
	Session ses = ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl").getSessionFactory().openSession();
	try {
	    // The new id is the current maximum plus one, and synchronized stops two callers in this
	    // JVM from taking the same id. At least one company row must already exist, because the
	    // Integer from max is unboxed before the addition.
	    Integer id = (Integer) ses.createQuery("SELECT max(e.idempresa) FROM Vempresa e").uniqueResult() + 1;
	    Vempresa e = new Vempresa();
	    e.setIdempresa(id);
	    e.setNombre("Empresa de prueba " + id);
	    e.setRfc(RFC);
	    // Each company gets its own H2 database named after its id, so id 7 uses prueba7.
	    // DB_CLOSE_DELAY=-1 keeps that database open after its last connection closes, so loaded
	    // data survives between sessions.
	    e.setUrl("jdbc:h2:{h2}prueba" + id + ";DB_CLOSE_DELAY=-1");
	    e.setUsuario("sa");
	    e.setPassword("");
	    ses.beginTransaction();
	    ses.save(e);
	    ses.getTransaction().commit();
	    return id;
	} finally {
	    ses.close();
	}
    }

    /** El texto de las muestras nombradas (ingreso, egreso, pago...). */
    public static List<String> xmls(String... nombres) throws IOException {
	List<String> textos = new ArrayList<>();
	for (String nombre : nombres) {
	    // Each name maps to the classpath resource /cfdi/<name>.xml, and the texts come back in
	    // the order the names were given. A name with no resource yields a null stream and fails
	    // on readAllBytes.
	    try (InputStream in = Muestras.class.getResourceAsStream("/cfdi/" + nombre + ".xml")) {
		textos.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
	    }
	}
	return textos;
    }
}

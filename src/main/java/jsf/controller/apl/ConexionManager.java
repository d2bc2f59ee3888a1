/*
 * Lazy singleton that creates and caches Hibernate connections. There is one connection to BD0,
 * the base of companies and users, and one per company base, with the company's URL and
 * credentials read from its Vempresa row in BD0. On first use, BD0 is filled from bd0-seed.sql
 * when it has no companies. JDBC URLs may hold the {h2} marker, which resolverUrl replaces with a
 * base directory from the settings. A company connection is created only after BD0 is reachable,
 * because getEmpresa opens a BD0 session first.
 */
package jsf.controller.apl;

import config.InitConfig;

import dd.local.jpa.bd0.Tusuarios;
import dd.local.jpa.bd0.Vempresa;
import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tdocumentos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.TimpuestosRetenidosDR;
import dd.local.jpa.emp.TimpuestosTrasladosDR;
import dd.local.jpa.emp.TimpuestospRetenidos;
import dd.local.jpa.emp.TimpuestospTraslados;
import dd.local.jpa.emp.Tinformacionglobal;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.TpagosTotales;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Tproductos;
import dd.local.jpa.emp.Tregimenfiscal;
import dd.local.jpa.emp.Trelacionados;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.hibernate.Session;
import org.hibernate.Transaction;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Conexiones de DD: la BD0 (empresas y usuarios) y la base de datos de cada empresa. Cada conexión
 * se crea una sola vez y se conserva.
 */
public class ConexionManager {

    /** Marca en los url JDBC que se reemplaza por el parámetro h2.base. */
    public static final String MARCA_H2 = "{h2}";
    /** Datos iniciales de la BD0 (classpath). */
    private static final String SEED_BD0 = "bd0-seed.sql";

    /** Entidades de la base de datos de una empresa. */
    private static final Class<?>[] ENTIDADES_EMPRESA = {
        Taplicaciones.class, Tcomprobante.class, TcfdiRelacionados.class, TimpuestosRetenidosDR.class,
        TimpuestosTrasladosDR.class, TdetallePagos.class, Tpagos.class, Tconceptos.class,
        TimpuestosConceptos.class, TcomprobantesRelacionados.class, Trelacionados.class, Tpersonas.class,
        Tcomplemento.class, Tdocumentos.class, Tinformacionglobal.class, Tregimenfiscal.class,
        Tproductos.class, TpagosTotales.class, TimpuestospRetenidos.class, TimpuestospTraslados.class
    };

    /** Entidades de la BD0. */
    private static final Class<?>[] ENTIDADES_BD0 = { Vempresa.class, Tusuarios.class };

    /**
     * Created on first getInstance and kept for the life of the class loader.
     */
    private static ConexionManager instancia;

    private final InitConfig appconfig;
    /**
     * Guarded by the lock on this instance. It stays null until a connection has opened and its
     * seed step has finished.
     */
    private HibernateSF base0;
    /**
     * Cache keyed by company id. Reads skip the lock; creation happens under a lock on this map,
     * so each company gets at most one HibernateSF.
     */
    private final Map<Integer, HibernateSF> empresas = new ConcurrentHashMap<>();

    private ConexionManager() {
        this.appconfig = new InitConfig();
    }

    public static synchronized ConexionManager getInstance() {
        if (instancia == null) {
            instancia = new ConexionManager();
        }
        return instancia;
    }

    public InitConfig getAppconfig() {
        return appconfig;
    }

    /**
     * Conexión a la BD0. La primera vez se crea y, si la BD0 no tiene ninguna empresa, se cargan los
     * datos iniciales (bd0-seed.sql).
     *
     * @param alias nombre de la conexión (no se usa para elegirla: hay una sola BD0)
     */
    public synchronized HibernateSF getConexionBase0(String alias) {
        // The seed step runs before base0 is set. If it throws, the new session factory is closed
        // and base0 stays null, so the next call tries again from the start.
        if (base0 == null) {
            HibernateSF con = new HibernateSF(resolverUrl(appconfig.getPropiedad("bd0.url")),
                    appconfig.getPropiedad("bd0.usuario"), appconfig.getPropiedad("bd0.password"), ENTIDADES_BD0);
            try {
                cargarSeed(con);
            } catch (RuntimeException e) {
                con.getSessionFactory().close();
                throw e;
            }
            base0 = con;
        }
        return base0;
    }

    /**
     * @param idempresa id de la empresa en la BD0
     * @return la conexión a la base de datos de la empresa, o null si la empresa no existe
     * @throws IOException si la conexión no se pudo crear
     */
    public HibernateSF getConexionEmpresa(Integer idempresa) throws IOException {
        if (idempresa == null) {
            return null;
        }
        // Fast path: a cached connection is returned without taking the lock.
        HibernateSF con = empresas.get(idempresa);
        if (con != null) {
            return con;
        }
        synchronized (empresas) {
            // Check again under the lock, so two threads that both missed the cache do not each
            // build a connection.
            con = empresas.get(idempresa);
            if (con == null) {
                try {
                    // While holding the map lock, this calls getConexionBase0, which takes the
                    // lock on this instance.
                    Vempresa empresa = getEmpresa(idempresa);
                    if (empresa == null) {
                        // An unknown company is not cached, so every later call for it queries BD0
                        // again.
                        return null;
                    }
                    con = new HibernateSF(resolverUrl(empresa.getUrl()), empresa.getUsuario(),
                            empresa.getPassword(), ENTIDADES_EMPRESA);
                } catch (RuntimeException e) {
                    Bitacora.getUnicaInstancia().escribeError("[ConexionManager] - getConexionEmpresa -> No se pudo conectar a la empresa "
                            + idempresa + ". Detalle: " + e);
                    throw new IOException("No se pudo conectar a la base de datos de la empresa " + idempresa, e);
                }
                // The connection is cached only after it was built without error, so a failure
                // leaves no entry and the next call tries again.
                empresas.put(idempresa, con);
            }
            return con;
        }
    }

    /**
     * @param idempresa id de la empresa
     * @return el registro de la empresa en la BD0, o null si no existe
     */
    public Vempresa getEmpresa(Integer idempresa) {
        if (idempresa == null) {
            return null;
        }
        // A short session is opened and closed per call, so the returned Vempresa is detached.
        try (Session ses = getConexionBase0(null).getSessionFactory().openSession()) {
            return ses.get(Vempresa.class, idempresa);
        }
    }

    /** Las empresas de la BD0, por id. */
    public List<Vempresa> getEmpresas() {
        try (Session ses = getConexionBase0(null).getSessionFactory().openSession()) {
            return ses.createQuery("FROM Vempresa e ORDER BY e.idempresa", Vempresa.class).list();
        }
    }

    /** Reemplaza {h2} por h2.base (por omisión file:&lt;carpeta de datos&gt;/). */
    private String resolverUrl(String url) {
        // A null URL, or one without the marker, is returned as it is.
        if (url == null || !url.contains(MARCA_H2)) {
            return url;
        }
        String base = appconfig.getPropiedad("h2.base");
        // With h2.base unset or empty, the data folder is used with forward slashes. For example,
        // folder C:\dd\datos and URL jdbc:h2:{h2}bd0 give jdbc:h2:file:C:/dd/datos/bd0.
        if (base == null || base.isEmpty()) {
            base = "file:" + appconfig.getDatos().replace('\\', '/') + "/";
        }
        return url.replace(MARCA_H2, base);
    }

    /** Ejecuta bd0-seed.sql cuando la BD0 no tiene ninguna empresa. */
    private void cargarSeed(HibernateSF con) {
        try (Session ses = con.getSessionFactory().openSession()) {
            Long empresasRegistradas = ses.createQuery("select count(e) from Vempresa e", Long.class).uniqueResult();
            // Seeding runs only when the count is null or 0. Any existing company skips it, so the
            // seed is never applied twice.
            if (empresasRegistradas != null && empresasRegistradas > 0) {
                return;
            }
            List<String> sentencias = leerSentencias();
            // All statements run in one transaction: if one fails, everything is rolled back and
            // the exception goes up to getConexionBase0.
            Transaction tx = ses.beginTransaction();
            try {
                for (String sql : sentencias) {
                    ses.createNativeQuery(sql).executeUpdate();
                }
                tx.commit();
            } catch (RuntimeException e) {
                tx.rollback();
                throw e;
            }
            // Logged only after the commit succeeds.
            Bitacora.getUnicaInstancia().escribeLog("[ConexionManager] - BD0 sin empresas: se cargaron los datos iniciales ("
                    + sentencias.size() + " sentencias)");
        }
    }

    /** Sentencias de bd0-seed.sql: cada una termina con ";" al final de una línea; "--" es comentario. */
    private List<String> leerSentencias() {
        String texto;
        // The file is read from the classpath as UTF-8. If it is missing or cannot be read, an
        // UncheckedIOException is thrown, a RuntimeException that getConexionBase0 handles by
        // closing the new factory.
        try (InputStream in = ConexionManager.class.getClassLoader().getResourceAsStream(SEED_BD0)) {
            if (in == null) {
                throw new IOException("No se encontró " + SEED_BD0 + " en el classpath");
            }
            texto = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudieron leer los datos iniciales de la BD0", e);
        }
        List<String> sentencias = new ArrayList<>();
        StringBuilder actual = new StringBuilder();
        // Splits on LF or CRLF, and each line is trimmed.
        for (String linea : texto.split("\\r?\\n")) {
            String l = linea.trim();
            // Only whole-line comments are skipped; a "--" after SQL text on the same line is
            // kept.
            if (l.isEmpty() || l.startsWith("--")) {
                continue;
            }
            // A trailing ";" ends the statement and is removed. Lines before it are joined with
            // newlines, so "INSERT INTO t" then "VALUES (1);" becomes "INSERT INTO t\nVALUES (1)".
            if (l.endsWith(";")) {
                actual.append(l, 0, l.length() - 1);
                sentencias.add(actual.toString());
                actual.setLength(0);
            } else {
                actual.append(l).append('\n');
            }
        }
        // Text left without a closing ";" is still run as a final statement, with its trailing
        // newline kept.
        if (actual.toString().trim().length() > 0) {
            sentencias.add(actual.toString());
        }
        return sentencias;
    }
}

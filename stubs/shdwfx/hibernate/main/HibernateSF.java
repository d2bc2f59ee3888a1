// Pequeño sustituto de la biblioteca externa shdwfx.hibernate.main.HibernateSF (contenedor de la
// conexión Hibernate de una base de datos); aquí la arma sobre H2 con Hibernate 5.6.
package shdwfx.hibernate.main;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;

/**
 * Conexión a una base de datos: SessionFactory de Hibernate construido a partir del url JDBC, el
 * usuario, la contraseña y las clases de entidad anotadas.
 */
public class HibernateSF {

    private final SessionFactory sessionFactory;

    public HibernateSF(String url, String usuario, String password, Class<?>... entidades) {
        Configuration cfg = new Configuration();
        cfg.setProperty(AvailableSettings.DRIVER, "org.h2.Driver");
        cfg.setProperty(AvailableSettings.URL, url);
        cfg.setProperty(AvailableSettings.USER, usuario == null ? "" : usuario);
        cfg.setProperty(AvailableSettings.PASS, password == null ? "" : password);
        cfg.setProperty(AvailableSettings.DIALECT, "org.hibernate.dialect.H2Dialect");
        cfg.setProperty(AvailableSettings.HBM2DDL_AUTO, "update");
        // Pool interno de Hibernate, pequeño
        cfg.setProperty(AvailableSettings.POOL_SIZE, "5");
        for (Class<?> entidad : entidades) {
            cfg.addAnnotatedClass(entidad);
        }
        this.sessionFactory = cfg.buildSessionFactory();
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }
}

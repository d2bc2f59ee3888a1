/*
 * Loads one Properties snapshot at construction and serves trimmed values from it. The snapshot
 * comes from the file named by a system property, or else from the classpath. The folder getters
 * read a key, fall back to a relative default, make it an absolute normalized path and create the
 * directory before returning it, so every call may touch the disk. Nothing is reloaded later; a
 * changed file needs a new instance.
 */
package config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Configuración de DD. Lee el archivo dd.properties del classpath (src/main/resources), o el
 * archivo indicado por la propiedad del sistema "dd.config". Las rutas relativas se resuelven contra
 * el directorio de trabajo (donde se ejecuta mvn).
 */
public class InitConfig {

    /** Propiedad del sistema que indica otro archivo de configuración. */
    public static final String PROP_ARCHIVO = "dd.config";
    /** Archivo de configuración por omisión, en el classpath. */
    public static final String ARCHIVO_DEFAULT = "dd.properties";

    private final Properties propiedades = new Properties();

    public InitConfig() {
        String archivo = System.getProperty(PROP_ARCHIVO);
        try {
            // A blank or whitespace-only system property counts as absent and falls back to the
            // classpath file.
            if (archivo != null && !archivo.trim().isEmpty()) {
                try (Reader r = Files.newBufferedReader(Paths.get(archivo.trim()), StandardCharsets.UTF_8)) {
                    propiedades.load(r);
                }
            } else {
                try (InputStream in = InitConfig.class.getClassLoader().getResourceAsStream(ARCHIVO_DEFAULT)) {
                    if (in == null) {
                        // A missing resource becomes an IOException so it reaches the same
                        // wrapping below, and construction fails instead of leaving an empty
                        // configuration.
                        throw new IOException("No se encontró " + ARCHIVO_DEFAULT + " en el classpath");
                    }
                    // Both branches read UTF-8 explicitly, not the ISO-8859-1 that
                    // Properties.load(InputStream) assumes, so accented values keep their
                    // characters.
                    propiedades.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo leer la configuración de DD: " + e.getMessage(), e);
        }
    }

    /**
     * @param clave nombre del parámetro
     * @return valor del parámetro (sin espacios al inicio o al final) o null si no existe
     */
    public String getPropiedad(String clave) {
        String valor = propiedades.getProperty(clave);
        return valor == null ? null : valor.trim();
    }

    /**
     * @return carpeta de datos (bases de datos y bitácora), absoluta; se crea si no existe
     */
    public String getDatos() {
        return carpeta("datos", "datos");
    }

    /**
     * @return repositorio de archivos de DD (XML de los CFDI, reportes generados), absoluto; se crea
     *         si no existe
     */
    public String getDDFilesPath() {
        return carpeta("DDFilesPath", "datos" + File.separator + "repositorio");
    }

    private String carpeta(String clave, String omision) {
        String valor = getPropiedad(clave);
        // A key that is present but blank after trimming also takes the default; for example
        // "DDFilesPath=  " yields datos/repositorio.
        if (valor == null || valor.isEmpty()) {
            valor = omision;
        }
        // Relative values resolve against the JVM working directory, and dot segments collapse:
        // with working directory /app, "./datos/../x" becomes /app/x.
        Path ruta = Paths.get(valor).toAbsolutePath().normalize();
        try {
            // Does nothing if the folder already exists; throws, wrapped as unchecked, when a
            // regular file has that name or the parent cannot be written.
            Files.createDirectories(ruta);
        } catch (IOException e) {
            throw new UncheckedIOException("No se pudo crear la carpeta " + ruta, e);
        }
        return ruta.toString();
    }
}

/*
 * Singleton logger that stamps each message with date, time and level. It prints the line to
 * standard error for ERROR and to standard output otherwise, then appends it to dd.log under the
 * data folder from InitConfig. The file path is resolved once, in the constructor. If that fails,
 * output goes to the console only for the life of the process.
 */
package utilidades;

import config.InitConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Bitácora de DD: cada mensaje se agrega con fecha al archivo dd.log de la carpeta de datos y se
 * muestra en la consola. Nunca lanza excepciones.
 */
public class Bitacora
{
   private static Bitacora unicaInstancia;

   /** Archivo de la bitácora; null si no se pudo determinar (solo consola). */
   private Path archivo;

   private Bitacora()
   {
      try
      {
         // Runs only on the first getUnicaInstancia call, so a data folder that changes later is
         // not picked up.
         archivo = Paths.get(new InitConfig().getDatos() + File.separator + "dd.log");
      }
      catch (RuntimeException e)
      {
         archivo = null;
         System.err.println("[Bitacora] - No se pudo determinar la carpeta de datos, solo se escribe en consola: " + e);
      }
   }

   public static synchronized Bitacora getUnicaInstancia()
   {
      if (unicaInstancia == null)
      {
         unicaInstancia = new Bitacora();
      }
      return unicaInstancia;
   }

   public void escribeLog(String texto)
   {
      escribe("INFO", texto);
   }

   public void escribeError(String texto)
   {
      escribe("ERROR", texto);
   }

   /**
    * Synchronized so that lines from concurrent threads come out whole and one at a time. The file
    * is opened and closed on every call.
    */
   private synchronized void escribe(String nivel, String texto)
   {
      try
      {
         // The line holds the timestamp, then the level in brackets, then the text.
         String linea = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " [" + nivel + "] " + texto;
         if ("ERROR".equals(nivel))
         {
            System.err.println(linea);
         }
         else
         {
            System.out.println(linea);
         }
         if (archivo != null)
         {
            // CREATE with APPEND makes the first write create the file and later writes add to its
            // end.
            Files.write(archivo, (linea + System.lineSeparator()).getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
         }
      }
      catch (Exception e)
      {
         // Any failure, such as an unwritable file, is reported on standard error only, and the
         // message being logged is still printed to the console.
         System.err.println("[Bitacora] - No se pudo escribir en la bitácora: " + e);
      }
   }
}

/*
 * Static helpers convert amounts to MXN, cut text to a length, strip accent marks, format dates
 * for queries, and derive the repository folder and file name of a receipt. The folder helper
 * reads the base path from ConexionManager's app configuration and creates the folder on disk,
 * while the name helper only derives text. The instance methods map an SAT payment form to a
 * one-letter transaction type and build a PolizasCF2 whose PDF is rendered by
 * PdfComprobante.generar and stored as Base64.
 */
package utilidades;

import com.c2k.utils.exceptions.FilesException;

import dd.local.jpa.emp.Tcomprobante;

import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;

import jsf.controller.apl.ConexionManager;

/**
 * Métodos de uso general de DD: montos en MXN, textos, fechas para consultas y rutas del
 * repositorio de archivos.
 */
public class MetodosGenerales
{
   public MetodosGenerales()
   {
   }

   /**
    * Convierte un monto a MXN.
    *
    * @param monto monto en la moneda indicada; null da cero
    * @param moneda moneda del monto; null, vacía o MXN deja el monto igual
    * @param tipoCambio tipo de cambio a MXN; null cuenta como 1
    * @return monto en MXN
    */
   public static BigDecimal ToMxn(Double monto, String moneda, Double tipoCambio)
   {
      // A null amount yields zero rather than null, so callers can add results without checking.
      if (monto == null)
      {
         return BigDecimal.ZERO;
      }
      // BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 and not its
      // binary expansion.
      BigDecimal valor = BigDecimal.valueOf(monto);
      // The currency is trimmed and compared ignoring case, so " mxn " returns the amount
      // unchanged and tipoCambio is never read.
      if (moneda == null || moneda.trim().isEmpty() || moneda.trim().equalsIgnoreCase("MXN"))
      {
         return valor;
      }
      // Example: 100.0 in USD with tipoCambio 17.5 gives 1750.00. With a null rate the foreign
      // amount passes through unconverted.
      BigDecimal cambio = (tipoCambio == null) ? BigDecimal.ONE : BigDecimal.valueOf(tipoCambio);
      return valor.multiply(cambio);
   }

   /**
    * @return el texto cortado a la longitud máxima indicada (null si el texto es null)
    */
   public static String recortarCampo(String texto, int longitud)
   {
      // Null and texts already within the limit come back as the same instance. Example: "ABCDEF"
      // with 4 becomes "ABCD".
      if (texto == null || texto.length() <= longitud)
      {
         return texto;
      }
      // Math.max turns a negative limit into 0, so the result is an empty string and substring
      // does not throw.
      return texto.substring(0, Math.max(longitud, 0));
   }

   /**
    * Quita acentos y diéresis (á → a, Ü → U). La ñ y la Ñ se conservan porque son letras propias
    * del español, no letras acentuadas.
    *
    * @return el texto sin acentos (null si el texto es null)
    */
   public static String limpiarAcentos(String texto)
   {
      if (texto == null)
      {
         return null;
      }
      // NFC first joins base letters with their combining marks, so a decomposed ñ (n plus tilde)
      // becomes one char that the check below catches.
      String compuesto = Normalizer.normalize(texto, Normalizer.Form.NFC);
      StringBuilder limpio = new StringBuilder(compuesto.length());
      for (char c : compuesto.toCharArray())
      {
         if (c == 'ñ' || c == 'Ñ')
         {
            limpio.append(c);
         }
         else
         {
            // Each other char is decomposed to NFD and its combining marks (\p{M}) are dropped:
            // 'á' gives "a" and 'Ü' gives "U". Chars without marks pass unchanged.
            limpio.append(Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).replaceAll("\\p{M}", ""));
         }
      }
      return limpio.toString();
   }

   /**
    * @return la fecha como "yyyy-MM-dd HH:mm:ss", formato que la base de datos lee en las consultas
    */
   public static String formatoFechaparaFirebird(Date fecha)
   {
      // A new SimpleDateFormat is made on every call because the class is not thread-safe. It
      // formats in the JVM's default time zone.
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(fecha);
   }

   /**
    * Carpeta del repositorio donde va el XML del comprobante: DDFilesPath/&lt;RFC emisor&gt;/&lt;año&gt;/&lt;mes&gt;.
    * La carpeta se crea si no existe.
    *
    * @return ruta absoluta de la carpeta
    * @throws FilesException si faltan el emisor o la fecha del comprobante, o la carpeta no se
    *            puede crear
    */
   public static String creaPathCarpetas(Tcomprobante comp) throws FilesException
   {
      // All four values are checked up front, so missing data surfaces as FilesException instead
      // of a NullPointerException further down.
      if (comp == null || comp.getIdemisor() == null || comp.getIdemisor().getRfc() == null || comp.getFecha() == null)
      {
         throw new FilesException("El comprobante no tiene RFC de emisor o fecha para ubicar su carpeta en el repositorio");
      }
      // Trimming and upper-casing send " xyz " and "XYZ" to the same folder.
      String rfc = comp.getIdemisor().getRfc().trim().toUpperCase();
      Date fecha = comp.getFecha();
      // Example: base "/repo", RFC "XYZ" and a date in the third month give /repo/XYZ/<year>/03,
      // because "MM" zero-pads the month.
      Path carpeta = Paths.get(ConexionManager.getInstance().getAppconfig().getDDFilesPath(), rfc,
              new SimpleDateFormat("yyyy").format(fecha), new SimpleDateFormat("MM").format(fecha));
      try
      {
         // createDirectories also creates missing parents and does nothing when the folder already
         // exists.
         Files.createDirectories(carpeta);
      }
      catch (Exception e)
      {
         // Any failure is rethrown with the path in the message, without the original exception
         // chained.
         throw new FilesException("No se pudo crear la carpeta " + carpeta + ": " + e.getMessage());
      }
      return carpeta.toString();
   }

   /**
    * @return nombre (sin extensión) del archivo del comprobante en el repositorio: su UUID en
    *         mayúsculas
    * @throws FilesException si el comprobante no tiene UUID
    */
   public static String creaNombreArchivo(Tcomprobante comp) throws FilesException
   {
      // A blank UUID counts as missing.
      if (comp == null || comp.getUuid() == null || comp.getUuid().trim().isEmpty())
      {
         throw new FilesException("El comprobante no tiene UUID para nombrar su archivo");
      }
      // Trimming and upper-casing give the same name however the UUID was stored.
      return comp.getUuid().trim().toUpperCase();
   }

   /**
    * Tipo de transacción según la forma de pago del SAT: 'E' efectivo (01), 'H' cheque (02),
    * 'T' transferencia (03) y 'O' cualquier otra. T y H son los tipos automáticos.
    */
   public char genTipoTransaccion(String formaPago)
   {
      // Null becomes "" so the switch does not throw. Surrounding spaces are ignored, so " 03 "
      // gives 'T', while "" and any unknown code give 'O'.
      String forma = (formaPago == null) ? "" : formaPago.trim();
      switch (forma)
      {
         case "01":
            return 'E';
         case "02":
            return 'H';
         case "03":
            return 'T';
         default:
            return 'O';
      }
   }

   /**
    * @return la póliza de CF2 del comprobante: su UUID y su representación impresa (PDF en Base64)
    */
   public PolizasCF2 armarPolizasCF2(Tcomprobante comp)
   {
      // comp must not be null. The UUID is copied as stored, without the trim and upper-casing
      // that creaNombreArchivo applies.
      PolizasCF2 poliza = new PolizasCF2();
      poliza.setUuid(comp.getUuid());
      // The PDF is rendered fully in memory, then encoded with the standard Base64 alphabet.
      poliza.setPdf(Base64.getEncoder().encodeToString(PdfComprobante.generar(comp)));
      return poliza;
   }
}

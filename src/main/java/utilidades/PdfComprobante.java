/*
 * Renders a receipt as a letter-size PDF in memory and returns its bytes. The layout is a title
 * line, then a two-column table of parties and identifiers, a six-column table with one row per
 * concept and its taxes, and a right-aligned totals table. texto and monto turn nulls into empty
 * strings, so missing optional fields still produce cells, and fila writes a bold label cell
 * followed by a normal value cell. Both fonts are static and shared by every call.
 */
package utilidades;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tpersonas;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Representación impresa (PDF) de un comprobante, con los datos guardados en la base: emisor y
 * receptor, folio fiscal, serie y folio, fecha, conceptos con sus impuestos y totales.
 */
public class PdfComprobante
{
   /**
    * The fonts are created once at class load and reused by every document.
    */
   private static final Font NORMAL = FontFactory.getFont(FontFactory.HELVETICA, 9);
   private static final Font NEGRITA = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);

   public static byte[] generar(Tcomprobante c)
   {
      // The writer sends its output to this buffer. The bytes are read only after doc.close, once
      // the PDF is complete.
      ByteArrayOutputStream salida = new ByteArrayOutputStream();
      // A 36-point margin on every side.
      Document doc = new Document(PageSize.LETTER, 36, 36, 36, 36);
      PdfWriter.getInstance(doc, salida);
      doc.open();
      doc.add(new Paragraph("CFDI " + texto(c.getVersion()) + "   Tipo de comprobante: " + texto(c.getTipoComprobante()),
         FontFactory.getFont(FontFactory.HELVETICA_BOLD, 12)));

      // Relative widths 1:3 give the label column a quarter of the table.
      PdfPTable datos = new PdfPTable(new float[] { 1, 3 });
      datos.setWidthPercentage(100);
      datos.setSpacingBefore(8);
      fila(datos, "Emisor", persona(c.getIdemisor()));
      fila(datos, "Receptor", persona(c.getIdreceptor()));
      fila(datos, "Folio fiscal (UUID)", c.getUuid());
      // With serie null and folio "15" the cell reads " 15". With both null it holds a single
      // space.
      fila(datos, "Serie y folio", texto(c.getSerie()) + " " + texto(c.getFolio()));
      fila(datos, "Fecha", c.getFechastring());
      fila(datos, "Moneda", texto(c.getMoneda()));
      doc.add(datos);

      // Relative widths: description and taxes each get 5 of the 18 parts.
      PdfPTable conceptos = new PdfPTable(new float[] { 2, 2, 5, 2, 2, 5 });
      conceptos.setWidthPercentage(100);
      conceptos.setSpacingBefore(8);
      for (String titulo : new String[] { "Cantidad", "Clave", "Descripción", "Valor unitario", "Importe", "Impuestos" })
      {
         conceptos.addCell(new PdfPCell(new Phrase(titulo, NEGRITA)));
      }
      // The list is copied before sorting so the entity's own collection is not reordered.
      List<Tconceptos> lista = new ArrayList<>(c.getTconceptosList());
      lista.sort(Comparator.comparing(Tconceptos::getIdconcepto)); // en el orden del XML
      for (Tconceptos conc : lista)
      {
         // Each tax becomes one text line: "Retención " when getRetenidotraslado is TRUE,
         // otherwise "Traslado " (also when it is null), then the tax name, factor type, rate or
         // quota, and amount.
         StringBuilder impuestos = new StringBuilder();
         for (TimpuestosConceptos imp : conc.getImpuestosList())
         {
            impuestos.append(Boolean.TRUE.equals(imp.getRetenidotraslado()) ? "Retención " : "Traslado ")
               .append(imp.getImpuestoConNombre()).append(' ').append(texto(imp.getTipofactor())).append(' ')
               .append(texto(imp.getTasaocuota())).append(": ").append(monto(imp.getImporte())).append('\n');
         }
         // Cells must be added in header order, because the table starts a new row after every six
         // cells.
         conceptos.addCell(new Phrase(texto(conc.getCantidad()), NORMAL));
         conceptos.addCell(new Phrase(texto(conc.getClaveprodserv()), NORMAL));
         // The description shows the linked product's name.
         conceptos.addCell(new Phrase(texto(conc.getIdproducto().getNombre()), NORMAL));
         conceptos.addCell(new Phrase(monto(conc.getValorUnitario()), NORMAL));
         conceptos.addCell(new Phrase(monto(conc.getImporte()), NORMAL));
         conceptos.addCell(new Phrase(impuestos.toString(), NORMAL));
      }
      doc.add(conceptos);

      PdfPTable totales = new PdfPTable(new float[] { 3, 1 });
      totales.setWidthPercentage(50);
      // Half width, aligned right, so the totals block sits against the right margin.
      totales.setHorizontalAlignment(PdfPTable.ALIGN_RIGHT);
      totales.setSpacingBefore(8);
      fila(totales, "Subtotal", monto(c.getSubTotal()));
      fila(totales, "Descuento", monto(c.getDescuento()));
      fila(totales, "Impuestos trasladados", monto(c.getTotalImpTras()));
      fila(totales, "Impuestos retenidos", monto(c.getTotalImpRet()));
      fila(totales, "Total", monto(c.getTotal()));
      doc.add(totales);
      // close finishes the PDF structure. Reading the buffer before this line would give an
      // incomplete file.
      doc.close();
      return salida.toByteArray();
   }

   private static void fila(PdfPTable tabla, String titulo, String valor)
   {
      tabla.addCell(new PdfPCell(new Phrase(titulo, NEGRITA)));
      tabla.addCell(new PdfPCell(new Phrase(valor, NORMAL)));
   }

   private static String persona(Tpersonas p)
   {
      // The RFC is trimmed and followed by the name. A null name leaves "RFC " with a trailing
      // space.
      return p.getRfc().trim() + " " + texto(p.getNombre());
   }

   private static String texto(Object valor)
   {
      return (valor == null) ? "" : valor.toString();
   }

   private static String monto(Double valor)
   {
      // Locale.US fixes a comma for thousands and a dot for decimals whatever the server locale:
      // 1234.5 gives "1,234.50" and null gives "".
      return (valor == null) ? "" : String.format(Locale.US, "%,.2f", valor);
   }
}

/*
 * Builds the response objects for accounting (ComprobanteRS, its tax, complement, application and
 * related-document parts, and the lists of cancelled comprobantes) from Tcomprobante rows read
 * through a Hibernate Session passed in by the caller. Public entry points pick the comprobantes
 * by policy reference, serie or folio, batch filter or user, then pass them through genRespuesta,
 * which calls genComprobanteRS once per comprobante. When the database lacks a value, the helpers
 * read the stored CFDI XML from a folder path built by MetodosGenerales. They return empty strings
 * or empty lists when that XML cannot be parsed. A missing XML file instead raises
 * IllegalArgumentException, and genRespuesta catches it and files that comprobante under sinxml.
 * The class keeps no instance state, so every query goes through the Session argument and the
 * caller owns its lifecycle.
 */
package utilidades;

import com.c2k.pojos.comprobante.AplicacionesRS;
import com.c2k.pojos.comprobante.CTimbreFiscal;
import com.c2k.pojos.comprobante.ComplementoRS;
import com.c2k.pojos.comprobante.ComprobanteCanceladoRS;
import com.c2k.pojos.comprobante.ComprobanteRS;
import com.c2k.pojos.comprobante.ComprobanteRelRS;
import com.c2k.pojos.comprobante.ComprobanteRelacionadoRS;
import com.c2k.pojos.comprobante.ConceptosRS;
import com.c2k.pojos.comprobante.DoctoRelacionadoRS;
import com.c2k.pojos.comprobante.GeneralRS;
import com.c2k.pojos.comprobante.ImpuestosRS;
import com.c2k.pojos.comprobante.InformacionGlobalRS;
import com.c2k.pojos.comprobante.PagoRS;
import com.c2k.pojos.comprobante.RetencionesRS;
import com.c2k.pojos.comprobante.TrasladadosRS;
import com.c2k.pojos.dd.CFLote;
import com.c2k.pojos.dd.DataSAS;
import com.c2k.pojos.dd.JsonRespuesta;
import com.c2k.utils.exceptions.FilesException;
import com.c2k.utils.files.XMLParser;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomplemento;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.TimpuestosRetenidosDR;
import dd.local.jpa.emp.TimpuestosTrasladosDR;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Trelacionados;

import exceptiones.ExceptionDB;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsf.emp.services.IntegracionCFService;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only the static operation codes for getComprobantesBy, so one instance can be reused
 * freely and all database work goes through the Session each method receives.
 */
public class GeneraPolizasCFD
{

   /**
    * Metodo para obtener una poliza mediante la referencia con la que se hubiere
    * contabilizado
    *
    * @param referencia referencia con la que se hubiere contabilizado
    * @return List poliza
    */
   public List<PolizasCF2> getPolizaByReferencia(Session ses, String referencia)
   {
      // The result stays empty unless the reference resolves to a document. The comprobantes
      // linked to that document are then each turned into a PolizasCF2 by
      // MetodosGenerales.armarPolizasCF2.
      List<PolizasCF2> listaPol = new ArrayList<>();
      List<Tcomprobante> lista_tmp = new ArrayList<>();
      try
      {
         //se obtiene el id del documento generado final
         String id_documento = getIdDocumento(ses, referencia);
         Map<String, Object> VALORES = new HashMap<>();
         VALORES.put("POLIZA", id_documento);

         // getComprobantesBy rethrows whatever fails in it, so query errors land in the catch
         // below rather than yielding a partial list.
         lista_tmp = getComprobantesBy(ses, VALORES, BY_DOCUMENTO);

         MetodosGenerales gen = new MetodosGenerales();
         for (Tcomprobante c : lista_tmp)
         {
            listaPol.add(gen.armarPolizasCF2(c));
         }
      }
      catch (Exception ex)
      {
         // Entries already built are discarded on failure, so the caller gets an empty list either
         // way and cannot tell an error from no match.
         listaPol = new ArrayList<>();
         Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR AL CONSULTAR LAS POLIZAS: " + ex.toString());
         // ExceptionDB carries extra detail through getTrows, which is written as a separate log
         // entry after the generic message.
         if (ex instanceof ExceptionDB)
         {
            Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR DE EXCEPTIONDB:");
            Bitacora.getUnicaInstancia().escribeError(((ExceptionDB) ex).getTrows().toString());
         }
      }
      return listaPol;
   }


   /**
    * Metodo para obtener las polizas mediante la serie o el folio
    *
    * @param folioserie Serie o folio de referencia de la poliza
    * @return List con las polizas contables
    */
   public List<PolizasCF2> getPolizaByFolioSerie(Session ses, String folioserie)
   {
      // Same flow as getPolizaByReferencia, but the lookup value is compared with both the serie
      // and the folio columns.
      List<PolizasCF2> listaPol = new ArrayList<>();
      List<Tcomprobante> lista_tmp = new ArrayList<>();
      try
      {
         Map<String, Object> VALORES = new HashMap<>();
         // getComprobantesBy reads this key for BY_SERIEFOLIO, and a row matches when either its
         // serie or its folio equals the text.
         VALORES.put("SERIEFOLIO", folioserie);

         lista_tmp = getComprobantesBy(ses, VALORES, BY_SERIEFOLIO);

         MetodosGenerales gen = new MetodosGenerales();
         for (Tcomprobante c : lista_tmp)
         {
            listaPol.add(gen.armarPolizasCF2(c));
         }

      }
      catch (Exception ex)
      {
         // Any failure empties the list, exactly as in getPolizaByReferencia.
         listaPol = new ArrayList<>();
         Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR AL CONSULTAR LAS POLIZAS: " + ex.toString());
         if (ex instanceof ExceptionDB)
         {
            Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - nextByFolioSerie - ERROR DE EXCEPTIONDB:");
            Bitacora.getUnicaInstancia().escribeError(((ExceptionDB) ex).getTrows().toString());
         }
      }
      return listaPol;
   }

   /**
    * Resolves the RFC to every Tpersonas row sharing it, then filters comprobantes by the CFLote
    * fields. An unknown RFC raises IllegalArgumentException, which reaches the caller because only
    * NullPointerException is caught here.
    */
   public JsonRespuesta getComprobantesLote(Session ses, CFLote data, String rfc)
   {
      JsonRespuesta lres = new JsonRespuesta();
      Map<String, Object> VALORES = new HashMap<>();
      try
      {
         // getPersonas returns an empty list on a query failure too, so a database error here also
         // ends in the IllegalArgumentException below.
         List<Tpersonas> rfcs = getPersonas(rfc, ses);
         if (rfcs == null || rfcs.isEmpty())
         {
            throw new IllegalArgumentException("La persona " + rfc + " no se encuentra registrada en la base de datos de DD.");
         }
         // These two keys are exactly what the BY_LOTE branch of getComprobantesBy reads: PERSONAS
         // for the emitter or receiver id list and DATA for the dates and comprobante type.
         VALORES.put("PERSONAS", rfcs);
         VALORES.put("DATA", data);

         List<Tcomprobante> tmp_comps = getComprobantesBy(ses, VALORES, BY_LOTE);
         // The DataSAS carried in the batch request is handed on so each comprobante's XML can be
         // located when names or taxes must be read from the file.
         lres = genRespuesta(tmp_comps, ses, data.getSas());
      }
      catch (NullPointerException e)
      {
         // A null data argument, for example, ends here and the method returns the empty
         // JsonRespuesta created at the start.
         Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS COMPROBANTES EN LOTE. Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return lres;
   }

   public JsonRespuesta contabilidadJSON(DataSAS sas, Session ses, String usuario)
   {
      // The CONSULTAR operation of SingletonCF2 supplies the comprobantes held for this user. The
      // unchecked cast assumes that call returns a list of Tcomprobante.
      List<Tcomprobante> user_comprobantes = (List<Tcomprobante>) SingletonCF2.getSingletonObject().datosArregloCF2(SingletonCF2.CONSULTAR, null, null, usuario);

      return genRespuesta(user_comprobantes, ses, sas);
   }

   /**
    * Metodo para general el objeto ComprobanteRS a partir de los datos del
    * comprobante
    *
    * @param c Datos del comprobante para generar el objeto ComprobanteRS
    * @return un objeto ComprobanteRS con los datos del comprobante este debe ser
    * parseado a JSON
    */
   public ComprobanteRS genComprobanteRS(DataSAS sas, Session ses, Tcomprobante c, String xml)
   {
      // Each part is filled from the entity first, and the XML is read (from the repository when
      // xml is null) only for data the entity does not hold.
      ComprobanteRS r = new ComprobanteRS();

      // The fiscal regime name comes from the linked catalog entry when one exists. Otherwise it
      // is the RegimenFiscal attribute of the first cfdi:Emisor in the XML, which is a code rather
      // than a name.
      String nombreRegimenFiscal = (c.getIdemisor().getIdregimenFiscal() == null) ? obtenerRegimenFiscalEmisor(sas, c, xml) : c.getIdemisor().getIdregimenFiscal().getNombre();
      // Emitter and receiver names are always taken from the XML. With xml null, each of these
      // helpers, like the regime and concept-tax ones, loads and parses the file on its own.
      String nombreEmisor = getNombreEmisor(sas, c, xml);
      String nombreReceptor = getNombreReceptor(sas, c, xml);

      // Amounts go through doubleValue into new BigDecimal(double), which keeps the full binary
      // expansion: a stored 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625.
      GeneralRS general = new GeneralRS(c.getVersion(), c.getSerie(), c.getFolio(), c.getFecha(), c.getFormaPago(), new BigDecimal(c.getSubTotal().doubleValue()),
         new BigDecimal(c.getDescuento().doubleValue()), c.getMoneda(), String.valueOf(c.getTipoCambio()), new BigDecimal(c.getTotal().doubleValue()),
         String.valueOf(c.getTipoComprobante()), c.getMetodoPago(), c.getUuid(), c.getIdemisor().getRfc().trim(), nombreEmisor,
         nombreRegimenFiscal, c.getUsoCfdiReceptor(), c.getExportacion(), c.getIdreceptor().getRfc().trim(), nombreReceptor, c.getFechaCancelacion());

      r.setGeneral(general);

      // The global-information block is set only for comprobantes that have one, and otherwise the
      // field stays unset.
      if (c.getTinformacionglobal() != null)
      {
         InformacionGlobalRS infoglobal = new InformacionGlobalRS(c.getTinformacionglobal().getPeriodicidad(), c.getTinformacionglobal().getMeses(), String.valueOf(c.getTinformacionglobal().getAnio()));
         r.setInfoglobal(infoglobal);
      }

      // Each concept takes its description and account from the linked product, so a concept
      // without a product fails with NullPointerException and genRespuesta moves the whole
      // comprobante to sinxml.
      if (c.getTconceptosList() != null && !c.getTconceptosList().isEmpty())
      {
         List<ConceptosRS> conceptos = new ArrayList<>();
         for (Tconceptos conc : c.getTconceptosList())
         {
            ConceptosRS concepto = new ConceptosRS(new BigDecimal(String.valueOf(conc.getCantidad())),
               conc.getIdproducto().getNombre(), new BigDecimal(conc.getValorUnitario().doubleValue()),
               new BigDecimal(conc.getImporte().doubleValue()), new BigDecimal(conc.getDescuento().doubleValue()),
               conc.getClaveprodserv(), conc.getIdproducto().getCtaContable(),
               conc.getNoIdentificacion(), conc.getObjetoImp());

            ImpuestosRS impconcepto;
            // Taxes stored in the database are preferred. The XML is searched only when the
            // concept has none stored, and only a concept node matching this row supplies them.
            if (conc.getImpuestosList() != null && !conc.getImpuestosList().isEmpty())
            {
               impconcepto = obtenerImpuestosConceptoBd(conc.getImpuestosList());
            }
            else
            {
               impconcepto = obtenerImpuestosConcepto(sas, c, conc, xml);
            }
            concepto.setImpuestos(impconcepto);
            conceptos.add(concepto);
         }
         r.setConceptos(conceptos);
      }

      // Complements are built only when the comprobante has some, and the complementos field is
      // otherwise left unset.
      if (c.getTcomplementoList() != null && !c.getTcomplementoList().isEmpty())
      {
         List<ComplementoRS> complementos = genComplementosRS(c, ses);
         r.setComplementos(complementos);
      }

      // Applications are looked up by query on every call, while the related lists come from the
      // entity's relations and from a service lookup by UUID.
      r.setAplicaciones(genAplicacionesRS(c, ses));
      r.setComprelacionados(genCompRelacionados(c.getTrelacionadosList()));
      r.setRelacionados(genComprobantesRelacionados(c.getUuid(), ses));

      // The comprobante-level traslados list always has three entries in this order: the aggregate
      // tagged totaltras, then 003 carrying the IEPS total and 002 carrying the IVA total, as the
      // getters they read show.
      List<TrasladadosRS> trasladoslist = new ArrayList<>();
      TrasladadosRS tras = new TrasladadosRS();
      tras.setImpuesto("totaltras");
      tras.setImporte(new BigDecimal(c.getTotalImpTras().doubleValue()));
      trasladoslist.add(tras);

      tras = new TrasladadosRS();
      tras.setImpuesto("003");
      tras.setImporte(new BigDecimal(c.getTotalIeps().doubleValue()));
      trasladoslist.add(tras);

      tras = new TrasladadosRS();
      tras.setImpuesto("002");
      tras.setImporte(new BigDecimal(c.getTotalIvaTras().doubleValue()));
      trasladoslist.add(tras);

      // Retentions mirror the traslados layout: the aggregate tagged totalret, then 001 with the
      // ISR total and 002 with the retained IVA total.
      List<RetencionesRS> retencioneslist = new ArrayList<>();
      RetencionesRS ret = new RetencionesRS();
      ret.setImpuesto("totalret");
      ret.setImporte(new BigDecimal(c.getTotalImpRet().doubleValue()));
      retencioneslist.add(ret);

      ret = new RetencionesRS();
      ret.setImpuesto("001");
      ret.setImporte(new BigDecimal(c.getTotalIsr().doubleValue()));
      retencioneslist.add(ret);

      ret = new RetencionesRS();
      ret.setImpuesto("002");
      ret.setImporte(new BigDecimal(c.getTotalIvaRet().doubleValue()));
      retencioneslist.add(ret);

      ImpuestosRS imp = new ImpuestosRS(trasladoslist, retencioneslist);
      r.setImpuestos(imp);

      return r;
   }

   /**
    * Sorts comprobantes into two lists: those whose full ComprobanteRS could be built, and those
    * reported only by date and UUID because building failed.
    */
   public JsonRespuesta genRespuesta(List<Tcomprobante> comprobantes, Session ses, DataSAS sas)
   {
      JsonRespuesta res = new JsonRespuesta();
      List<ComprobanteRS> listaok = new ArrayList<>();
      List<ComprobanteRS> listasinxml = new ArrayList<>();

      // With a null or empty input neither list is set on the response, so the caller sees the
      // JsonRespuesta exactly as constructed.
      if (comprobantes != null && !comprobantes.isEmpty())
      {
         for (Tcomprobante c : comprobantes)
         {
            // Any exception from one comprobante is confined to it, including the
            // IllegalArgumentException getXmlString raises for a missing file, so the loop
            // continues with the next.
            try
            {
               ComprobanteRS comp = genComprobanteRS(sas, ses, c, null);
               listaok.add(comp);
            }
            catch (Exception ex)
            {
               ex.printStackTrace();
               Bitacora.getUnicaInstancia().
                  escribeError("[GeneraPolizasCFD] - genRespuesta -> El comprobante no tiene XML o tiene algun problema con "
                     + "la información registrada en el sistema.");
               // The fallback entry carries only the date string and the UUID, enough for the
               // caller to identify which comprobantes lack usable data.
               ComprobanteRS comp = new ComprobanteRS();
               GeneralRS general = new GeneralRS();
               general.setFecha(c.getFechastring());
               general.setUuid(c.getUuid());
               comp.setGeneral(general);
               listasinxml.add(comp);
            }
         }
         res.setComprobantes(listaok);
         res.setSinxml(listasinxml);
      }
      return res;
   }


   /**
    * Produces one entry per relation type, each grouping all UUIDs listed under that relation.
    */
   private List<ComprobanteRelacionadoRS> genCompRelacionados(Set<Trelacionados> relacionados)
   {
      List<ComprobanteRelacionadoRS> listacomps = new ArrayList<>();
      if (relacionados != null && !relacionados.isEmpty())
      {
         for (Trelacionados rel : relacionados)
         {
            ComprobanteRelacionadoRS crel = new ComprobanteRelacionadoRS();
            crel.setTiporelacion(rel.getTipoRelacion());

            for (TcomprobantesRelacionados comprel : rel.getTcomprobantesRelacionadosList())
            {
               // The UUIDs are appended to the list the entry exposes, in the order the relation's
               // collection yields them.
               crel.getUuids().add(comprel.getUuid());
            }
            listacomps.add(crel);
         }
      }
      return listacomps;
   }

   /**
    * Metodo para obtener el regimen fiscal del emisor del comprobante directamente
    * del xml de la carpeta o del xml recibido
    *
    * @param sas
    * @param comp
    * @return
    */
   private String obtenerRegimenFiscalEmisor(DataSAS sas, Tcomprobante comp, String xml)
   {
      // Returns an empty string when the XML cannot be parsed or has no cfdi:Emisor. A missing
      // file instead raises IllegalArgumentException from getXmlString, which this catch does not
      // handle.
      String regimenFiscal = "";
      String xmlstring = "";

      XMLParser parser = new XMLParser();
      try
      {
         // A null xml means the file is read from the repository. Otherwise the caller's XML text
         // is parsed as given.
         if (xml == null)
         {
            xmlstring = getXmlString(sas, comp);
         }
         else
         {
            xmlstring = xml;
         }
         Document doc = parser.StringtoDOM(xmlstring);
         Element emisorNode = (Element) doc.getElementsByTagName("cfdi:Emisor").item(0);
         // DOM getAttribute returns an empty string for an absent attribute, so an emitter without
         // RegimenFiscal also yields "".
         regimenFiscal = (emisorNode == null) ? "" : emisorNode.getAttribute("RegimenFiscal");
      }
      catch (FilesException fe)
      {
         fe.printStackTrace();
      }
      return regimenFiscal;
   }

   /**
    * Metodo para validar si los nodos de concepto coinciden con sus registros de
    * conceptos en BD
    *
    * @param concepto
    * @param elemento
    * @param version
    * @return true si coinciden
    */
   private boolean validarCoincidencia(Tconceptos concepto, Element elemento, String version)
   {
      // Verificar la versión
      boolean esVersion32 = version.trim().equalsIgnoreCase("3.2");

      // Obtener y procesar la descripción
      String descripcion = esVersion32 ? elemento.getAttribute("descripcion") : elemento.getAttribute("Descripcion");
      // The XML description is normalized the same way the stored product names are assumed to be:
      // trimmed, cut to 998 characters, stripped of line breaks and of accents. Only then is it
      // compared.
      descripcion = descripcion.trim();
      descripcion = MetodosGenerales.recortarCampo(descripcion, 998);
      descripcion = descripcion.replaceAll("\r\n|\r|\n", "");
      descripcion = MetodosGenerales.limpiarAcentos(descripcion);

      // Convertir valores numéricos
      String valorUnitarioString = esVersion32 ? elemento.getAttribute("valorUnitario") : elemento.getAttribute("ValorUnitario");
      // An empty or absent attribute counts as 0.0, and a non-numeric value throws
      // NumberFormatException, which the caller does not catch.
      Double valorUnitario = (valorUnitarioString != null && !valorUnitarioString.isEmpty()) ? Double.valueOf(valorUnitarioString) : 0.0;

      String importeString = esVersion32 ? elemento.getAttribute("importe") : elemento.getAttribute("Importe");
      Double importe = (importeString != null && !importeString.isEmpty()) ? Double.valueOf(importeString) : 0.0;

      // Obtener otros atributos
      String claveProdServ = elemento.getAttribute("ClaveProdServ");
      String noIdentificacion = elemento.getAttribute("NoIdentificacion");
      String objetoImp = elemento.getAttribute("ObjetoImp");

      // Limpiar descripción del producto y comparar
      String descripcionBd = MetodosGenerales.limpiarAcentos(concepto.getIdproducto().getNombre());
      // Accents are removed on both sides and case is ignored, so a product named "Café" matches a
      // description "CAFE".
      if (!descripcionBd.equalsIgnoreCase(descripcion))
      {
         return false;
      }

      // Comparar valores unitarios e importes
      if (!concepto.getValorUnitario().equals(valorUnitario))
      {
         // Unit value and amount are compared with equals against the parsed Double, with no
         // rounding tolerance applied here.
         return false;
      }
      if (!concepto.getImporte().equals(importe))
      {
         return false;
      }

      // Comparar otros campos si están presentes
      if (concepto.getObjetoImp() != null && !concepto.getObjetoImp().isEmpty() &&
         objetoImp != null && !objetoImp.isEmpty() &&
         !concepto.getObjetoImp().equals(objetoImp))
      {
         return false;
      }

      if (concepto.getClaveprodserv() != null && !concepto.getClaveprodserv().isEmpty() &&
         claveProdServ != null && !claveProdServ.isEmpty() &&
         !concepto.getClaveprodserv().equals(claveProdServ))
      {
         return false;
      }

      if (concepto.getNoIdentificacion() != null && !concepto.getNoIdentificacion().isEmpty() &&
         noIdentificacion != null && !noIdentificacion.isEmpty() &&
         !concepto.getNoIdentificacion().equals(noIdentificacion))
      {
         return false;
      }

      return true;
   }

   /**
    * Metodo para obtener los impuestos del concepto desde el XML del comprobante
    *
    * @param sas
    * @param concepto
    * @return
    */
   private ImpuestosRS obtenerImpuestosConcepto(DataSAS sas, Tcomprobante comp, Tconceptos concepto, String xml)
   {
      // An empty ImpuestosRS, with neither list set, is returned when no concept node matches or
      // when parsing fails.
      ImpuestosRS impuestosrs = new ImpuestosRS();
      // This console line marks each time a concept's taxes had to be read from the XML.
      System.out.println("obtenerImpuestosConcepto->XML");
      try
      {
         XMLParser parser = new XMLParser();
         String xmlstring = "";
         // With xml null the file is reread for every concept that lacks stored taxes.
         if (xml == null)
         {
            xmlstring = getXmlString(sas, comp);
         }
         else
         {
            xmlstring = xml;
         }
         Document doc = parser.StringtoDOM(xmlstring);
         // Only the first cfdi:Conceptos element is searched, and its element children are tried
         // in document order.
         Node conceptosnode = doc.getElementsByTagName("cfdi:Conceptos").item(0);
         if (conceptosnode != null)
         {
            NodeList conceptos = conceptosnode.getChildNodes();
            for (int i = 0; i < conceptos.getLength(); i++)
            {
               Node con = conceptos.item(i);
               if (con.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element el = (Element) con;
                  // The first concept node that matches this row supplies the taxes, and the
                  // method returns right away, so later identical concepts are never examined.
                  if (validarCoincidencia(concepto, el, comp.getVersion()))
                  {
                     List<TrasladadosRS> imptraslados = new ArrayList<>();
                     List<RetencionesRS> impreten = new ArrayList<>();
                     Node impuestos = null;
                     // The first element child of the concept is taken as its taxes node, whatever
                     // its name, and the search stops there.
                     for (int k = 0; k < con.getChildNodes().getLength(); k++)
                     {
                        if (con.getChildNodes().item(k).getNodeType() == Node.ELEMENT_NODE)
                        {
                           impuestos = con.getChildNodes().item(k);
                           break;
                        }
                     }
                     if (impuestos != null)
                     {
                        for (int j = 0; j < impuestos.getChildNodes().getLength(); j++)
                        {
                           Node impuesto = impuestos.getChildNodes().item(j);
                           if (impuesto.getNodeType() == Node.ELEMENT_NODE)
                           {
                              // Upper-casing the node name lets the switch below match
                              // cfdi:Traslados and cfdi:Retenciones regardless of letter case, and
                              // any other child is skipped.
                              String nodename = (impuesto.getNodeName() == null) ? "" : impuesto.getNodeName().toUpperCase();
                              for (int k = 0; k < impuesto.getChildNodes().getLength(); k++)
                              {
                                 Node valorimpuesto = impuesto.getChildNodes().item(k);
                                 if (valorimpuesto.getNodeType() == Node.ELEMENT_NODE)
                                 {
                                    el = (Element) valorimpuesto;
                                    // Absent attributes become empty strings, except Importe,
                                    // which defaults to "0" so the BigDecimal constructor still
                                    // succeeds; an exempt traslado without Importe therefore
                                    // reports an amount of 0.
                                    String base = (el.getAttribute("Base") == null || el.getAttribute("Base").isEmpty()) ? "" : el.getAttribute("Base").trim();
                                    String importe = (el.getAttribute("Importe") == null || el.getAttribute("Importe").isEmpty()) ? "0" : el.getAttribute("Importe").trim();
                                    String imp = (el.getAttribute("Impuesto") == null || el.getAttribute("Impuesto").isEmpty()) ? "" : el.getAttribute("Impuesto").trim();
                                    String tasa = (el.getAttribute("TasaOCuota") == null || el.getAttribute("TasaOCuota").isEmpty()) ? "" : el.getAttribute("TasaOCuota").trim();
                                    String factor = (el.getAttribute("TipoFactor") == null || el.getAttribute("TipoFactor").isEmpty()) ? "" : el.getAttribute("TipoFactor").trim();

                                    switch (nodename)
                                    {
                                       case "CFDI:TRASLADOS":
                                          TrasladadosRS t = new TrasladadosRS(base, imp, factor, tasa, new BigDecimal(importe));
                                          imptraslados.add(t);
                                          break;
                                       case "CFDI:RETENCIONES":
                                          RetencionesRS r = new RetencionesRS(base, imp, factor, tasa, new BigDecimal(importe));
                                          impreten.add(r);
                                          break;
                                       default:
                                          break;
                                    }
                                 }
                              }
                           }
                        }
                     }
                     // Both lists are set, possibly empty, once a concept matched, which
                     // distinguishes this case from the no-match result.
                     impuestosrs.setImptrasladados(imptraslados);
                     impuestosrs.setImpretenciones(impreten);
                     return impuestosrs;
                  }
               }
            }
         }
      }
      catch (FilesException fe)
      {
         // Parsing failures and null values, such as a comprobante without a version, leave the
         // empty ImpuestosRS as the result.
         fe.printStackTrace();
      }
      catch (NullPointerException nll)
      {
         nll.printStackTrace();
      }
      return impuestosrs;
   }

   /**
    * Metodo para obtener los impuestos del concepto desde la base de datos
    *
    * @param impuestos
    * @return
    */
   private ImpuestosRS obtenerImpuestosConceptoBd(Set<TimpuestosConceptos> impuestos)
   {
      // Converts each stored tax row into a traslado or a retention. Both lists are always set,
      // even when empty.
      ImpuestosRS impuestosRS = new ImpuestosRS();
      List<TrasladadosRS> imptraslados = new ArrayList<>();
      List<RetencionesRS> impreten = new ArrayList<>();
      for (TimpuestosConceptos impuesto : impuestos)
      {
         // A null or zero rate is reported as an empty string rather than "0.0".
         String tasa = (impuesto.getTasaocuota() != null && !impuesto.getTasaocuota().equals(Double.valueOf(0.0))) ? impuesto.getTasaocuota().toString() : "";
         String tipoFactor = impuesto.getTipofactor();
         // Only an all-upper-case factor is rewritten, so "TASA" becomes "Tasa" and "EXENTO"
         // becomes "Exento", while "tasa" or "Cuota" stay as stored.
         if (impuesto.getTipofactor() != null && !impuesto.getTipofactor().isEmpty() && impuesto.getTipofactor().equals(impuesto.getTipofactor().toUpperCase()))
         {
            tipoFactor = impuesto.getTipofactor().substring(0, 1).toUpperCase() + impuesto.getTipofactor().substring(1).toLowerCase();
         }
         // A true flag marks a retained tax, and false (the fall-through) a transferred one.
         if (impuesto.getRetenidotraslado())
         {
            RetencionesRS r = new RetencionesRS(impuesto.getBase().toString(), impuesto.getImpuesto(), tipoFactor, tasa, new BigDecimal(impuesto.getImporte().doubleValue()));
            impreten.add(r);
            continue;
         }
         TrasladadosRS t = new TrasladadosRS(impuesto.getBase().toString(), impuesto.getImpuesto(), tipoFactor, tasa, new BigDecimal(impuesto.getImporte().doubleValue()));
         imptraslados.add(t);
      }
      impuestosRS.setImptrasladados(imptraslados);
      impuestosRS.setImpretenciones(impreten);
      return impuestosRS;
   }

   /**
    * Metodo para obtener la lista de aplicaciones del comprobante
    *
    * @param comprobante
    * @param ses
    * @return
    */
   private List<AplicacionesRS> genAplicacionesRS(Tcomprobante comprobante, Session ses)
   {
      // A failure inside the loop keeps the entries built so far, because the catch below logs and
      // returns the same list.
      List<AplicacionesRS> apls = new ArrayList<>();
      // One formatter per call, since SimpleDateFormat keeps mutable state and is not shared
      // between threads.
      DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
      try
      {
         // The same comprobante is bound to all three roles, so an application appears whether
         // this CFDI is its income, expense or payment document.
         String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso = :cfdi OR ta.idcfdiegreso = :cfdi OR ta.idcfdipago = :cfdi";
         Query q = ses.createQuery(hql);
         q.setParameter("cfdi", comprobante);
         List<Taplicaciones> aplicaciones = q.list();
         if (aplicaciones != null && !aplicaciones.isEmpty())
         {
            for (Taplicaciones app : aplicaciones)
            {
               AplicacionesRS aplrs = new AplicacionesRS();
               char tipotransaccion = (app.getTipotransaccion() == null) ? ' ' : app.getTipotransaccion();
               String uuiddoc = (app.getUuiddocumento() == null) ? "" : app.getUuiddocumento();
               String metodopago = (app.getMetodopago() == null) ? "" : app.getMetodopago();
               String numcheque = (app.getNumcheque() == null) ? "" : app.getNumcheque();
               // Falls back to fechapagoaux. If both dates are null, both dates go blank.
               Date fechapago = (app.getFechapago() == null) ? app.getFechapagoaux() : app.getFechapago();
               String formapago = (app.getFormapagop() == null) ? "" : app.getFormapagop();
               String moneda = (app.getMoneda() == null) ? "" : app.getMoneda();
               // BigDecimal.valueOf goes through the double's canonical string, so a stored 0.1
               // stays 0.1 here, unlike the new BigDecimal(double) conversions elsewhere.
               BigDecimal monto = (app.getMonto() == null) ? BigDecimal.ZERO : BigDecimal.valueOf(app.getMonto().doubleValue());
               String rfccuentaord = (app.getRfcemisorctaord() == null) ? "" : app.getRfcemisorctaord();
               String nombancoord = (app.getNombancoordext() == null) ? "" : app.getNombancoordext();
               String cuentaord = (app.getCuentaordenante() == null) ? "" : app.getCuentaordenante();
               String rfcemisorbene = (app.getRfcemisorctaben() == null) ? "" : app.getRfcemisorctaben();
               String nombancbene = (app.getNombancben() == null) ? "" : app.getNombancben();
               String cuentabene = (app.getCuentabenef() == null) ? "" : app.getCuentabenef();
               // Only status 1 counts as current, and every other value, including 0, is reported
               // as cancelled.
               String estatus = (app.getEstatus() == 1) ? "Vigente" : "Cancelado";
               String docdirecto = (app.getDirectoodocumento() == null) ? "" : app.getDirectoodocumento();

               aplrs.setTipotransaccion(tipotransaccion);
               // Application date and accounting date are both the same payment date, or blank
               // when both source dates are null.
               aplrs.setFechaaplicacion((fechapago == null) ? "" : f.format(fechapago));
               aplrs.setUuiddocumento(uuiddoc);
               aplrs.setMetodopago(metodopago);
               aplrs.setNumcheque(numcheque);
               aplrs.setFechacontable((fechapago == null) ? "" : f.format(fechapago));
               aplrs.setFormapago(formapago);
               aplrs.setMoneda(moneda);
               aplrs.setMonto(monto);
               aplrs.setRfccuentaord(rfccuentaord);
               aplrs.setNombancoord(nombancoord);
               aplrs.setCuentaord(cuentaord);
               aplrs.setRfcemisorbene(rfcemisorbene);
               aplrs.setNombrebancbene(nombancbene);
               aplrs.setCuentabenef(cuentabene);
               aplrs.setEstatus(estatus);
               aplrs.setDocumentodirecto(docdirecto);
               // Both ids are sent as text, blank when absent, so the JSON field type does not
               // depend on nullability.
               aplrs.setIdAplicacion((app.getIdtaplicaciones() == null) ? "" : String.valueOf(app.getIdtaplicaciones()));
               aplrs.setIdContafiscal((app.getIdContaFiscal() == null) ? "" : String.valueOf(app.getIdContaFiscal()));

               // Each role's UUID is filled only when that role is linked, and the others keep the
               // entry's default.
               if (app.getIdcfdiingreso() != null)
               {
                  aplrs.setUuidingreso(app.getIdcfdiingreso().getUuid());
               }
               if (app.getIdcfdiegreso() != null)
               {
                  aplrs.setUuidegreso(app.getIdcfdiegreso().getUuid());
               }
               if (app.getIdcfdipago() != null)
               {
                  aplrs.setUuidpago(app.getIdcfdipago().getUuid());
               }
               apls.add(aplrs);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         Bitacora.getUnicaInstancia().escribeError("Error al generar las aplicaciones para la contabilidad. Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return apls;
   }

   /**
    * Metodo para obtener los complementos del comprobante
    *
    * @param comprobante
    * @param ses
    * @return
    */
   private List<ComplementoRS> genComplementosRS(Tcomprobante comprobante, Session ses)
   {
      // One entry is added per stored complement, in the entity's collection order. Complement
      // types other than the two recognized ones contribute an empty ComplementoRS.
      List<ComplementoRS> complementosrs = new ArrayList<>();
      //se obtiene el complemento desde el XML
      XMLParser parser = new XMLParser();
      try
      {
         for (Tcomplemento c : comprobante.getTcomplementoList())
         {
            // Each stored complement is held as XML text and parsed separately, and its first
            // child names the complement type.
            Document doc = parser.StringtoDOM(c.getComplementoParseado());
            String scompl = doc.getFirstChild().getNodeName();
            ComplementoRS complrs = new ComplementoRS();
            // The name is checked case-insensitively for a fiscal stamp before a payment
            // complement. Payment details are then read from the database rather than from this
            // XML.
            if (scompl.toLowerCase().contains("timbrefiscaldigital"))
            {
               complrs = obtenerComplementoTimbreFiscal(doc);
            }
            else if (scompl.toLowerCase().contains("pagos"))
            {
               complrs = obtenerComplementosDePago(comprobante, ses);
            }
            complementosrs.add(complrs);
         }
      }
      catch (Exception e)
      {
         // A failure stops the loop, and complements added before it are still returned.
         Bitacora.getUnicaInstancia().escribeError("ERROR AL PARSEAR LOS COMPLEMENTOS DEL COMPROBANTE. DETALLE:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return complementosrs;
   }


   /**
    * Metodo para obtener el complemento de timbre fiscal del comprobante
    *
    * @param doc documento con el complemento de timbre fiscal
    * @return
    */
   private ComplementoRS obtenerComplementoTimbreFiscal(Document doc)
   {
      // On any parsing failure the ComplementoRS is returned without a timbre set.
      ComplementoRS comp = new ComplementoRS();

      try
      {
         // The stamp date is parsed without a time zone, in the format yyyy-MM-dd'T'HH:mm:ss, for
         // example 2020-01-31T10:15:00.
         DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
         Element el = (Element) doc.getFirstChild();
         String fecha = el.getAttribute("FechaTimbrado");
         String uuid = el.getAttribute("UUID");
         String nocert = el.getAttribute("NoCertificadoSAT");
         String sellocfd = el.getAttribute("SelloCFD");
         String sellosat = el.getAttribute("SelloSAT");
         String version = el.getAttribute("Version");
         fecha = (fecha == null) ? "" : fecha;
         uuid = (uuid == null) ? "" : uuid;
         nocert = (nocert == null) ? "" : nocert;
         sellocfd = (sellocfd == null) ? "" : sellocfd;
         sellosat = (sellosat == null) ? "" : sellosat;
         version = (version == null) ? "" : version;

         Date fechatimbrado = null;
         // An absent FechaTimbrado leaves the date null instead of failing the parse. The same
         // formatter is passed on to CTimbreFiscal.
         if (!fecha.isEmpty())
         {
            fechatimbrado = format.parse(fecha);
         }

         CTimbreFiscal timbre = new CTimbreFiscal(fechatimbrado, uuid, nocert, sellocfd, sellosat, version, format);
         comp.setTimbref(timbre);
      }
      catch (Exception e)
      {
         Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER EL COMPLEMENTO DE TIMBRE FISCAL. DETALLE:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return comp;
   }

   /**
    * Metodo para obtener informacio de pagos desde la BD
    *
    * @param tcomp
    * @param ses
    * @return
    */
   private ComplementoRS obtenerComplementosDePago(Tcomprobante tcomp, Session ses)
   {
      // Builds the payment complement from the Tpagos rows and their details rather than from the
      // XML. A failure returns what was set before it.
      ComplementoRS comp = new ComplementoRS();
      try
      {
         if (tcomp.getTpagosList() != null)
         {
            // setPagos runs once per payment that has details, so each such payment replaces the
            // list set by the previous one, and the returned complement holds the entries of the
            // last one.
            for (Tpagos p : tcomp.getTpagosList())
            {
               if (p.getTdetallePagosList() != null && !p.getTdetallePagosList().isEmpty())
               {
                  List<PagoRS> listapagos = new ArrayList<>();
                  for (TdetallePagos det : p.getTdetallePagosList())
                  {
                     //Docto relacionado
                     List<DoctoRelacionadoRS> relacionados = getDoctosRelacionadoRS(det.getIddetallePago(), ses);

                     PagoRS pagors = new PagoRS(det.getFechapago(), det.getFormadepagop(), det.getMonedap(), det.getTipocambiop(), new BigDecimal(det.getMonto()),
                        det.getRfcemisorctaord(), det.getCtaordenante(), det.getCtabeneficiario(), relacionados, det.getRfcemisorctaben(),
                        det.getNumoperacion(), det.getNombancoordext());
                     listapagos.add(pagors);
                  }
                  comp.setPagos(listapagos);
               }
            }
         }
      }
      catch (Exception e)
      {
         Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS COMPLEMENTOS DE PAGO. Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return comp;
   }

   /**
    * Apartir de la referencia de la poliza, se obtiene el id del documento final
    * del cual se derivaron los comprobates CFDITimbrados
    *
    * @param referencia
    * @return
    */
   private String getIdDocumento(Session ses, String referencia)
   {
      // Returns an empty string when no document has the reference or when the query fails.
      String id_documento = "";
      try
      {
         // Two columns are selected, so each row arrives as an Object array and the id is its
         // first element.
         String hql = "SELECT td.iddocumento, td.referencia FROM Tdocumentos td WHERE td.referencia = :ref";
         Query q = ses.createQuery(hql);
         q.setParameter("ref", referencia);
         // uniqueResult throws when more than one document shares the reference, and the catch
         // below then returns the empty id.
         Object[] rs = (Object[]) q.uniqueResult();
         if (rs != null && rs.length != 0)
         {
            id_documento = String.valueOf(rs[0]);
         }

      }
      catch (Exception e)
      {
         e.printStackTrace();
         Bitacora.getUnicaInstancia().escribeError("[GeneraPolizaCFD] - getIdDocumento - Ocurrio un error al intentar obtener el id del documento con la referencia " + referencia + ". Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.toString());
      }
      return id_documento;
   }

   /**
    * Operation codes for getComprobantesBy. The id lookup uses the literal 5 instead of a named
    * constant.
    */
   private static final int BY_SERIEFOLIO = 0x01;
   private static final int BY_DOCUMENTO = 0x02;
   private static final int BY_LOTE = 0x03;
   private static final int BY_UUID = 0x04;

   /**
    * Metodo para obtener una lista de comprobantes
    *
    * @param ses es la sesion de la base de datos.
    * @param VALORES
    *
    *
    * @return List comprbantes
    */
   public List<Tcomprobante> getComprobantesBy(Session ses, Map<String, Object> VALORES, int operacion)
   {
      // Builds HQL for the chosen operation and returns the matching rows. Unlike the other
      // helpers, it rethrows any exception after printing it.
      List<Tcomprobante> lista_comps = new ArrayList<>();

      Object valor = null;
      Query q = null;
      try
      {
         String hql = "FROM Tcomprobante tc ";
         // Each operation reads its own key from VALORES: SERIEFOLIO, POLIZA, UUID, ID (an
         // Integer) for 5, and DATA plus PERSONAS for BY_LOTE. An operation not listed leaves q
         // null, and like any other failure this is thrown to the caller.
         switch (operacion)
         {
            case BY_SERIEFOLIO:
               // String.valueOf turns a missing key into the text "null", which is then bound as
               // the value to search for.
               valor = String.valueOf(VALORES.get("SERIEFOLIO"));
               // One bound parameter is compared with both columns, so "A12" matches a row whose
               // serie or whose folio is A12.
               hql += "WHERE tc.serie = :valor OR tc.folio = :valor";
               q = ses.createQuery(hql);
               q.setParameter("valor", valor);
               break;
            case BY_DOCUMENTO:
               valor = String.valueOf(VALORES.get("POLIZA"));
               // Prefixing SELECT tc keeps the result a list of Tcomprobante, since an HQL join
               // without a select clause returns an array per row holding both entities.
               hql = "SELECT tc " + hql + "INNER JOIN tc.tdocumentosList as docs WHERE docs.iddocumento = :id";
               q = ses.createQuery(hql);
               q.setParameter("id", valor);
               break;
            case BY_LOTE:
               CFLote data = (CFLote) VALORES.get("DATA");
               List<Tpersonas> personas = (List<Tpersonas>) VALORES.get("PERSONAS");

               List<String> criterias = new ArrayList<>();
               if (personas != null && !personas.isEmpty())
               {
                  // The person ids are joined into a comma list, so persons 4 and 9 give "4,9" for
                  // the IN clause.
                  String idpersonas = String.valueOf(personas.get(0).getIdpersona());
                  for (int i = 1; i < personas.size(); i++)
                  {
                     idpersonas = idpersonas + "," + String.valueOf(personas.get(i).getIdpersona());
                  }

                  // A blank flag applies no party filter. Any character other than E or R adds no
                  // criterion either, so comprobantes of every party are eligible.
                  if (data.getEmitidorecibido() != ' ')
                  {
                     switch (data.getEmitidorecibido())
                     {
                        case 'E':
                           criterias.add("IDEMISOR IN (" + idpersonas + ")");
                           break;
                        case 'R':
                           criterias.add("IDRECEPTOR IN (" + idpersonas + ")");
                           break;
                     }
                  }
               }

               // Both dates give a range, and a single date gives equality on that date. The
               // values are rendered by MetodosGenerales into literal text within the query.
               if (data.getFechainicial() != null && data.getFechafinal() != null)
               {
                  criterias.add("FECHA BETWEEN '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechainicial()) + "' AND '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechafinal()) + "'");
               }
               else if (data.getFechainicial() != null)
               {
                  criterias.add("FECHA = '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechainicial()) + "'");
               }
               else if (data.getFechafinal() != null)
               {
                  criterias.add("FECHA = '" + MetodosGenerales.formatoFechaparaFirebird(data.getFechafinal()) + "'");
               }

               // A blank type means all comprobante types are returned.
               if (data.getTipocomprobante() != ' ')
               {
                  criterias.add("tc.tipoComprobante = '" + data.getTipocomprobante() + "'");
               }

               // All collected criteria are joined with AND; with none there is no WHERE.
               hql += criterias.isEmpty() ? "" : "WHERE " + String.join(" AND ", criterias);

               // No parameters are bound in this branch because every value was written into the
               // query text.
               q = ses.createQuery(hql);
               break;
            case BY_UUID:
               valor = String.valueOf(VALORES.get("UUID"));
               hql += "WHERE tc.uuid = :valor";
               q = ses.createQuery(hql);
               q.setParameter("valor", valor);
               break;
            case 5:
               // The ID value is bound as stored in the map, so it must already have the type of
               // idcomprobante.
               valor = VALORES.get("ID");
               hql += "WHERE tc.idcomprobante = :valor";
               q = ses.createQuery(hql);
               q.setParameter("valor", valor);
         }

         lista_comps = q.list();
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw e;
      }
      return lista_comps;
   }

   /**
    * Metodo para obtener los documentos relacionados de los complementos de PAGO
    *
    * @param iddetalle
    * @param ses
    * @return
    */
   private List<DoctoRelacionadoRS> getDoctosRelacionadoRS(int iddetalle, Session ses)
   {
      // Each related document row becomes one DoctoRelacionadoRS, with nulls replaced by blanks or
      // zero. A failure returns the entries built before it.
      List<DoctoRelacionadoRS> relacionados = new ArrayList<>();

      try
      {
         // The rows are selected through their payment detail, so only documents attached to this
         // detail are returned.
         String hql = "FROM TcfdiRelacionados tcrel WHERE tcrel.detallepago.iddetallePago = :iddetalle";
         Query q = ses.createQuery(hql);
         q.setParameter("iddetalle", iddetalle);
         List<TcfdiRelacionados> crel = q.list();

         if (crel != null && !crel.isEmpty())
         {
            for (TcfdiRelacionados rel : crel)
            {
               String iddoc = (rel.getUuid() == null) ? "" : rel.getUuid();
               String serie = (rel.getSerie() == null) ? "" : rel.getSerie();
               String folio = (rel.getFolio() == null) ? "" : rel.getFolio();
               String monedadr = (rel.getMonedadr() == null) ? "" : rel.getMonedadr();
               String metodopagodr = (rel.getMetodopagodr() == null) ? "" : rel.getMetodopagodr();
               String tipocambiodr = (rel.getTipocambiodr() == null) ? "" : String.valueOf(rel.getTipocambiodr());
               int numparcialidad = (rel.getNumparcialidad() == null) ? 0 : rel.getNumparcialidad().intValue();
               // The saldo and payment amounts are read without a null check: a null amount
               // throws, and the catch returns the list built so far. A zero becomes
               // BigDecimal.ZERO, and other values carry the full double expansion.
               BigDecimal importesalant = (rel.getImpsaldoant().doubleValue() == 0.0) ? BigDecimal.ZERO : new BigDecimal(rel.getImpsaldoant().doubleValue());
               BigDecimal importepagado = (rel.getImppagado().doubleValue() == 0.0) ? BigDecimal.ZERO : new BigDecimal(rel.getImppagado().doubleValue());
               BigDecimal importesalins = (rel.getImpsaldoinsoluto().doubleValue() == 0.0) ? BigDecimal.ZERO : new BigDecimal(rel.getImpsaldoinsoluto().doubleValue());

               DoctoRelacionadoRS docto = new DoctoRelacionadoRS();
               docto.setIddocumento(iddoc);
               docto.setSerie(serie);
               docto.setFolio(folio);
               docto.setMonedadr(monedadr);
               docto.setMetodopagodr(metodopagodr);
               docto.setTipocambiodr(tipocambiodr);
               docto.setNumparcialidad(numparcialidad);
               docto.setImportesaldoanterior(importesalant);
               docto.setImportepagado(importepagado);
               docto.setImportesaldoinsoluto(importesalins);

               // The document's retained and transferred taxes come from its own stored sets, not
               // from the XML.
               ImpuestosRS impuestosRs = procesarImpuestosDR(rel);
               docto.setImpuestos(impuestosRs);

               // Fecha e importe originales del comprobante relacionado
               Tcomprobante compIngreso = buscarComprobantexUuid(iddoc, ses);
               // Original date and total are filled only when a comprobante with that UUID is
               // stored. Otherwise those fields keep their defaults.
               if (compIngreso != null)
               {
                  docto.setFechaoriginal(compIngreso.getFecha());
                  docto.setImporteoriginal(new BigDecimal(compIngreso.getTotal().doubleValue()));
               }

               relacionados.add(docto);
            }
         }
      }
      catch (Exception e)
      {
         Bitacora.getUnicaInstancia().escribeError("ERROR AL OBTENER LOS DOCUMENTOS RELACIONADOS. Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return relacionados;
   }

   private Tcomprobante buscarComprobantexUuid(String uuid, Session ses)
   {
      // Returns null when no row matches, when uniqueResult finds more than one, or on any other
      // error. A transaction is begun and ended here only when the caller has none open on ses.
      Tcomprobante comprobante = null;
      boolean propia = !ses.getTransaction().isActive();

      try
      {
         if (propia)
         {
            ses.beginTransaction();
         }
         Criteria criteria = ses.createCriteria(Tcomprobante.class);
         criteria.add(Restrictions.eq("uuid", uuid));
         comprobante = (Tcomprobante) criteria.uniqueResult();
         if (propia)
         {
            ses.getTransaction().commit();
         }
      }
      catch (Exception e)
      {
         // Only a transaction begun in this method is rolled back, and the error itself is
         // swallowed, leaving the null result.
         if (ses != null && propia)
         {
            ses.getTransaction().rollback();
         }
      }

      return comprobante;
   }

   /**
    * Metodo para obtener los impuestos retenidos y trasladados del documento
    * relacionado
    *
    * @param rel
    * @return
    */
   private ImpuestosRS procesarImpuestosDR(TcfdiRelacionados rel)
   {
      // Each list is set only when its set has rows, so a document without retentions keeps the
      // ImpuestosRS default for that list.
      ImpuestosRS impuestosRS = new ImpuestosRS();

      if (rel.getTimpuestosRetenidosdrSet() != null && !rel.getTimpuestosRetenidosdrSet().isEmpty())
      {
         List<RetencionesRS> retenciones = new ArrayList<>();
         for (TimpuestosRetenidosDR impuesto : rel.getTimpuestosRetenidosdrSet())
         {
            RetencionesRS retencion = new RetencionesRS();
            // Base and rate are rendered with String.valueOf, and the factor and tax code are
            // copied as stored.
            retencion.setBase(String.valueOf(impuesto.getBasedr()));
            retencion.setImporte(new BigDecimal(impuesto.getImportedr()));
            retencion.setImpuesto(impuesto.getImpuestodr());
            retencion.setTasaocuota(String.valueOf(impuesto.getTasaocuotadr()));
            retencion.setTipofactor(impuesto.getTipofactordr());
            retenciones.add(retencion);
         }
         impuestosRS.setImpretenciones(retenciones);
      }

      if (rel.getTimpuestosTrasladosdrSet() != null && !rel.getTimpuestosTrasladosdrSet().isEmpty())
      {
         List<TrasladadosRS> traslados = new ArrayList<>();
         for (TimpuestosTrasladosDR impuesto : rel.getTimpuestosTrasladosdrSet())
         {
            TrasladadosRS traslado = new TrasladadosRS();
            traslado.setBase(String.valueOf(impuesto.getBasedr()));
            traslado.setImporte(new BigDecimal(impuesto.getImportedr()));
            traslado.setImpuesto(impuesto.getImpuestodr());
            traslado.setTasaocuota(String.valueOf(impuesto.getTasaocuotadr()));
            traslado.setTipofactor(impuesto.getTipofactordr());
            traslados.add(traslado);
         }
         impuestosRS.setImptrasladados(traslados);
      }

      return impuestosRS;
   }

   /**
    * Metodo para obtner la informacion complementaria del docto
    * [impuestos_docto y el importe_original]
    *
    * @param docto
    * @param ses
    * @return
    */
   private DoctoRelacionadoRS getInfoComplementaria(DoctoRelacionadoRS docto, Session ses)
   {
      // Fills the original date, the total and, when the XML file exists, the document-level taxes
      // of the referenced comprobante. Any failure is logged and returns the docto as it stood.
      try
      {
         Map<String, Object> VALORES = new HashMap<>();
         VALORES.put("UUID", docto.getIddocumento());
         List<Tcomprobante> comps = getComprobantesBy(ses, VALORES, BY_UUID);
         // Only the first comprobante with that UUID is used, and none found leaves the date null
         // and the total zero.
         Tcomprobante ingreso = (comps.isEmpty()) ? null : comps.get(0);

         File xml = null;
         Date fechaoriginal = null;
         BigDecimal total = BigDecimal.ZERO;
         if (ingreso != null)
         {
            // The file path is built the same way getXmlString builds it, from the comprobante's
            // folder and file name.
            String pathxmlfile = MetodosGenerales.creaPathCarpetas(ingreso);
            pathxmlfile += File.separator + MetodosGenerales.creaNombreArchivo(ingreso) + ".xml";
            xml = new File(pathxmlfile);
            fechaoriginal = ingreso.getFecha();
            total = BigDecimal.valueOf(ingreso.getTotal().doubleValue());
         }

         // Without the file, only the database date and total are applied below, and the docto's
         // taxes are left untouched.
         if (xml != null && xml.exists())
         {
            XMLParser parser = new XMLParser();
            Document doc = parser.XMLFiletoDOM(xml);
            Element comprobante = doc.getDocumentElement();
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            // The XML supplies the date only when the database had none.
            fechaoriginal = (fechaoriginal == null) ? format.parse(comprobante.getAttribute("Fecha")) : fechaoriginal;
            // intValue truncates, so a stored total below 1, for example 0.75, also counts as zero
            // and is replaced by the XML Total.
            total = (total.intValue() == 0) ? new BigDecimal(comprobante.getAttribute("Total")) : total;

            List<TrasladadosRS> trasladados = new ArrayList<>();
            List<RetencionesRS> retenciones = new ArrayList<>();
            // The last cfdi:Impuestos element in document order is used. With none, item(-1)
            // returns null and the next line's NullPointerException ends in the catch.
            int sizeimpuestos = comprobante.getElementsByTagName("cfdi:Impuestos").getLength();
            Node nimpuestos = comprobante.getElementsByTagName("cfdi:Impuestos").item(sizeimpuestos - 1);
            NodeList impuestos = nimpuestos.getChildNodes();
            for (int i = 0; i < impuestos.getLength(); i++)
            {
               Node t = impuestos.item(i);
               NodeList tr = t.getChildNodes();
               if (t.getNodeType() == Node.ELEMENT_NODE)
               {
                  switch (t.getNodeName())
                  {
                     case "cfdi:Traslados":
                        for (int j = 0; j < tr.getLength(); j++)
                        {
                           if (tr.item(j).getNodeType() == Node.ELEMENT_NODE)
                           {
                              Element el = (Element) tr.item(j);
                              TrasladadosRS tra = new TrasladadosRS(el.getAttribute("Base"), el.getAttribute("Impuesto"), el.getAttribute("TipoFactor"), el.getAttribute("TasaOCuota"), new BigDecimal(el.getAttribute("Importe")));
                              trasladados.add(tra);
                           }
                        }
                        break;
                     case "cfdi:Retenciones":
                        for (int j = 0; j < tr.getLength(); j++)
                        {
                           if (tr.item(j).getNodeType() == Node.ELEMENT_NODE)
                           {
                              Element el = (Element) tr.item(j);
                              // Retentions keep only amount and tax code, while traslados also
                              // carry base, factor and rate.
                              RetencionesRS ret = new RetencionesRS(new BigDecimal(el.getAttribute("Importe")), el.getAttribute("Impuesto"));
                              retenciones.add(ret);
                           }
                        }
                        break;
                  }
               }
            }
            ImpuestosRS imp = new ImpuestosRS(trasladados, retenciones);
            docto.setImpuestos(imp);
         }
         // Both values are always written back, even as null or zero, overriding anything the
         // docto held.
         docto.setFechaoriginal(fechaoriginal);
         docto.setImporteoriginal(total);
      }
      catch (Exception e)
      {
         Bitacora.getUnicaInstancia().escribeError("ERROR al obtener la informacion complementaria. Detalle:");
         Bitacora.getUnicaInstancia().escribeError(e.getMessage());
      }
      return docto;
   }

   /**
    * Metodo para obtener la lista de personas mediante un RFC
    *
    * @param rfc
    * @return
    */
   private List<Tpersonas> getPersonas(String rfc, Session ses)
   {
      // Uses the named query Tpersonas.findByRfc, so an RFC shared by several person rows returns
      // all of them. Failures give an empty list.
      List<Tpersonas> personas = new ArrayList<>();
      try
      {
         Query q = ses.getNamedQuery("Tpersonas.findByRfc");
         q.setParameter("rfc", rfc);
         personas = q.list();
      }
      catch (Exception e)
      {
         Bitacora.getUnicaInstancia().escribeError("[SingletonCF2] - obtenerPersona - ERROR AL OBTENER LA PERSONA " + rfc);
         Bitacora.getUnicaInstancia().escribeError(e.toString());
      }
      return personas;
   }

   private String getNombreEmisor(DataSAS sas, Tcomprobante comp, String xml)
   {
      // Returns "" when the XML cannot be parsed or has no cfdi:Emisor, and a missing file raises
      // IllegalArgumentException to the caller.
      String nombre = "";
      String xmlstring = "";

      XMLParser parser = new XMLParser();
      try
      {
         if (xml == null)
         {
            xmlstring = getXmlString(sas, comp);
         }
         else
         {
            xmlstring = xml;
         }
         // Version 3.2 uses the lower-case attribute nombre, and any other version uses Nombre. A
         // null version throws NullPointerException, which is not caught here.
         String nombreAtributo = comp.getVersion().trim().equals("3.2") ? "nombre" : "Nombre";
         Document doc = parser.StringtoDOM(xmlstring);
         // Only the first cfdi:Emisor element is read.
         Element emisorNode = (Element) doc.getElementsByTagName("cfdi:Emisor").item(0);
         nombre = (emisorNode == null) ? "" : emisorNode.getAttribute(nombreAtributo);
      }
      catch (FilesException fe)
      {
         fe.printStackTrace();
      }
      return nombre;
   }

   private String getNombreReceptor(DataSAS sas, Tcomprobante comp, String xml)
   {
      // Same lookup as getNombreEmisor, applied to the first cfdi:Receptor element.
      String nombre = "";
      String xmlstring = "";

      XMLParser parser = new XMLParser();
      try
      {
         if (xml == null)
         {
            xmlstring = getXmlString(sas, comp);
         }
         else
         {
            xmlstring = xml;
         }
         // The attribute name follows the version rule used for the emitter: nombre for 3.2,
         // Nombre otherwise.
         String nombreAtributo = comp.getVersion().trim().equals("3.2") ? "nombre" : "Nombre";
         Document doc = parser.StringtoDOM(xmlstring);
         Element receptorNode = (Element) doc.getElementsByTagName("cfdi:Receptor").item(0);
         nombre = (receptorNode == null) ? "" : receptorNode.getAttribute(nombreAtributo);
      }
      catch (FilesException fe)
      {
         fe.printStackTrace();
      }
      return nombre;
   }

   //==========================================================================
   //CANCELADOS

   public List<ComprobanteCanceladoRS> generarResultadoComprobantesCancelados(CFLote filtro, Session ses)
   {
      // Lists the cancelled comprobantes chosen by the filter, each with its cancellation date and
      // the relations that involve it.
      List<ComprobanteCanceladoRS> respuesta = new ArrayList<>();
      // IntegracionCFService applies the CFLote filter. A null or empty result yields an empty
      // list.
      List<Tcomprobante> listaComprobantesCancelados = new IntegracionCFService().obtenerComprobantesCancelados(filtro, ses);
      if (listaComprobantesCancelados != null && !listaComprobantesCancelados.isEmpty())
      {
         DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
         for (Tcomprobante comp : listaComprobantesCancelados)
         {
            ComprobanteCanceladoRS cancelado = new ComprobanteCanceladoRS();
            cancelado.setUuid(comp.getUuid());
            // The cancellation date is sent as dd/MM/yyyy, for example 05/03/2021.
            cancelado.setFechaCancelacion(f.format(comp.getFechaCancelacion()));
            // Two sources are merged: relations found by this UUID through the service, then the
            // UUIDs this comprobante itself lists under its own relations.
            List<ComprobanteRelRS> relacionados = genComprobantesRelacionados(comp.getUuid(), ses);
            relacionados.addAll(genCompRelacionadosPorUuid(comp.getTrelacionadosList()));
            cancelado.setComprobantesRelacionados(relacionados);
            respuesta.add(cancelado);
         }
      }
      return respuesta;
   }

   /**
    * Each relation row found for the UUID is reported with its relation type and the UUID of the
    * comprobante that owns the relation.
    */
   public List<ComprobanteRelRS> genComprobantesRelacionados(String uuid, Session ses)
   {
      List<ComprobanteRelRS> respuesta = new ArrayList<>();
      List<TcomprobantesRelacionados> relacionados = new IntegracionCFService().buscarRelaciones(uuid, ses);
      if (relacionados != null && !relacionados.isEmpty())
      {
         for (TcomprobantesRelacionados rel : relacionados)
         {
            // Both the relation and its owning comprobante are dereferenced without null checks.
            respuesta.add(new ComprobanteRelRS(rel.getIdrelacionado().getTipoRelacion(), rel.getIdrelacionado().getIdcomprobante().getUuid()));
         }
      }
      return respuesta;
   }

   /**
    * Unlike genCompRelacionados, this flattens the relations into one entry per related UUID, each
    * repeating its relation type.
    */
   private List<ComprobanteRelRS> genCompRelacionadosPorUuid(Set<Trelacionados> relacionados)
   {
      List<ComprobanteRelRS> listaRelacionados = new ArrayList<>();
      if (relacionados != null && !relacionados.isEmpty())
      {
         for (Trelacionados rel : relacionados)
         {
            if (rel.getTcomprobantesRelacionadosList() != null && !rel.getTcomprobantesRelacionadosList().isEmpty())
            {
               for (TcomprobantesRelacionados comprel : rel.getTcomprobantesRelacionadosList())
               {
                  ComprobanteRelRS crel = new ComprobanteRelRS();
                  crel.setTipoRelacion(rel.getTipoRelacion());
                  crel.setUuid(comprel.getUuid());
                  listaRelacionados.add(crel);
               }
            }
         }
      }
      return listaRelacionados;
   }

   /**
    * Metodo para obtener el xml desde el repositorio
    *
    * @param sas datos necesarios para checar si se usara el repositorio
    * @param comp comprobante del cual se requiere el xml
    * @return
    * @throws FilesException
    */
   private String getXmlString(DataSAS sas, Tcomprobante comp) throws FilesException
   {
      File xmlfile = null;
      XMLParser parser = new XMLParser();
      // The path comes from the comprobante alone, built from its folder and file name.
      String path = MetodosGenerales.creaPathCarpetas(comp) + File.separatorChar + MetodosGenerales.creaNombreArchivo(comp) + ".xml";
      xmlfile = new File(path);
      if (xmlfile.exists())
      {
         // The file is read as UTF-8 text and parsed by the callers.
         return parser.XMLFiletoString(xmlfile.getAbsolutePath(), StandardCharsets.UTF_8);
      }
      else
      {
         // This unchecked exception bypasses the FilesException handlers in the XML helpers and
         // reaches genRespuesta, which then lists the comprobante under sinxml.
         throw new IllegalArgumentException("El XML " + xmlfile.getAbsolutePath() + " no existe en el repositorio de DD");
      }
   }
}

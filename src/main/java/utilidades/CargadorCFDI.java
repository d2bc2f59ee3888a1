package utilidades;

import com.c2k.pojos.dd.ResultadoCarga;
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
import dd.local.jpa.emp.TimpuestospRetenidos;
import dd.local.jpa.emp.TimpuestospTraslados;
import dd.local.jpa.emp.Tinformacionglobal;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.TpagosTotales;
import dd.local.jpa.emp.Tpersonas;
import dd.local.jpa.emp.Tproductos;
import dd.local.jpa.emp.Tregimenfiscal;
import dd.local.jpa.emp.Trelacionados;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesServiceEgreso;
import jsf.emp.services.TcomprobanteServiceProd;

import org.hibernate.Session;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import reportes.services.RegimenFiscalService;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Carga documentos CFDI (XML 3.3 y 4.0) en la base de una empresa y en el repositorio de archivos.
 * Lo usan jcargacfd, jpideycarga y mdcarga.
 * Los nodos se buscan por su nombre local, así que sirven cfd/3 y cfd/4, pagos 1.0 y 2.0.
 */
public class CargadorCFDI {

    private final Integer idempresa;
    private final HibernateSF conexion;

    public CargadorCFDI(Integer idempresa) throws IOException {
	this.idempresa = idempresa;
	this.conexion = ConexionManager.getInstance().getConexionEmpresa(idempresa);
	if (conexion == null)
	    throw new IllegalArgumentException("No hay conexión a la empresa ID: " + idempresa);
    }

    /** Carga cada documento; un documento rechazado no detiene a los demás. */
    public List<ResultadoCarga> cargar(List<String> xmls) {
	String rfcEmpresa = ConexionManager.getInstance().getEmpresa(idempresa).getRfc().trim();
	List<ResultadoCarga> resultados = new ArrayList<>();
	for (String xml : xmls)
	    resultados.add(cargar(xml, rfcEmpresa));
	return resultados;
    }

    /** Cuántos documentos de la petición se cargaron. */
    public static String resumen(List<ResultadoCarga> resultados) {
	long cargados = resultados.stream().filter(ResultadoCarga::isCargado).count();
	return "Se cargaron " + cargados + " de " + resultados.size() + " documentos";
    }

    /** Un documento en su propia transacción; un egreso con relacionados se aplica ya guardado. */
    private ResultadoCarga cargar(String xml, String rfcEmpresa) {
	Element raiz;
	try {
	    raiz = new XMLParser().StringtoDOM(xml).getDocumentElement();
	} catch (FilesException e) {
	    return new ResultadoCarga(null, false, "El texto no es un CFDI: " + e.getMessage());
	}
	Element timbre = hijo(hijo(raiz, "Complemento"), "TimbreFiscalDigital");
	String ns = raiz.getNamespaceURI();
	if (!"Comprobante".equals(raiz.getLocalName()) || ns == null || !ns.startsWith("http://www.sat.gob.mx/cfd/") || texto(timbre, "UUID") == null)
	    return new ResultadoCarga(null, false, "El texto no es un CFDI timbrado");
	String uuid = texto(timbre, "UUID");
	Tcomprobante comp;
	Session ses = conexion.getSessionFactory().openSession();
	try {
	    if (!ses.createQuery("SELECT tc.idcomprobante FROM Tcomprobante tc WHERE tc.uuid = :uuid").setParameter("uuid", uuid).list().isEmpty())
		return new ResultadoCarga(uuid, false, "El CFDI " + uuid + " ya existe en la empresa");
	    ses.beginTransaction();
	    comp = guardar(ses, raiz, timbre, rfcEmpresa);
	    Files.write(Paths.get(MetodosGenerales.creaPathCarpetas(comp) + File.separator + MetodosGenerales.creaNombreArchivo(comp) + ".xml"),
		    xml.getBytes(StandardCharsets.UTF_8));
	    ses.getTransaction().commit();
	} catch (Exception e) {
	    if (ses.getTransaction().isActive())
		ses.getTransaction().rollback();
	    Bitacora.getUnicaInstancia().escribeError("[CargadorCFDI] - cargar -> No se cargó el CFDI " + uuid + ". Detalle: " + e);
	    return new ResultadoCarga(uuid, false, "No se pudo cargar el CFDI " + uuid + ": " + e.getMessage());
	} finally {
	    ses.close();
	}
	try {
	    if (Character.valueOf('E').equals(comp.getTipoComprobante()) && !comp.getTrelacionadosList().isEmpty()) {
		Taplicaciones base = new Taplicaciones();
		base.setIdcfdiegreso(comp);
		new TaplicacionesServiceEgreso(new TcomprobanteServiceProd(conexion, ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl")))
			.crearAplicacion(base);
	    }
	} catch (RuntimeException e) {
	    Bitacora.getUnicaInstancia().escribeError("[CargadorCFDI] - cargar -> El egreso " + uuid + " no se aplicó. Detalle: " + e);
	    return new ResultadoCarga(uuid, true, "CFDI cargado; no se aplicó a sus relacionados: " + e.getMessage());
	}
	return new ResultadoCarga(uuid, true, "CFDI cargado");
    }

    /** Guarda el comprobante y sus nodos (padres antes que hijos) y llena sus conjuntos en memoria. */
    private Tcomprobante guardar(Session ses, Element raiz, Element timbre, String rfcEmpresa) throws ParseException, TransformerException {
	Element emisor = hijo(raiz, "Emisor");
	Element receptor = hijo(raiz, "Receptor");
	Tcomprobante comp = new Tcomprobante();
	comp.setVersion(texto(raiz, "Version"));
	comp.setSerie(texto(raiz, "Serie"));
	comp.setFolio(texto(raiz, "Folio"));
	comp.setFecha(fecha(raiz, "Fecha"));
	comp.setSello(texto(raiz, "Sello"));
	comp.setFormaPago(texto(raiz, "FormaPago"));
	comp.setNoCertificado(texto(raiz, "NoCertificado"));
	comp.setCondicionesPago(texto(raiz, "CondicionesDePago"));
	comp.setSubTotal(numero(raiz, "SubTotal", 0d));
	comp.setDescuento(numero(raiz, "Descuento", 0d));
	comp.setMoneda(texto(raiz, "Moneda"));
	comp.setTipoCambio(numero(raiz, "TipoCambio", 1d));
	comp.setTotal(numero(raiz, "Total", 0d));
	String tipo = texto(raiz, "TipoDeComprobante");
	comp.setTipoComprobante(tipo == null ? null : tipo.charAt(0));
	comp.setExportacion(texto(raiz, "Exportacion"));
	comp.setMetodoPago(texto(raiz, "MetodoPago"));
	comp.setLugarExpedicion(texto(raiz, "LugarExpedicion"));
	comp.setRegimenFiscal(texto(emisor, "RegimenFiscal"));
	comp.setRegimenFiscalReceptor(texto(receptor, "RegimenFiscalReceptor"));
	comp.setUsoCfdiReceptor(texto(receptor, "UsoCFDI"));
	comp.setUuid(texto(timbre, "UUID"));
	comp.setTfdFecha(fecha(timbre, "FechaTimbrado"));
	comp.setTfdNoCertificado(texto(timbre, "NoCertificadoSAT"));
	comp.setTfdVersion(texto(timbre, "Version"));
	comp.setIdemisor(persona(ses, emisor, "RegimenFiscal"));
	comp.setIdreceptor(persona(ses, receptor, "RegimenFiscalReceptor"));
	comp.setEmitidoRecibido(rfcEmpresa.equalsIgnoreCase(comp.getIdemisor().getRfc()));
	comp.setEstatus(true);
	comp.setFechaRegDb(new Date());
	Calendar cal = Calendar.getInstance();
	cal.setTime(comp.getFecha());
	comp.setAnno(cal.get(Calendar.YEAR));
	comp.setMes(cal.get(Calendar.MONTH) + 1);
	comp.setSaldo(BigDecimal.valueOf(comp.getTotal()));
	comp.setTotalAplicado(0d);

	// Totales por impuesto: "Traslado", "Traslado002", "Retencion001"...
	Map<String, BigDecimal> totales = new HashMap<>();
	Element impuestos = hijo(raiz, "Impuestos");
	for (String linea : new String[] { "Traslado", "Retencion" })
	    for (Element l : lineas(impuestos, linea.equals("Traslado") ? "Traslados" : "Retenciones", linea))
		for (String clave : new String[] { linea, linea + texto(l, "Impuesto") })
		    totales.merge(clave, BigDecimal.valueOf(numero(l, "Importe", 0d)), BigDecimal::add);
	comp.setTotalImpTras(total(totales, "Traslado"));
	comp.setTotalIvaTras(total(totales, "Traslado002"));
	comp.setTotalIeps(total(totales, "Traslado003"));
	comp.setTotalImpRet(total(totales, "Retencion"));
	comp.setTotalIsr(total(totales, "Retencion001"));
	comp.setTotalIvaRet(total(totales, "Retencion002"));
	comp.setTotalIepsRetenido(total(totales, "Retencion003"));
	ses.save(comp);

	Element global = hijo(raiz, "InformacionGlobal");
	if (global != null) {
	    Tinformacionglobal info = new Tinformacionglobal();
	    info.setIdcomprobante(comp);
	    info.setPeriodicidad(texto(global, "Periodicidad"));
	    info.setMeses(texto(global, "Meses"));
	    info.setAnio(numero(global, "Año", 0d).intValue());
	    ses.save(info);
	    comp.setTinformacionglobal(info);
	}

	for (Element r : hijos(raiz, "CfdiRelacionados")) {
	    Trelacionados trel = new Trelacionados();
	    trel.setIdcomprobante(comp);
	    trel.setTipoRelacion(texto(r, "TipoRelacion"));
	    ses.save(trel);
	    comp.getTrelacionadosList().add(trel);
	    for (Element u : hijos(r, "CfdiRelacionado")) {
		TcomprobantesRelacionados rel = new TcomprobantesRelacionados();
		rel.setIdrelacionado(trel);
		rel.setIdcomprobante(comp);
		rel.setUuid(texto(u, "UUID"));
		ses.save(rel);
		trel.getTcomprobantesRelacionadosList().add(rel);
		comp.getTcomprobantesRelacionadosList().add(rel);
	    }
	}

	for (Element c : hijos(hijo(raiz, "Conceptos"), "Concepto")) {
	    Tconceptos concepto = new Tconceptos();
	    concepto.setIdcomprobante(comp);
	    concepto.setIdproducto(producto(ses, c.getAttribute("Descripcion")));
	    concepto.setClaveprodserv(texto(c, "ClaveProdServ"));
	    concepto.setNoIdentificacion(texto(c, "NoIdentificacion"));
	    concepto.setCantidad(numero(c, "Cantidad", 0d));
	    concepto.setClaveUnidad(texto(c, "ClaveUnidad"));
	    concepto.setUnidad(texto(c, "Unidad"));
	    concepto.setValorUnitario(numero(c, "ValorUnitario", 0d));
	    concepto.setImporte(numero(c, "Importe", 0d));
	    concepto.setDescuento(numero(c, "Descuento", 0d));
	    concepto.setObjetoImp(texto(c, "ObjetoImp"));
	    ses.save(concepto);
	    comp.getTconceptosList().add(concepto);
	    Element imps = hijo(c, "Impuestos");
	    for (String linea : new String[] { "Traslado", "Retencion" })
		for (Element l : lineas(imps, linea.equals("Traslado") ? "Traslados" : "Retenciones", linea)) {
		    TimpuestosConceptos imp = new TimpuestosConceptos();
		    imp.setIdconcepto(concepto);
		    imp.setRetenidotraslado(linea.equals("Retencion"));
		    imp.setBase(numero(l, "Base", 0d));
		    imp.setImpuesto(texto(l, "Impuesto"));
		    imp.setTipofactor(texto(l, "TipoFactor"));
		    imp.setTasaocuota(numero(l, "TasaOCuota", 0d));
		    imp.setImporte(numero(l, "Importe", 0d));
		    ses.save(imp);
		    concepto.getImpuestosList().add(imp);
		}
	}

	for (Element complemento : hijos(raiz, "Complemento"))
	    for (Element nodo : hijos(complemento, null)) {
		Tcomplemento compl = new Tcomplemento();
		compl.setIdcomprobante(comp);
		compl.setComplementoParseado(xmlTexto(nodo));
		ses.save(compl);
		comp.getTcomplementoList().add(compl);
		if ("Pagos".equals(nodo.getLocalName()))
		    pagos(ses, comp, nodo);
	    }
	return comp;
    }

    /** Complemento de pagos 1.0 (Impuestos, sin sufijo) o 2.0 (Totales, ImpuestosP y ImpuestosDR). */
    private void pagos(Session ses, Tcomprobante comp, Element nodo) throws ParseException {
	Tpagos pagos = new Tpagos();
	pagos.setIdcomprobante(comp);
	pagos.setVersion(texto(nodo, "Version"));
	ses.save(pagos);
	comp.getTpagosList().add(pagos);
	Element tot = hijo(nodo, "Totales");
	if (tot != null) {
	    TpagosTotales totales = new TpagosTotales();
	    totales.setIdpago(pagos);
	    totales.setTotalretIva(numero(tot, "TotalRetencionesIVA", 0d));
	    totales.setTotalretIsr(numero(tot, "TotalRetencionesISR", 0d));
	    totales.setTotalretIeps(numero(tot, "TotalRetencionesIEPS", 0d));
	    totales.setTotaltrasBaseiva16(numero(tot, "TotalTrasladosBaseIVA16", 0d));
	    totales.setTotaltrasImpiva16(numero(tot, "TotalTrasladosImpuestoIVA16", 0d));
	    totales.setTotaltrasBaseiva8(numero(tot, "TotalTrasladosBaseIVA8", 0d));
	    totales.setTotaltrasImpiva8(numero(tot, "TotalTrasladosImpuestoIVA8", 0d));
	    totales.setTotaltrasBaseiva0(numero(tot, "TotalTrasladosBaseIVA0", 0d));
	    totales.setTotaltrasImpiva0(numero(tot, "TotalTrasladosImpuestoIVA0", 0d));
	    totales.setTotaltrasBaseivaEx(numero(tot, "TotalTrasladosBaseIVAExento", 0d));
	    totales.setMontoTotalPagos(numero(tot, "MontoTotalPagos", 0d));
	    ses.save(totales);
	    pagos.setTpagosTotales(totales);
	}
	for (Element p : hijos(nodo, "Pago")) {
	    TdetallePagos det = new TdetallePagos();
	    det.setIdpago(pagos);
	    det.setFechapago(fecha(p, "FechaPago"));
	    det.setFormadepagop(texto(p, "FormaDePagoP"));
	    det.setMonedap(texto(p, "MonedaP"));
	    det.setTipocambiop(numero(p, "TipoCambioP", 1d));
	    det.setMonto(numero(p, "Monto", 0d));
	    det.setNumoperacion(texto(p, "NumOperacion"));
	    det.setRfcemisorctaord(texto(p, "RfcEmisorCtaOrd"));
	    det.setNombancoordext(texto(p, "NomBancoOrdExt"));
	    det.setCtaordenante(texto(p, "CtaOrdenante"));
	    det.setRfcemisorctaben(texto(p, "RfcEmisorCtaBen"));
	    det.setCtabeneficiario(texto(p, "CtaBeneficiario"));
	    det.setTipocadpago(texto(p, "TipoCadPago"));
	    det.setUsoCfdiReceptor(comp.getUsoCfdiReceptor());
	    ses.save(det);
	    pagos.getTdetallePagosList().add(det);

	    String s = (hijo(p, "ImpuestosP") == null) ? "" : "P";
	    Element imps = hijo(p, "Impuestos" + s);
	    for (Element l : lineas(imps, "Retenciones" + s, "Retencion" + s)) {
		TimpuestospRetenidos ret = new TimpuestospRetenidos();
		ret.setDetallepago(det);
		ret.setImpuestop(texto(l, "Impuesto" + s));
		ret.setImportep(numero(l, "Importe" + s, 0d));
		ses.save(ret);
		det.getTimpuestospRetenidosSet().add(ret);
	    }
	    for (Element l : lineas(imps, "Traslados" + s, "Traslado" + s)) {
		TimpuestospTraslados tras = new TimpuestospTraslados();
		tras.setDetallepago(det);
		tras.setBasep(numero(l, "Base" + s, 0d));
		tras.setImpuestop(texto(l, "Impuesto" + s));
		tras.setTipofactorp(texto(l, "TipoFactor" + s));
		tras.setTasaocuotap(numero(l, "TasaOCuota" + s, 0d));
		tras.setImportep(numero(l, "Importe" + s, 0d));
		ses.save(tras);
		det.getTimpuestospTrasladosSet().add(tras);
	    }

	    for (Element d : hijos(p, "DoctoRelacionado")) {
		TcfdiRelacionados rel = new TcfdiRelacionados();
		rel.setDetallepago(det);
		rel.setUuid(texto(d, "IdDocumento"));
		rel.setSerie(texto(d, "Serie"));
		rel.setFolio(texto(d, "Folio"));
		rel.setMonedadr(texto(d, "MonedaDR"));
		rel.setTipocambiodr(numero(d, "TipoCambioDR", null));
		rel.setEquivalenciaDr(numero(d, "EquivalenciaDR", null));
		rel.setMetodopagodr(texto(d, "MetodoDePagoDR"));
		Double parcialidad = numero(d, "NumParcialidad", null);
		rel.setNumparcialidad(parcialidad == null ? null : parcialidad.intValue());
		rel.setImpsaldoant(numero(d, "ImpSaldoAnt", 0d));
		rel.setImppagado(numero(d, "ImpPagado", 0d));
		rel.setImpsaldoinsoluto(numero(d, "ImpSaldoInsoluto", 0d));
		ses.save(rel);
		det.getTcfdiRelacionadosList().add(rel);
		Element impsDR = hijo(d, "ImpuestosDR");
		for (Element l : lineas(impsDR, "RetencionesDR", "RetencionDR")) {
		    TimpuestosRetenidosDR ret = new TimpuestosRetenidosDR();
		    ret.setIdcfdirelacionado(rel);
		    ret.setBasedr(numero(l, "BaseDR", 0d));
		    ret.setImpuestodr(texto(l, "ImpuestoDR"));
		    ret.setTipofactordr(texto(l, "TipoFactorDR"));
		    ret.setTasaocuotadr(numero(l, "TasaOCuotaDR", 0d));
		    ret.setImportedr(numero(l, "ImporteDR", 0d));
		    ses.save(ret);
		    rel.getTimpuestosRetenidosdrSet().add(ret);
		}
		for (Element l : lineas(impsDR, "TrasladosDR", "TrasladoDR")) {
		    TimpuestosTrasladosDR tras = new TimpuestosTrasladosDR();
		    tras.setIdcfdirelacionado(rel);
		    tras.setBasedr(numero(l, "BaseDR", 0d));
		    tras.setImpuestodr(texto(l, "ImpuestoDR"));
		    tras.setTipofactordr(texto(l, "TipoFactorDR"));
		    tras.setTasaocuotadr(numero(l, "TasaOCuotaDR", 0d));
		    tras.setImportedr(numero(l, "ImporteDR", 0d));
		    ses.save(tras);
		    rel.getTimpuestosTrasladosdrSet().add(tras);
		}
	    }
	}
    }

    /** La persona del RFC del nodo Emisor o Receptor; si no está, se crea con su nombre y régimen. */
    private Tpersonas persona(Session ses, Element nodo, String atributoRegimen) {
	String rfc = texto(nodo, "Rfc");
	List<?> encontradas = ses.getNamedQuery("Tpersonas.findByRfc").setParameter("rfc", rfc).list();
	if (!encontradas.isEmpty())
	    return (Tpersonas) encontradas.get(0);
	Tpersonas persona = new Tpersonas();
	persona.setRfc(rfc);
	persona.setNombre(texto(nodo, "Nombre"));
	String clave = texto(nodo, atributoRegimen);
	if (clave != null) {
	    List<?> regimenes = ses.createQuery("FROM Tregimenfiscal r WHERE r.clave = :clave").setParameter("clave", clave).list();
	    Tregimenfiscal regimen = regimenes.isEmpty() ? new Tregimenfiscal() : (Tregimenfiscal) regimenes.get(0);
	    if (regimenes.isEmpty()) {
		regimen.setClave(clave);
		regimen.setNombre(new RegimenFiscalService().convertirClaveRegimenFiscal(clave));
		ses.save(regimen);
	    }
	    persona.setIdregimenFiscal(regimen);
	}
	ses.save(persona);
	return persona;
    }

    /** El producto con el nombre de la descripción (como la compara GeneraPolizasCFD); si no está, se crea. */
    private Tproductos producto(Session ses, String descripcion) {
	String nombre = MetodosGenerales.recortarCampo(descripcion.trim(), 998).replaceAll("\r\n|\r|\n", "");
	List<?> encontrados = ses.createQuery("FROM Tproductos p WHERE p.nombre = :nombre").setParameter("nombre", nombre).list();
	if (!encontrados.isEmpty())
	    return (Tproductos) encontrados.get(0);
	Tproductos producto = new Tproductos();
	producto.setNombre(nombre);
	ses.save(producto);
	return producto;
    }

    /** El nodo como texto XML propio (con sus espacios de nombres), sin declaración. */
    private static String xmlTexto(Element nodo) throws TransformerException {
	Transformer t = TransformerFactory.newInstance().newTransformer();
	t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
	StringWriter texto = new StringWriter();
	t.transform(new DOMSource(nodo), new StreamResult(texto));
	return texto.toString();
    }

    /** Los hijos elemento con ese nombre local (todos con null). */
    private static List<Element> hijos(Element padre, String nombre) {
	List<Element> lista = new ArrayList<>();
	if (padre != null)
	    for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling())
		if (n instanceof Element && (nombre == null || nombre.equals(n.getLocalName())))
		    lista.add((Element) n);
	return lista;
    }

    private static Element hijo(Element padre, String nombre) {
	List<Element> lista = hijos(padre, nombre);
	return lista.isEmpty() ? null : lista.get(0);
    }

    /** Las líneas de un nodo de impuestos, p. ej. Traslados/Traslado. */
    private static List<Element> lineas(Element impuestos, String grupo, String linea) {
	List<Element> lista = new ArrayList<>();
	for (Element g : hijos(impuestos, grupo))
	    lista.addAll(hijos(g, linea));
	return lista;
    }

    private static String texto(Element el, String atributo) {
	String valor = (el == null) ? "" : el.getAttribute(atributo).trim();
	return valor.isEmpty() ? null : valor;
    }

    private static Double numero(Element el, String atributo, Double omision) {
	String valor = texto(el, atributo);
	return (valor == null) ? omision : Double.valueOf(valor);
    }

    private static Date fecha(Element el, String atributo) throws ParseException {
	String valor = texto(el, atributo);
	return (valor == null) ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(valor);
    }

    private static Double total(Map<String, BigDecimal> totales, String clave) {
	return totales.getOrDefault(clave, BigDecimal.ZERO).doubleValue();
    }
}

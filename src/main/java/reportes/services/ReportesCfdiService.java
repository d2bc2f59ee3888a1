package reportes.services;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpersonas;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jsf.emp.model.ObjectComprobante;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.hibernate.sql.JoinType;

import reportes.utils.FiltroReporteCfdis;
import reportes.utils.METODO_PAGO;
import reportes.utils.TIPO_COMPROBANTE;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Bitacora;

/**
 * Builds the Hibernate Criteria queries for the CFDI reports and supplies the column definitions
 * used to show and export them. Each search opens its own session and closes it before returning.
 */
public class ReportesCfdiService {

    /* Conexion a la BD */
    private HibernateSF conexionempresa = null;

    /**
     * Constructor de la clase que recibe la conexión a la empresa
     * 
     * @param conexionempresa conexión a la base de datos de la empresa
     */
    public ReportesCfdiService(HibernateSF conexionempresa) {
        // A null connection is accepted. Each search then only logs it and returns no results.
        this.conexionempresa = conexionempresa;
    }

    /**
     * Método para obtener la lista de pagos (detallePagos) filtrada acorde a
     * alos rango de fechas y emitidos. Se puede encontrar sólo timbrados o con
     * cancelados y con proveedores o clientes especificos. Ademas también
     * puedes filtrar en la consulta por los comprobantes relacionados.
     *
     * @param parametros
     * @return comprobantesPago
     */
    public List<TdetallePagos> buscarComprobantesPago(
            HashMap<BOReporteCFDIS.FILTROS, Object> parametros) {
        // Variable para regresar las compobantes de pago
        List<TdetallePagos> comprobantes = new ArrayList<>();
        // Declaracion de sesión para hibernate
        Session ses = null;
        String msg = "[BOReporteCFDIS] - buscarComprobantesPago : ";

        try {
            if (conexionempresa != null) {

                //Se crea una sesion de hibernate
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Obtengo los parametros del filtro
                Date fechaInicio = (Date) parametros.getOrDefault(
                        BOReporteCFDIS.FILTROS.FECHAINICIO, null);
                Date fechaFin = (Date) parametros.getOrDefault(
                        BOReporteCFDIS.FILTROS.FECHAFIN, null);

                // Emitido/recibido por default debe de ser 3 (todos)
                short emitidorecibido = (short) parametros.getOrDefault(
                        BOReporteCFDIS.FILTROS.EMITIDO_RECIBIDO, (short) 3);

                // Estatus: C (cancelado), V (vigente) o cualquier otro para todos
                Character estatuscomprobante = (Character) parametros
                        .getOrDefault(BOReporteCFDIS.FILTROS.ESTATUS, ' ');

                // Used only when emitidorecibido is 1 (matched against the receptor) or 0 (matched
                // against the emisor). With 3 or any other value the person is ignored.
                Tpersonas persona = (Tpersonas) parametros.getOrDefault(
                        BOReporteCFDIS.FILTROS.PERSONA, null);

                // The empty-string default means no product/service filter. The later check treats
                // null and empty the same way.
                String claveproductoserv = (String) parametros.getOrDefault(
                        BOReporteCFDIS.FILTROS.CLAVE_PROD_SERV, "");

                // Relation type keys. "00" stands for comprobantes without related CFDI and is
                // handled apart from the rest. This list is changed while the query is built and
                // restored afterwards.
                List<String> relaciones = (List<String>) parametros
                        .getOrDefault(BOReporteCFDIS.FILTROS.TIPO_RELACIONES,
                                null);

                List<String> usosCfdi = (List<String>) parametros
                        .getOrDefault(BOReporteCFDIS.FILTROS.USOS_CFDI, null);

                // The stored value must be a Boolean, because the cast unboxes it; a null stored
                // under this key fails. In the same way, the value for EMITIDO_RECIBIDO must be a
                // Short, not an Integer.
                boolean isConImpuestosRetenidos = (boolean) parametros
                        .getOrDefault(BOReporteCFDIS.FILTROS.CON_RETENCIONES,
                                false);

                // Tomo mi session de Hibernate y creo el Criteria.
                Criteria criteria = ses.createCriteria(TdetallePagos.class);

                // Comienza mi clausula Where
                // Genero un WHERE
                // tcomprobante.tipoComprobante = "P"
                criteria.createAlias("idpago", "pago", JoinType.INNER_JOIN);
                criteria.createAlias("pago.idcomprobante", "comp",
                        JoinType.INNER_JOIN);
                // Restricts the result to payment-type comprobantes. The two inner joins above
                // also drop details whose pago or comprobante is missing.
                criteria.add(Restrictions.eq("comp.tipoComprobante", 'P'));

                // Genero un WHERE
                // tcomprobante.emitidorecibido IN() 0,1
                if (emitidorecibido != 3) {
                    // 3 means no filter. 1 maps to true, and every other value, including 0, maps
                    // to false.
                    criteria.add(Restrictions
                            .eq("comp.emitidoRecibido", (emitidorecibido == 1)));
                }

                /**
                 * ========= AQUI COMIENZA MI SUB CLAUSULA WHERE SI EXISTEN
                 * FECHAS =========
                 */
                // Uso la instancia de esta clase Calendar para llevar la
                // fecha final al ultimo segundo del dia
                Calendar cal = Calendar.getInstance();
                // Moving the end date to 23:59:59 makes BETWEEN include payments made at any hour
                // of the last day. Without it, an end date at midnight would cut that day off.
                // Milliseconds keep whatever value the given date had. Without an end date (or a
                // start date) no date condition is added.
                if (fechaFin != null) {
                    cal.setTime(fechaFin);
                    cal.set(Calendar.HOUR_OF_DAY, 23);
                    cal.set(Calendar.MINUTE, 59);
                    cal.set(Calendar.SECOND, 59);
                    // ASIGNO.
                    fechaFin = cal.getTime();
                }

                /* Genero un WHERE si existen fechas. */
                if (fechaInicio != null && fechaFin != null && fechaFin.compareTo(fechaInicio) > 0) {
                    criteria.add(Restrictions.between("fechapago", fechaInicio,
                            fechaFin));
                }

                /*
                 * Genero un WHERE si existe el estatus del comprobante, con
                 * cualquier otro valor se toman todos
                 */
                switch (estatuscomprobante) {
                // 'C' keeps cancelled comprobantes (estatus false) and 'V' keeps valid ones
                // (estatus true). Any other character adds no condition.
                case 'C':
                    criteria.add(Restrictions.eq("comp.estatus", false));
                    break;
                case 'V':
                    criteria.add(Restrictions.eq("comp.estatus", true));
                    break;
                default:
                    break;
                }

                /*
                 * Para distinguir entre pagos emitidos o recibidos de te debe de decir
                 * si se quiere uno solo de un proveedor o cliente para generar
                 * el criteria adecuado.
                 */
                if (persona != null) {
                    // Se filtra por receptor o emisor segun emitido/recibido
                    if (emitidorecibido == 1) {
                        /*
                         * Condicional para el clause inner join y generar una
                         * condicion
                         *
                         */
                        criteria.createAlias("comp.idreceptor", "receptor",
                                JoinType.INNER_JOIN);
                        // Condicion donde se filtre un solo cliente
                        criteria.add(Restrictions.eq("receptor.idpersona",
                                persona.getIdpersona()));
                    } else if (emitidorecibido == 0) {
                        /*
                         * Condicional para el clause inner join y generar una
                         * condicion
                         */
                        criteria.createAlias("comp.idemisor", "emisor",
                                JoinType.INNER_JOIN);
                        // Condicion donde se filtra un solo proveedor
                        criteria.add(Restrictions.eq("emisor.idpersona",
                                persona.getIdpersona()));
                    }
                }

                // AGREGO UNA RELACIÓN DE TABLAS POR SI SE BUSCA UNA CLAVE DE
                // PRODUCTO O SERVICIO.
                if (claveproductoserv != null && !claveproductoserv.isEmpty()) {
                    // Agrego el Alias a la tabla conceptos de tcomprobane.
                    criteria.createAlias("comp.tconceptosList", "conceptos",
                            JoinType.INNER_JOIN);
                    // Agrego un filtro para la tabla tconceptos
                    criteria.add(Restrictions.in("conceptos.claveprodserv",
                            new Object[] { claveproductoserv }));
                }

                // Mi validación depende de la selección de los tipos de
                // relaciones para realizar lo siguiente con la tabla relacion.
                if (relaciones != null && !relaciones.isEmpty()) {
                    //Agregro las relaciones a consultar
                    criteria.createAlias("comp.trelacionadosList", "relacion", JoinType.LEFT_OUTER_JOIN);
                    // condicion por si viene una sola relación "Sin relación"
                    if (relaciones.contains("00") && relaciones.size() == 1) {
                        // Only "00" selected: keeps payments whose comprobante has no related
                        // CFDI. "00" is the same key obtenerListaRelaciones labels "Sin relación".
                        criteria.add(Restrictions.isEmpty("comp.trelacionadosList"));
                    } else if (relaciones.contains("00") && relaciones.size() > 1) {
                        // Se quita "Sin relación" temporalmente y se convierte a array
                        relaciones.remove("00");
                        Object[] vargs = relaciones.toArray();
                        // A payment matches when its comprobante has no related CFDI at all, or
                        // has at least one relation of a selected type. The left outer join keeps
                        // comprobantes without relations as rows with a null relation, so the
                        // isEmpty side can still match them.
                        criteria.add(Restrictions.or(Restrictions.isEmpty("comp.trelacionadosList"),
                                Restrictions.in("relacion.tipoRelacion", vargs)));
                        // Puts "00" back into the caller's list, so that list must be mutable. It
                        // keeps the same values, but "00" is now at the end, so the original order
                        // may change.
                        relaciones.add("00");
                    } else {
                        // Convertir ArrayList a array
                        Object[] vargs = relaciones.toArray();
                        // This uses the same left outer join, but the IN condition rejects rows
                        // whose relation is null. Comprobantes without relations drop out here.
                        criteria.add(Restrictions.in("relacion.tipoRelacion", vargs));
                    }
                }

                //Buscar por usos de cfdi
                if (usosCfdi != null && !usosCfdi.isEmpty()) {
                    // Matches any of the listed uses. A null or empty list adds no condition.
                    criteria.add(Restrictions.in("usoCfdiReceptor", usosCfdi.toArray()));
                }

                // Solo pagos con impuestos retenidos
                if (isConImpuestosRetenidos) {
                    // Keeps only details with at least one withheld tax row. This is a subquery on
                    // the collection, not a join, so it adds no repeated rows.
                    criteria.add(Restrictions.isNotEmpty("timpuestospRetenidosSet"));
                }

                /* Hago un desc a la lista que regresara el criteria. */
                criteria.addOrder(Order.desc("fechapago"));

                // Evita registros duplicados de la entidad raiz por los joins
                criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

                //Obtengo la lista de los detalles de pago
                List<TdetallePagos> res = criteria.list();

                // IMPRIMIR EL RESULTADO DE LA CONSULTA -----//

                System.out.println(msg.concat("Comprobantes de pago encontrados -> " + res.size()));
                // concat returns a new string, so msg stays unchanged as the prefix for later
                // messages.
                Bitacora.getUnicaInstancia().escribeLog(msg.concat("Comprobantes de pago encontrados -> " + res.size()));

                // The results are copied into the list created above, so the caller always gets an
                // ArrayList. It is empty when there is no connection or the query fails.
                comprobantes.addAll(res);

            } else {
                System.out.println(msg.concat("No hay conexcion con la BD"));
                Bitacora.getUnicaInstancia().escribeLog(msg.concat("No hay conexcion con la BD"));
            }
        } catch (Exception e) {
            // Any failure while building or running the query ends here. The transaction is rolled
            // back and the empty list is returned.
            e.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            // The session is closed on every path, including after a failure.
            if (ses != null) {
                ses.close();
            }
        }

        return comprobantes;
    }

    /**
     * Método que obtiene los comprobantes(Tcomprobante) resultantes de la
     * busqueda dependiendo del filtro que se introdujo.
     *
     * @param filtro : FiltroReporteCfdis con los parametros para la consulta
     * @return : Liste de comprobantes (cfdis) con la información completa
     */
    public List<Tcomprobante> buscarComprobantes(FiltroReporteCfdis filtro) {
        // Lista de comporbates a obtener de la BD
        List<Tcomprobante> comprobantes = null;
        // Creamos una sesión.
        Session ses = null;

        try {
            // Validación de la sesión con la BD
            if (conexionempresa != null) {
                // Abro una nueva sesión de Hibernate y creo una transacción
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();

                // Creo mi criteria de hibernate.
                Criteria criteria = ses.createCriteria(Tcomprobante.class);

                // Agregamos las consultas en donde todos tendrán el mismo
                // tipoComprobante, el resto dependiendo de los filtros.
                criteria.add(Restrictions.eq("tipoComprobante", filtro.getTipoComprobante().getValue()));

                // Por si el comprobante a buscar es de pago agrego los alias
                // de pagos en el criteria.
                if (filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS)) {
                    // createAlias defaults to an inner join. Payment comprobantes without tpagos
                    // or detail rows are excluded even when no detail filter is used later.
                    // Several details per comprobante give repeated rows, and the distinct
                    // transformer removes them.
                    criteria.createAlias("tpagosList", "pagos");
                    // para el caso de pagos de igual manera por si se necesita
                    // filtrar por el detalle de pago.
                    criteria.createAlias("pagos.tdetallePagosList", "detallesPagos");
                }

                // Si se introdujo un rango de fechas las agregamos al criteria
                if (filtro.getFechaIniRep() != null && filtro.getFechaFinRep() != null
                        && filtro.getFechaFinRep().compareTo(filtro.getFechaIniRep()) > 0) {
                    // Para pagos se puede buscar por la fecha del detalle de pago
                    if (filtro.isBusquedaxFechaPago() && filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS)) {
                        // Here the dates are used as given, with no move to the end of the day.
                        // Equal start and end dates add no date condition at all. When searching
                        // by payment date, a comprobante is kept if any one of its payment details
                        // falls inside the range.
                        criteria.add(Restrictions.between("detallesPagos.fechapago", filtro.getFechaIniRep(),
                                filtro.getFechaFinRep()));
                    } else {
                        criteria.add(Restrictions.between("fecha", filtro.getFechaIniRep(), filtro.getFechaFinRep()));
                    }
                }

                // Agregamos los filtros para cada atributo si trae algún valor
                // en el filtro.
                if (filtro.getEstatus() != null) {
                    // A null estatus includes both cancelled and valid comprobantes.
                    criteria.add(Restrictions.eq("estatus", filtro.getEstatus()));
                }

                // Validamos si se es emitido o no para la consulta
                criteria.add(Restrictions.eq("emitidoRecibido", filtro.isEmitidoRecibido()));

                // Si el campo metodo de pago no es ambos, se
                // realiza el filtro de lo contrario se omite en la consulta.
                if (filtro.getMetodoPago() != METODO_PAGO.AMBOS) {
                    // Skipped only for AMBOS; every other value is compared with its stored value.
                    criteria.add(Restrictions.eq("metodoPago", filtro.getMetodoPago().getValue()));
                }

                // Aqui se realiza el filtro de la forma de pago
                if (filtro.getFormaPago() != null && !filtro.getFormaPago().isEmpty()) {
                    // Por de mas decir que depende sobre que comprobante se
                    // filtrará.
                    if (filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS)) {
                        // For payments the payment form is stored on each detail. A comprobante
                        // matches if any of its details has one of the listed forms.
                        criteria.add(Restrictions.in("detallesPagos.formadepagop", filtro.getFormaPago().toArray()));
                    } else {
                        criteria.add(Restrictions.in("formaPago", filtro.getFormaPago().toArray()));
                    }
                }

                // En caso de que se haya seleccionado una persona se filtra
                // por persona.
                if (filtro.getPersona() != null) {
                    // The person is matched as receptor when isEmitidoRecibido is true and as
                    // emisor otherwise. This is the same mapping buscarComprobantesPago uses for 1
                    // and 0. Unlike that method, the emitted/received condition above is always
                    // applied, so there is no "all" option here.
                    criteria.createAlias((filtro.isEmitidoRecibido()) ? "idreceptor" : "idemisor", "persona");
                    criteria.add(Restrictions.eq("persona.idpersona", filtro.getPersona().getIdpersona()));
                }

                // Solo se harán los filtros solo si se marca que se dese ver
                if (filtro.isConImpuestosRetenidos()) {
                    if (filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS)) {
                        // For payments the check is on the detail's withheld tax collection,
                        // reached through the detallesPagos alias created above.
                        criteria.add(Restrictions.isNotEmpty("detallesPagos.timpuestospRetenidosSet"));
                    } else {
                        // Non-payment comprobantes count as having withholdings only when
                        // totalImpRet is strictly greater than zero, so comprobantes with a zero
                        // total are excluded.
                        criteria.add(Restrictions.gt("totalImpRet", 0d));
                    }
                }

                // AGREGO UNA RELACIÓN DE TABLAS POR SI SE BUSCA UNA CLAVE DE
                // PRODUCTO O SERVICIO.
                if (filtro.getClaveProductoServicio() != null && !filtro.getClaveProductoServicio().isEmpty()) {
                    // Agrego el Alias a la tabla conceptos de tcomprobane.
                    criteria.createAlias("tconceptosList", "conceptos");
                    // Agrego un filtro para la tabla tconceptos
                    criteria.add(Restrictions.eq("conceptos.claveprodserv", filtro.getClaveProductoServicio()));
                }

                // Mi validación depende de la selección de los tipos de
                // relaciones para realizar lo siguiente con la tabla relacion.
                if (filtro.getTipoRelacion() != null && !filtro.getTipoRelacion().isEmpty()) {
                    // condicion por si viene una sola relación "Sin relación"
                    if (filtro.getTipoRelacion().contains("00") && filtro.getTipoRelacion().size() == 1) {
                        criteria.add(Restrictions.isEmpty("trelacionadosList"));
                    } else if (filtro.getTipoRelacion().contains("00") && filtro.getTipoRelacion().size() > 1) {
                        filtro.getTipoRelacion().remove("00");
                        // creo nuestro alias y se lo asigno a la tabla de
                        // relacion.
                        criteria.createAlias("trelacionadosList", "relacion", JoinType.LEFT_OUTER_JOIN);
                        // Same rule as in buscarComprobantesPago: keep comprobantes with no
                        // relations, or with at least one relation of a selected type. The left
                        // outer join is what lets the first case through.
                        criteria.add(Restrictions.or(Restrictions.isEmpty("trelacionadosList"),
                                Restrictions.in("relacion.tipoRelacion", filtro.getTipoRelacion().toArray())));

                        // Puts "00" back into the filter's list, at the end. The filter object
                        // keeps its values for later use, but not necessarily their order.
                        filtro.getTipoRelacion().add("00");
                    } else {
                        // Default inner join: only comprobantes with at least one relation of a
                        // listed type remain.
                        criteria.createAlias("trelacionadosList", "relacion");
                        criteria.add(Restrictions.in("relacion.tipoRelacion", filtro.getTipoRelacion().toArray()));
                    }
                }

                // Buscar por uso de cfdi
                if (filtro.getUsoCfdi() != null && !filtro.getUsoCfdi().isEmpty()) {
                    criteria.add(Restrictions.in("usoCfdiReceptor", filtro.getUsoCfdi().toArray()));
                }

                // agrego una ordenación por fecha.
                criteria.addOrder(Order.desc("fecha"));

                // Evita registros duplicados de la entidad raiz por los joins
                criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

                // Obtengo ya la lista de los comprobantes y le hago un commit a
                // la transaction
                comprobantes = criteria.list();
                ses.getTransaction().commit();
            } else {
                System.out.println("No hay conexión con la base de datos de la empresa");
            }
        } catch (Exception e) {
            System.out.println("Problema al consultar los comprobantes para el reporte de cfdis ingreso");
            e.printStackTrace();
        } finally {
            if (ses != null) {
                ses.beginTransaction().rollback();
                ses.close();
            }
        }
        // Returns null when there is no connection or the query fails, while
        // buscarComprobantesPago returns an empty list in those cases. Callers of this method must
        // check for null.
        return comprobantes;
    }

    /**
     * Obtiene un hashmap con la clave y el nombre de los tipo de relaciones que existen para los CFDI
     *
     * @return El hashmap con la lista de las relaciones.
     */
    public HashMap<String, String> obtenerListaRelaciones() {
        // HashMap gives no iteration order. A caller that lists these entries must sort them
        // itself if they should appear by key. Key "00" is the marker both search methods treat as
        // having no related CFDI.
        HashMap<String, String> tiposRelaciones = new HashMap<String, String>();

        //Definir los tipos de rrelacione yb su valor
        tiposRelaciones.put("00", "Sin relación");
        tiposRelaciones.put("01", "01 - Nota de crédito de los documentos relacionados");
        tiposRelaciones.put("02", "02 - Nota de débito de los documentos relacionados");
        tiposRelaciones.put("03", "03 - Devolución de mercancía sobre facturas o traslados previos");
        tiposRelaciones.put("04", "04 - Sustitución de los CFDI previos");
        tiposRelaciones.put("05", "05 - Traslados de mercancias facturados previamente");
        tiposRelaciones.put("06", "06 - Factura generada por los traslados previos");
        tiposRelaciones.put("07", "07 - CFDI por aplicación de anticipo");
        tiposRelaciones.put("08", "08 - Factura generada por pagos en parcialidades");
        tiposRelaciones.put("09", "09 - Factura generada por pagos diferidos");

        return tiposRelaciones;
    }

    /**
     * Columns for each concept of a comprobante. The returned list keeps the order in which the
     * entries are added.
     */
    public List<ObjectComprobante> obtenerColumnasConceptos() {
        List<ObjectComprobante> columnasReporte = new ArrayList<>();

        //Definir las columnas para conceptos
        columnasReporte.add(new ObjectComprobante("Descripción", "Conceptos|Detalles|getIdproducto.getNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Claveprodserv", "Conceptos|Detalles|getClaveprodserv", "texto"));
        columnasReporte.add(new ObjectComprobante("Cantidad", "Conceptos|Detalles|getCantidad", "numero"));
        columnasReporte.add(new ObjectComprobante("Unidad", "Conceptos|Detalles|getUnidad", "texto"));
        columnasReporte.add(new ObjectComprobante("Valor Unitario", "Conceptos|Detalles|getValorUnitario", "moneda"));
        columnasReporte.add(new ObjectComprobante("Importe", "Conceptos|Detalles|getImporte", "moneda"));
        columnasReporte.add(new ObjectComprobante("Descuento", "Conceptos|Detalles|getDescuento", "moneda"));
        columnasReporte.add(new ObjectComprobante("Valor Unitario MXN", "Conceptos|Detalles|getValorUnitarioMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Importe MXN", "Conceptos|Detalles|getImporteMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Descuento MXN", "Conceptos|Detalles|getDescuentoMxn", "moneda"));

        return columnasReporte;
    }

    /**
     * Columns for the taxes of each concept. The returned list keeps the order in which the
     * entries are added.
     */
    public List<ObjectComprobante> obtenerColumnasImpuestosConceptos() {
        List<ObjectComprobante> columnasReporte = new ArrayList<>();

        //Definnir las columnas para impuestos de conceptos
        columnasReporte.add(new ObjectComprobante("Tipo", "Conceptos|Impuestos|getRetenidotraslado", "boleano"));
        columnasReporte.add(new ObjectComprobante("Base", "Conceptos|Impuestos|getBase", "moneda"));
        columnasReporte.add(new ObjectComprobante("Base MXN", "Conceptos|Impuestos|getBaseMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Impuesto", "Conceptos|Impuestos|getImpuestoConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("TipoFactor", "Conceptos|Impuestos|getTipofactor", "texto"));
        columnasReporte.add(new ObjectComprobante("TasaCuota", "Conceptos|Impuestos|getTasaocuota", "porcentaje"));
        columnasReporte.add(new ObjectComprobante("Importe", "Conceptos|Impuestos|getImporte", "moneda"));
        columnasReporte.add(new ObjectComprobante("Importe MXN", "Conceptos|Impuestos|getImporteMxn", "moneda"));

        return columnasReporte;
    }

    /**
     * Método para obtener la lista de las columnas sobre las cuales se
     * desplegaran en el reporte y se usaran para poder exportar los datos con
     * formato de tablas.
     * 
     * @return lista de columnas del reporte
     */
    public List<ObjectComprobante> ObtenerColumnasReporte() {
        List<ObjectComprobante> columnasReporte = new ArrayList<ObjectComprobante>();

        columnasReporte.add(new ObjectComprobante("Versión", "Cfdi|getVersion", "texto"));
        columnasReporte.add(new ObjectComprobante("Serie", "Cfdi|getSerie", "texto"));
        columnasReporte.add(new ObjectComprobante("RFC", "Cfdi|rfcPersona", "texto"));
        columnasReporte.add(new ObjectComprobante("Nombre", "Cfdi|nombrePersona", "texto"));
        columnasReporte.add(new ObjectComprobante("Folio", "Cfdi|getFolio", "texto"));
        columnasReporte.add(new ObjectComprobante("Fecha", "Cfdi|getFecha", "fecha"));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal Emisor", "Cfdi|getRegimenFiscalConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal Receptor", "Cfdi|getRegimenFiscalReceptorConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Periodicidad (Info Global)", "Cfdi|getTinformacionglobal.getPeriodicidad", "texto"));
        columnasReporte.add(new ObjectComprobante("Meses (Info Global)", "Cfdi|getTinformacionglobal.getMeses", "texto"));
        columnasReporte.add(new ObjectComprobante("Año (Info Global)", "Cfdi|getTinformacionglobal.getAnio", "texto"));

        columnasReporte.add(new ObjectComprobante("Sello", "Cfdi|getSello", "texto"));
        columnasReporte.add(new ObjectComprobante("Forma de Pago", "Cfdi|getFormaPago", "texto"));
        columnasReporte.add(new ObjectComprobante("No. certificado", "Cfdi|getNoCertificado", "texto"));
        columnasReporte.add(new ObjectComprobante("Condiciones de pago", "Cfdi|getCondicionesPago", "texto"));
        columnasReporte.add(new ObjectComprobante("Subtotal", "Cfdi|getSubTotal", "moneda"));
        columnasReporte.add(new ObjectComprobante("Subtotal MXN", "Cfdi|getSubTotalMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Descuento", "Cfdi|getDescuento", "moneda"));
        columnasReporte.add(new ObjectComprobante("Descuento MXN", "Cfdi|getDescuentoMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Motivo descuento", "Cfdi|getMotivoDescuento", "texto"));
        columnasReporte.add(new ObjectComprobante("Tipo de cambio", "Cfdi|getTipoCambio", "texto"));
        columnasReporte.add(new ObjectComprobante("Moneda", "Cfdi|getMoneda", "texto"));
        columnasReporte.add(new ObjectComprobante("Total", "Cfdi|getTotal", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total MXN", "Cfdi|getTotalMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Tipo comprobante", "Cfdi|getTipoComprobante", "texto"));
        columnasReporte.add(new ObjectComprobante("Método de Pago", "Cfdi|getMetodoPago", "texto"));
        columnasReporte.add(new ObjectComprobante("Lugar de expedición", "Cfdi|getLugarExpedicion", "texto"));
        columnasReporte.add(new ObjectComprobante("No. cuenta de pago", "Cfdi|getNumCtaPago", "texto"));
        columnasReporte.add(new ObjectComprobante("Uso CFDI", "Cfdi|getUsoCfdiReceptorConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Emitido / Recibido", "Cfdi|getEmitidoRecibido", "boolean"));
        columnasReporte.add(new ObjectComprobante("Estatus", "Cfdi|getEstatus", "boleano"));
        columnasReporte.add(new ObjectComprobante("Fecha cancelación", "Cfdi|getFechaCancelacion", "fecha"));

        columnasReporte.add(new ObjectComprobante("Total impuesto retenido", "Cfdi|getTotalImpRet", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total impuesto trasladado", "Cfdi|getTotalImpTras", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total impuesto retenido MXN", "Cfdi|getTotalImpRetMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total impuesto trasladado MXN", "Cfdi|getTotalImpTrasMxn", "moneda"));

        columnasReporte.add(new ObjectComprobante("Total IVA retenido", "Cfdi|getTotalIvaRet", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IVA trasladado", "Cfdi|getTotalIvaTras", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IVA retenido MXN", "Cfdi|getTotalIvaRetMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IVA trasladado MXN", "Cfdi|getTotalIvaTrasMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IEPS trasladado", "Cfdi|getTotalIeps", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IEPS trasladado MXN", "Cfdi|getTotalIepsMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IEPS retenido", "Cfdi|getTotalIepsRetenido", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IEPS retenido MXN", "Cfdi|getTotalIepsRetenidoMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total ISR", "Cfdi|getTotalIsr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total ISR MXN", "Cfdi|getTotalIsrMxn", "moneda"));
        
        columnasReporte.add(new ObjectComprobante("Fecha Registro DB", "Cfdi|getFechaRegDb", "fecha"));
        columnasReporte.add(new ObjectComprobante("Descargado SAT", "Cfdi|getDescargadoSat", "short"));
        columnasReporte.add(new ObjectComprobante("Validado", "Cfdi|getValidado", "short"));
        columnasReporte.add(new ObjectComprobante("UUID", "Cfdi|getUuid", "texto"));
        columnasReporte.add(new ObjectComprobante("TFD No. Certificado", "Cfdi|getTfdNoCertificado", "texto"));
        columnasReporte.add(new ObjectComprobante("TFD Fecha", "Cfdi|getTfdFecha", "fecha"));
        columnasReporte.add(new ObjectComprobante("TFD Version", "Cfdi|getTfdVersion", "texto"));
        columnasReporte.add(new ObjectComprobante("Año", "Cfdi|getAnno", "numero"));
        columnasReporte.add(new ObjectComprobante("Mes", "Cfdi|getMes", "numero"));
        columnasReporte.add(new ObjectComprobante("Clasificación comprobante", "Cfdi|getClasificacionComprobante", "char"));
        columnasReporte.add(new ObjectComprobante("Comentarios", "Cfdi|getComentario", "texto"));
        columnasReporte.add(new ObjectComprobante("Pólizas relacionadas", "Cfdi|getTdocumentosList.getReferencia", "texto"));
        columnasReporte.add(new ObjectComprobante("Cfdis relacionados/Pólizas", "Cfdi|[E]cfdipolizasrelacionadas", "texto"));
        columnasReporte.add(new ObjectComprobante("Tipo de relación", "Cfdi|getTrelacionadosList.getTipoRelacion", "texto"));

        // These two entries carry only a section name, without the "Cfdi|" getter path used by the
        // entries above.
        columnasReporte.add(new ObjectComprobante("Conceptos", "Conceptos", "texto"));
        columnasReporte.add(new ObjectComprobante("Impuestos", "Impuestos", "texto"));

        return columnasReporte;
    }

    /**
     * Método para obtener la lista de las columnas sobre las cuales se
     * desplegaran en el reporte de pagos y se usaran para poder exportar los
     * datos con formato de tablas. El campo totalImpRet total impuesto retenido
     * no se incluye en el listado.
     * 
     * @return lista de columnas del reporte de pagos
     */
    public List<ObjectComprobante> ObtenerColumnasReportePagos() {
        List<ObjectComprobante> columnasReporte = new ArrayList<ObjectComprobante>();

        // Agrego las etiquetas del reporte y las referencias
        columnasReporte.add(new ObjectComprobante("Fecha", "Cfdi|getFecha", "fecha"));
        columnasReporte.add(new ObjectComprobante("RFC", "Cfdi|rfcPersona", "texto"));
        columnasReporte.add(new ObjectComprobante("Nombre", "Cfdi|nombrePersona", "texto"));
        columnasReporte.add(new ObjectComprobante("UUID", "Cfdi|getUuid", "texto"));
        columnasReporte.add(new ObjectComprobante("Estatus", "Cfdi|getEstatus", "boleano"));
        columnasReporte.add(new ObjectComprobante("Fecha cancelación", "Cfdi|getFechaCancelacion", "fecha"));
        columnasReporte.add(new ObjectComprobante("Emitido / Recibido", "Cfdi|getEmitidoRecibido", "boolean"));
        columnasReporte.add(new ObjectComprobante("Serie", "Cfdi|getSerie", "texto"));
        columnasReporte.add(new ObjectComprobante("Folio", "Cfdi|getFolio", "texto"));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal Emisor", "Cfdi|getRegimenFiscalConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Régimen Fiscal Receptor", "Cfdi|getRegimenFiscalReceptorConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Lugar de expedición", "Cfdi|getLugarExpedicion", "texto"));
        columnasReporte.add(new ObjectComprobante("Uso CFDI", "Cfdi|getUsoCfdiReceptorConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("Periodicidad (Info Global)", "Cfdi|getTinformacionglobal.getPeriodicidad", "texto"));
        columnasReporte.add(new ObjectComprobante("Meses (Info Global)", "Cfdi|getTinformacionglobal.getMeses", "texto"));
        columnasReporte.add(new ObjectComprobante("Año (Info Global)", "Cfdi|getTinformacionglobal.getAnio", "texto"));
        columnasReporte.add(new ObjectComprobante("Descargado SAT", "Cfdi|getDescargadoSat", "short"));        
        columnasReporte.add(new ObjectComprobante("Comentarios", "Cfdi|getComentario", "texto"));
        columnasReporte.add(new ObjectComprobante("Año", "Cfdi|getAnno", "numero"));
        columnasReporte.add(new ObjectComprobante("Mes", "Cfdi|getMes", "numero"));
        columnasReporte.add(new ObjectComprobante("Documentos Relacionados", "Cfdi|getTdocumentosList.getReferencia", "texto"));
        columnasReporte.add(new ObjectComprobante("Cfdis/Pólizas relacionadas", "Cfdi|[E]cfdipolizasrelacionadas", "texto"));
        columnasReporte.add(new ObjectComprobante("Tipo de relación", "Cfdi|getTrelacionadosList.getTipoRelacion", "texto"));
        columnasReporte.add(new ObjectComprobante("Total IVA RET P", "TPagos|TotalesP|getTotalretIva", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total ISR RET P", "TPagos|TotalesP|getTotalretIsr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IEPS RET P", "TPagos|TotalesP|getTotalretIeps", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA16 TRAS P", "TPagos|TotalesP|getTotaltrasImpiva16", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA8 TRAS P", "TPagos|TotalesP|getTotaltrasImpiva8", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total IMP IVA0 TRAS P", "TPagos|TotalesP|getTotaltrasImpiva0", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA16 TRAS P", "TPagos|TotalesP|getTotaltrasBaseiva16", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA8 TRAS P", "TPagos|TotalesP|getTotaltrasBaseiva8", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA0 TRAS P", "TPagos|TotalesP|getTotaltrasBaseiva0", "moneda"));
        columnasReporte.add(new ObjectComprobante("Total BASE IVA EXT TRAS P", "TPagos|TotalesP|getTotaltrasBaseivaEx", "moneda"));
        columnasReporte.add(new ObjectComprobante("Fecha de Pago", "TPagos|DetallePago|getFechapago", "texto"));
        columnasReporte.add(new ObjectComprobante("Forma Pago", "TPagos|DetallePago|getFormadepagop", "texto"));
        columnasReporte.add(new ObjectComprobante("Moneda P", "TPagos|DetallePago|getMonedap", "texto"));
        columnasReporte.add(new ObjectComprobante("Tipo cambio", "TPagos|DetallePago|getTipocambiop", "texto"));
        columnasReporte.add(new ObjectComprobante("Monto Pagado", "TPagos|DetallePago|getMonto", "moneda"));
        columnasReporte.add(new ObjectComprobante("Monto Pagado MXN", "TPagos|DetallePago|getMontoMxn", "moneda"));
        columnasReporte.add(new ObjectComprobante("No. Operacion", "TPagos|DetallePago|getNumoperacion", "texto"));
        columnasReporte.add(new ObjectComprobante("RfcEmisorCtaOrd", "TPagos|DetallePago|getRfcemisorctaord", "texto"));
        columnasReporte.add(new ObjectComprobante("NomBancoOrdExt", "TPagos|DetallePago|getNombancoordext", "texto"));
        columnasReporte.add(new ObjectComprobante("CtaOrdenante", "TPagos|DetallePago|getCtaordenante", "texto"));
        columnasReporte.add(new ObjectComprobante("RfcEmisorCtaBen", "TPagos|DetallePago|getRfcemisorctaben", "texto"));
        columnasReporte.add(new ObjectComprobante("CtaBeneficiario", "TPagos|DetallePago|getCtabeneficiario", "texto"));
        columnasReporte.add(new ObjectComprobante("TipoCadPago", "TPagos|DetallePago|getTipocadpago", "texto"));
        columnasReporte.add(new ObjectComprobante("ImpuestoP Retenido", "TPagos|DetallePago|getTimpuestospRetenidosSet.getImpuestopConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("ImporteP Retenido", "TPagos|DetallePago|getTimpuestospRetenidosSet.getImportep", "moneda"));
        columnasReporte.add(new ObjectComprobante("BaseP Traslado", "TPagos|DetallePago|getTimpuestospTrasladosSet.getBasep", "texto"));
        columnasReporte.add(new ObjectComprobante("ImpuestoP Traslado", "TPagos|DetallePago|getTimpuestospTrasladosSet.getImpuestopConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("TipoFactorP Traslado", "TPagos|DetallePago|getTimpuestospTrasladosSet.getTipofactorp", "texto"));
        columnasReporte.add(new ObjectComprobante("TasaocuotaP Traslado", "TPagos|DetallePago|getTimpuestospTrasladosSet.getTasaocuotap", "porcentaje"));
        columnasReporte.add(new ObjectComprobante("ImporteP Traslado", "TPagos|DetallePago|getTimpuestospTrasladosSet.getImportep", "moneda"));
        columnasReporte.add(new ObjectComprobante("Cfdi de Ingreso Pagados", "TPagos|DocRelacionadoPago|getUuid", "texto"));
        columnasReporte.add(new ObjectComprobante("Serie DR", "TPagos|DocRelacionadoPago|getSerie", "texto"));
        columnasReporte.add(new ObjectComprobante("Folio DR", "TPagos|DocRelacionadoPago|getFolio", "texto"));
        columnasReporte.add(new ObjectComprobante("Parcialidad", "TPagos|DocRelacionadoPago|getNumparcialidad", "texto"));
        columnasReporte.add(new ObjectComprobante("ImpSaldoAnt DR", "TPagos|DocRelacionadoPago|getImpsaldoant", "moneda"));
        columnasReporte.add(new ObjectComprobante("ImpPagado DR", "TPagos|DocRelacionadoPago|getImppagado", "moneda"));
        columnasReporte.add(new ObjectComprobante("Moneda DR", "TPagos|DocRelacionadoPago|getMonedadr", "texto"));
        columnasReporte.add(new ObjectComprobante("ImpSaldoInsoluto DR", "TPagos|DocRelacionadoPago|getImpsaldoinsoluto", "texto"));
        columnasReporte.add(new ObjectComprobante("Equivalencia DR", "TPagos|DocRelacionadoPago|getEquivalenciaDr", "texto"));
        columnasReporte.add(new ObjectComprobante("Importe Retenido DR", "TPagos|DocRelacionadoPago|getTimpuestosRetenidosdrSet.getImportedr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Base Retenido DR", "TPagos|DocRelacionadoPago|getTimpuestosRetenidosdrSet.getBasedr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Impuesto Retenido DR", "TPagos|DocRelacionadoPago|getTimpuestosRetenidosdrSet.getImpuestodrConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("TipoFactor Retenido DR", "TPagos|DocRelacionadoPago|getTimpuestosRetenidosdrSet.getTipofactordr", "texto"));
        columnasReporte.add(new ObjectComprobante("TasaCuota Retenido DR", "TPagos|DocRelacionadoPago|getTimpuestosRetenidosdrSet.getTasaocuotadr", "porcentaje"));
        columnasReporte.add(new ObjectComprobante("Importe Traslado DR", "TPagos|DocRelacionadoPago|getTimpuestosTrasladosdrSet.getImportedr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Base Traslado DR", "TPagos|DocRelacionadoPago|getTimpuestosTrasladosdrSet.getBasedr", "moneda"));
        columnasReporte.add(new ObjectComprobante("Impuesto Traslado DR", "TPagos|DocRelacionadoPago|getTimpuestosTrasladosdrSet.getImpuestodrConNombre", "texto"));
        columnasReporte.add(new ObjectComprobante("TipoFactor Traslado DR", "TPagos|DocRelacionadoPago|getTimpuestosTrasladosdrSet.getTipofactordr", "texto"));
        columnasReporte.add(new ObjectComprobante("TasaCuota Traslado DR", "TPagos|DocRelacionadoPago|getTimpuestosTrasladosdrSet.getTasaocuotadr", "porcentaje"));

        return columnasReporte;
    }

}

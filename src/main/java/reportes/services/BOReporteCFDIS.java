/*
 * Builds the data for CFDI reports on a JSF page. It turns payment details into display rows,
 * picks a report builder by voucher type, runs the search through ReportesCfdiService and streams
 * the result back, and supplies column and catalog lists for the UI. The constructor creates both
 * services from one Hibernate connection, and the public methods pass their queries on to them.
 * construyeReporte posts FacesMessages, so it must run inside a JSF request where
 * FacesContext.getCurrentInstance() is set. filtradoPagos changes already loaded payment entities
 * in place before the builder reads them.
 */
package reportes.services;

import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;
import dd.local.jpa.emp.Trelacionados;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import jsf.emp.model.ObjectComprobante;

import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.builder.ReporteBuilder;
import reportes.builder.ReporteBuilderSingleLine;
import reportes.cfdisPagos.ReportePagosBuilder;
import reportes.utils.FiltroReporteCfdis;
import reportes.utils.TIPO_COMPROBANTE;

import shdwfx.hibernate.main.HibernateSF;

import utilidades.Tcomprobante;

public class BOReporteCFDIS {

    /**
     * Package-private and set only by the constructor; every query in this class goes through it.
     */
    ReportesCfdiService service;
    private UsoCfdiService usoCfdiService;

    public BOReporteCFDIS(HibernateSF conexionempresa) {
        service = new ReportesCfdiService(conexionempresa);
        usoCfdiService = new UsoCfdiService();
    }

    /**
     * Each payment detail becomes one row. The detail's amount, exchange rate, currency and
     * payment form are written over the parent voucher entity, so a voucher with two details is
     * changed twice and yields two rows. If any exception occurs, the loop stops, the stack trace
     * is printed, and the rows built so far are returned.
     */
    public List<Tcomprobante> obtenerComprobantesPago(HashMap<FILTROS, Object> parametros) {
        List<Tcomprobante> comprobantes = new ArrayList<>();

        List<TdetallePagos> pagos = service.buscarComprobantesPago(parametros);

        try {
            for (TdetallePagos detallepago : pagos) {
                dd.local.jpa.emp.Tcomprobante comp = detallepago.getIdpago().getIdcomprobante();

                comp.setTotal(detallepago.getMonto());
                comp.setTipoCambio(detallepago.getTipocambiop());
                comp.setMoneda(detallepago.getMonedap());
                comp.setFormaPago(detallepago.getFormadepagop());

                Tcomprobante dato = new Tcomprobante(comp);
                dato.setFechapago(detallepago.getFechapago());

                // Takes any related record whose voucher id equals this voucher's own id. If there
                // is none, the row is left without a relation type.
                Trelacionados relacion = comp.getTrelacionadosList()
                        .stream()
                        .filter(tr -> tr.getIdcomprobante().getIdcomprobante().equals(comp.getIdcomprobante()))
                        .findAny()
                        .orElse(null);

                if (relacion != null) {
                    dato.setTipoRelacion(relacion.getTipoRelacion());
                }

                comprobantes.add(dato);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return comprobantes;
    }

    public StreamedContent construyeReporte(FiltroReporteCfdis filtro, Map<String, List<ObjectComprobante>> columnasReporte, boolean multilinea, String rfcEmpresa, String nombreEmpresa) {
        StreamedContent file = null;
        try {

            // The voucher type appends its word to this prefix, for example "pagos" for PAGOS. An
            // unlisted type replaces the whole name with a generic one.
            String nombreReporte = "Reporte CFDI´s de ";
            //#####Validaciones de datos
            //********Validacion fechas********
            if (filtro.getFechaIniRep().after(filtro.getFechaFinRep())) {
                throw new IllegalArgumentException("La Fecha Inicio es mayor a la Fecha Final.");
            }
            System.out.println(filtro.toString());

            ReporteBuilder reporteBuilder;

            switch (filtro.getTipoComprobante()) {
                case INGRESO:
                    nombreReporte += "ingresos";
                    if (multilinea) {
                        reporteBuilder = new ReporteBuilder();
                    } else {
                        reporteBuilder = new ReporteBuilderSingleLine();
                    }
                    break;
                case EGRESO:
                    nombreReporte += "egresos";
                    if (multilinea) {
                        reporteBuilder = new ReporteBuilder();
                    } else {
                        reporteBuilder = new ReporteBuilderSingleLine();
                    }
                    break;
                // Payment reports always use their own builder, whatever the multilinea flag says.
                case PAGOS:
                    nombreReporte += "pagos";
                    reporteBuilder = new ReportePagosBuilder();
                    break;
                default:
                    nombreReporte = "Reporte generico";
                    reporteBuilder = new ReporteBuilder();
                    break;
            }

            // #### Configuracion Builder
            reporteBuilder.setNombreReporte(nombreReporte);
            reporteBuilder.setEmitidoRecibido(filtro.isEmitidoRecibido());
            reporteBuilder.setFechaIniRep(filtro.getFechaIniRep());
            reporteBuilder.setFechaFinRep(filtro.getFechaFinRep());

            reporteBuilder.setNombreEmpresa(nombreEmpresa);
            reporteBuilder.setRfcEmpresa(rfcEmpresa);
            reporteBuilder.setEstatusComprobantes(filtro.getEstatus());

            List<dd.local.jpa.emp.Tcomprobante> comprobantesList = service.buscarComprobantes(filtro);
            if (comprobantesList != null && !comprobantesList.isEmpty()) {
                System.out.println("Comprobantes encontrados: " + comprobantesList.size());

                // Only payment reports searched by payment date have their loaded details trimmed
                // to the filter range before building.
                if (filtro.getTipoComprobante().equals(TIPO_COMPROBANTE.PAGOS) && filtro.isBusquedaxFechaPago()) {
                    comprobantesList = filtradoPagos(comprobantesList, filtro);
                }

                file = reporteBuilder.ConstruirReporteTcomprobantes(comprobantesList, columnasReporte);

                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_INFO, "Reporte generado exitosamente", nombreReporte));
            } else {
                // When the search finds nothing, only a warning is posted and the method returns
                // null.
                FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "No se encontraron comprobantes", "Verifique los parametros de busqueda"));
            }

        } catch (Exception e) {
            FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN, "Aviso", e.getMessage()));
            e.printStackTrace();
        }

        return file;
    }

    public List<ObjectComprobante> ObtenerColumnasReporte(TIPO_COMPROBANTE tipoComprobante) {
        List<ObjectComprobante> columnasReporte;
        // Only PAGOS gets its own column set; INGRESO, EGRESO and any other type share the general
        // list.
        switch (tipoComprobante) {
            case INGRESO:
                columnasReporte = service.ObtenerColumnasReporte();
                break;
            case PAGOS:
                columnasReporte = service.ObtenerColumnasReportePagos();
                break;
            default:
                columnasReporte = service.ObtenerColumnasReporte();
                break;
        }

        return columnasReporte;
    }

    public List<ObjectComprobante> ObtenerColumnasConceptos() {
        return service.obtenerColumnasConceptos();
    }

    public List<ObjectComprobante> ObtenerColumnasImpuestos() {
        return service.obtenerColumnasImpuestosConceptos();
    }

    /**
     * columnasSeleccionadas is a dash-separated list of names. For example, "A-B" moves A and then
     * B out of columnasReporte into the target list in that order, so the caller's list is changed
     * and becomes the source side.
     */
    public DualListModel<ObjectComprobante> establecerColumnasDefault(List<ObjectComprobante> columnasReporte, String columnasSeleccionadas) {

        List<ObjectComprobante> columnasSelec = new ArrayList<>();
        for (String nombreColumna : columnasSeleccionadas.split("-")) {
            // The lookup depends on ObjectComprobante equality matching an instance built from the
            // name alone. A name that is not found, or a repeated name already moved, makes
            // indexOf return -1, and get then throws.
            ObjectComprobante obj = columnasReporte.get(columnasReporte.indexOf(new ObjectComprobante(nombreColumna)));
            columnasSelec.add(obj);
            columnasReporte.remove(obj);
        }

        return new DualListModel<>(columnasReporte, columnasSelec);
    }

    public HashMap<String, String> listarTiposRelaciones() {
        return service.obtenerListaRelaciones();
    }

    public HashMap<String, String> obtenerUsosCfdi() {
        return usoCfdiService.obtenerListaUsoCfdi();
    }

    public List<dd.local.jpa.emp.Tcomprobante> filtradoPagos(List<dd.local.jpa.emp.Tcomprobante> comprobantes, FiltroReporteCfdis filtro) {
        // The entities are changed in place, and the same list object is returned.
        comprobantes.stream().forEach(comprobante -> {
            Set<Tpagos> listaPagos = comprobante.getTpagosList();

            for (Tpagos pago : listaPagos) {
                // Conserva solo los detalles cuya fecha de pago cae dentro del rango del filtro
                Set<TdetallePagos> detallePagos = pago.getTdetallePagosList()
                        .stream()
                        .filter(dtp -> (filtro.getFechaIniRep().compareTo(dtp.getFechapago()) * dtp.getFechapago().compareTo(filtro.getFechaFinRep())) >= 0)
                        .collect(Collectors.toSet());
                pago.setTdetallePagosList(detallePagos);
            }
        });
        return comprobantes;
    }

    /**
     * Keys of the parameter map that obtenerComprobantesPago passes on to buscarComprobantesPago.
     */
    public enum FILTROS {
        FECHAINICIO,
        FECHAFIN,
        ESTATUS,
        TIPO_COMPROBANTE,
        EMITIDO_RECIBIDO,
        CLAVE_PROD_SERV,
        PERSONA,
        TIPO_RELACIONES,
        USOS_CFDI,
        CON_RETENCIONES
    }

}

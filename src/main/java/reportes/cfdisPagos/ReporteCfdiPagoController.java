/*
 * Backs the payments report page as a view-scoped JSF bean that keeps its state across requests on
 * the same view. After the provider is injected, Init creates the report service from the
 * provider's company connection and fixes the filter to payment receipts searched by payment date.
 * It then loads the default column selection. GenerarReporte hands the filter, the columns the
 * user moved to the target list, and the company RFC and name to the service, and returns the
 * resulting file for download. Date selection only warns when the range is inverted.
 */
package reportes.cfdisPagos;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;

import jsf.emp.model.ObjectComprobante;
import jsf.vw.ComprobanteProvider;

import org.primefaces.event.SelectEvent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.services.BOReporteCFDIS;
import reportes.utils.FiltroReporteCfdis;
import reportes.utils.TIPO_COMPROBANTE;

@ManagedBean(name = "reporteCfdiPagoController")
@ViewScoped
public class ReporteCfdiPagoController {

    //Filtro reporte pagos
    private FiltroReporteCfdis filtro;  
    private String columnasDefault;
    private DualListModel<ObjectComprobante> columnas; 
    @ManagedProperty("#{comprobanteProvider}")
    private ComprobanteProvider cprovider;
    /**
     * Created in Init, not in the constructor, because it needs the injected provider's
     * connection.
     */
    private BOReporteCFDIS service;

    public ReporteCfdiPagoController() {
    }
    
    @PostConstruct
    public void Init() {
        // @PostConstruct runs after @ManagedProperty injection, so cprovider is set here; calling
        // Init on a bean built by hand without setCprovider would fail at this line.
        service = new BOReporteCFDIS(this.cprovider.getTcompservice().getConexionempresa());
         //establecer el filtro para extraer info
        filtro = new FiltroReporteCfdis();
        filtro.setTipoComprobante(TIPO_COMPROBANTE.PAGOS);
        // Searches by payment date rather than by issue date, since the report is about when
        // payments were made.
        filtro.setBusquedaxFechaPago(Boolean.TRUE);
         //cargar columnas para el reporte de pagos
        this.RestablecerColumasReporte();
    }
    
 public StreamedContent GenerarReporte() {
        StreamedContent file=null;       
        // Only the target side of the pick list counts; the source side holds the columns the user
        // left out.
        if (this.columnas.getTarget().size() >= 1) {
            Map<String, List<ObjectComprobante>> columnasReporte = new HashMap<String, List<ObjectComprobante>>();
            // The service receives columns grouped by section; this report uses a single section
            // under the key "CFDI".
            columnasReporte.put("CFDI", this.columnas.getTarget());
            file = service.construyeReporte(filtro, columnasReporte,
                    Boolean.FALSE, this.cprovider.getRfc(),this.cprovider.getC().getvEmpresa().getNombre());
        } else {
            System.out.println("Se debe seleccionar al menos una columna para el reporte de pagos.");
            FacesContext.getCurrentInstance().addMessage(null,
                    new FacesMessage(FacesMessage.SEVERITY_WARN,
                            "Columnas de reporte invalidos",
                            "Se debe seleccionar al menos una columna para el reporte de pagos."));
        }
        // Returns null when no column is selected, so the page gets a warning message instead of a
        // file.
        return file;
    }    
 
    public void RestablecerColumasReporte() {
        // Default column names separated by hyphens, in report order; each must match a name
        // returned by ObtenerColumnasReporte to be preselected.
        columnasDefault = "Fecha-RFC-Nombre-UUID-Fecha de Pago-Monto Pagado MXN-Cfdi de Ingreso Pagados-Parcialidad-ImpPagado DR-Base Traslado DR-Impuesto Traslado DR-TasaCuota Traslado DR-Importe Traslado DR-Base Retenido DR-Impuesto Retenido DR-TasaCuota Retenido DR-Importe Retenido DR";
        // Also serves as a reset action, rebuilding the pick list from all payment columns and
        // discarding the user's choices.
        columnas = service.establecerColumnasDefault(service.ObtenerColumnasReporte(TIPO_COMPROBANTE.PAGOS), columnasDefault);
    }
    
    public void handleDateSelect(SelectEvent event) {
        // Only adds an error message under the client id "msgFechaReporte"; the dates are kept,
        // and GenerarReporte does not check them again.
        if (filtro.getFechaIniRep().after(filtro.getFechaFinRep())) {
            FacesContext.getCurrentInstance().addMessage("msgFechaReporte", new FacesMessage(FacesMessage.SEVERITY_ERROR,"La fecha de inicio es posterior a la final", "Verifique las fechas antes de continuar"));
        }
    }

    public DualListModel<ObjectComprobante> getColumnas() {
        return columnas;
    }

    public FiltroReporteCfdis getFiltro() {
        return filtro;
    }

    public void setFiltro(FiltroReporteCfdis filtro) {
        this.filtro = filtro;
    }

    public void setColumnas(DualListModel<ObjectComprobante> columnas) {
        this.columnas = columnas;
    }

    public ComprobanteProvider getCprovider() {
        return cprovider;
    }

    public void setCprovider(ComprobanteProvider cprovider) {
        this.cprovider = cprovider;
    }
    
}

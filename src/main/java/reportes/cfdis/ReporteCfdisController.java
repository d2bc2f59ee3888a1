/*
 * A JSF view-scoped bean that backs a CFDI report screen. It holds the report filter and three
 * PrimeFaces pick lists of columns (CFDI, concepts and taxes), and it can restore each list to a
 * default set. Init builds a BOReporteCFDIS on the provider's company connection, sets the voucher
 * type to INGRESO, and loads the relation-type and CFDI-use catalogs and the default columns.
 * tipoColumnas ("1", "2" or "3") decides which pick list is shown and which one the reset button
 * restores, and onTransfer switches the concept and tax sections on or off. GenerarReporte gathers
 * the chosen target columns into a map keyed by section and hands it to the service with the
 * filter, the row mode, the RFC and the company name.
 */
package reportes.cfdis;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import jsf.emp.model.ObjectComprobante;
import jsf.vw.ComprobanteProvider;

import org.primefaces.event.SelectEvent;
import org.primefaces.event.TransferEvent;
import org.primefaces.model.DualListModel;
import org.primefaces.model.StreamedContent;

import reportes.services.BOReporteCFDIS;
import reportes.utils.FiltroReporteCfdis;
import reportes.utils.TIPO_COMPROBANTE;

/**
 * Serializable lets the view-scoped instance be stored with the view state between requests of the
 * same view.
 */
@ManagedBean(name = "reporteCfdisController")
@ViewScoped
public class ReporteCfdisController implements Serializable{

	private static final long serialVersionUID = -8906767435887678096L;
	
	/**
	 * Criteria sent to the service; its tipoComprobante decides which CFDI columns are fetched and
	 * how the relation catalog is pruned.
	 */
	private FiltroReporteCfdis filtro;
	/**
	 * Dash-separated column names passed with the full column list to establecerColumnasDefault to
	 * build the initial pick list.
	 */
	private String columnasDefault;
	private String columnasDefaultConceptos;
	private String columnasDefaultImpuestos;
	/**
	 * Only the target side of each pick list reaches the report.
	 */
	private DualListModel<ObjectComprobante> columnas;
	private DualListModel<ObjectComprobante> columnasConceptos;
	private DualListModel<ObjectComprobante> columnasImpuestos;
	/**
	 * "1" selects the CFDI list, "2" the concepts list and "3" the taxes list; any other value
	 * shows no list and makes the reset button do nothing.
	 */
	private String tipoColumnas;
	private boolean multiplesFilas;
	/**
	 * Relation-type catalog keyed by code, reloaded and pruned by cambiarTiposRelacion.
	 */
	private HashMap<String, String> cattiposrelacion;	
	private HashMap<String, String> listausosCfdi;
	/**
	 * After cambiarPickColumnas at most one of the three mostrar flags is true.
	 */
	private boolean mostrarPickCfdis;
	private boolean mostrarPickConceptos;
	private boolean mostrarPickImpuestos;
	/**
	 * These two flags, not the contents of the concept or tax pick lists, decide whether those
	 * sections are sent to the report.
	 */
	private boolean incluirConceptos;
	private boolean incluirImpuestos;
	private BOReporteCFDIS service;
	
	/**
	 * Injected before the PostConstruct method runs; Init dereferences it straight away, so a
	 * missing provider fails construction.
	 */
	@ManagedProperty("#{comprobanteProvider}")
	private ComprobanteProvider cprovider;	
	
	
//	***********************************************************************************************************************************//
//	******************************************************************************************************************************//
//	*****************																										*****************//
//	*****************											METODOS INICIALES											*****************//
//	*****************																										*****************//
//	******************************************************************************************************************************//
//	***********************************************************************************************************************************//
	
	@PostConstruct
	public void Init(){		
		// The service must exist first, because every call that follows in Init goes through it.
		service = new BOReporteCFDIS(cprovider.getTcompservice().getConexionempresa());
		filtro = new FiltroReporteCfdis();	
		// The type must be set before the next two calls: cambiarTiposRelacion switches on it and
		// restablecerColumnsCfdi fetches columns for it.
		filtro.setTipoComprobante(TIPO_COMPROBANTE.INGRESO);
		configurarPorTipoComprobante();		
		restablecerColumasReporte();
		listausosCfdi = service.obtenerUsosCfdi();		
		multiplesFilas = false;	
		// Must be set before cambiarPickColumnas, which calls equals on it and would throw on
		// null; "1" shows only the CFDI pick list.
		tipoColumnas = "1";
		incluirConceptos = false;
		incluirImpuestos = false;
		cambiarPickColumnas();
		
	}
	
	/**
	 * Returns null and queues a warning when no CFDI column is chosen. Otherwise, with target
	 * [Fecha, Total] and incluirConceptos true, the map holds the keys CFDI and CONCEPTOS, and
	 * IMPUESTOSCONCEPTOS is left out.
	 */
	public StreamedContent GenerarReporte(){		
		StreamedContent file = null;
		if(columnas.getTarget().size() >= 1 ){			
			Map<String, List<ObjectComprobante>> columnasReporte = new HashMap<>();
			
			List<ObjectComprobante> colCfdi = new ArrayList<>();
			// Copied into a new list so that later moves in the pick list do not change the list
			// held in the map.
			colCfdi.addAll(columnas.getTarget());
			columnasReporte.put("CFDI",colCfdi);
			
			if(incluirConceptos){
				List<ObjectComprobante> colConceptos = new ArrayList<>();
				colConceptos.addAll(columnasConceptos.getTarget());
				columnasReporte.put("CONCEPTOS",colConceptos);
			}
			
			if(incluirImpuestos){
				List<ObjectComprobante> colImpuestos = new ArrayList<>();
				colImpuestos.addAll(columnasImpuestos.getTarget());
				columnasReporte.put("IMPUESTOSCONCEPTOS",colImpuestos);
			}
						
			file = service.construyeReporte(filtro, columnasReporte, multiplesFilas, cprovider.getRfc(), cprovider.getC().getvEmpresa().getNombre());			
		}else{
			// The warning names Ingresos whatever the selected voucher type.
			System.out.println("Se debe seleccionar al menos una columna para el reporte de ingresos.");
			FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(FacesMessage.SEVERITY_WARN,"Columnas de reporte invalidos", 
										"Se debe seleccionar al menos una columna para el reporte de Ingresos."));			
		}
		
		return file;
	}
	
	/*Metodos que se ejecutan en el inicio de la pantalla.*/		
	public void configurarPorTipoComprobante(){				
		cambiarTiposRelacion();			
	}
	
	//Metodos que se ejecutan para agregar el conjunto de columnas por default.	
	public void restablecerColumasReporte(){
		restablecerColumnsCfdi();
		restablecerColumnasConceptos();
		restablecerColumnasImpuestos();
	}
	
	public void restablecerColumnsCfdi(){
		columnasDefault = "Fecha-Serie-Folio-RFC-Nombre-UUID-Forma de Pago-Método de Pago-" + "Total impuesto retenido-" 
										 + "Total impuesto trasladado-Subtotal-Descuento-Total-" 
										 + "Cfdis relacionados/Pólizas-Pólizas relacionadas" ;
		
		// The available columns depend on the current voucher type, so this must run after filtro
		// has its type.
		columnas =service.establecerColumnasDefault(service.ObtenerColumnasReporte(filtro.getTipoComprobante()),
													columnasDefault);
		// Restoring the CFDI defaults also drops the concept and tax sections until a Conceptos or
		// Impuestos item is transferred again.
		incluirConceptos = false;
		incluirImpuestos = false;
	}
	public void restablecerColumnasImpuestos(){
		columnasDefaultImpuestos = "Tipo-Base-Impuesto-TipoFactor-TasaCuota-Importe";
		
		columnasImpuestos = service.establecerColumnasDefault(service.ObtenerColumnasImpuestos(),
												columnasDefaultImpuestos);
	}
	public void restablecerColumnasConceptos(){
		columnasDefaultConceptos  = "Claveprodserv-Cantidad-Valor Unitario-Importe-Descripción";
		
		columnasConceptos = service.establecerColumnasDefault(service.ObtenerColumnasConceptos(),
													columnasDefaultConceptos);
	}
	public void actionBotonResetColumnas(ActionEvent event){
		// A switch on a null String throws a NullPointerException, so tipoColumnas must be set.
		switch (tipoColumnas) {
		case "1":
			restablecerColumnsCfdi();
			break;
		case "2":
			restablecerColumnasConceptos();
			break;
		case "3":
			restablecerColumnasImpuestos();
			break;
		}
		
	}
	/*Ajusta el catalogo de tipos de relacion segun el tipo de comprobante.*/
	public void cambiarTiposRelacion(){
		try {
			// Selected relation types are cleared because the catalog below may no longer contain
			// them.
			filtro.setTipoRelacion(new ArrayList<>());
			// A fresh catalog is loaded on each call so removals made for an earlier type do not
			// pile up. INGRESO removes seven codes; EGRESO removes five and keeps 01 and 02; other
			// types keep them all.
			cattiposrelacion = service.listarTiposRelaciones();
			
			switch (filtro.getTipoComprobante()) {
			    case INGRESO:
			    	cattiposrelacion.remove("01");
			   	   	cattiposrelacion.remove("02");
			   	   	cattiposrelacion.remove("03");
			   	   	cattiposrelacion.remove("05");
			   	   	cattiposrelacion.remove("06");
			   	   	cattiposrelacion.remove("08");
			   	   	cattiposrelacion.remove("09");
			   	   	break;
			   	case EGRESO:
			   	   	cattiposrelacion.remove("03");
			   	   	cattiposrelacion.remove("05");
			   	   	cattiposrelacion.remove("06");
			   	   	cattiposrelacion.remove("08");
			   	   	cattiposrelacion.remove("09");
			   	   	break;		   	    
			    default:
			   	   	break;
			}
			
		} catch (Exception e) {
			System.out.println("Ocurrio un problema al cambiar el tipo de relacion en los filtros");
			e.printStackTrace();
		}
	}
	
	
//	***********************************************************************************************************************************//
//	******************************************************************************************************************************//
//	*****************																										*****************//
//	*****************											VALIDACIONES ADICIONALES 									*****************//
//	*****************																										*****************//
//	******************************************************************************************************************************//
//	***********************************************************************************************************************************//
	
	public void handleDateSelect(SelectEvent event){		
		// Date.after throws on a null argument, so both dates must be set. The message goes to the
		// component "msgFechaReporte" but does not stop the report from being generated.
		if (filtro.getFechaIniRep().after(filtro.getFechaFinRep()))
			FacesContext.getCurrentInstance().addMessage("msgFechaReporte", new FacesMessage(FacesMessage.SEVERITY_ERROR,
															"La fecha de inicio es posterior a la final",
															"Verifique las fechas antes de continuar"));		
	}
	
	public void cambiarPickColumnas(){
		mostrarPickCfdis = tipoColumnas.equals("1");
		mostrarPickConceptos = tipoColumnas.equals("2");
		mostrarPickImpuestos = tipoColumnas.equals("3");
	}
	  
	public void onTransfer(TransferEvent event){
		// getItems is untyped, so the cast assumes that every transferred item is an
		// ObjectComprobante.
		List<ObjectComprobante> transferredItems = (List<ObjectComprobante>) event.getItems();
		boolean added = event.isAdd();
		for(ObjectComprobante item : transferredItems) {
			// Matching ignores case. Moving "Conceptos" to the target sets the flag to true, and
			// moving it back sets it to false; other items leave both flags unchanged.
			if(item.getNombre().equalsIgnoreCase("Conceptos"))
				incluirConceptos = added;
			if(item.getNombre().equalsIgnoreCase("Impuestos"))
				incluirImpuestos = added;
        }
	}
	

//	***********************************************************************************************************************************//
//	******************************************************************************************************************************//
//	*****************																										*****************//
//	*****************												GETTER Y SETTER											 *****************//
//	*****************																										*****************//
//	******************************************************************************************************************************//
//	***********************************************************************************************************************************//
	
	public FiltroReporteCfdis getFiltro() {
		return filtro;
	}


	public void setFiltro(FiltroReporteCfdis filtro) {
		this.filtro = filtro;
	}


	public DualListModel<ObjectComprobante> getColumnas() {
		return columnas;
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


	public HashMap<String, String> getCattiposrelacion() {
		return cattiposrelacion;
	}


	public void setCattiposrelacion(HashMap<String, String> cattiposrelacion) {
		this.cattiposrelacion = cattiposrelacion;
	}


	public HashMap<String, String> getListausosCfdi() {
		return listausosCfdi;
	}


	public void setListausosCfdi(HashMap<String, String> listausosCfdi) {
		this.listausosCfdi = listausosCfdi;
	}
	public DualListModel<ObjectComprobante> getColumnasConceptos() {
		return columnasConceptos;
	}
	public void setColumnasConceptos(DualListModel<ObjectComprobante> columnasConceptos) {
		this.columnasConceptos = columnasConceptos;
	}
	public DualListModel<ObjectComprobante> getColumnasImpuestos() {
		return columnasImpuestos;
	}
	public void setColumnasImpuestos(DualListModel<ObjectComprobante> columnasImpuestos) {
		this.columnasImpuestos = columnasImpuestos;
	}

	public String getTipoColumnas() {
		return tipoColumnas;
	}


	/**
	 * Changing the type here does not refresh the mostrar flags; cambiarPickColumnas must run
	 * afterwards.
	 */
	public void setTipoColumnas(String tipoColumnas) {
		this.tipoColumnas = tipoColumnas;
	}

	public boolean isMostrarPickConceptos() {
		return mostrarPickConceptos;
	}

	public void setMostrarPickConceptos(boolean mostrarPickConceptos) {
		this.mostrarPickConceptos = mostrarPickConceptos;
	}

	public boolean isMostrarPickCfdis() {
		return mostrarPickCfdis;
	}

	public void setMostrarPickCfdis(boolean mostrarPickCfdis) {
		this.mostrarPickCfdis = mostrarPickCfdis;
	}

	public boolean isMultiplesFilas() {
		return multiplesFilas;
	}

	public void setMultiplesFilas(boolean multiplesFilas) {
		this.multiplesFilas = multiplesFilas;
	}

	public boolean isIncluirConceptos() {
		return incluirConceptos;
	}

	public void setIncluirConceptos(boolean incluirConceptos) {
		// Overrides whatever onTransfer last set; GenerarReporte reads only this flag for the
		// concepts section.
		this.incluirConceptos = incluirConceptos;
	}

	public boolean isMostrarPickImpuestos() {
		return mostrarPickImpuestos;
	}

	public void setMostrarPickImpuestos(boolean mostrarPickImpuestos) {
		this.mostrarPickImpuestos = mostrarPickImpuestos;
	}

	public boolean isIncluirImpuestos() {
		return incluirImpuestos;
	}

	public void setIncluirImpuestos(boolean incluirImpuestos) {
		this.incluirImpuestos = incluirImpuestos;
	}

}

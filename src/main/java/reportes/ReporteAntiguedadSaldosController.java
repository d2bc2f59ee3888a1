package reportes;

import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ManagedProperty;
import javax.faces.bean.ViewScoped;

import jsf.util.JsfUtil;
import jsf.vw.ComprobanteProvider;

import org.primefaces.model.StreamedContent;

import utilidades.Bitacora;

/**
 * Bean para interactuar entre la vista y el servicio que gestiona el reporte
 *
 */
@ManagedBean(name = "reporteAntSaldos")
@ViewScoped

public class ReporteAntiguedadSaldosController {

    private Calendar calendar = new GregorianCalendar();

    String controlador;
    String msg;

    @ManagedProperty(value = "#{comprobanteProvider}")
    private ComprobanteProvider cprov ;

    private ReporteAntiguedadSaldosService reporteServicio;
    
    @PostConstruct
    public  void init(){
        controlador= "[ReporteAntiguedadSaldosController] - ";
        Bitacora.getUnicaInstancia().escribeLog(controlador+ "Inicia");
        resetFormulario();
    }
    /**
     * Resetea el formulario de busqueda
    */
    public void resetFormulario(){
         // Builds a new service on every reset, so earlier search parameters are discarded. cprov
         // must already be injected, which is why init calls this after construction.
         reporteServicio = new ReporteAntiguedadSaldosService(cprov.getTcompservice(), cprov.getC());

        reporteServicio.setNombreEmpresa(cprov.getC().getvEmpresa().getNombre());
        reporteServicio.setRfc(cprov.getRfc());
        // Takes whatever time the calendar field holds at this point. The two calls below replace
        // that field, so they must come after this line.
        reporteServicio.setFechaReferencia(calendar.getTime());
        colocarFechaInicio();
        colocarFechaFin();

        // The value 1 selects emitted vouchers. generarReporte treats any other value as received.
        reporteServicio.setEmitidoRecibido((short) 1);
        reporteServicio.setNombreReporte("Antiguedad de saldos emitidos");
    }

    /**
     * Coloca en el calendario el primer dia del mes desde el cual se hara la  busqueda
    */
    public void colocarFechaInicio(){

        calendar = new  GregorianCalendar();
        // Only the day changes and the current time of day is kept. For example, 10:30 on the 17th
        // becomes 10:30 on the 1st.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        reporteServicio.setFechaIniRep(calendar.getTime());
    }

    /**
     * Coloca en el calendario el ultimo dia del mes desde el cual se hara la  busqueda
    */
    public void colocarFechaFin(){
        calendar = new  GregorianCalendar();
        // getActualMaximum gives 28 to 31 depending on the month and year. The two adds then move
        // the current time forward, so 09:00 on 30 April becomes 20:59 the same day.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.HOUR,11);
        calendar.add(Calendar.MINUTE,59);
        reporteServicio.setFechaFinRep(calendar.getTime());
    }

    public StreamedContent generarReporte(){
        StreamedContent file = null;

        String tituloProceso=controlador+"generarReporte: ";
        // This local msg hides the field of the same name, and the field is never set here.
        String msg="Se ha pedido generar el reporte";


        System.out.println(tituloProceso+msg);Bitacora.getUnicaInstancia().escribeLog(tituloProceso+msg);

        // When verificar fails the method returns null and only a warning message is shown.
        if (reporteServicio.verificar()){

            if (reporteServicio.getEmitidoRecibido() != 1){
               reporteServicio.setNombreReporte("Antiguedad de saldos recibidos");
            }else{
                reporteServicio.setNombreReporte("Antiguedad de saldos emitidos");
            }

           file = reporteServicio.construyeReporte("XLSX");
         
           msg="El reporte se ha generado";
           JsfUtil.addSuccessMessage("Reporte listo", msg);

        }else {
   
            msg="No se encontro ningun comprobante";
            JsfUtil.addWarnMessage("Verifica los parametros de busqueda.", msg);
        }
            
        Bitacora.getUnicaInstancia().escribeLog(tituloProceso+msg);
        System.out.println(tituloProceso+msg);
        return file; 
    }

    public ComprobanteProvider getCprov() {
        return cprov;
    }
    
    public ReporteAntiguedadSaldosService getReporteServicio() {
        return reporteServicio;
    }

    public void setReporteServicio(ReporteAntiguedadSaldosService reporteServicio) {
        this.reporteServicio = reporteServicio;
    }


    public void setCprov(ComprobanteProvider cprov) {
        this.cprov = cprov;
    }
}

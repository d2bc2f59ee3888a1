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
        // The reference date is now: the calendar field may still hold an earlier reset's end date.
        calendar = new GregorianCalendar();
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
        // The 1st at 00:00:00.000, so vouchers issued at any hour of that day are taken.
        calendar.set(Calendar.DAY_OF_MONTH,1);
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MILLISECOND,0);
        reporteServicio.setFechaIniRep(calendar.getTime());
    }

    /**
     * Coloca en el calendario el ultimo dia del mes desde el cual se hara la  busqueda
    */
    public void colocarFechaFin(){
        calendar = new  GregorianCalendar();
        // getActualMaximum gives 28 to 31 depending on the month and year; the time is set to
        // 23:59:59 of that day, so the whole last day is taken.
        calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar.set(Calendar.HOUR_OF_DAY,23);
        calendar.set(Calendar.MINUTE,59);
        calendar.set(Calendar.SECOND,59);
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

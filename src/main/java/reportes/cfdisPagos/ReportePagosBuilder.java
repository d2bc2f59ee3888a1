/*
 * Lays out the rows and the totals of the payments spreadsheet on top of ReporteBuilder.
 * GenerarFilas joins the receipt-level cells with the cells of each payment. ProcesarPagos puts a
 * payment's totals, its details and its related documents side by side from the same starting row,
 * then moves down by the tallest of the three blocks. Detail and related-document blocks stack
 * their items vertically and report how many rows they used. calcularTotales adds each payment
 * detail's amount converted to MXN, plus the retained and transferred taxes of its related
 * documents.
 */
package reportes.cfdisPagos;

import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;
import dd.local.jpa.emp.Tpagos;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jsf.emp.model.ObjectComprobante;

import reportes.InfoCeldasDto;
import reportes.builder.ImpuestoTotalReporteDto;
import reportes.builder.ReporteBuilder;
import reportes.builder.TotalReporteDto;
import reportes.builder.TotalesReporteDto;
import reportes.utils.RedondeoTasaImpuestos;

import utilidades.MetodosGenerales;
import utilidades.excel.RowInfo;

public class ReportePagosBuilder extends ReporteBuilder {

  
  @Override
  protected List<RowInfo> GenerarFilas(Tcomprobante comprobante, List<ObjectComprobante> columnasReporte, int rowindex) {
    // Collects the cells of both parts so CrearFilas can group them into rows together.
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    //obtener las columnas como un mapa
    Map<Integer, ObjectComprobante> columnas = EnumerarColumnas(columnasReporte);
    //columnas para el nodo comprobante
    infoCeldasDto.UnirInfo(ProcesarColumnasCfdi(comprobante, columnas, rowindex));
    //acceder al nodo pagos    
    infoCeldasDto.UnirInfo(ProcesarPagos(comprobante, columnas, rowindex));
    //agregar las celdas a la fila de los valores
    return CrearFilas(infoCeldasDto.getListaCeldas());
  }

  /** Recorre cada uno de los nodos de Pagos dentro del comprobante
   * @param comprobante
   * @param columnas
   * @param rowIndex
   * @return
   */
  public InfoCeldasDto ProcesarPagos(Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    //filtrar si existen columnas para mostrar de pagos
    Map<Integer, ObjectComprobante> cols = this.filtrarColumnas(columnas, "TPagos|");
    // When no payment column was selected, no payment cells are produced and no rows are added
    // beyond the receipt's own.
    if (cols == null || cols.isEmpty()) {
      //regresar valores de las celdas
      return infoCeldasDto;
    }
    Set<Tpagos> listaPagos = comprobante.getTpagosList();
    if (listaPagos == null || listaPagos.isEmpty()) {
      //regresar valores de las celdas
      return infoCeldasDto;
    }

    // Example: totals use 1 row, details 2 and related documents 3, so filasPago is 3, and the
    // next payment starts 3 rows lower, below the tallest block.
    for (Tpagos pago : listaPagos) {
      //procesar los totales del pago
      Map<Integer, ObjectComprobante> colTotales = this.filtrarColumnas(columnas, "TPagos|TotalesP");
      InfoCeldasDto celdas = this.GenerarCeldasColumnas(pago.getTpagosTotales(), colTotales, rowIndex);
      infoCeldasDto.UnirInfo(celdas);
      int filasPago = celdas.getFilasUtilizadas();
      //procesar los detalles del pago
      Map<Integer, ObjectComprobante> colDetalles = this.filtrarColumnas(columnas, "TPagos|DetallePago");
      // Starts at the same rowIndex as the totals so the three blocks sit side by side rather than
      // one under another.
      celdas = this.ProcesarDetallesPagos(pago.getTdetallePagosList(), colDetalles, rowIndex);
      infoCeldasDto.UnirInfo(celdas);
      filasPago = Math.max(filasPago, celdas.getFilasUtilizadas());
      //procesar docs relacionados al pago
      Map<Integer, ObjectComprobante> colRelacionados = this.filtrarColumnas(columnas, "TPagos|DocRelacionadoPago");
      // Related documents hang off the payment details, so this block receives the same detail set
      // as the previous one.
      celdas = this.ProcesarDR(pago.getTdetallePagosList(), colRelacionados, rowIndex);
      infoCeldasDto.UnirInfo(celdas);
      filasPago = Math.max(filasPago, celdas.getFilasUtilizadas());
      // The next payment starts right below the rows this payment used.
      rowIndex += filasPago;
    }

    //regresar valores de las celdas
    return infoCeldasDto;

  }

  /** procesa cada uno de los nodos Detalle de pagos
   * @param detallesPagos
   * @param columnas
   * @param rowIndex
   * @return
   */
  public InfoCeldasDto ProcesarDetallesPagos(Set<TdetallePagos> detallesPagos, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    // Kept so the rows used can be measured as the distance the index moved.
    int inicio = rowIndex;

    if (detallesPagos == null || detallesPagos.isEmpty()) {
      //regresar valores de las celdas
      return infoCeldasDto;
    }

    for (TdetallePagos dato : detallesPagos) {
      InfoCeldasDto celdas = this.GenerarCeldasColumnas(dato, columnas, rowIndex);
      infoCeldasDto.UnirInfo(celdas);
      // Each detail starts below the previous one; a detail that uses two rows pushes the next one
      // down by two.
      rowIndex += celdas.getFilasUtilizadas();
    }
    // The rows used are those of all the details, one below the other.
    infoCeldasDto.setFilasUtilizadas(rowIndex - inicio);

    //regresar valores de las celdas
    return infoCeldasDto;
  }

  public InfoCeldasDto ProcesarDR(Set<TdetallePagos> detallesPagos, Map<Integer, ObjectComprobante> columnas, int rowIndex) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    int inicio = rowIndex;

    if (detallesPagos == null || detallesPagos.isEmpty()) {
      //regresar valores de las celdas
      return infoCeldasDto;
    }
    for (TdetallePagos detallePago : detallesPagos) {
      if (detallePago.getTcfdiRelacionadosList() != null) {
        for (TcfdiRelacionados dato : detallePago.getTcfdiRelacionadosList()) {
          // With no related-document columns, nothing is written and the index does not move, so
          // this block reports 0 rows.
          if (columnas == null || columnas.isEmpty()) {
            continue;
          }
          InfoCeldasDto celdas = this.GenerarCeldasColumnas(dato, columnas, rowIndex);
          infoCeldasDto.UnirInfo(celdas);
          rowIndex += celdas.getFilasUtilizadas();
        }
      }
    }
    // The rows used are those of all the related documents, one below the other.
    infoCeldasDto.setFilasUtilizadas(rowIndex - inicio);
    //regresar valores de las celdas
    return infoCeldasDto;
  }
  
  @Override
    protected TotalesReporteDto calcularTotales(List<Tcomprobante> comprobantes, int colIndex, int rowIndex) {
        TotalesReporteDto totalesDto =  new TotalesReporteDto(); 
        for (Tcomprobante comp : comprobantes) {
        // A receipt whose status is false is counted only when estatusComprobantes is
        // Boolean.FALSE. It is skipped when that field is true or null. Receipts with a true
        // status are always counted.
        if (comp.getEstatus() == false && !Boolean.FALSE.equals(estatusComprobantes)) {
           continue;
        }
        
        Set<Tpagos> listaPagos = comp.getTpagosList();
        if (listaPagos == null || listaPagos.isEmpty()) {
         continue;
        }
        
        for (Tpagos pago : listaPagos) {
            if(pago.getTdetallePagosList() == null || pago.getTdetallePagosList().isEmpty()){
                continue;
            }
            
            for (TdetallePagos detallePago : pago.getTdetallePagosList()) {
                // The amount is converted to MXN using the detail's own currency and exchange
                // rate, so totals in different currencies can be added under one label.
                TotalReporteDto total = new TotalReporteDto("MontoTotalPagos MXN",MetodosGenerales.ToMxn(detallePago.getMonto(), detallePago.getMonedap(), detallePago.getTipocambiop()));
                totalesDto.sumarMontoTotales(total);

                // calcularTotalesImpuestosP returns the same object it receives, so this
                // assignment keeps the same accumulator.
                totalesDto = calcularTotalesImpuestosP(detallePago.getTcfdiRelacionadosList(), totalesDto);
            }
        }             
     }
     return totalesDto;        
    }

    protected TotalesReporteDto calcularTotalesImpuestosP(Set<TcfdiRelacionados> cfdiRelacionados, TotalesReporteDto totalesReporteDto) {
     
     if (cfdiRelacionados != null) {
         for (TcfdiRelacionados dato: cfdiRelacionados) {
             
             if(dato.getTimpuestosRetenidosdrSet() != null){
                 
                 // Replaces the entity's set with the one from redondearTasasRDr before summing,
                 // which changes the receipt data in memory for anyone who reads it afterwards.
                 dato.setTimpuestosRetenidosdrSet(new RedondeoTasaImpuestos().redondearTasasRDr(dato.getTimpuestosRetenidosdrSet()));
                 
                 dato.getTimpuestosRetenidosdrSet().forEach((timpuestosRetenidosDr) -> {
                     ImpuestoTotalReporteDto impuesto = new ImpuestoTotalReporteDto();
                     // true marks a retained tax; the transferred branch below uses false, so both
                     // kinds are kept apart in the totals.
                     impuesto.setRetenidoTraslado(true);
                     impuesto.setBase(new BigDecimal(timpuestosRetenidosDr.getBasedr()));
                     impuesto.setImpuesto(timpuestosRetenidosDr.getImpuestodr());
                     impuesto.setTasaCuota(timpuestosRetenidosDr.getTasaocuotadr());
                     impuesto.setTipoFactor(timpuestosRetenidosDr.getTipofactordr());
                     impuesto.setImporteTotal(new BigDecimal(timpuestosRetenidosDr.getImportedr()));
                     totalesReporteDto.sumarImpuestos(impuesto);
                 });
                 
             }
             
             if(dato.getTimpuestosTrasladosdrSet() != null){
                 
                 // Same replacement as for the retained taxes, using the transferred-tax rounding
                 // method.
                 dato.setTimpuestosTrasladosdrSet(new RedondeoTasaImpuestos().redondearTasasTDr(dato.getTimpuestosTrasladosdrSet()));                 
                 
                 dato.getTimpuestosTrasladosdrSet().forEach((timpuestosTrasladosDr) -> {
                     ImpuestoTotalReporteDto impuesto = new ImpuestoTotalReporteDto();
                     impuesto.setRetenidoTraslado(false);
                     impuesto.setBase(new BigDecimal(timpuestosTrasladosDr.getBasedr()));
                     impuesto.setImpuesto(timpuestosTrasladosDr.getImpuestodr());
                     impuesto.setTasaCuota(timpuestosTrasladosDr.getTasaocuotadr());
                     impuesto.setTipoFactor(timpuestosTrasladosDr.getTipofactordr());
                     impuesto.setImporteTotal(new BigDecimal(timpuestosTrasladosDr.getImportedr()));
                     totalesReporteDto.sumarImpuestos(impuesto);
                 });
             }                     
         }
     }      
    // Returned even when cfdiRelacionados is null, unchanged, so the caller can always reassign
    // from it.
    return totalesReporteDto;
    }
    
}

/*
 * Collects report totals, keeping one entry per group of matching totals and one entry per group
 * of matching taxes. A new entry that equals an existing one is added into it; otherwise the new
 * object itself is stored. Later additions then change that same stored object.
 */
package reportes.builder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TotalesReporteDto {

    private List<TotalReporteDto> totales = new ArrayList<>();
    private List<ImpuestoTotalReporteDto> totalesImpuestos = new ArrayList<>();

    /**
     * indexOf uses TotalReporteDto.equals. The amount is added to the first entry that matches.
     */
    public void sumarMontoTotales(TotalReporteDto total) {
        int index = totales.indexOf(total);
        if (index != -1) {
            totales.get(index).sumarMonto(total.getMontoTotal());
        } else {
            totales.add(total);
        }
    }

    /**
     * For taxes, only the tax code, flag, rate and factor type decide whether two entries match.
     * Both the importe and the base are added into the matched entry.
     */
    public void sumarImpuestos(ImpuestoTotalReporteDto impuesto) {
        int index = totalesImpuestos.indexOf(impuesto);
        if (index != -1) {
            ImpuestoTotalReporteDto impuestoFind = totalesImpuestos.get(index);
            impuestoFind.sumarMonto(impuesto.getImporteTotal());
            impuestoFind.sumarBase(impuesto.getBase());
        } else {
            totalesImpuestos.add(impuesto);
        }

    }
    
    /**
     * Sorts the stored list in place by display name, for example "001 ISR" before "002 IVA". The
     * same list is returned, so getTotalesImpuestos also shows this order afterward.
     */
    public List<ImpuestoTotalReporteDto> getTotalesImpuestosOrdenado(){
        Collections.sort(totalesImpuestos, (o1,o2)-> o1.getNombreImpuesto().compareTo(o2.getNombreImpuesto()));      
        return totalesImpuestos;
    }

    public List<TotalReporteDto> getTotales() {
        return totales;
    }

    public void setTotales(List<TotalReporteDto> totales) {
        this.totales = totales;
    }

    public List<ImpuestoTotalReporteDto> getTotalesImpuestos() {
        return totalesImpuestos;
    }

    public void setTotalesImpuestos(List<ImpuestoTotalReporteDto> totalesImpuestos) {
        this.totalesImpuestos = totalesImpuestos;
    }

}

/*
 * Totals the tax base and amount for one tax group of a set of vouchers. Equality uses only the
 * tax code, the withheld/transferred flag, the rate and the factor type. Because of that, a list
 * lookup finds the existing group for a new entry, and the two sums are added into it.
 */
package reportes.builder;

import java.math.BigDecimal;
import java.util.Objects;

/**
 *
 * Dto para desplegar el total de impuestos correspondiente a un grupo de comprobantes
 *
 */
public class ImpuestoTotalReporteDto {
    
    private boolean retenidoTraslado = false;
    private String impuesto;
    private String tipoFactor;
    private BigDecimal base;
    private Double tasaCuota;
    private BigDecimal importeTotal;

    /**
     * Adds a readable label to the known codes after trimming: " 002" gives "002 IVA". Any other
     * code is returned unchanged, including its surrounding spaces. Null or empty is also returned
     * as is.
     */
    public String getNombreImpuesto(){
        String value = impuesto;
        if(impuesto!= null && !impuesto.isEmpty()){
            switch(impuesto.trim()){
                case "001": value = "001 ISR";break;
                case "002":value = "002 IVA";break;
                case "003":value ="003 IEPS";break;
            }
        }
        return value;
    }  
    
    /**
     * A null amount is ignored. Otherwise the amount is added to the running total, which must
     * already hold a value.
     */
    public void sumarMonto(BigDecimal importe){
        if(importe!=null){
            importeTotal = importeTotal.add(importe);
        }
    }
    
    /**
     * Same rule as sumarMonto, applied to the taxable base.
     */
    public void sumarBase(BigDecimal base){
        if(base!= null){
            this.base = this.base.add(base);
        }
    }    
    
    /**
     * True si es retencion false si es traslado
     */
    public boolean isRetenidoTraslado() {
        return retenidoTraslado;
    }

    public void setRetenidoTraslado(boolean retenidoTraslado) {
        this.retenidoTraslado = retenidoTraslado;
    }
    

    public String getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(String impuesto) {
        this.impuesto = impuesto;
    }

    public String getTipoFactor() {
        return tipoFactor;
    }

    public void setTipoFactor(String tipoFactor) {
        this.tipoFactor = tipoFactor;
    }

    public BigDecimal getBase() {
        return base;
    }

    public void setBase(BigDecimal base) {
        this.base = base;
    }

    public Double getTasaCuota() {
        return tasaCuota;
    }

    public void setTasaCuota(Double tasaCuota) {
        this.tasaCuota = tasaCuota;
    }

    public BigDecimal getImporteTotal() {
        return importeTotal;
    }

    public void setImporteTotal(BigDecimal importeTotal) {
        this.importeTotal = importeTotal;
    }
    

    /**
     * Leaves out base and importeTotal on purpose, so two entries with different amounts still
     * count as the same group. It matches equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(impuesto, retenidoTraslado, tasaCuota, tipoFactor);
    }

    /**
     * Two instances are equal when their tax code, flag, rate and factor type all match. The
     * amounts are not compared.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ImpuestoTotalReporteDto other = (ImpuestoTotalReporteDto) obj;
        if (Objects.equals(impuesto, other.impuesto) && retenidoTraslado == other.retenidoTraslado
                && Objects.equals(tasaCuota, other.tasaCuota) && Objects.equals(tipoFactor, other.tipoFactor))
            return true;
        return false;
    }
    
    
    
    
}

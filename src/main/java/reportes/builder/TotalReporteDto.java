/*
 * Running total for one named group of a report. Equality and hash depend only on the name, so a
 * HashSet or HashMap keeps one total per name, and a lookup with a new TotalReporteDto of the same
 * name finds the stored one whatever its amount.
 */
package reportes.builder;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * Total de un grupo del reporte. Dos totales son iguales si tienen el mismo nombre.
 */
public class TotalReporteDto {

    private String nombre;
    private BigDecimal montoTotal;

    public TotalReporteDto(String nombre, BigDecimal montoTotal) {
        this.nombre = nombre;
        this.montoTotal = montoTotal;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Changing the name while the object is in a hash set or map breaks lookups, because the hash
     * comes from the name.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public BigDecimal getMontoTotal() {
        return montoTotal;
    }

    public void setMontoTotal(BigDecimal montoTotal) {
        this.montoTotal = montoTotal;
    }

    /**
     * Suma el monto al total; un monto null no cambia nada.
     */
    public void sumarMonto(BigDecimal monto) {
        if (monto != null) {
            // A null total takes the first amount as it is. Example: starting from null, adding
            // 10.50 and then 2.25 gives 12.75.
            montoTotal = (montoTotal == null) ? monto : montoTotal.add(monto);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(nombre);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return Objects.equals(nombre, ((TotalReporteDto) obj).nombre);
    }
}

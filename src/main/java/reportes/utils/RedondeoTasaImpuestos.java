/*
 * Rounds the rate-or-quota value of each tax record in a set, changing the records in place and
 * returning the same set; a null set is returned as null. A value is rewritten only when it is
 * nonzero and its printed form has more than four digits after the dot, and then it is rounded
 * away from zero to four decimals.
 */
package reportes.utils;

import dd.local.jpa.emp.TimpuestosConceptos;
import dd.local.jpa.emp.TimpuestosRetenidosDR;
import dd.local.jpa.emp.TimpuestosTrasladosDR;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Set;

public class RedondeoTasaImpuestos {
	public Set<TimpuestosConceptos> redondearTasas(Set<TimpuestosConceptos> impuestos) {
		if (impuestos != null) {
			impuestos.forEach(impuesto -> {
				String tasaCuota= String.valueOf(impuesto.getTasaocuota());
				// Digits after the dot in the printed value: 0.16 gives 2 and stays unchanged,
				// while 0.0800001 gives 7.
				int numeroDecimales = tasaCuota.length()-tasaCuota.indexOf('.')-1;
				BigDecimal tasa = new BigDecimal(impuesto.getTasaocuota().doubleValue());
				if (!tasa.equals(BigDecimal.ZERO) && numeroDecimales > 4) {
					tasa = tasa.stripTrailingZeros();
					// UP raises any nonzero remainder, so 0.0800001 becomes 0.0801, not 0.0800.
					tasa = tasa.setScale(4, RoundingMode.UP);
					impuesto.setTasaocuota(tasa.doubleValue());
				}
			});
		}
		return impuestos;
	}
	
	/**
	 * Same rule, applied to the rate field of transferred-tax records.
	 */
	public Set<TimpuestosTrasladosDR> redondearTasasTDr(Set<TimpuestosTrasladosDR> impuestos){
	    if (impuestos != null) {
		impuestos.forEach(impuesto -> {
		    String tasaCuota= String.valueOf(impuesto.getTasaocuotadr());
		    int numeroDecimales = tasaCuota.length()-tasaCuota.indexOf('.')-1;
		    BigDecimal tasa = new BigDecimal(impuesto.getTasaocuotadr());
		    if (!tasa.equals(BigDecimal.ZERO) && numeroDecimales > 4) {
			tasa = tasa.stripTrailingZeros();
			tasa = tasa.setScale(4, RoundingMode.UP);
			impuesto.setTasaocuotadr(tasa.doubleValue());
		    }
		});
	    }
	    return impuestos;
	}
	public Set<TimpuestosRetenidosDR> redondearTasasRDr(Set<TimpuestosRetenidosDR> impuestos){
	    if (impuestos != null) {
		impuestos.forEach(impuesto -> {
		    String tasaCuota= String.valueOf(impuesto.getTasaocuotadr());
		    int numeroDecimales = tasaCuota.length()-tasaCuota.indexOf('.')-1;
		    BigDecimal tasa = new BigDecimal(impuesto.getTasaocuotadr());
		    if (!tasa.equals(BigDecimal.ZERO) && numeroDecimales > 4) {
			tasa = tasa.stripTrailingZeros();
			tasa = tasa.setScale(4, RoundingMode.UP);
			impuesto.setTasaocuotadr(tasa.doubleValue());
		    }
		});
	    }
	    return impuestos;
	}
}

/*
 * Labels tax keys: a key that matches once trimmed gets its tax name appended to the untrimmed
 * input.
 */
package reportes.utils;

public class TitulosImpuestos {

    public String convertirClaveaNombre(String clave) {
	switch (clave.trim()) {
	case "001":
	    clave += " ISR";
	    break;
	case "002":
	    clave += " IVA";
	    break;
	case "003":
	    clave += " IEPS";
	    break;
	default:
	    break;
	}
	return clave;
    }
}

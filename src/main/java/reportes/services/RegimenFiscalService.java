/*
 * Turns a fiscal regime key into "key description" text, using a fixed catalog built by
 * obtenerListaRegimenFiscal. A failed lookup gives no error: null or empty input returns an empty
 * string, and an unknown key comes back unchanged.
 */
package reportes.services;

import java.util.HashMap;
import java.util.Map;

public class RegimenFiscalService {

    /**
     * For example, "601" gives "601 General de Ley Personas Morales" and "999" gives "999". The
     * catalog map is built again on every call, so this method does no caching.
     */
    public String convertirClaveRegimenFiscal(String clave) {
        if (clave == null || clave.isEmpty()) {
            return "";
        }

        Map<String, String> regimens = obtenerListaRegimenFiscal();
        if (regimens.containsKey(clave)) {
            return clave + " " + regimens.get(clave);
        }

        //Si no se encuentra regrsa la clave
        return clave;
    }

    /**
     * Returns a new HashMap on each call, so a caller that changes it affects no other caller.
     * Iteration order is not the insertion order.
     */
    public Map<String, String> obtenerListaRegimenFiscal() {
        HashMap<String, String> listaRegimenFiscal = new HashMap<>();

        listaRegimenFiscal.put("601", "General de Ley Personas Morales");
        listaRegimenFiscal.put("603", "Personas Morales con Fines no Lucrativos");
        listaRegimenFiscal.put("605", "Sueldos y Salarios e Ingresos Asimilados a Salarios");
        listaRegimenFiscal.put("606", "Arrendamiento");
        listaRegimenFiscal.put("607", "Régimen de Enajenación o Adquisición de Bienes");
        listaRegimenFiscal.put("608", "Demás ingresos");
        listaRegimenFiscal.put("610", "Residentes en el Extranjero sin Establecimiento Permanente en México");
        listaRegimenFiscal.put("611", "Ingresos por Dividendos (socios y accionistas)");
        listaRegimenFiscal.put("612", "Personas Físicas con Actividades Empresariales y Profesionales");
        listaRegimenFiscal.put("614", "Ingresos por intereses");
        listaRegimenFiscal.put("615", "Régimen de los ingresos por obtención de premios");
        listaRegimenFiscal.put("616", "Sin obligaciones fiscales");
        listaRegimenFiscal.put("620", "Sociedades Cooperativas de Producción que optan por diferir sus ingresos");
        listaRegimenFiscal.put("621", "Incorporación Fiscal");
        listaRegimenFiscal.put("622", "Actividades Agrícolas, Ganaderas, Silvícolas y Pesqueras");
        listaRegimenFiscal.put("623", "Opcional para Grupos de Sociedades");
        listaRegimenFiscal.put("624", "Coordinados");
        listaRegimenFiscal.put("625", "Régimen de las Actividades Empresariales con ingresos a través de Plataformas Tecnológicas");
        listaRegimenFiscal.put("626", "Régimen Simplificado de Confianza");

        return listaRegimenFiscal;
    }

}

/*
 * Turns a CFDI use key into "key description" text, using a fixed ordered catalog from
 * obtenerListaUsoCfdi. Null or empty input gives an empty string, and an unknown key comes back
 * unchanged. BOReporteCFDIS hands the same catalog to the page.
 */
package reportes.services;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UsoCfdiService {

    /**
     * For example, "G03" gives "G03 Gastos en general", "CP01" gives "CP01 Pagos", and "X99" gives
     * "X99".
     */
    public String convertirClaveUsoCfdi(String clave) {
        if (clave == null || clave.isEmpty()) {
            return "";
        }

        Map<String, String> listUsoCfdi = obtenerListaUsoCfdi();
        if (listUsoCfdi.containsKey(clave)) {
            return clave + " " + listUsoCfdi.get(clave);
        }

        //Si no se encuentra regrsa la clave
        return clave;
    }

    /**
     * A LinkedHashMap is returned under its HashMap supertype, so iteration follows the insertion
     * order below. A new map is built on each call, and callers get entries grouped by key prefix.
     */
    public HashMap<String, String> obtenerListaUsoCfdi() {
        LinkedHashMap<String, String> usoCfdi = new LinkedHashMap<>();

        usoCfdi.put("G01", "Adquisición de mercancías");
        usoCfdi.put("G02", "Devoluciones, descuentos o bonificaciones");
        usoCfdi.put("G03", "Gastos en general");
        usoCfdi.put("I01", "Construcciones");
        usoCfdi.put("I02", "Mobiliario y equipo de oficina por inversiones");
        usoCfdi.put("I03", "Equipo de transporte");
        usoCfdi.put("I04", "Equipo de computo y accesorios");
        usoCfdi.put("I05", "Dados, troqueles, moldes, matrices y herramental");
        usoCfdi.put("I06", "Comunicaciones telefónicas");
        usoCfdi.put("I07", "Comunicaciones satelitales");
        usoCfdi.put("I08", "Otra maquinaria y equipo");
        usoCfdi.put("D01", "Honorarios médicos, dentales y gastos hospitalarios");
        usoCfdi.put("D02", "Gastos médicos por incapacidad o discapacidad");
        usoCfdi.put("D03", "Gastos funerales");
        usoCfdi.put("D04", "Donativos");
        usoCfdi.put("D05", "Intereses reales efectivamente pagados por créditos hipotecarios (casa habitación)");
        usoCfdi.put("D06", "Aportaciones voluntarias al SAR");
        usoCfdi.put("D07", "Primas por seguros de gastos médicos");
        usoCfdi.put("D08", "Gastos de transportación escolar obligatoria");
        usoCfdi.put("D09", "Depósitos en cuentas para el ahorro, primas que tengan como base planes de pensiones");
        usoCfdi.put("D10", "Pagos por servicios educativos (colegiaturas)");
        usoCfdi.put("S01", "Sin efectos fiscales");
        usoCfdi.put("CP01", "Pagos");
        usoCfdi.put("CN01", "Nómina");

        return usoCfdi;
    }

}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

/**
 * Nodo InformacionGlobal de un comprobante.
 */
public class InformacionGlobalRS {

    private String periodicidad;
    private String meses;
    private String anio;

    public InformacionGlobalRS(String periodicidad, String meses, String anio) {
        this.periodicidad = periodicidad;
        this.meses = meses;
        this.anio = anio;
    }

    public String getPeriodicidad() {
        return periodicidad;
    }

    public void setPeriodicidad(String periodicidad) {
        this.periodicidad = periodicidad;
    }

    public String getMeses() {
        return meses;
    }

    public void setMeses(String meses) {
        this.meses = meses;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }
}

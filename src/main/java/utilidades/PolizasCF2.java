/*
 * Holds a receipt UUID together with its PDF as a Base64 string; MetodosGenerales.armarPolizasCF2
 * fills it.
 */
package utilidades;

/**
 * Póliza de CF2 ligada a un comprobante: el UUID del comprobante y su PDF (Base64).
 */
public class PolizasCF2 {

    private String uuid;
    private String pdf;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }
}

package utilidades;

/**
 * Póliza de CF2 ligada a un comprobante.
 */
public class PolizasCF2 {

    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

/*
 * Maps each voucher type to the single character it is stored as, matching how CargadorCFDI keeps
 * only the first character of TipoDeComprobante.
 */
package reportes.utils;

/**
 * Tipo de comprobante; getValue() es la clave que guarda Tcomprobante.tipoComprobante.
 */
public enum TIPO_COMPROBANTE {
    INGRESO('I'), EGRESO('E'), PAGOS('P');

    private final Character value;

    TIPO_COMPROBANTE(Character value) {
        this.value = value;
    }

    public Character getValue() {
        return value;
    }
}

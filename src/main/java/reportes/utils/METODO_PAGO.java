/*
 * Maps each payment-method filter option to its text code. Only AMBOS carries null, so callers
 * must check for null before comparing.
 */
package reportes.utils;

/**
 * Método de pago del filtro; getValue() es la clave del SAT. AMBOS no filtra y no tiene clave.
 */
public enum METODO_PAGO {
    AMBOS(null), PUE("PUE"), PPD("PPD");

    private final String value;

    METODO_PAGO(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

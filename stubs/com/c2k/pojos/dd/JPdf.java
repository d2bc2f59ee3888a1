/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

/**
 * PDF de un comprobante, en Base64, junto a su UUID.
 */
public class JPdf {

    private final String uuid;
    private final String pdf;

    public JPdf(String uuid, String pdf) {
        this.uuid = uuid;
        this.pdf = pdf;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPdf() {
        return pdf;
    }
}

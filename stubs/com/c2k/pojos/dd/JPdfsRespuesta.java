/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta de la petición de PDF.
 */
public class JPdfsRespuesta {

    private String msg;
    private final List<JPdf> pdfs = new ArrayList<>();

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<JPdf> getPdfs() {
        return pdfs;
    }
}

/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.text.DateFormat;
import java.util.Date;

/**
 * Timbre fiscal digital. La fecha de timbrado se guarda como texto con el formato recibido ("" si no hay fecha).
 */
public class CTimbreFiscal {

    private String fechatimbrado;
    private String uuid;
    private String nocertificadosat;
    private String sellocfd;
    private String sellosat;
    private String version;

    public CTimbreFiscal(Date fechatimbrado, String uuid, String nocertificadosat, String sellocfd, String sellosat,
            String version, DateFormat format) {
        this.fechatimbrado = (fechatimbrado == null) ? "" : format.format(fechatimbrado);
        this.uuid = uuid;
        this.nocertificadosat = nocertificadosat;
        this.sellocfd = sellocfd;
        this.sellosat = sellosat;
        this.version = version;
    }

    public String getFechatimbrado() {
        return fechatimbrado;
    }

    public void setFechatimbrado(String fechatimbrado) {
        this.fechatimbrado = fechatimbrado;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNocertificadosat() {
        return nocertificadosat;
    }

    public void setNocertificadosat(String nocertificadosat) {
        this.nocertificadosat = nocertificadosat;
    }

    public String getSellocfd() {
        return sellocfd;
    }

    public void setSellocfd(String sellocfd) {
        this.sellocfd = sellocfd;
    }

    public String getSellosat() {
        return sellosat;
    }

    public void setSellosat(String sellosat) {
        this.sellosat = sellosat;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;

/**
 * Petición de un lote de comprobantes. tipocomprobante y emitidorecibido valen ' ' cuando no se indican.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CFLote {

    private Integer idempresa;
    private Date fechainicial;
    private Date fechafinal;
    private char tipocomprobante = ' ';
    private char emitidorecibido = ' ';
    private DataSAS sas;

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public Date getFechainicial() {
        return fechainicial;
    }

    public void setFechainicial(Date fechainicial) {
        this.fechainicial = fechainicial;
    }

    public Date getFechafinal() {
        return fechafinal;
    }

    public void setFechafinal(Date fechafinal) {
        this.fechafinal = fechafinal;
    }

    public char getTipocomprobante() {
        return tipocomprobante;
    }

    public void setTipocomprobante(char tipocomprobante) {
        this.tipocomprobante = tipocomprobante;
    }

    public char getEmitidorecibido() {
        return emitidorecibido;
    }

    public void setEmitidorecibido(char emitidorecibido) {
        this.emitidorecibido = emitidorecibido;
    }

    public DataSAS getSas() {
        return sas;
    }

    public void setSas(DataSAS sas) {
        this.sas = sas;
    }
}

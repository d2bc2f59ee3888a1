/*
 * Describes one pair that could not be linked: the requested CF id and a message saying why. The
 * sync logic adds one of these to the response's error list for each failed pair.
 */
package com.c2k.cf.aplicaciones;

public class AplSyncResponseDto {
    private Integer idaplicacioncf;
    private String msg;
    
    public AplSyncResponseDto() {
    }

    public AplSyncResponseDto(Integer idaplicacioncf, String msg) {
        this.idaplicacioncf = idaplicacioncf;
        this.msg = msg;
    }

    public Integer getIdaplicacioncf() {
        return idaplicacioncf;
    }

    public void setIdaplicacioncf(Integer idaplicacioncf) {
        this.idaplicacioncf = idaplicacioncf;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    
}

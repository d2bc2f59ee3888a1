/*
 * Pairs a local application id with the CF id it should be linked to; the sync logic reads one
 * such pair for each entry in the request list.
 */
package com.c2k.cf.aplicaciones;

public class AplSincronizaDto {
    private int idaplicaciondd;
    private int idaplicacioncf;

    public int getIdaplicaciondd() {
        return idaplicaciondd;
    }

    public void setIdaplicaciondd(int idaplicaciondd) {
        this.idaplicaciondd = idaplicaciondd;
    }

    public int getIdaplicacioncf() {
        return idaplicacioncf;
    }

    public void setIdaplicacioncf(int idaplicacioncf) {
        this.idaplicacioncf = idaplicacioncf;
    }
    
}

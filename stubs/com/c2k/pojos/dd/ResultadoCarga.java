/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

/** Lo que pasó al cargar un documento CFDI. */
public class ResultadoCarga {

    private String uuid;
    private boolean cargado;
    private String mensaje;

    public ResultadoCarga() {
    }

    public ResultadoCarga(String uuid, boolean cargado, String mensaje) {
	this.uuid = uuid;
	this.cargado = cargado;
	this.mensaje = mensaje;
    }

    public String getUuid() {
	return uuid;
    }

    public void setUuid(String uuid) {
	this.uuid = uuid;
    }

    public boolean isCargado() {
	return cargado;
    }

    public void setCargado(boolean cargado) {
	this.cargado = cargado;
    }

    public String getMensaje() {
	return mensaje;
    }

    public void setMensaje(String mensaje) {
	this.mensaje = mensaje;
    }
}

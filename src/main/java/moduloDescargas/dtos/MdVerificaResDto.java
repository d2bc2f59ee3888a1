/*
 * Response of mdverifica; porDescargar starts empty and has no setter, so it is filled through its
 * getter and is never null.
 */
package moduloDescargas.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta mdverifica.
 */
public class MdVerificaResDto {

    private String mensaje;
    /** UUID que DD aún no tiene (por descargar). */
    private List<String> porDescargar = new ArrayList<>();

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<String> getPorDescargar() {
        return porDescargar;
    }
}

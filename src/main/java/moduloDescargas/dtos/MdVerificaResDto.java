package moduloDescargas.dtos;

/**
 * Respuesta mdverifica.
 */
public class MdVerificaResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

package moduloDescargas.dtos;

/**
 * Respuesta mdlogin.
 */
public class MdLoginResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

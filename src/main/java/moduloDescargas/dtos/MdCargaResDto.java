package moduloDescargas.dtos;

/**
 * Respuesta mdcarga.
 */
public class MdCargaResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

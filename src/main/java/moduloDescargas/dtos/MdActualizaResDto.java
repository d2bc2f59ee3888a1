package moduloDescargas.dtos;

/**
 * Respuesta mdactualiza.
 */
public class MdActualizaResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

package moduloDescargas.dtos;

/**
 * Respuesta mdlistarempresas.
 */
public class MdListarEmpresasResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

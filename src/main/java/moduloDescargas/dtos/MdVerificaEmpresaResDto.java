package moduloDescargas.dtos;

/**
 * Respuesta mdverificaempresa.
 */
public class MdVerificaEmpresaResDto {

    private String mensaje;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}

/*
 * Response of mdlogin; valido defaults to false, so any early return, such as for a blank user,
 * means not valid.
 */
package moduloDescargas.dtos;

/**
 * Respuesta mdlogin.
 */
public class MdLoginResDto {

    private String mensaje;
    private boolean valido;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public boolean isValido() {
        return valido;
    }

    public void setValido(boolean valido) {
        this.valido = valido;
    }
}

/*
 * Response of mdverificaempresa; both flags start false. existe is set once BD0 knows the company,
 * and conecta only after a test query on its database succeeds.
 */
package moduloDescargas.dtos;

/**
 * Respuesta mdverificaempresa.
 */
public class MdVerificaEmpresaResDto {

    private String mensaje;
    private boolean existe;
    private boolean conecta;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public boolean isExiste() {
        return existe;
    }

    public void setExiste(boolean existe) {
        this.existe = existe;
    }

    public boolean isConecta() {
        return conecta;
    }

    public void setConecta(boolean conecta) {
        this.conecta = conecta;
    }
}

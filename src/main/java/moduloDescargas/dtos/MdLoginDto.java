/*
 * Request body of mdlogin: the user name and the plain password that Login checks against the
 * stored hash. Unknown JSON properties are ignored.
 */
package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdlogin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdLoginDto {

    private String usuario;
    private String password;

    public String getUsuario() {
        return usuario;
    }

    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

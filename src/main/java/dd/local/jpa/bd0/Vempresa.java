/*
 * Maps one row of VEMPRESA in BD0. It holds an empresa's name and RFC, plus the JDBC URL, user and
 * password used to open that empresa's own database; it is a plain data holder with no logic.
 */
package dd.local.jpa.bd0;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Empresa registrada en la BD0, con los datos de conexión (url JDBC, usuario y contraseña) de su
 * propia base de datos.
 */
@Entity
@Table(name = "VEMPRESA")
public class Vempresa implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * No generator is declared, so the caller must set the id before persisting.
     */
    @Id
    @Column(name = "IDEMPRESA", nullable = false)
    private Integer idempresa;

    @Column(name = "NOMBRE")
    private String nombre;

    /**
     * The length of 13 shapes the generated schema only; this class checks nothing about the
     * value.
     */
    @Column(name = "RFC", length = 13)
    private String rfc;

    @Column(name = "URL", length = 500)
    private String url;

    @Column(name = "USUARIO")
    private String usuario;

    @Column(name = "PASSWORD")
    private String password;

    public Vempresa() {
    }

    public Integer getIdempresa() {
        return idempresa;
    }

    public void setIdempresa(Integer idempresa) {
        this.idempresa = idempresa;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

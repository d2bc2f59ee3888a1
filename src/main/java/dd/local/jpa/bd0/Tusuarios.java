/*
 * Maps one row of TUSUARIOS in BD0: an identity-generated id, a unique user name and a password
 * column, with no logic of its own.
 */
package dd.local.jpa.bd0;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * Usuario de DD registrado en la BD0. La contraseña se guarda solo como hash (ver
 * sesion.SesionManager.validaPassword), nunca en texto plano.
 */
@Entity
@Table(name = "TUSUARIOS")
public class Tusuarios implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until the entity is persisted, because the database assigns it through an identity
     * column.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDUSUARIO", nullable = false)
    private Integer idusuario;

    /**
     * A second row with the same name is rejected by the database's unique constraint, not by this
     * class.
     */
    @Column(name = "USUARIO", nullable = false, unique = true, length = 100)
    private String usuario;

    @Column(name = "PASSWORD", nullable = false, length = 200)
    private String password;

    public Tusuarios() {
    }

    public Integer getIdusuario() {
        return idusuario;
    }

    public void setIdusuario(Integer idusuario) {
        this.idusuario = idusuario;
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

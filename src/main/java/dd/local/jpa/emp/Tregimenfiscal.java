/*
 * JPA entity for a SAT fiscal regime: a short key and its name. Tpersonas points to it through
 * IDREGIMENFISCAL, and it has no link back to people.
 */
package dd.local.jpa.emp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Régimen fiscal del SAT (clave y nombre) al que pertenece una persona.
 */
@Entity
public class Tregimenfiscal implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDREGIMENFISCAL")
    private Integer idregimenFiscal;

    /**
     * The regime key is text of up to 10 characters, not a number. It has no uniqueness rule in
     * this mapping.
     */
    @Column(name = "CLAVE", length = 10)
    private String clave;

    /**
     * Display name of the regime, up to 255 characters.
     */
    @Column(name = "NOMBRE", length = 255)
    private String nombre;

    public Tregimenfiscal() {
    }

    public Integer getIdregimenFiscal() {
        return idregimenFiscal;
    }

    public void setIdregimenFiscal(Integer idregimenFiscal) {
        this.idregimenFiscal = idregimenFiscal;
    }

    public String getClave() {
        return clave;
    }

    public void setClave(String clave) {
        this.clave = clave;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}

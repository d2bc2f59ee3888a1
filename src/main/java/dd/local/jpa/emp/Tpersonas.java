/*
 * JPA entity for an issuer or receiver, identified by RFC. The entity also stores a name and an
 * EAGER link to its Tregimenfiscal. The named query Tpersonas.findByRfc finds people by exact RFC.
 */
package dd.local.jpa.emp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;

/**
 * Emisor o receptor de comprobantes, identificado por su RFC.
 */
@Entity
@NamedQuery(name = "Tpersonas.findByRfc", query = "SELECT t FROM Tpersonas t WHERE t.rfc = :rfc")
public class Tpersonas implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDPERSONA")
    private Integer idpersona;

    /**
     * An RFC is stored in at most 13 characters.
     */
    @Column(name = "RFC", length = 13)
    private String rfc;

    @Column(name = "NOMBRE", length = 300)
    private String nombre;

    /**
     * Owning side: the IDREGIMENFISCAL column points to the fiscal regime. The regime loads EAGER
     * with the person and may be null.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDREGIMENFISCAL")
    private Tregimenfiscal idregimenFiscal;

    public Tpersonas() {
    }

    public Integer getIdpersona() {
        return idpersona;
    }

    public void setIdpersona(Integer idpersona) {
        this.idpersona = idpersona;
    }

    public String getRfc() {
        return rfc;
    }

    public void setRfc(String rfc) {
        this.rfc = rfc;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public Tregimenfiscal getIdregimenFiscal() {
        return idregimenFiscal;
    }

    public void setIdregimenFiscal(Tregimenfiscal idregimenFiscal) {
        this.idregimenFiscal = idregimenFiscal;
    }
}

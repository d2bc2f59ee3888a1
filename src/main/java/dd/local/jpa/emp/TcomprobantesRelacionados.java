/*
 * Maps one row of a table of related UUIDs as a plain JPA entity with getters and setters. Each
 * row points eagerly to its Trelacionados group and to its Tcomprobante, and both parents are
 * loaded with separate selects whenever the row is read.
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

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * UUID de un CfdiRelacionado: pertenece a un grupo (idrelacionado) del comprobante que declara
 * la relación (idcomprobante).
 */
@Entity
public class TcomprobantesRelacionados implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this identity column on insert, so the value stays null on a new object
     * until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDCOMPROBANTERELACIONADO")
    private Integer idcomprobanterelacionado;

    /**
     * This link and the comprobante link below both load eagerly, but each uses its own SELECT
     * instead of a join, so reading many rows adds queries for their parents.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDRELACIONADO")
    private Trelacionados idrelacionado;

    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    /**
     * Text of up to 40 characters, enough for a 36-character UUID string.
     */
    @Column(name = "UUID", length = 40)
    private String uuid;

    public TcomprobantesRelacionados() {
    }

    public Integer getIdcomprobanterelacionado() {
        return idcomprobanterelacionado;
    }

    public void setIdcomprobanterelacionado(Integer idcomprobanterelacionado) {
        this.idcomprobanterelacionado = idcomprobanterelacionado;
    }

    public Trelacionados getIdrelacionado() {
        return idrelacionado;
    }

    public void setIdrelacionado(Trelacionados idrelacionado) {
        this.idrelacionado = idrelacionado;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}

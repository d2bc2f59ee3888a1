/*
 * Maps one complement node of a comprobante, keeping the node's XML as text in a large-object
 * column and pointing back to its parent through IDCOMPROBANTE.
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
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Un complemento de un comprobante (timbre, pagos, ...): el texto XML de su nodo.
 */
@Entity
public class Tcomplemento implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDCOMPLEMENTO")
    private Integer idcomplemento;

    /**
     * This is the owning side behind Tcomprobante.tcomplementoList. Setting this reference is what
     * writes IDCOMPROBANTE, and the parent is fetched eagerly with its own select.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    @Lob
    @Column(name = "COMPLEMENTOPARSEADO")
    private String complementoParseado;

    public Tcomplemento() {
    }

    public Integer getIdcomplemento() {
        return idcomplemento;
    }

    public void setIdcomplemento(Integer idcomplemento) {
        this.idcomplemento = idcomplemento;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getComplementoParseado() {
        return complementoParseado;
    }

    public void setComplementoParseado(String complementoParseado) {
        this.complementoParseado = complementoParseado;
    }
}

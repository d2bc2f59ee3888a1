/*
 * JPA entity for a comprobante's CfdiRelacionados group. It links up to its Tcomprobante through
 * IDCOMPROBANTE, keeps the relation type code, and owns a set of TcomprobantesRelacionados rows
 * that carry the related UUIDs. The comprobante and the set both load EAGER, each with its own
 * SELECT.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Grupo CfdiRelacionados de un comprobante: el tipo de relación y los UUID que relaciona.
 */
@Entity
public class Trelacionados implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDRELACIONADO")
    private Integer idrelacionado;

    /**
     * Owning side toward the comprobante. It is many-to-one, so one comprobante may have several
     * relation groups.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    /**
     * Relation type as a short code of up to 5 characters.
     */
    @Column(name = "TIPORELACION", length = 5)
    private String tipoRelacion;

    /**
     * Inverse side, mapped by TcomprobantesRelacionados.idrelacionado. Only that field stores the
     * link. The set starts empty, so it is not null for a new instance unless the setter gets
     * null.
     */
    @OneToMany(mappedBy = "idrelacionado", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList = new HashSet<>();

    public Trelacionados() {
    }

    public Integer getIdrelacionado() {
        return idrelacionado;
    }

    public void setIdrelacionado(Integer idrelacionado) {
        this.idrelacionado = idrelacionado;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getTipoRelacion() {
        return tipoRelacion;
    }

    public void setTipoRelacion(String tipoRelacion) {
        this.tipoRelacion = tipoRelacion;
    }

    public Set<TcomprobantesRelacionados> getTcomprobantesRelacionadosList() {
        return tcomprobantesRelacionadosList;
    }

    public void setTcomprobantesRelacionadosList(Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList) {
        this.tcomprobantesRelacionadosList = tcomprobantesRelacionadosList;
    }
}

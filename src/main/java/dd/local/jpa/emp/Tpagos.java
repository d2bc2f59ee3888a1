/*
 * JPA entity for one payments complement of a comprobante. It links up to the comprobante through
 * IDCOMPROBANTE and down to its payment details and its totals row. Both child sides are mapped by
 * the children's own idpago field, so only the children hold the foreign keys. All three relations
 * load EAGER as soon as a Tpagos row is read.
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
import javax.persistence.OneToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Complemento de pagos (1.0 o 2.0) de un comprobante: sus nodos Pago (tdetallePagosList) y, en
 * 2.0, sus Totales.
 */
@Entity
public class Tpagos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDPAGO")
    private Integer idpago;

    /**
     * Owning side: IDCOMPROBANTE on this row is what ties the complement to its comprobante.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    /**
     * The Java field is called version but maps to the column VERSIONPAGOS.
     */
    @Column(name = "VERSIONPAGOS", length = 5)
    private String version;

    /**
     * Inverse side, mapped by TdetallePagos.idpago. Adding to this set alone stores no link; the
     * link is saved only through each detail's idpago. The set starts empty, so a new instance
     * never returns null unless the setter is given null.
     */
    @OneToMany(mappedBy = "idpago", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TdetallePagos> tdetallePagosList = new HashSet<>();

    /**
     * Inverse side of TpagosTotales.idpago, which owns the IDPAGO column. It stays null when the
     * complement has no totals row, as for a complement without a Totales node.
     */
    @OneToOne(mappedBy = "idpago", fetch = FetchType.EAGER)
    private TpagosTotales tpagosTotales;

    public Tpagos() {
    }

    public Integer getIdpago() {
        return idpago;
    }

    public void setIdpago(Integer idpago) {
        this.idpago = idpago;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Set<TdetallePagos> getTdetallePagosList() {
        return tdetallePagosList;
    }

    public void setTdetallePagosList(Set<TdetallePagos> tdetallePagosList) {
        this.tdetallePagosList = tdetallePagosList;
    }

    public TpagosTotales getTpagosTotales() {
        return tpagosTotales;
    }

    public void setTpagosTotales(TpagosTotales tpagosTotales) {
        this.tpagosTotales = tpagosTotales;
    }
}

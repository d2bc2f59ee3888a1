/*
 * Maps a tax withheld at the level of a whole payment. It holds only a tax key and an amount, with
 * no base, factor or rate, and is linked to its TdetallePagos. The payment holds the inverse set
 * through this detallepago field. The named getter converts the key to a display name.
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

import reportes.utils.TitulosImpuestos;

/**
 * Impuesto retenido (RetencionP) de un pago.
 */
@Entity
public class TimpuestospRetenidos implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDIMPUESTOPRETENIDO")
    private Integer idimpuestopretenido;

    /**
     * The owning side of TdetallePagos.timpuestospRetenidosSet: setting this field is what stores
     * the link. The payment is loaded eagerly by a separate select.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDDETALLEPAGO")
    private TdetallePagos detallepago;

    @Column(name = "IMPUESTOP", length = 10)
    private String impuestop;

    /**
     * The amount is in the payment's currency, and this entity offers no MXN getter for it.
     */
    @Column(name = "IMPORTEP")
    private Double importep;

    public TimpuestospRetenidos() {
    }

    /**
     * A null key returns null; otherwise a new TitulosImpuestos is built on every call to resolve
     * the name.
     */
    public String getImpuestopConNombre() {
        return (impuestop == null) ? null : new TitulosImpuestos().convertirClaveaNombre(impuestop);
    }

    public Integer getIdimpuestopretenido() {
        return idimpuestopretenido;
    }

    public void setIdimpuestopretenido(Integer idimpuestopretenido) {
        this.idimpuestopretenido = idimpuestopretenido;
    }

    public TdetallePagos getDetallepago() {
        return detallepago;
    }

    public void setDetallepago(TdetallePagos detallepago) {
        this.detallepago = detallepago;
    }

    public String getImpuestop() {
        return impuestop;
    }

    public void setImpuestop(String impuestop) {
        this.impuestop = impuestop;
    }

    public Double getImportep() {
        return importep;
    }

    public void setImportep(Double importep) {
        this.importep = importep;
    }
}

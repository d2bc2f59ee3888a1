/*
 * JPA entity for one transferred tax line (TrasladoP) attached to a payment detail. Each row
 * points to its TdetallePagos through the IDDETALLEPAGO column. The row stores the tax key, the
 * factor type, the rate or quota, the base and the amount. getImpuestopConNombre turns the stored
 * key into a display name for reports.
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
 * Impuesto trasladado (TrasladoP) de un pago.
 */
@Entity
public class TimpuestospTraslados implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDIMPUESTOPTRASLADO")
    private Integer idimpuestoptraslado;

    /**
     * Owning side of the link to the payment detail. EAGER with FetchMode.SELECT loads the parent
     * as soon as this row loads, through its own SELECT rather than a join.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDDETALLEPAGO")
    private TdetallePagos detallepago;

    /**
     * Base, rate and amount are nullable Doubles, so a missing value stays null and is not read as
     * 0.
     */
    @Column(name = "BASEP")
    private Double basep;

    @Column(name = "IMPUESTOP", length = 10)
    private String impuestop;

    @Column(name = "TIPOFACTORP", length = 10)
    private String tipofactorp;

    @Column(name = "TASAOCUOTAP")
    private Double tasaocuotap;

    @Column(name = "IMPORTEP")
    private Double importep;

    public TimpuestospTraslados() {
    }

    /**
     * A null key returns null without touching TitulosImpuestos. Otherwise each call builds a new
     * TitulosImpuestos and converts the stored key with it, and nothing is cached between calls.
     */
    public String getImpuestopConNombre() {
        return (impuestop == null) ? null : new TitulosImpuestos().convertirClaveaNombre(impuestop);
    }

    public Integer getIdimpuestoptraslado() {
        return idimpuestoptraslado;
    }

    public void setIdimpuestoptraslado(Integer idimpuestoptraslado) {
        this.idimpuestoptraslado = idimpuestoptraslado;
    }

    public TdetallePagos getDetallepago() {
        return detallepago;
    }

    public void setDetallepago(TdetallePagos detallepago) {
        this.detallepago = detallepago;
    }

    public Double getBasep() {
        return basep;
    }

    public void setBasep(Double basep) {
        this.basep = basep;
    }

    public String getImpuestop() {
        return impuestop;
    }

    public void setImpuestop(String impuestop) {
        this.impuestop = impuestop;
    }

    public String getTipofactorp() {
        return tipofactorp;
    }

    public void setTipofactorp(String tipofactorp) {
        this.tipofactorp = tipofactorp;
    }

    public Double getTasaocuotap() {
        return tasaocuotap;
    }

    public void setTasaocuotap(Double tasaocuotap) {
        this.tasaocuotap = tasaocuotap;
    }

    public Double getImportep() {
        return importep;
    }

    public void setImportep(Double importep) {
        this.importep = importep;
    }
}

/*
 * JPA entity for the Totales node of a payments complement, one row per Tpagos. It is linked
 * through IDPAGO. It keeps aggregate amounts as nullable Doubles: retained IVA, ISR and IEPS;
 * transferred IVA base and tax at the 16, 8 and 0 rates; the exempt IVA base; and the total amount
 * of the payments. It carries no logic: whatever code fills it is responsible for the sums.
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
import javax.persistence.OneToOne;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

/**
 * Nodo Totales del complemento de pagos 2.0.
 */
@Entity
public class TpagosTotales implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDPAGOSTOTALES")
    private Integer idpagosTotales;

    /**
     * Owning side of the one-to-one with Tpagos, whose tpagosTotales field is mapped by this
     * idpago field. Setting Tpagos.tpagosTotales alone stores no link.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDPAGO")
    private Tpagos idpago;

    /**
     * Each total is a nullable Double. A null means the value is not given, which is different
     * from 0.0; a reader must treat the two cases apart.
     */
    @Column(name = "TOTALRETIVA")
    private Double totalretIva;

    @Column(name = "TOTALRETISR")
    private Double totalretIsr;

    @Column(name = "TOTALRETIEPS")
    private Double totalretIeps;

    /**
     * Each rate that appears has a base and a tax amount column: 16, then 8, then 0.
     */
    @Column(name = "TOTALTRASBASEIVA16")
    private Double totaltrasBaseiva16;

    @Column(name = "TOTALTRASIMPIVA16")
    private Double totaltrasImpiva16;

    @Column(name = "TOTALTRASBASEIVA8")
    private Double totaltrasBaseiva8;

    @Column(name = "TOTALTRASIMPIVA8")
    private Double totaltrasImpiva8;

    @Column(name = "TOTALTRASBASEIVA0")
    private Double totaltrasBaseiva0;

    @Column(name = "TOTALTRASIMPIVA0")
    private Double totaltrasImpiva0;

    /**
     * The exempt group stores only a base and has no tax amount column, because exempt IVA carries
     * no amount.
     */
    @Column(name = "TOTALTRASBASEIVAEX")
    private Double totaltrasBaseivaEx;

    /**
     * Overall amount of the complement's payments, kept apart from the tax totals above.
     */
    @Column(name = "MONTOTOTALPAGOS")
    private Double montoTotalPagos;

    public TpagosTotales() {
    }

    public Integer getIdpagosTotales() {
        return idpagosTotales;
    }

    public void setIdpagosTotales(Integer idpagosTotales) {
        this.idpagosTotales = idpagosTotales;
    }

    public Tpagos getIdpago() {
        return idpago;
    }

    public void setIdpago(Tpagos idpago) {
        this.idpago = idpago;
    }

    public Double getTotalretIva() {
        return totalretIva;
    }

    public void setTotalretIva(Double totalretIva) {
        this.totalretIva = totalretIva;
    }

    public Double getTotalretIsr() {
        return totalretIsr;
    }

    public void setTotalretIsr(Double totalretIsr) {
        this.totalretIsr = totalretIsr;
    }

    public Double getTotalretIeps() {
        return totalretIeps;
    }

    public void setTotalretIeps(Double totalretIeps) {
        this.totalretIeps = totalretIeps;
    }

    public Double getTotaltrasBaseiva16() {
        return totaltrasBaseiva16;
    }

    public void setTotaltrasBaseiva16(Double totaltrasBaseiva16) {
        this.totaltrasBaseiva16 = totaltrasBaseiva16;
    }

    public Double getTotaltrasImpiva16() {
        return totaltrasImpiva16;
    }

    public void setTotaltrasImpiva16(Double totaltrasImpiva16) {
        this.totaltrasImpiva16 = totaltrasImpiva16;
    }

    public Double getTotaltrasBaseiva8() {
        return totaltrasBaseiva8;
    }

    public void setTotaltrasBaseiva8(Double totaltrasBaseiva8) {
        this.totaltrasBaseiva8 = totaltrasBaseiva8;
    }

    public Double getTotaltrasImpiva8() {
        return totaltrasImpiva8;
    }

    public void setTotaltrasImpiva8(Double totaltrasImpiva8) {
        this.totaltrasImpiva8 = totaltrasImpiva8;
    }

    public Double getTotaltrasBaseiva0() {
        return totaltrasBaseiva0;
    }

    public void setTotaltrasBaseiva0(Double totaltrasBaseiva0) {
        this.totaltrasBaseiva0 = totaltrasBaseiva0;
    }

    public Double getTotaltrasImpiva0() {
        return totaltrasImpiva0;
    }

    public void setTotaltrasImpiva0(Double totaltrasImpiva0) {
        this.totaltrasImpiva0 = totaltrasImpiva0;
    }

    public Double getTotaltrasBaseivaEx() {
        return totaltrasBaseivaEx;
    }

    public void setTotaltrasBaseivaEx(Double totaltrasBaseivaEx) {
        this.totaltrasBaseivaEx = totaltrasBaseivaEx;
    }

    public Double getMontoTotalPagos() {
        return montoTotalPagos;
    }

    public void setMontoTotalPagos(Double montoTotalPagos) {
        this.montoTotalPagos = montoTotalPagos;
    }
}

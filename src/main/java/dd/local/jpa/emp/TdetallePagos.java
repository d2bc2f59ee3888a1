/*
 * Maps one payment node of a payments complement. It holds the payment's date, form, currency,
 * exchange rate and amount, the payer and payee bank details, and three child sets: related
 * documents, withheld taxes and transferred taxes. All three children own the link through a field
 * named detallepago, and each set loads eagerly with its own select. Unlike the concept and tax
 * entities, the MXN conversion here uses the payment's own currency and rate columns, not those of
 * a comprobante. The parent Tpagos is reached through idpago.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import utilidades.MetodosGenerales;

/**
 * Nodo Pago de un complemento de pagos, con sus documentos relacionados y sus impuestos P.
 * usoCfdiReceptor repite el uso CFDI del comprobante de pago (el reporte de pagos filtra por él
 * sobre esta entidad).
 */
@Entity
public class TdetallePagos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this identity key on insert; it is null on a new object until
     * persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDDETALLEPAGO")
    private Integer iddetallePago;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDPAGO")
    private Tpagos idpago;

    /**
     * Stored as a full timestamp, so the time of day is kept together with the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHAPAGO")
    private Date fechapago;

    @Column(name = "FORMADEPAGOP", length = 10)
    private String formadepagop;

    @Column(name = "MONEDAP", length = 10)
    private String monedap;

    /**
     * getMontoMxn reads this together with monedap, so changing either one changes the MXN amount
     * on the next call.
     */
    @Column(name = "TIPOCAMBIOP")
    private Double tipocambiop;

    /**
     * The amount is in the currency named by monedap, not necessarily in MXN.
     */
    @Column(name = "MONTO")
    private Double monto;

    @Column(name = "NUMOPERACION", length = 100)
    private String numoperacion;

    /**
     * The RFC columns hold up to 13 characters, the length of the longer RFC form.
     */
    @Column(name = "RFCEMISORCTAORD", length = 13)
    private String rfcemisorctaord;

    @Column(name = "NOMBANCOORDEXT", length = 300)
    private String nombancoordext;

    @Column(name = "CTAORDENANTE", length = 50)
    private String ctaordenante;

    @Column(name = "RFCEMISORCTABEN", length = 13)
    private String rfcemisorctaben;

    /**
     * Account numbers are stored as text of up to 50 characters, so leading zeros and letters
     * survive.
     */
    @Column(name = "CTABENEFICIARIO", length = 50)
    private String ctabeneficiario;

    @Column(name = "TIPOCADPAGO", length = 5)
    private String tipocadpago;

    /**
     * Each payment row keeps its own copy of this value, and nothing in this entity fills it from
     * the comprobante. Whoever builds the row must set it, or filters on this column will not
     * match the payment.
     */
    @Column(name = "USOCFDIRECEPTOR", length = 10)
    private String usoCfdiReceptor;

    /**
     * Related documents point back through TcfdiRelacionados.detallepago, and this set is only the
     * read side. A link is saved by setting that field on each child.
     */
    @OneToMany(mappedBy = "detallepago", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TcfdiRelacionados> tcfdiRelacionadosList = new HashSet<>();

    /**
     * Withheld P taxes are owned the same way, through TimpuestospRetenidos.detallepago.
     */
    @OneToMany(mappedBy = "detallepago", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TimpuestospRetenidos> timpuestospRetenidosSet = new HashSet<>();

    /**
     * Transferred P taxes follow the same rule. With all three sets eager and using
     * FetchMode.SELECT, loading one payment runs one extra query per set.
     */
    @OneToMany(mappedBy = "detallepago", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TimpuestospTraslados> timpuestospTrasladosSet = new HashSet<>();

    public TdetallePagos() {
    }

    /** El monto del pago en MXN, con la moneda y el tipo de cambio del propio pago. */
    public BigDecimal getMontoMxn() {
        // The value is computed from the three payment columns on every call and never stored.
        return MetodosGenerales.ToMxn(monto, monedap, tipocambiop);
    }

    public Integer getIddetallePago() {
        return iddetallePago;
    }

    public void setIddetallePago(Integer iddetallePago) {
        this.iddetallePago = iddetallePago;
    }

    public Tpagos getIdpago() {
        return idpago;
    }

    public void setIdpago(Tpagos idpago) {
        this.idpago = idpago;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public String getFormadepagop() {
        return formadepagop;
    }

    public void setFormadepagop(String formadepagop) {
        this.formadepagop = formadepagop;
    }

    public String getMonedap() {
        return monedap;
    }

    public void setMonedap(String monedap) {
        this.monedap = monedap;
    }

    public Double getTipocambiop() {
        return tipocambiop;
    }

    public void setTipocambiop(Double tipocambiop) {
        this.tipocambiop = tipocambiop;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public String getNumoperacion() {
        return numoperacion;
    }

    public void setNumoperacion(String numoperacion) {
        this.numoperacion = numoperacion;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public void setRfcemisorctaord(String rfcemisorctaord) {
        this.rfcemisorctaord = rfcemisorctaord;
    }

    public String getNombancoordext() {
        return nombancoordext;
    }

    public void setNombancoordext(String nombancoordext) {
        this.nombancoordext = nombancoordext;
    }

    public String getCtaordenante() {
        return ctaordenante;
    }

    public void setCtaordenante(String ctaordenante) {
        this.ctaordenante = ctaordenante;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public void setRfcemisorctaben(String rfcemisorctaben) {
        this.rfcemisorctaben = rfcemisorctaben;
    }

    public String getCtabeneficiario() {
        return ctabeneficiario;
    }

    public void setCtabeneficiario(String ctabeneficiario) {
        this.ctabeneficiario = ctabeneficiario;
    }

    public String getTipocadpago() {
        return tipocadpago;
    }

    public void setTipocadpago(String tipocadpago) {
        this.tipocadpago = tipocadpago;
    }

    public String getUsoCfdiReceptor() {
        return usoCfdiReceptor;
    }

    public void setUsoCfdiReceptor(String usoCfdiReceptor) {
        this.usoCfdiReceptor = usoCfdiReceptor;
    }

    public Set<TcfdiRelacionados> getTcfdiRelacionadosList() {
        return tcfdiRelacionadosList;
    }

    public void setTcfdiRelacionadosList(Set<TcfdiRelacionados> tcfdiRelacionadosList) {
        this.tcfdiRelacionadosList = tcfdiRelacionadosList;
    }

    public Set<TimpuestospRetenidos> getTimpuestospRetenidosSet() {
        return timpuestospRetenidosSet;
    }

    public void setTimpuestospRetenidosSet(Set<TimpuestospRetenidos> timpuestospRetenidosSet) {
        this.timpuestospRetenidosSet = timpuestospRetenidosSet;
    }

    public Set<TimpuestospTraslados> getTimpuestospTrasladosSet() {
        return timpuestospTrasladosSet;
    }

    public void setTimpuestospTrasladosSet(Set<TimpuestospTraslados> timpuestospTrasladosSet) {
        this.timpuestospTrasladosSet = timpuestospTrasladosSet;
    }
}

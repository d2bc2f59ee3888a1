/*
 * Maps one related document of a payment detail: its currency data, installment number and
 * balances, and the retained and transferred DR taxes that point back to it. This row owns the
 * link to its TdetallePagos. Both tax sets are the inverse side of the tax entities'
 * idcfdirelacionado field and load eagerly, each through its own select, so loading one related
 * document also issues the queries for its taxes.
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
 * Documento relacionado (DoctoRelacionado) de un pago, con sus impuestos DR (pagos 2.0).
 */
@Entity
public class TcfdiRelacionados implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDCFDIRELACIONADO")
    private Integer idcfdirelacionado;

    /**
     * This side writes IDDETALLEPAGO. EAGER with FetchMode.SELECT loads the payment detail with a
     * separate query right after this row, not through a join.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDDETALLEPAGO")
    private TdetallePagos detallepago;

    @Column(name = "UUID", length = 40)
    private String uuid;

    @Column(name = "SERIE", length = 25)
    private String serie;

    @Column(name = "FOLIO", length = 40)
    private String folio;

    @Column(name = "MONEDADR", length = 10)
    private String monedadr;

    @Column(name = "TIPOCAMBIODR")
    private Double tipocambiodr;

    /**
     * equivalenciaDr and tipocambiodr are separate columns; nothing here converts an amount with
     * either of them.
     */
    @Column(name = "EQUIVALENCIADR")
    private Double equivalenciaDr;

    @Column(name = "METODOPAGODR", length = 10)
    private String metodopagodr;

    /**
     * A wrapper type, so a missing installment number stays null rather than turning into 0.
     */
    @Column(name = "NUMPARCIALIDAD")
    private Integer numparcialidad;

    @Column(name = "IMPSALDOANT")
    private Double impsaldoant;

    /**
     * The three balances are stored as given; the entity never checks that, for example, 1000
     * anterior minus 400 pagado equals 600 insoluto.
     */
    @Column(name = "IMPPAGADO")
    private Double imppagado;

    @Column(name = "IMPSALDOINSOLUTO")
    private Double impsaldoinsoluto;

    /**
     * mappedBy makes this the inverse side. Adding a tax to the set writes no foreign key; the
     * tax's idcfdirelacionado must be set and the tax persisted.
     */
    @OneToMany(mappedBy = "idcfdirelacionado", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TimpuestosRetenidosDR> timpuestosRetenidosdrSet = new HashSet<>();

    /**
     * Same rules as the retained set. Both sets start empty, so a new instance returns an empty
     * set rather than null unless a setter replaces it with null.
     */
    @OneToMany(mappedBy = "idcfdirelacionado", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TimpuestosTrasladosDR> timpuestosTrasladosdrSet = new HashSet<>();

    public TcfdiRelacionados() {
    }

    public Integer getIdcfdirelacionado() {
        return idcfdirelacionado;
    }

    public void setIdcfdirelacionado(Integer idcfdirelacionado) {
        this.idcfdirelacionado = idcfdirelacionado;
    }

    public TdetallePagos getDetallepago() {
        return detallepago;
    }

    public void setDetallepago(TdetallePagos detallepago) {
        this.detallepago = detallepago;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSerie() {
        return serie;
    }

    public void setSerie(String serie) {
        this.serie = serie;
    }

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getMonedadr() {
        return monedadr;
    }

    public void setMonedadr(String monedadr) {
        this.monedadr = monedadr;
    }

    public Double getTipocambiodr() {
        return tipocambiodr;
    }

    public void setTipocambiodr(Double tipocambiodr) {
        this.tipocambiodr = tipocambiodr;
    }

    public Double getEquivalenciaDr() {
        return equivalenciaDr;
    }

    public void setEquivalenciaDr(Double equivalenciaDr) {
        this.equivalenciaDr = equivalenciaDr;
    }

    public String getMetodopagodr() {
        return metodopagodr;
    }

    public void setMetodopagodr(String metodopagodr) {
        this.metodopagodr = metodopagodr;
    }

    public Integer getNumparcialidad() {
        return numparcialidad;
    }

    public void setNumparcialidad(Integer numparcialidad) {
        this.numparcialidad = numparcialidad;
    }

    public Double getImpsaldoant() {
        return impsaldoant;
    }

    public void setImpsaldoant(Double impsaldoant) {
        this.impsaldoant = impsaldoant;
    }

    public Double getImppagado() {
        return imppagado;
    }

    public void setImppagado(Double imppagado) {
        this.imppagado = imppagado;
    }

    public Double getImpsaldoinsoluto() {
        return impsaldoinsoluto;
    }

    public void setImpsaldoinsoluto(Double impsaldoinsoluto) {
        this.impsaldoinsoluto = impsaldoinsoluto;
    }

    public Set<TimpuestosRetenidosDR> getTimpuestosRetenidosdrSet() {
        return timpuestosRetenidosdrSet;
    }

    public void setTimpuestosRetenidosdrSet(Set<TimpuestosRetenidosDR> timpuestosRetenidosdrSet) {
        this.timpuestosRetenidosdrSet = timpuestosRetenidosdrSet;
    }

    public Set<TimpuestosTrasladosDR> getTimpuestosTrasladosdrSet() {
        return timpuestosTrasladosdrSet;
    }

    public void setTimpuestosTrasladosdrSet(Set<TimpuestosTrasladosDR> timpuestosTrasladosdrSet) {
        this.timpuestosTrasladosdrSet = timpuestosTrasladosdrSet;
    }
}

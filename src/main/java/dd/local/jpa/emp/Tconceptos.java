/*
 * Maps a line item of a comprobante: product and unit keys, quantity, unit value, amount, discount
 * and its taxes. The raw amounts stay as Double columns in the comprobante's currency. The three
 * MXN getters convert them on demand through one private helper, which reads the currency and
 * exchange rate from the owning Tcomprobante. Taxes form a one-to-many set owned on the
 * TimpuestosConceptos side by its idconcepto field, and they load eagerly with a separate select.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.math.BigDecimal;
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

import utilidades.MetodosGenerales;

/**
 * Concepto de un comprobante. La descripción es el nombre de su producto (idproducto).
 */
@Entity
public class Tconceptos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this identity key on insert, so it is null before persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDCONCEPTO")
    private Integer idconcepto;

    /**
     * Every MXN value of this concept depends on this link, so a concept without a comprobante
     * cannot be converted.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDPRODUCTO")
    private Tproductos idproducto;

    @Column(name = "CLAVEPRODSERV", length = 20)
    private String claveprodserv;

    @Column(name = "NOIDENTIFICACION", length = 100)
    private String noIdentificacion;

    @Column(name = "CANTIDAD")
    private Double cantidad;

    @Column(name = "CLAVEUNIDAD", length = 20)
    private String claveUnidad;

    @Column(name = "UNIDAD", length = 100)
    private String unidad;

    @Column(name = "VALORUNITARIO")
    private Double valorUnitario;

    @Column(name = "IMPORTE")
    private Double importe;

    @Column(name = "DESCUENTO")
    private Double descuento;

    @Column(name = "OBJETOIMP", length = 5)
    private String objetoImp;

    /**
     * This is the inverse side: mappedBy means the database link is stored only through
     * TimpuestosConceptos.idconcepto, so adding a tax to this set alone saves nothing. The set
     * starts empty so a new concept can be iterated without a null check.
     */
    @OneToMany(mappedBy = "idconcepto", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TimpuestosConceptos> impuestosList = new HashSet<>();

    public Tconceptos() {
    }

    /** Convierte un importe del concepto a MXN con la moneda y el tipo de cambio de su comprobante. */
    private BigDecimal mxn(Double monto) {
        // Requires idcomprobante to be set, or a NullPointerException is thrown here. Each call
        // reads the comprobante's current currency and rate, so changing those on the comprobante
        // changes every MXN value of its concepts.
        return MetodosGenerales.ToMxn(monto, idcomprobante.getMoneda(), idcomprobante.getTipoCambio());
    }

    /**
     * The result is recomputed on every call from the stored Double; no converted value is cached
     * on the entity.
     */
    public BigDecimal getValorUnitarioMxn() {
        return mxn(valorUnitario);
    }

    /**
     * Uses the same currency and rate as valorUnitario, so the MXN amount and the MXN unit value
     * always come from one rate.
     */
    public BigDecimal getImporteMxn() {
        return mxn(importe);
    }

    /**
     * The discount is converted like the other amounts; what a null descuento yields is left to
     * ToMxn.
     */
    public BigDecimal getDescuentoMxn() {
        return mxn(descuento);
    }

    public Integer getIdconcepto() {
        return idconcepto;
    }

    public void setIdconcepto(Integer idconcepto) {
        this.idconcepto = idconcepto;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public Tproductos getIdproducto() {
        return idproducto;
    }

    public void setIdproducto(Tproductos idproducto) {
        this.idproducto = idproducto;
    }

    public String getClaveprodserv() {
        return claveprodserv;
    }

    public void setClaveprodserv(String claveprodserv) {
        this.claveprodserv = claveprodserv;
    }

    public String getNoIdentificacion() {
        return noIdentificacion;
    }

    public void setNoIdentificacion(String noIdentificacion) {
        this.noIdentificacion = noIdentificacion;
    }

    public Double getCantidad() {
        return cantidad;
    }

    public void setCantidad(Double cantidad) {
        this.cantidad = cantidad;
    }

    public String getClaveUnidad() {
        return claveUnidad;
    }

    public void setClaveUnidad(String claveUnidad) {
        this.claveUnidad = claveUnidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public Double getValorUnitario() {
        return valorUnitario;
    }

    public void setValorUnitario(Double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public String getObjetoImp() {
        return objetoImp;
    }

    public void setObjetoImp(String objetoImp) {
        this.objetoImp = objetoImp;
    }

    public Set<TimpuestosConceptos> getImpuestosList() {
        return impuestosList;
    }

    public void setImpuestosList(Set<TimpuestosConceptos> impuestosList) {
        this.impuestosList = impuestosList;
    }
}

/*
 * Maps one tax of a concept, either a transfer or a withholding as set by the retenidotraslado
 * flag. claveUnica gives a grouping key over the tax's type fields, so callers can sum like taxes
 * across concepts while equality stays by object identity. The MXN getters walk from the tax to
 * its concept and then to the comprobante to get the currency and rate. The named getter turns the
 * tax key into a display name through TitulosImpuestos.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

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
import utilidades.MetodosGenerales;

/**
 * Impuesto de un concepto: traslado (retenidotraslado false) o retención (true).
 * <p>
 * equals/hashCode se heredan de Object (identidad): ReporteBuilderSingleLine junta en un HashSet
 * los impuestos de todos los conceptos y luego los suma por claveUnica(), así que dos impuestos
 * iguales de conceptos distintos deben seguir siendo dos elementos; además esa suma reescribe
 * base e importe de los objetos ya guardados en el conjunto.
 */
@Entity
public class TimpuestosConceptos implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The database assigns this identity key on insert; it is null before persist.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDIMPUESTOCONCEPTO")
    private Integer idimpuestoconcepto;

    /**
     * The owning side of Tconceptos.impuestosList: setting this field is what stores the link. The
     * concept is loaded by a separate select.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCONCEPTO")
    private Tconceptos idconcepto;

    /**
     * A Boolean object, so null is possible, and a null flag enters claveUnica as null.
     */
    @Column(name = "RETENIDOTRASLADO")
    private Boolean retenidotraslado;

    @Column(name = "BASE")
    private Double base;

    @Column(name = "IMPUESTO", length = 10)
    private String impuesto;

    @Column(name = "TIPOFACTOR", length = 10)
    private String tipofactor;

    /**
     * A Double, so claveUnica groups rates only when they are exactly equal as doubles.
     */
    @Column(name = "TASAOCUOTA")
    private Double tasaocuota;

    @Column(name = "IMPORTE")
    private Double importe;

    public TimpuestosConceptos() {
    }

    /** Clave de agrupación: impuesto, tipo de factor, tasa o cuota y si es retenido o trasladado. */
    public Integer claveUnica() {
        // Hashes the four fields in a fixed order and leaves out base, importe and the concept, so
        // taxes with different amounts and concepts share a key. Example: two transfers with the
        // same impuesto code and tipofactor at tasaocuota 0.16 give the same key whatever their
        // bases. A withholding at the same rate differs from them only through the flag.
        return Objects.hash(impuesto, tipofactor, tasaocuota, retenidotraslado);
    }

    public String getImpuestoConNombre() {
        // A null key returns null without building the helper; otherwise a new TitulosImpuestos is
        // created on every call.
        return (impuesto == null) ? null : new TitulosImpuestos().convertirClaveaNombre(impuesto);
    }

    /** Convierte un importe del impuesto a MXN con la moneda y el tipo de cambio del comprobante. */
    private BigDecimal mxn(Double monto) {
        // This takes two hops, so both idconcepto and its comprobante must be set or a
        // NullPointerException follows.
        Tcomprobante comprobante = idconcepto.getIdcomprobante();
        return MetodosGenerales.ToMxn(monto, comprobante.getMoneda(), comprobante.getTipoCambio());
    }

    /**
     * Base and importe both use the comprobante's currency and rate, so a tax always converts at
     * the same rate as its concept.
     */
    public BigDecimal getBaseMxn() {
        return mxn(base);
    }

    public BigDecimal getImporteMxn() {
        return mxn(importe);
    }

    public Integer getIdimpuestoconcepto() {
        return idimpuestoconcepto;
    }

    public void setIdimpuestoconcepto(Integer idimpuestoconcepto) {
        this.idimpuestoconcepto = idimpuestoconcepto;
    }

    public Tconceptos getIdconcepto() {
        return idconcepto;
    }

    public void setIdconcepto(Tconceptos idconcepto) {
        this.idconcepto = idconcepto;
    }

    public Boolean getRetenidotraslado() {
        return retenidotraslado;
    }

    public void setRetenidotraslado(Boolean retenidotraslado) {
        this.retenidotraslado = retenidotraslado;
    }

    public Double getBase() {
        return base;
    }

    public void setBase(Double base) {
        this.base = base;
    }

    public String getImpuesto() {
        return impuesto;
    }

    public void setImpuesto(String impuesto) {
        this.impuesto = impuesto;
    }

    public String getTipofactor() {
        return tipofactor;
    }

    public void setTipofactor(String tipofactor) {
        this.tipofactor = tipofactor;
    }

    public Double getTasaocuota() {
        return tasaocuota;
    }

    public void setTasaocuota(Double tasaocuota) {
        this.tasaocuota = tasaocuota;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }
}

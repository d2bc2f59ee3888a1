/*
 * Holds the columns shared by the withheld and transferred taxes of a payment's related document.
 * These are the link to the TcfdiRelacionados row, the base, the tax key, the factor type, the
 * rate or fee, and the amount. As a mapped superclass it has no table of its own. Each subclass
 * entity gets these columns in its own table and supplies its own identity key.
 */
package dd.local.jpa.emp;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import reportes.utils.TitulosImpuestos;

/**
 * Lo común a los impuestos retenidos y trasladados de un documento relacionado de pago.
 */
@MappedSuperclass
public abstract class TimpuestosDR implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * An eager link to the related document, loaded by a separate select. Both subclasses use the
     * same join column name.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCFDIRELACIONADO")
    private TcfdiRelacionados idcfdirelacionado;

    /**
     * Base and amount are plain Double columns, and no currency conversion is offered for them
     * here.
     */
    @Column(name = "BASEDR")
    private Double basedr;

    @Column(name = "IMPUESTODR", length = 10)
    private String impuestodr;

    @Column(name = "TIPOFACTORDR", length = 10)
    private String tipofactordr;

    @Column(name = "TASAOCUOTADR")
    private Double tasaocuotadr;

    @Column(name = "IMPORTEDR")
    private Double importedr;

    /**
     * A null key returns null; otherwise a new TitulosImpuestos converts the key to a name on each
     * call.
     */
    public String getImpuestodrConNombre() {
        return (impuestodr == null) ? null : new TitulosImpuestos().convertirClaveaNombre(impuestodr);
    }

    public TcfdiRelacionados getIdcfdirelacionado() {
        return idcfdirelacionado;
    }

    public void setIdcfdirelacionado(TcfdiRelacionados idcfdirelacionado) {
        this.idcfdirelacionado = idcfdirelacionado;
    }

    public Double getBasedr() {
        return basedr;
    }

    public void setBasedr(Double basedr) {
        this.basedr = basedr;
    }

    public String getImpuestodr() {
        return impuestodr;
    }

    public void setImpuestodr(String impuestodr) {
        this.impuestodr = impuestodr;
    }

    public String getTipofactordr() {
        return tipofactordr;
    }

    public void setTipofactordr(String tipofactordr) {
        this.tipofactordr = tipofactordr;
    }

    public Double getTasaocuotadr() {
        return tasaocuotadr;
    }

    public void setTasaocuotadr(Double tasaocuotadr) {
        this.tasaocuotadr = tasaocuotadr;
    }

    public Double getImportedr() {
        return importedr;
    }

    public void setImportedr(Double importedr) {
        this.importedr = importedr;
    }
}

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
 * Impuesto trasladado (TrasladoDR) de un documento relacionado de pago.
 */
@Entity
public class TimpuestosTrasladosDR implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDIMPUESTOTRASLADODR")
    private Integer idimpuestotrasladodr;

    @ManyToOne(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinColumn(name = "IDCFDIRELACIONADO")
    private TcfdiRelacionados idcfdirelacionado;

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

    public TimpuestosTrasladosDR() {
    }

    public String getImpuestodrConNombre() {
        return (impuestodr == null) ? null : new TitulosImpuestos().convertirClaveaNombre(impuestodr);
    }

    public Integer getIdimpuestotrasladodr() {
        return idimpuestotrasladodr;
    }

    public void setIdimpuestotrasladodr(Integer idimpuestotrasladodr) {
        this.idimpuestotrasladodr = idimpuestotrasladodr;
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

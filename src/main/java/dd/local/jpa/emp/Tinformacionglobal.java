/*
 * JPA entity for a comprobante's InformacionGlobal node. It holds the periodicity, the months and
 * the year as separate columns, and links to exactly one Tcomprobante through IDCOMPROBANTE.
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

/**
 * Nodo InformacionGlobal (CFDI 4.0) de un comprobante.
 */
@Entity
public class Tinformacionglobal implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDINFORMACIONGLOBAL")
    private Integer idinformacionglobal;

    /**
     * Owning side of a one-to-one: this row's IDCOMPROBANTE column stores the link. The
     * comprobante is loaded EAGER together with this row.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDCOMPROBANTE")
    private Tcomprobante idcomprobante;

    /**
     * Periodicidad and meses are stored as short text codes of up to 5 characters, not as numbers,
     * so leading zeros in a code are kept.
     */
    @Column(name = "PERIODICIDAD", length = 5)
    private String periodicidad;

    @Column(name = "MESES", length = 5)
    private String meses;

    /**
     * The year is an Integer, so it stays null when not set.
     */
    @Column(name = "ANIO")
    private Integer anio;

    public Tinformacionglobal() {
    }

    public Integer getIdinformacionglobal() {
        return idinformacionglobal;
    }

    public void setIdinformacionglobal(Integer idinformacionglobal) {
        this.idinformacionglobal = idinformacionglobal;
    }

    public Tcomprobante getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Tcomprobante idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getPeriodicidad() {
        return periodicidad;
    }

    public void setPeriodicidad(String periodicidad) {
        this.periodicidad = periodicidad;
    }

    public String getMeses() {
        return meses;
    }

    public void setMeses(String meses) {
        this.meses = meses;
    }

    public Integer getAnio() {
        return anio;
    }

    public void setAnio(Integer anio) {
        this.anio = anio;
    }
}

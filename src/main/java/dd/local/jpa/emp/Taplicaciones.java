/*
 * Maps one amount applied against an income CFDI. It links up to three comprobantes (income,
 * egreso, pago), copies the payment details, and carries a transient result that services set
 * after each operation. Associations load eagerly, so reading an aplicación also loads the
 * referenced comprobantes and, through their own eager mappings, their child nodes. clonar builds
 * an unsaved copy that a service can persist as a new row.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import jsf.emp.services.TaplicacionesService2;

/**
 * Aplicación de un importe a un CFDI de ingreso: por un egreso (nota de crédito), por un pago o
 * capturada en CF2. estatus 1 es vigente y 0 cancelada.
 */
@Entity
public class Taplicaciones implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDTAPLICACIONES")
    private Integer idtaplicaciones;

    /**
     * A plain integer column with no relationship mapping; nothing here checks that it points at
     * an existing record.
     */
    @Column(name = "IDCONTAFISCAL")
    private Integer idContaFiscal;

    /**
     * This side writes IDCFDIINGRESO from the reference. No cascade is declared, so the referenced
     * Tcomprobante must already be persisted when this row is flushed.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDCFDIINGRESO")
    private Tcomprobante idcfdiingreso;

    /**
     * Same ownership rule as the income link; the entity requires none of the three links, so any
     * of them may stay null.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDCFDIEGRESO")
    private Tcomprobante idcfdiegreso;

    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDCFDIPAGO")
    private Tcomprobante idcfdipago;

    @Column(name = "ESTATUS")
    private Integer estatus;

    /**
     * monto, impsaldoant and impsaldoinsoluto are stored exactly as services set them. This class
     * neither computes nor checks that a saldo anterior of 1000 minus a monto of 300 leaves an
     * insoluto of 700.
     */
    @Column(name = "MONTO")
    private Double monto;

    @Column(name = "IMPSALDOANT")
    private Double impsaldoant;

    @Column(name = "IMPSALDOINSOLUTO")
    private Double impsaldoinsoluto;

    /**
     * TIMESTAMP keeps the time of day for all three dates; FECHAPAGOAUX is its own column and is
     * not derived from FECHAPAGO here.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHAPAGO")
    private Date fechapago;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHAPAGOAUX")
    private Date fechapagoaux;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHAAPLICACION")
    private Date fechaaplicacion;

    @Column(name = "FORMAPAGOP", length = 100)
    private String formapagop;

    @Column(name = "METODOPAGO", length = 100)
    private String metodopago;

    @Column(name = "MONEDA", length = 10)
    private String moneda;

    @Column(name = "DIRECTOODOCUMENTO", length = 100)
    private String directoodocumento;

    @Column(name = "NUMCHEQUE", length = 100)
    private String numcheque;

    @Column(name = "NOMBANCOORDEXT", length = 300)
    private String nombancoordext;

    @Column(name = "NOMBANCBEN", length = 300)
    private String nombancben;

    @Column(name = "CUENTABENEF", length = 50)
    private String cuentabenef;

    @Column(name = "CUENTAORDENANTE", length = 50)
    private String cuentaordenante;

    @Column(name = "RFCEMISORCTABEN", length = 13)
    private String rfcemisorctaben;

    @Column(name = "RFCEMISORCTAORD", length = 13)
    private String rfcemisorctaord;

    @Column(name = "UUIDDOCUMENTO", length = 40)
    private String uuiddocumento;

    /**
     * A one-character column held in a wrapper, so a missing value stays null.
     */
    @Column(name = "TIPOTRANSACCION", length = 1)
    private Character tipotransaccion;

    /**
     * Stored as a plain integer; the entity gives its values no meaning.
     */
    @Column(name = "APLICACIONMULTIPLE")
    private Integer aplicacionmultiple;

    /** Resultado de la última operación de los servicios sobre esta aplicación (no se guarda). */
    @Transient
    private TaplicacionesService2.ESTATUS_APL estatusOperacion;

    public Taplicaciones() {
    }

    /** Una copia con todos los datos de esta aplicación salvo el id, lista para guardarse como nueva. */
    public Taplicaciones clonar() {
        // idtaplicaciones stays null, so the IDENTITY column gives the copy a new key on persist,
        // and persisting it adds a second row.
        Taplicaciones copia = new Taplicaciones();
        copia.idContaFiscal = idContaFiscal;
        // The comprobante links are copied as references, so the original and the copy point to
        // the same Tcomprobante objects.
        copia.idcfdiingreso = idcfdiingreso;
        copia.idcfdiegreso = idcfdiegreso;
        copia.idcfdipago = idcfdipago;
        copia.estatus = estatus;
        copia.monto = monto;
        copia.impsaldoant = impsaldoant;
        copia.impsaldoinsoluto = impsaldoinsoluto;
        // The Date fields share the same instances; calling setTime on one changes the other.
        copia.fechapago = fechapago;
        copia.fechapagoaux = fechapagoaux;
        copia.fechaaplicacion = fechaaplicacion;
        copia.formapagop = formapagop;
        copia.metodopago = metodopago;
        copia.moneda = moneda;
        copia.directoodocumento = directoodocumento;
        copia.numcheque = numcheque;
        copia.nombancoordext = nombancoordext;
        copia.nombancben = nombancben;
        copia.cuentabenef = cuentabenef;
        copia.cuentaordenante = cuentaordenante;
        copia.rfcemisorctaben = rfcemisorctaben;
        copia.rfcemisorctaord = rfcemisorctaord;
        copia.uuiddocumento = uuiddocumento;
        copia.tipotransaccion = tipotransaccion;
        copia.aplicacionmultiple = aplicacionmultiple;
        // The transient result is copied too, so the copy reports the original's last outcome
        // until a service sets it again.
        copia.estatusOperacion = estatusOperacion;
        return copia;
    }

    public Integer getIdtaplicaciones() {
        return idtaplicaciones;
    }

    public void setIdtaplicaciones(Integer idtaplicaciones) {
        this.idtaplicaciones = idtaplicaciones;
    }

    public Integer getIdContaFiscal() {
        return idContaFiscal;
    }

    public void setIdContaFiscal(Integer idContaFiscal) {
        this.idContaFiscal = idContaFiscal;
    }

    public Tcomprobante getIdcfdiingreso() {
        return idcfdiingreso;
    }

    public void setIdcfdiingreso(Tcomprobante idcfdiingreso) {
        this.idcfdiingreso = idcfdiingreso;
    }

    public Tcomprobante getIdcfdiegreso() {
        return idcfdiegreso;
    }

    public void setIdcfdiegreso(Tcomprobante idcfdiegreso) {
        this.idcfdiegreso = idcfdiegreso;
    }

    public Tcomprobante getIdcfdipago() {
        return idcfdipago;
    }

    public void setIdcfdipago(Tcomprobante idcfdipago) {
        this.idcfdipago = idcfdipago;
    }

    public Integer getEstatus() {
        return estatus;
    }

    public void setEstatus(Integer estatus) {
        this.estatus = estatus;
    }

    public Double getMonto() {
        return monto;
    }

    public void setMonto(Double monto) {
        this.monto = monto;
    }

    public Double getImpsaldoant() {
        return impsaldoant;
    }

    public void setImpsaldoant(Double impsaldoant) {
        this.impsaldoant = impsaldoant;
    }

    public Double getImpsaldoinsoluto() {
        return impsaldoinsoluto;
    }

    public void setImpsaldoinsoluto(Double impsaldoinsoluto) {
        this.impsaldoinsoluto = impsaldoinsoluto;
    }

    public Date getFechapago() {
        return fechapago;
    }

    public void setFechapago(Date fechapago) {
        this.fechapago = fechapago;
    }

    public Date getFechapagoaux() {
        return fechapagoaux;
    }

    public void setFechapagoaux(Date fechapagoaux) {
        this.fechapagoaux = fechapagoaux;
    }

    public Date getFechaaplicacion() {
        return fechaaplicacion;
    }

    public void setFechaaplicacion(Date fechaaplicacion) {
        this.fechaaplicacion = fechaaplicacion;
    }

    public String getFormapagop() {
        return formapagop;
    }

    public void setFormapagop(String formapagop) {
        this.formapagop = formapagop;
    }

    public String getMetodopago() {
        return metodopago;
    }

    public void setMetodopago(String metodopago) {
        this.metodopago = metodopago;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public String getDirectoodocumento() {
        return directoodocumento;
    }

    public void setDirectoodocumento(String directoodocumento) {
        this.directoodocumento = directoodocumento;
    }

    public String getNumcheque() {
        return numcheque;
    }

    public void setNumcheque(String numcheque) {
        this.numcheque = numcheque;
    }

    public String getNombancoordext() {
        return nombancoordext;
    }

    public void setNombancoordext(String nombancoordext) {
        this.nombancoordext = nombancoordext;
    }

    public String getNombancben() {
        return nombancben;
    }

    public void setNombancben(String nombancben) {
        this.nombancben = nombancben;
    }

    public String getCuentabenef() {
        return cuentabenef;
    }

    public void setCuentabenef(String cuentabenef) {
        this.cuentabenef = cuentabenef;
    }

    public String getCuentaordenante() {
        return cuentaordenante;
    }

    public void setCuentaordenante(String cuentaordenante) {
        this.cuentaordenante = cuentaordenante;
    }

    public String getRfcemisorctaben() {
        return rfcemisorctaben;
    }

    public void setRfcemisorctaben(String rfcemisorctaben) {
        this.rfcemisorctaben = rfcemisorctaben;
    }

    public String getRfcemisorctaord() {
        return rfcemisorctaord;
    }

    public void setRfcemisorctaord(String rfcemisorctaord) {
        this.rfcemisorctaord = rfcemisorctaord;
    }

    public String getUuiddocumento() {
        return uuiddocumento;
    }

    public void setUuiddocumento(String uuiddocumento) {
        this.uuiddocumento = uuiddocumento;
    }

    public Character getTipotransaccion() {
        return tipotransaccion;
    }

    public void setTipotransaccion(Character tipotransaccion) {
        this.tipotransaccion = tipotransaccion;
    }

    public Integer getAplicacionmultiple() {
        return aplicacionmultiple;
    }

    public void setAplicacionmultiple(Integer aplicacionmultiple) {
        this.aplicacionmultiple = aplicacionmultiple;
    }

    public TaplicacionesService2.ESTATUS_APL getEstatusOperacion() {
        return estatusOperacion;
    }

    public void setEstatusOperacion(TaplicacionesService2.ESTATUS_APL estatusOperacion) {
        this.estatusOperacion = estatusOperacion;
    }
}

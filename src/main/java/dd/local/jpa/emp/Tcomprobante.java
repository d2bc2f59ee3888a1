/*
 * Maps one CFDI row. It holds the attributes of the Comprobante node, the emisor and receptor
 * links, tax totals, timbre fields, DD's own bookkeeping columns, and the child nodes that point
 * back to it. Every association loads eagerly, collections each through a separate select, so
 * loading one comprobante issues several queries but yields a fully populated graph. Derived
 * getters format the date, translate catalog keys through RegimenFiscalService and UsoCfdiService,
 * and convert amounts to MXN through MetodosGenerales.ToMxn using this row's own moneda and
 * tipoCambio.
 */
package dd.local.jpa.emp;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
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
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;

import reportes.services.RegimenFiscalService;
import reportes.services.UsoCfdiService;
import utilidades.MetodosGenerales;

/**
 * Comprobante fiscal (CFDI 3.3/4.0) cargado en la base de la empresa, con su timbre, sus totales
 * de impuestos y sus nodos hijos. Las asociaciones se cargan completas (EAGER) porque los servicios
 * cierran su sesión antes de que los reportes y las aplicaciones las recorran.
 */
@Entity
public class Tcomprobante implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until persisted; the IDENTITY column assigns it on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "IDCOMPROBANTE")
    private Integer idcomprobante;

    // Atributos del nodo Comprobante
    @Column(name = "VERSIONCFDI", length = 10)
    private String version;

    @Column(name = "SERIE", length = 25)
    private String serie;

    @Column(name = "FOLIO", length = 40)
    private String folio;

    /**
     * TIMESTAMP keeps the time of day, which getFechastring prints down to the second.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHA")
    private Date fecha;

    @Column(name = "SELLO", length = 2000)
    private String sello;

    @Column(name = "FORMAPAGO", length = 100)
    private String formaPago;

    @Column(name = "NOCERTIFICADO", length = 40)
    private String noCertificado;

    @Column(name = "CONDICIONESPAGO", length = 1000)
    private String condicionesPago;

    /**
     * Amounts are Doubles in the comprobante's own currency; the *Mxn getters give the converted
     * values.
     */
    @Column(name = "SUBTOTAL")
    private Double subTotal;

    @Column(name = "DESCUENTO")
    private Double descuento;

    @Column(name = "MOTIVODESCUENTO", length = 255)
    private String motivoDescuento;

    @Column(name = "MONEDA", length = 10)
    private String moneda;

    /**
     * Every *Mxn getter reads this together with moneda, so changing either changes all converted
     * amounts the next time they are read.
     */
    @Column(name = "TIPOCAMBIO")
    private Double tipoCambio;

    @Column(name = "TOTAL")
    private Double total;

    /**
     * A single-character type held in a wrapper, so rows without it give null.
     */
    @Column(name = "TIPOCOMPROBANTE", length = 1)
    private Character tipoComprobante;

    @Column(name = "EXPORTACION", length = 5)
    private String exportacion;

    @Column(name = "METODOPAGO", length = 100)
    private String metodoPago;

    @Column(name = "LUGAREXPEDICION", length = 255)
    private String lugarExpedicion;

    @Column(name = "NUMCTAPAGO", length = 100)
    private String numCtaPago;

    // Emisor y receptor
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDEMISOR")
    private Tpersonas idemisor;

    /**
     * Emisor and receptor both point at Tpersonas rows. This side writes IDEMISOR and IDRECEPTOR,
     * and no cascade is declared, so the persons must already be persisted.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    @JoinColumn(name = "IDRECEPTOR")
    private Tpersonas idreceptor;

    /**
     * Holds the raw catalog key; getRegimenFiscalConNombre and its receptor variant return the
     * display form.
     */
    @Column(name = "REGIMENFISCAL", length = 10)
    private String regimenFiscal;

    @Column(name = "REGIMENFISCALRECEPTOR", length = 10)
    private String regimenFiscalReceptor;

    @Column(name = "USOCFDIRECEPTOR", length = 10)
    private String usoCfdiReceptor;

    // Totales de impuestos (001 ISR, 002 IVA, 003 IEPS)
    @Column(name = "TOTALIMPTRAS")
    private Double totalImpTras;

    /**
     * Each tax total is stored on its own; the class never checks that the IVA, IEPS and ISR parts
     * add up to totalImpTras or totalImpRet.
     */
    @Column(name = "TOTALIMPRET")
    private Double totalImpRet;

    @Column(name = "TOTALIVATRAS")
    private Double totalIvaTras;

    @Column(name = "TOTALIVARET")
    private Double totalIvaRet;

    @Column(name = "TOTALIEPS")
    private Double totalIeps;

    @Column(name = "TOTALIEPSRETENIDO")
    private Double totalIepsRetenido;

    @Column(name = "TOTALISR")
    private Double totalIsr;

    // Timbre fiscal digital
    @Column(name = "UUID", length = 40)
    private String uuid;

    /**
     * The timbre's own date, separate from fecha; getFechastring never reads it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "TFDFECHA")
    private Date tfdFecha;

    @Column(name = "TFDNOCERTIFICADO", length = 40)
    private String tfdNoCertificado;

    @Column(name = "TFDVERSION", length = 10)
    private String tfdVersion;

    // Datos propios de DD
    @Column(name = "EMITIDORECIBIDO")
    private Boolean emitidoRecibido;

    @Column(name = "ESTATUS")
    private Boolean estatus;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHACANCELACION")
    private Date fechaCancelacion;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "FECHAREGDB")
    private Date fechaRegDb;

    /**
     * descargadoSat and validado are Short flags to which this class gives no meaning.
     */
    @Column(name = "DESCARGADOSAT")
    private Short descargadoSat;

    @Column(name = "VALIDADO")
    private Short validado;

    /**
     * anno and mes are columns of their own and are not derived from fecha here, so they change
     * only when set.
     */
    @Column(name = "ANNO")
    private Integer anno;

    @Column(name = "MES")
    private Integer mes;

    @Column(name = "CLASIFICACIONCOMPROBANTE", length = 1)
    private Character clasificacionComprobante;

    @Column(name = "COMENTARIO", length = 1000)
    private String comentario;

    /**
     * The only BigDecimal amount in the entity. Precision 20 and scale 6 shape the column, and the
     * entity itself never rounds.
     */
    @Column(name = "SALDO", precision = 20, scale = 6)
    private BigDecimal saldo;

    /**
     * A Double, unlike saldo; nothing here keeps saldo and totalAplicado consistent with total.
     */
    @Column(name = "TOTALAPLICADO")
    private Double totalAplicado;

    // Nodos hijos
    @OneToOne(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    private Tinformacionglobal tinformacionglobal;

    /**
     * Inverse side: the foreign key is written from Tconceptos.idcomprobante, so adding to this
     * set alone saves no link. FetchMode.SELECT gives each eager set its own query, so several
     * sets do not multiply rows within one join.
     */
    @OneToMany(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<Tconceptos> tconceptosList = new HashSet<>();

    @OneToMany(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<Tpagos> tpagosList = new HashSet<>();

    @OneToMany(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<Trelacionados> trelacionadosList = new HashSet<>();

    @OneToMany(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList = new HashSet<>();

    /**
     * Matched back through Tcomplemento.idcomprobante. Each complement carries its whole XML text,
     * so loading a comprobante brings all of them into memory.
     */
    @OneToMany(mappedBy = "idcomprobante", fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    private Set<Tcomplemento> tcomplementoList = new HashSet<>();

    /**
     * The only owning collection here. Membership is written to the TCOMPROBANTEDOCUMENTOS join
     * table from this set, with IDCOMPROBANTE for this side and IDDOCUMENTO for the document.
     */
    @ManyToMany(fetch = FetchType.EAGER)
    @Fetch(FetchMode.SELECT)
    @JoinTable(name = "TCOMPROBANTEDOCUMENTOS",
            joinColumns = @JoinColumn(name = "IDCOMPROBANTE"),
            inverseJoinColumns = @JoinColumn(name = "IDDOCUMENTO"))
    private Set<Tdocumentos> tdocumentosList = new HashSet<>();

    public Tcomprobante() {
    }

    /** La fecha del comprobante como en el XML: yyyy-MM-dd'T'HH:mm:ss (null sin fecha). */
    public String getFechastring() {
        // A new SimpleDateFormat per call keeps that non-thread-safe class unshared. It uses the
        // JVM's default time zone, and milliseconds are dropped.
        return (fecha == null) ? null : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(fecha);
    }

    public String getRegimenFiscalConNombre() {
        // Builds a new service on every call and passes the raw key, null included, straight to
        // convertirClaveRegimenFiscal.
        return new RegimenFiscalService().convertirClaveRegimenFiscal(regimenFiscal);
    }

    public String getRegimenFiscalReceptorConNombre() {
        return new RegimenFiscalService().convertirClaveRegimenFiscal(regimenFiscalReceptor);
    }

    public String getUsoCfdiReceptorConNombre() {
        // Same pattern with UsoCfdiService for the receptor's uso CFDI key.
        return new UsoCfdiService().convertirClaveUsoCfdi(usoCfdiReceptor);
    }

    /** Convierte un importe del comprobante a MXN con su moneda y tipo de cambio. */
    private BigDecimal mxn(Double monto) {
        // All ten *Mxn getters go through here, so a change to the conversion rule reaches every
        // total at once.
        return MetodosGenerales.ToMxn(monto, moneda, tipoCambio);
    }

    public BigDecimal getSubTotalMxn() {
        return mxn(subTotal);
    }

    public BigDecimal getDescuentoMxn() {
        return mxn(descuento);
    }

    public BigDecimal getTotalMxn() {
        return mxn(total);
    }

    public BigDecimal getTotalImpRetMxn() {
        return mxn(totalImpRet);
    }

    public BigDecimal getTotalImpTrasMxn() {
        return mxn(totalImpTras);
    }

    public BigDecimal getTotalIvaRetMxn() {
        return mxn(totalIvaRet);
    }

    public BigDecimal getTotalIvaTrasMxn() {
        return mxn(totalIvaTras);
    }

    public BigDecimal getTotalIepsMxn() {
        return mxn(totalIeps);
    }

    public BigDecimal getTotalIepsRetenidoMxn() {
        return mxn(totalIepsRetenido);
    }

    public BigDecimal getTotalIsrMxn() {
        return mxn(totalIsr);
    }

    public Integer getIdcomprobante() {
        return idcomprobante;
    }

    public void setIdcomprobante(Integer idcomprobante) {
        this.idcomprobante = idcomprobante;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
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

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getSello() {
        return sello;
    }

    public void setSello(String sello) {
        this.sello = sello;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public String getNoCertificado() {
        return noCertificado;
    }

    public void setNoCertificado(String noCertificado) {
        this.noCertificado = noCertificado;
    }

    public String getCondicionesPago() {
        return condicionesPago;
    }

    public void setCondicionesPago(String condicionesPago) {
        this.condicionesPago = condicionesPago;
    }

    public Double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(Double subTotal) {
        this.subTotal = subTotal;
    }

    public Double getDescuento() {
        return descuento;
    }

    public void setDescuento(Double descuento) {
        this.descuento = descuento;
    }

    public String getMotivoDescuento() {
        return motivoDescuento;
    }

    public void setMotivoDescuento(String motivoDescuento) {
        this.motivoDescuento = motivoDescuento;
    }

    public String getMoneda() {
        return moneda;
    }

    public void setMoneda(String moneda) {
        this.moneda = moneda;
    }

    public Double getTipoCambio() {
        return tipoCambio;
    }

    public void setTipoCambio(Double tipoCambio) {
        this.tipoCambio = tipoCambio;
    }

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public Character getTipoComprobante() {
        return tipoComprobante;
    }

    public void setTipoComprobante(Character tipoComprobante) {
        this.tipoComprobante = tipoComprobante;
    }

    public String getExportacion() {
        return exportacion;
    }

    public void setExportacion(String exportacion) {
        this.exportacion = exportacion;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public String getLugarExpedicion() {
        return lugarExpedicion;
    }

    public void setLugarExpedicion(String lugarExpedicion) {
        this.lugarExpedicion = lugarExpedicion;
    }

    public String getNumCtaPago() {
        return numCtaPago;
    }

    public void setNumCtaPago(String numCtaPago) {
        this.numCtaPago = numCtaPago;
    }

    public Tpersonas getIdemisor() {
        return idemisor;
    }

    public void setIdemisor(Tpersonas idemisor) {
        this.idemisor = idemisor;
    }

    public Tpersonas getIdreceptor() {
        return idreceptor;
    }

    public void setIdreceptor(Tpersonas idreceptor) {
        this.idreceptor = idreceptor;
    }

    public String getRegimenFiscal() {
        return regimenFiscal;
    }

    public void setRegimenFiscal(String regimenFiscal) {
        this.regimenFiscal = regimenFiscal;
    }

    public String getRegimenFiscalReceptor() {
        return regimenFiscalReceptor;
    }

    public void setRegimenFiscalReceptor(String regimenFiscalReceptor) {
        this.regimenFiscalReceptor = regimenFiscalReceptor;
    }

    public String getUsoCfdiReceptor() {
        return usoCfdiReceptor;
    }

    public void setUsoCfdiReceptor(String usoCfdiReceptor) {
        this.usoCfdiReceptor = usoCfdiReceptor;
    }

    public Double getTotalImpTras() {
        return totalImpTras;
    }

    public void setTotalImpTras(Double totalImpTras) {
        this.totalImpTras = totalImpTras;
    }

    public Double getTotalImpRet() {
        return totalImpRet;
    }

    public void setTotalImpRet(Double totalImpRet) {
        this.totalImpRet = totalImpRet;
    }

    public Double getTotalIvaTras() {
        return totalIvaTras;
    }

    public void setTotalIvaTras(Double totalIvaTras) {
        this.totalIvaTras = totalIvaTras;
    }

    public Double getTotalIvaRet() {
        return totalIvaRet;
    }

    public void setTotalIvaRet(Double totalIvaRet) {
        this.totalIvaRet = totalIvaRet;
    }

    public Double getTotalIeps() {
        return totalIeps;
    }

    public void setTotalIeps(Double totalIeps) {
        this.totalIeps = totalIeps;
    }

    public Double getTotalIepsRetenido() {
        return totalIepsRetenido;
    }

    public void setTotalIepsRetenido(Double totalIepsRetenido) {
        this.totalIepsRetenido = totalIepsRetenido;
    }

    public Double getTotalIsr() {
        return totalIsr;
    }

    public void setTotalIsr(Double totalIsr) {
        this.totalIsr = totalIsr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Date getTfdFecha() {
        return tfdFecha;
    }

    public void setTfdFecha(Date tfdFecha) {
        this.tfdFecha = tfdFecha;
    }

    public String getTfdNoCertificado() {
        return tfdNoCertificado;
    }

    public void setTfdNoCertificado(String tfdNoCertificado) {
        this.tfdNoCertificado = tfdNoCertificado;
    }

    public String getTfdVersion() {
        return tfdVersion;
    }

    public void setTfdVersion(String tfdVersion) {
        this.tfdVersion = tfdVersion;
    }

    public Boolean getEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(Boolean emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public Boolean getEstatus() {
        return estatus;
    }

    public void setEstatus(Boolean estatus) {
        this.estatus = estatus;
    }

    public Date getFechaCancelacion() {
        return fechaCancelacion;
    }

    public void setFechaCancelacion(Date fechaCancelacion) {
        this.fechaCancelacion = fechaCancelacion;
    }

    public Date getFechaRegDb() {
        return fechaRegDb;
    }

    public void setFechaRegDb(Date fechaRegDb) {
        this.fechaRegDb = fechaRegDb;
    }

    public Short getDescargadoSat() {
        return descargadoSat;
    }

    public void setDescargadoSat(Short descargadoSat) {
        this.descargadoSat = descargadoSat;
    }

    public Short getValidado() {
        return validado;
    }

    public void setValidado(Short validado) {
        this.validado = validado;
    }

    public Integer getAnno() {
        return anno;
    }

    public void setAnno(Integer anno) {
        this.anno = anno;
    }

    public Integer getMes() {
        return mes;
    }

    public void setMes(Integer mes) {
        this.mes = mes;
    }

    public Character getClasificacionComprobante() {
        return clasificacionComprobante;
    }

    public void setClasificacionComprobante(Character clasificacionComprobante) {
        this.clasificacionComprobante = clasificacionComprobante;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public BigDecimal getSaldo() {
        return saldo;
    }

    public void setSaldo(BigDecimal saldo) {
        this.saldo = saldo;
    }

    public Double getTotalAplicado() {
        return totalAplicado;
    }

    public void setTotalAplicado(Double totalAplicado) {
        this.totalAplicado = totalAplicado;
    }

    public Tinformacionglobal getTinformacionglobal() {
        return tinformacionglobal;
    }

    public void setTinformacionglobal(Tinformacionglobal tinformacionglobal) {
        this.tinformacionglobal = tinformacionglobal;
    }

    /**
     * Returns the live set, not a copy, so edits change this entity's in-memory state directly.
     */
    public Set<Tconceptos> getTconceptosList() {
        return tconceptosList;
    }

    public void setTconceptosList(Set<Tconceptos> tconceptosList) {
        this.tconceptosList = tconceptosList;
    }

    public Set<Tpagos> getTpagosList() {
        return tpagosList;
    }

    public void setTpagosList(Set<Tpagos> tpagosList) {
        this.tpagosList = tpagosList;
    }

    public Set<Trelacionados> getTrelacionadosList() {
        return trelacionadosList;
    }

    public void setTrelacionadosList(Set<Trelacionados> trelacionadosList) {
        this.trelacionadosList = trelacionadosList;
    }

    public Set<TcomprobantesRelacionados> getTcomprobantesRelacionadosList() {
        return tcomprobantesRelacionadosList;
    }

    public void setTcomprobantesRelacionadosList(Set<TcomprobantesRelacionados> tcomprobantesRelacionadosList) {
        this.tcomprobantesRelacionadosList = tcomprobantesRelacionadosList;
    }

    public Set<Tcomplemento> getTcomplementoList() {
        return tcomplementoList;
    }

    public void setTcomplementoList(Set<Tcomplemento> tcomplementoList) {
        this.tcomplementoList = tcomplementoList;
    }

    public Set<Tdocumentos> getTdocumentosList() {
        return tdocumentosList;
    }

    public void setTdocumentosList(Set<Tdocumentos> tdocumentosList) {
        this.tdocumentosList = tdocumentosList;
    }
}

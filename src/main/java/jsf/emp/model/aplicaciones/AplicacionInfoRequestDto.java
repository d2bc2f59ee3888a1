/*
 * Plain Jackson DTO for the JSON body that registers an aplicación, linking an income UUID and an
 * expense UUID with the payment data. Jackson fills it through the public setters, so each JSON
 * key matches a property name such as idEmpresa or fechaPago. There is no validation or default
 * value: any key missing from the JSON leaves its field null. Unknown keys are ignored because of
 * ignoreUnknown, so extra fields from the sender do not make parsing fail.
 */
package jsf.emp.model.aplicaciones;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Date;

/**
 * Aplicación que CF2 registra en DD (cuerpo JSON de cf2registraraplicacion).
 * Las fechas se leen como Jackson lo hace por omisión: milisegundos desde 1970 o texto ISO-8601
 * ("2024-03-15", "2024-03-15T10:30:00.000Z"), en UTC si no trae zona.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AplicacionInfoRequestDto {

    /**
     * The company id arrives as text, while ConexionManager.getConexionEmpresa takes an Integer,
     * so it has to be converted before it can select a connection.
     */
    private String idEmpresa;
    /**
     * Wrapper type, so an absent id stays null instead of becoming 0.
     */
    private Integer idAplicacion;
    private String uuidIngreso;
    private String uuidEgreso;
    /**
     * A java.util.Date, so it is read as described in the class comment. A date-only value such as
     * "2024-03-15" becomes midnight UTC.
     */
    private Date fechaPago;
    private String formaPago;
    private String metodoPago;
    /**
     * Nullable Double: an absent amount stays null and is not read as 0.
     */
    private Double importe;
    private String numCheque;
    /**
     * Parsed the same way as fechaPago and independent of it; nothing here checks the order of the
     * two dates.
     */
    private Date fechaAplicacion;
    /**
     * Bank and account fields are free text with no format check here.
     */
    private String bancoOrigen;
    private String bancoDestino;
    private String cuentaOrigen;
    private String cuentaDestino;

    public String getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(String idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public Integer getIdAplicacion() {
        return idAplicacion;
    }

    public void setIdAplicacion(Integer idAplicacion) {
        this.idAplicacion = idAplicacion;
    }

    public String getUuidIngreso() {
        return uuidIngreso;
    }

    public void setUuidIngreso(String uuidIngreso) {
        this.uuidIngreso = uuidIngreso;
    }

    public String getUuidEgreso() {
        return uuidEgreso;
    }

    public void setUuidEgreso(String uuidEgreso) {
        this.uuidEgreso = uuidEgreso;
    }

    public Date getFechaPago() {
        return fechaPago;
    }

    public void setFechaPago(Date fechaPago) {
        this.fechaPago = fechaPago;
    }

    public String getFormaPago() {
        return formaPago;
    }

    public void setFormaPago(String formaPago) {
        this.formaPago = formaPago;
    }

    public String getMetodoPago() {
        return metodoPago;
    }

    public void setMetodoPago(String metodoPago) {
        this.metodoPago = metodoPago;
    }

    public Double getImporte() {
        return importe;
    }

    public void setImporte(Double importe) {
        this.importe = importe;
    }

    public String getNumCheque() {
        return numCheque;
    }

    public void setNumCheque(String numCheque) {
        this.numCheque = numCheque;
    }

    public Date getFechaAplicacion() {
        return fechaAplicacion;
    }

    public void setFechaAplicacion(Date fechaAplicacion) {
        this.fechaAplicacion = fechaAplicacion;
    }

    public String getBancoOrigen() {
        return bancoOrigen;
    }

    public void setBancoOrigen(String bancoOrigen) {
        this.bancoOrigen = bancoOrigen;
    }

    public String getBancoDestino() {
        return bancoDestino;
    }

    public void setBancoDestino(String bancoDestino) {
        this.bancoDestino = bancoDestino;
    }

    public String getCuentaOrigen() {
        return cuentaOrigen;
    }

    public void setCuentaOrigen(String cuentaOrigen) {
        this.cuentaOrigen = cuentaOrigen;
    }

    public String getCuentaDestino() {
        return cuentaDestino;
    }

    public void setCuentaDestino(String cuentaDestino) {
        this.cuentaDestino = cuentaDestino;
    }
}

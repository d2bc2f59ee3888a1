/*
 * Carries the result of creating an application back to the caller. It holds a message, the new
 * record's id, the amount applied, the income voucher's accumulated applied total and its
 * remaining balance.
 */
package jsf.emp.model.aplicaciones;

public class AplicacionesInfoResponseDto {
    private String mensaje;
    private Integer idAplicacion;
    /**
     * The three amounts start at zero, so a response that only sets the message reports 0 for
     * each, while idAplicacion stays null.
     */
    private double montoAplicado = 0;
    private double totalAplicado = 0;
    private double saldoPendiente = 0;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public double getSaldoPendiente() {
        return saldoPendiente;
    }

    public void setSaldoPendiente(double saldoPendiente) {
        this.saldoPendiente = saldoPendiente;
    }

    public double getMontoAplicado() {
        return montoAplicado;
    }

    public void setMontoAplicado(double montoAplicado) {
        this.montoAplicado = montoAplicado;
    }

    public double getTotalAplicado() {
        return totalAplicado;
    }

    public void setTotalAplicado(double totalAplicado) {
        this.totalAplicado = totalAplicado;
    }

    public Integer getIdAplicacion() {
        return idAplicacion;
    }

    public void setIdAplicacion(Integer idAplicacion) {
        this.idAplicacion = idAplicacion;
    }
}

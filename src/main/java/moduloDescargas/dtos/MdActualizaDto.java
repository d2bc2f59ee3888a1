/*
 * Request body of mdactualiza: the company id and, for each UUID, its SAT status. Unknown JSON
 * properties are ignored at both levels. A missing comprobantes list stays null, which
 * ActualizarComprobantes treats as nothing to update.
 */
package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

/**
 * Petición mdactualiza. Las fechas se leen como Jackson lo hace por omisión: milisegundos desde 1970
 * o texto ISO-8601, en UTC si no trae zona.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdActualizaDto {

    private Integer idEmpresa;
    private List<Comprobante> comprobantes;

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<Comprobante> getComprobantes() {
        return comprobantes;
    }

    public void setComprobantes(List<Comprobante> comprobantes) {
        this.comprobantes = comprobantes;
    }

    /** Estado de un comprobante en el SAT: estatus true = vigente, false = cancelado. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Comprobante {

        private String uuid;
        /**
         * A primitive, so a JSON entry without estatus reads as false and its UUID is handled as
         * cancelled.
         */
        private boolean estatus;
        /**
         * Used only when estatus is false; making a comprobante vigente again clears its stored
         * date whatever is sent here.
         */
        private Date fechaCancelacion;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public boolean isEstatus() {
            return estatus;
        }

        public void setEstatus(boolean estatus) {
            this.estatus = estatus;
        }

        public Date getFechaCancelacion() {
            return fechaCancelacion;
        }

        public void setFechaCancelacion(Date fechaCancelacion) {
            this.fechaCancelacion = fechaCancelacion;
        }
    }
}

/*
 * Response of mdactualiza: a summary message, the UUIDs that were handled and those not found.
 * Both lists start empty and have no setters, so the controller fills them through their getters
 * and they are never null.
 */
package moduloDescargas.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Respuesta mdactualiza.
 */
public class MdActualizaResDto {

    private String mensaje;
    /** Lo hecho con cada UUID que DD tiene. */
    private List<Resultado> resultados = new ArrayList<>();
    /** UUID que DD no tiene. */
    private List<String> noEncontrados = new ArrayList<>();

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<Resultado> getResultados() {
        return resultados;
    }

    public List<String> getNoEncontrados() {
        return noEncontrados;
    }

    /** Lo hecho con un UUID. */
    public static class Resultado {

        /**
         * Set only by the constructor; the text is "Vigente" or the cancellation text carrying the
         * count of cancelled aplicaciones.
         */
        private final String uuid;
        private final String mensaje;

        public Resultado(String uuid, String mensaje) {
            this.uuid = uuid;
            this.mensaje = mensaje;
        }

        public String getUuid() {
            return uuid;
        }

        public String getMensaje() {
            return mensaje;
        }
    }
}

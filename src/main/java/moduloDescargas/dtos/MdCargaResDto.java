package moduloDescargas.dtos;

import com.c2k.pojos.dd.ResultadoCarga;

import java.util.List;

/**
 * Respuesta mdcarga.
 */
public class MdCargaResDto {

    private String mensaje;
    private List<ResultadoCarga> resultados;

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public List<ResultadoCarga> getResultados() {
        return resultados;
    }

    public void setResultados(List<ResultadoCarga> resultados) {
        this.resultados = resultados;
    }
}

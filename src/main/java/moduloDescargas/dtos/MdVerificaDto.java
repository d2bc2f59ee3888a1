/*
 * Request body of mdverifica: the company and the UUIDs to check. A null or empty list is answered
 * with nothing por descargar. Unknown JSON properties are ignored.
 */
package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Petición mdverifica.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdVerificaDto {

    private Integer idEmpresa;
    private List<String> uuids;

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<String> getUuids() {
        return uuids;
    }

    public void setUuids(List<String> uuids) {
        this.uuids = uuids;
    }
}

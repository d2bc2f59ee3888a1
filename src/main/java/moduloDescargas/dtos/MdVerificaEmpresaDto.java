/*
 * Request body of mdverificaempresa, carrying only the company id to check; unknown JSON
 * properties are ignored.
 */
package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdverificaempresa.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdVerificaEmpresaDto {

    private Integer idEmpresa;

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
}

/*
 * Request body of mdcarga: the company id and the XML documents, each as a string, which are
 * passed unchanged to CargadorCFDI. Unknown JSON properties are ignored.
 */
package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Petición mdcarga.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdCargaDto {

    private Integer idEmpresa;
    private List<String> xmls;

    public Integer getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(Integer idEmpresa) {
        this.idEmpresa = idEmpresa;
    }

    public List<String> getXmls() {
        return xmls;
    }

    public void setXmls(List<String> xmls) {
        this.xmls = xmls;
    }
}

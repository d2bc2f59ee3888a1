package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdactualiza.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdActualizaDto {
}

package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdverifica.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdVerificaDto {
}

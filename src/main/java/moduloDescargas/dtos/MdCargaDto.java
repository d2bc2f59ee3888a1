package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdcarga.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdCargaDto {
}

package moduloDescargas.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Petición mdlogin.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MdLoginDto {
}

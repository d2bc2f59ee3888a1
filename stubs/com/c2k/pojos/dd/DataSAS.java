/* Stand-in for the outside library com.c2k.pojos (DD request/response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.dd;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Datos del repositorio que acompañan una petición; DD no usa ninguno.
 * La anotación también deja a Jackson escribirla como {}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataSAS {
}

package moduloDescargas.dtos;

import com.c2k.pojos.dd.JCargaRespuesta;

/**
 * Respuesta mdcarga: la misma que la de jcargacfd (mensaje y el resultado de cada documento).
 */
public class MdCargaResDto extends JCargaRespuesta {
}

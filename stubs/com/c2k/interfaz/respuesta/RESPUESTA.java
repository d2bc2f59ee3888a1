/* Stand-in for the outside library class com.c2k.interfaz.respuesta.RESPUESTA, small and written from its callers in this project. */
package com.c2k.interfaz.respuesta;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Respuesta XML (JAXB) de los servicios de CF2.
 */
@XmlRootElement
public class RESPUESTA {
}

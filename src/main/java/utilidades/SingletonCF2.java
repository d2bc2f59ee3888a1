/*
 * Keeps one process-wide instance whose map links a user name to that user's selected receipts.
 * datosArregloCF2 either replaces the list (ASIGNAR) or only reads it (CONSULTAR), and returns the
 * user's list in both cases. Single puts and gets on the ConcurrentHashMap are atomic, but the
 * stored lists are plain ArrayLists.
 */
package utilidades;

import dd.local.jpa.emp.Tcomprobante;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Guarda, por usuario, los comprobantes elegidos para CF2.
 */
public class SingletonCF2 {

    /** Operación: los comprobantes dados pasan a ser la lista del usuario. */
    public static final int ASIGNAR = 1;
    /** Operación: da la lista del usuario (vacía si no tiene). */
    public static final int CONSULTAR = 6;

    /**
     * Created eagerly when the class loads.
     */
    private static final SingletonCF2 INSTANCIA = new SingletonCF2();

    private final Map<String, List<Tcomprobante>> comprobantesUsuario = new ConcurrentHashMap<>();

    public static SingletonCF2 getSingletonObject() {
	return INSTANCIA;
    }

    /**
     * @param operacion ASIGNAR o CONSULTAR
     * @param comprobantes la lista de Tcomprobante que se asigna (ASIGNAR)
     * @param datos no lo usa ninguna de las dos operaciones
     * @param usuario usuario de CF2 dueño de la lista
     * @return la lista del usuario
     */
    public Object datosArregloCF2(int operacion, Object comprobantes, Object datos, String usuario) {
	switch (operacion) {
	    case ASIGNAR:
		// The list is copied, so later changes by the caller do not reach the stored one, and a
		// new ASIGNAR replaces the previous list. ConcurrentHashMap rejects null keys, so usuario
		// must not be null.
		comprobantesUsuario.put(usuario, new ArrayList<>((List<Tcomprobante>) comprobantes));
		break;
	    case CONSULTAR:
		break;
	    default:
		throw new IllegalArgumentException("Operación desconocida: " + operacion);
	}
	// After ASIGNAR this returns the stored copy itself, so changing it changes the stored list.
	// For a user with nothing stored, the empty list is new and is not kept.
	return comprobantesUsuario.getOrDefault(usuario, new ArrayList<>());
    }
}

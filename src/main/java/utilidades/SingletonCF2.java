package utilidades;

/**
 * Guarda, por usuario, los comprobantes elegidos para CF2.
 */
public class SingletonCF2 {

    private static final SingletonCF2 INSTANCIA = new SingletonCF2();

    public static SingletonCF2 getSingletonObject() {
	return INSTANCIA;
    }

    public Object datosArregloCF2(int operacion, Object comprobantes, Object datos, String usuario) {
	throw new UnsupportedOperationException("CF2 queries: cf2lote, obtencfd, jseleccionacfd, listarempresas");
    }
}

/*
 * Answers TcomprobanteService lookups with HQL on the company database. Each call opens its own
 * Hibernate session and closes it in finally, so the entities it returns are detached by the time
 * the caller sees them. The one-parameter queries share consultar. buscarAplicacion builds its own
 * query because its egreso condition and vigente filter vary. Where one entity is expected and
 * several rows match, only the first is kept.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

/**
 * TcomprobanteService sobre la base de la empresa: una sesión corta por consulta, cerrada en finally.
 */
public class TcomprobanteServiceProd implements TcomprobanteService {

	private final HibernateSF conexionempresa;
	private final HibernateSF conexionbd0;

	public TcomprobanteServiceProd(HibernateSF conexionempresa, HibernateSF conexionbd0) {
		this.conexionempresa = conexionempresa;
		this.conexionbd0 = conexionbd0;
	}

	@Override
	public HibernateSF getConexionempresa() {
		return conexionempresa;
	}

	@Override
	public Tcomprobante buscarPor(String valor, String campo) {
		// campo es un nombre de propiedad que da el código, nunca el usuario.
		List<?> lista = consultar("FROM Tcomprobante tc WHERE tc." + campo + " = :valor", "valor", valor);
		// Only the first row is returned, and the query has no ORDER BY, so if campo is not unique
		// the row returned is whichever the database lists first.
		return lista.isEmpty() ? null : (Tcomprobante) lista.get(0);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Taplicaciones> buscarAplicacionesbyIngreso(Tcomprobante ingreso) {
		// Sorted by ascending idtaplicaciones; ingreso must not be null, because its id is read
		// before the query runs.
		return (List<Taplicaciones>) consultar("FROM Taplicaciones ta WHERE ta.idcfdiingreso.idcomprobante = :id ORDER BY ta.idtaplicaciones",
				"id", ingreso.getIdcomprobante());
	}

	@Override
	public Taplicaciones buscarAplicacion(Taplicaciones apl, boolean soloVigentes) {
		Session ses = conexionempresa.getSessionFactory().openSession();
		try {
			String hql = "FROM Taplicaciones ta WHERE ta.idcfdiingreso.idcomprobante = :ingreso AND "
					+ (apl.getIdcfdiegreso() == null ? "ta.idcfdiegreso IS NULL" : "ta.idcfdiegreso.idcomprobante = :egreso")
					+ (soloVigentes ? " AND ta.estatus = 1" : "");
			Query q = ses.createQuery(hql);
			q.setParameter("ingreso", apl.getIdcfdiingreso().getIdcomprobante());
			if (apl.getIdcfdiegreso() != null)
				q.setParameter("egreso", apl.getIdcfdiegreso().getIdcomprobante());
			List<?> lista = q.list();
			return lista.isEmpty() ? null : (Taplicaciones) lista.get(0);
		} finally {
			ses.close();
		}
	}

	@Override
	public boolean verificarExistenciaAplicacionbyIdContaFiscal(Integer idContaFiscal) {
		// Selects only the id column, so no entity is loaded just to test whether one exists.
		return !consultar("SELECT ta.idtaplicaciones FROM Taplicaciones ta WHERE ta.idContaFiscal = :id", "id", idContaFiscal).isEmpty();
	}

	/**
	 * Runs an HQL query with one named parameter and returns every row; q.list() reads the whole
	 * result before finally closes the session.
	 */
	private List<?> consultar(String hql, String parametro, Object valor) {
		Session ses = conexionempresa.getSessionFactory().openSession();
		try {
			Query q = ses.createQuery(hql);
			q.setParameter(parametro, valor);
			return q.list();
		} finally {
			ses.close();
		}
	}
}

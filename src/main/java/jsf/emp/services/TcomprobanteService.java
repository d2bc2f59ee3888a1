/*
 * Declares the read-only lookups that other services and reports run on one company database. The
 * lookups find comprobantes and aplicaciones. Every implementation works through the HibernateSF
 * that getConexionempresa returns.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.util.List;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Consultas de comprobantes y aplicaciones sobre la base de una empresa, tal como las piden los
 * servicios de aplicaciones y los reportes.
 */
public interface TcomprobanteService {

	/**
	 * The company connection the lookups run on; callers such as reports also open their own
	 * sessions from it.
	 */
	HibernateSF getConexionempresa();

	/** El comprobante cuya propiedad campo vale valor, o null si no hay. */
	Tcomprobante buscarPor(String valor, String campo);

	/** Las aplicaciones cuyo ingreso es el comprobante dado. */
	List<Taplicaciones> buscarAplicacionesbyIngreso(Tcomprobante ingreso);

	/** La aplicación guardada del mismo ingreso y egreso (solo vigentes si soloVigentes), o null. */
	Taplicaciones buscarAplicacion(Taplicaciones apl, boolean soloVigentes);

	/**
	 * True when at least one aplicación carries the given idContaFiscal.
	 */
	boolean verificarExistenciaAplicacionbyIdContaFiscal(Integer idContaFiscal);
}

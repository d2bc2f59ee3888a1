/*
 * Keeps the records that apply pagos, egresos or manual captures against an ingreso comprobante,
 * along with the totals on the comprobantes they touch. Every query and the database connection go
 * through the shared tcservice. Subclasses build an application, call calcularTotalAplicado so the
 * ingreso's totalAplicado includes it, and then call guardarAplicacion to store the application
 * and its comprobantes in one transaction. The base versions of crearAplicacion,
 * eliminarAplicacion and actualizarAplicacion throw unless a subclass overrides them.
 */
package jsf.emp.services;

import com.itextpdf.tool.xml.exceptions.NotImplementedException;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.TcfdiRelacionados;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TdetallePagos;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public abstract class TaplicacionesService2 {

	/**
	 * Source of the connection and the lookups used by every method here; it can be swapped
	 * through the setter.
	 */
	protected TcomprobanteService tcservice;	
	
	/**
	 * Outcome codes written to estatusOperacion so callers can tell what happened to each
	 * application, whether it was stored or skipped.
	 */
	public enum ESTATUS_APL{REGISTRO_NUEVO, REGISTRO_NUEVO_PAGO, REGISTRO_NUEVO_EGRESO, APLICACION_YA_EXISTENTE, SIN_SALDO_SUFICIENTE, DOCUMENTO_REFERENCIADO_A_APL_CAPTURADA, NO_GENERA_APLICACION, CAMBIO_ESTATUS};
	
	public TaplicacionesService2(TcomprobanteService service) {
		this.tcservice=service;
	}
	
	/**
	 * Saves or updates the application and its ingreso and egreso comprobantes in one transaction,
	 * so totals from calcularTotalAplicado are stored with it. Returns without saving when there
	 * is no connection or no ingreso. On any exception it rolls back and throws it on, so the
	 * caller is told.
	 */
	public void guardarAplicacion(Taplicaciones apl) {
		// Stays null when the method returns or fails before the session opens, so the catch and
		// finally blocks skip rollback and close.
		Session ses = null;

		try {
			HibernateSF conexionempresa = tcservice.getConexionempresa();
			if (conexionempresa == null || apl.getIdcfdiingreso() == null)
				return;

			ses = conexionempresa.getSessionFactory().openSession();
			ses.beginTransaction();
			if (apl.getIdtaplicaciones()==null)
				ses.save(apl);
			else {
				// Swaps in the stored row with the incoming values copied onto it; the incoming
				// object is kept when no row is found.
				apl = verificarInstancia(apl);
				ses.update(apl);
			}
			
			ses.update(apl.getIdcfdiingreso());
			if (apl.getIdcfdiegreso() != null)
				ses.update(apl.getIdcfdiegreso());
			ses.getTransaction().commit();
		} catch (Exception e) {
			e.printStackTrace();
			if (ses != null)
				ses.getTransaction().rollback();
			// Wrapping in RuntimeException lets checked exceptions pass through a method that
			// declares none.
			throw new RuntimeException(e);
		} finally {
			if (ses != null)
				ses.close();
		}
	}
	
	/**
	 * Loads the stored application by id in its own short session and copies the incoming fields
	 * onto it. It returns the original object when there is no connection, no id, no stored row,
	 * or an exception, which is printed and not rethrown. The copy leaves idContaFiscal as stored.
	 */
	private Taplicaciones verificarInstancia(Taplicaciones apl) {
		Session ses = null;
		Taplicaciones aplres = apl;
		try {
			HibernateSF conexionempresa = tcservice.getConexionempresa();
			if (conexionempresa != null && apl!=null && apl.getIdtaplicaciones()!=null) {
				ses = conexionempresa.getSessionFactory().openSession();
				ses.beginTransaction();
				Taplicaciones aplfind = ses.get(Taplicaciones.class, apl.getIdtaplicaciones()); 
				// The loaded row becomes detached when finally closes this session, and
				// guardarAplicacion then updates it in its own session.
				ses.getTransaction().commit();
				if (aplfind!=null) {
					aplfind.setAplicacionmultiple(apl.getAplicacionmultiple());
					aplfind.setCuentabenef(apl.getCuentabenef());
					aplfind.setCuentaordenante(apl.getCuentaordenante());
					aplfind.setDirectoodocumento(apl.getDirectoodocumento());
					aplfind.setEstatus(apl.getEstatus());
					aplfind.setFechaaplicacion(apl.getFechaaplicacion());
					aplfind.setFechapago(apl.getFechapago());
					aplfind.setFechapagoaux(apl.getFechapagoaux());
					aplfind.setFormapagop(apl.getFormapagop());
					aplfind.setIdcfdiegreso(apl.getIdcfdiegreso());
					aplfind.setIdcfdiingreso(apl.getIdcfdiingreso());
					aplfind.setIdcfdipago(apl.getIdcfdipago());
					aplfind.setImpsaldoant(apl.getImpsaldoant());
					aplfind.setImpsaldoinsoluto(apl.getImpsaldoinsoluto());
					aplfind.setMetodopago(apl.getMetodopago());
					aplfind.setMoneda(apl.getMoneda());
					aplfind.setMonto(apl.getMonto());
					aplfind.setNombancben(apl.getNombancben());
					aplfind.setNombancoordext(apl.getNombancoordext());
					aplfind.setNumcheque(apl.getNumcheque());
					aplfind.setRfcemisorctaben(apl.getRfcemisorctaben());
					aplfind.setRfcemisorctaord(apl.getRfcemisorctaord());
					aplfind.setTipotransaccion(apl.getTipotransaccion());
					aplfind.setUuiddocumento(apl.getUuiddocumento());
					aplres = aplfind;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (ses != null)
				ses.getTransaction().rollback();
		} finally {
			if (ses != null)
				ses.close();
		}
		return	aplres;
	}
	
	public List<Taplicaciones> listarAplPorCfdi (Tcomprobante compr) {
		return tcservice.buscarAplicacionesbyIngreso(compr);
	}

	/**
	 * Counts every stored application for the ingreso, whatever its estatus, and adds one: 2
	 * stored gives 3, and an empty or null list gives 1.
	 */
	public int obtenerNumParcialidad(Tcomprobante comp) {
		List<Taplicaciones> listaApl = tcservice.buscarAplicacionesbyIngreso(comp);
		if (listaApl!=null && !listaApl.isEmpty()) return listaApl.size()+1;
		return 1;
	}
	
	public List<Taplicaciones> crearAplicacion(Taplicaciones apl) {
		throw(new NotImplementedException("Método no implementado en la clase abstracta"));
	}

	public void eliminarAplicacion(Taplicaciones apl) {
		throw(new NotImplementedException("Método no implementado en la clase abstracta"));
	}
	
	public void actualizarAplicacion() {
		throw(new NotImplementedException("Método no implementado en la clase abstracta"));
	}
	
	/**
	 * Recomputes the ingreso's totalAplicado from the stored applications with nonzero estatus,
	 * grouped as egreso, pago or capture, and adds apl's own monto only when nuevo, because a new
	 * one is not stored yet. Example: stored egreso 300, pago 200, a cancelled 100, and new monto
	 * 50 give 550. The value is only set in memory until guardarAplicacion.
	 */
	public Taplicaciones calcularTotalAplicado(Taplicaciones apl, boolean nuevo) {
		List<Taplicaciones> listaApl = listarAplPorCfdi(apl.getIdcfdiingreso());
		Double montoEgresos = 0d, montoPagos=0d, montoCapturas = 0d, totalAplicar = 0d;
		
		for(Taplicaciones aplx : listaApl) {
			if (aplx.getEstatus()==0) continue;

			if (aplx.getIdcfdiegreso()!=null) montoEgresos+=aplx.getMonto();
			else if (aplx.getIdcfdipago()!=null) montoPagos+=aplx.getMonto();
			else montoCapturas +=aplx.getMonto();
		}

		totalAplicar = montoPagos+montoCapturas+montoEgresos+(nuevo?apl.getMonto():0d);
		apl.getIdcfdiingreso().setTotalAplicado(totalAplicar);
		
		return apl;
	}
	
	/**
	 * Applies the smaller of the two saldos. Example: egreso saldo 500 and ingreso saldo 300 give
	 * monto 300 and leave the egreso saldo at 200. When both saldos are zero or less,
	 * estatusOperacion becomes NO_GENERA_APLICACION; when the egreso saldo is zero or less but
	 * smaller than the ingreso's, it becomes SIN_SALDO_SUFICIENTE. In both cases the monto stays
	 * 0.
	 */
	protected void calcularMontosEgreso(Taplicaciones apl) {
		double montoapl = 0d;																	
		BigDecimal nuevoTotalAplicadoEgreso = BigDecimal.ZERO,
					saldoegreso = apl.getIdcfdiegreso().getSaldo(),
					saldoingreso = apl.getIdcfdiingreso().getSaldo();
		
		int comparacion = saldoegreso.compareTo(saldoingreso);
		
		if (comparacion==1) {
			montoapl = saldoingreso.doubleValue();
			nuevoTotalAplicadoEgreso = new BigDecimal(apl.getIdcfdiegreso().getTotalAplicado()+montoapl);										
		}
		else if (comparacion==0 && saldoingreso.doubleValue()>0d) {
			montoapl = saldoingreso.doubleValue();
			nuevoTotalAplicadoEgreso = new BigDecimal(apl.getIdcfdiegreso().getTotalAplicado()+montoapl);										
		}
		else if (comparacion==0 && saldoingreso.doubleValue()<=0d) {
			apl.setEstatusOperacion(ESTATUS_APL.NO_GENERA_APLICACION);										
		}						
		else if (comparacion==-1 && saldoegreso.doubleValue()>0d) {
			montoapl = saldoegreso.doubleValue();
			nuevoTotalAplicadoEgreso = new BigDecimal(apl.getIdcfdiegreso().getTotalAplicado()+montoapl);										
		}
		else apl.setEstatusOperacion(ESTATUS_APL.SIN_SALDO_SUFICIENTE);	
		
		//Actualizando el monto del cfdi original (egreso) y de la aplicación							
		apl.setMonto(montoapl);
		apl.getIdcfdiegreso().setTotalAplicado(nuevoTotalAplicadoEgreso.doubleValue());	
		apl.getIdcfdiegreso().setSaldo(saldoegreso.subtract(BigDecimal.valueOf(montoapl)));
	}
	
	/**
	 * Picks the first related document whose uuid matches comp's, ignoring case and surrounding
	 * spaces, and returns its paid amount and its saldos before and after under the keys "MONTO",
	 * "SALDO ANTERIOR" and "SALDO INSOLUTO". All three are 0 when det is null, has no related
	 * documents, or none match.
	 */
	protected Map<String, Double> obtenerMontosAplicacion(TdetallePagos det, Tcomprobante comp){
	    double monto = 0d;
		double saldoant = 0d;
	    double saldoinsoluto = 0d;
		
	    //monto del pago solo me interesa el aplicado o pagado pero sin impuestos el total
	    Map<String, Double> montos = new HashMap<>();
	    
	    if (det!=null && det.getTcfdiRelacionadosList()!=null && !det.getTcfdiRelacionadosList().isEmpty()) {
			for (TcfdiRelacionados rel : det.getTcfdiRelacionadosList()) {
				if (comp.getUuid().trim().equalsIgnoreCase(rel.getUuid().trim())) {
					monto = rel.getImppagado();
					saldoant = rel.getImpsaldoant();
					saldoinsoluto = rel.getImpsaldoinsoluto();
					break;
				}					
			}
		}
	    
		montos.put("MONTO",monto);
		montos.put("SALDO ANTERIOR", saldoant);
		montos.put("SALDO INSOLUTO", saldoinsoluto);
		
		return montos;
	}
	
	/**
	 * Matching ignores case, and a null metodopago counts as empty, so it gives false.
	 */
	public boolean hasPue(String metodopago) {
		Set<String> pue = new HashSet<>(Arrays.asList("pue","pago en una sola exhibición","pago en una sola exhibicion"));
		metodopago = metodopago==null?"":metodopago;
		return pue.contains(metodopago.toLowerCase());
	}
	
	/**
	 * True when monto does not exceed the ingreso saldo, e.g. saldo 1000 and monto 200 leave 800;
	 * monto 1200 gives false.
	 */
	protected boolean sePuedeAplicar(Taplicaciones apl) {
		BigDecimal saldoRestante = apl.getIdcfdiingreso().getSaldo().subtract(new BigDecimal(apl.getMonto()));
		if (saldoRestante.doubleValue()>=0d) return true;
		return false;
	}
	
	/**
	 * Copies the amount, saldo, bank, date and payment fields from update onto the stored record.
	 * Its id, estatus, linked comprobantes, numcheque and uuiddocumento stay as they were.
	 */
	protected void conciliarInfo(Taplicaciones anterior, Taplicaciones update) {
		anterior.setMonto(update.getMonto());
		anterior.setImpsaldoant(update.getImpsaldoant());
		anterior.setImpsaldoinsoluto(update.getImpsaldoinsoluto());
		anterior.setAplicacionmultiple(update.getAplicacionmultiple());
		anterior.setCuentabenef(update.getCuentabenef());
		anterior.setCuentaordenante(update.getCuentaordenante());
		anterior.setDirectoodocumento(update.getDirectoodocumento());
		anterior.setTipotransaccion(update.getTipotransaccion());
		anterior.setFechaaplicacion(update.getFechaaplicacion());
		anterior.setFechapago(update.getFechapago());
		anterior.setFechapagoaux(update.getFechapagoaux());						
		anterior.setFormapagop(update.getFormapagop());
		anterior.setMoneda(update.getMoneda());
		anterior.setNombancben(update.getNombancben());
		anterior.setNombancoordext(update.getNombancoordext());
		anterior.setMetodopago(update.getMetodopago());
		anterior.setRfcemisorctaben(update.getRfcemisorctaben());
		anterior.setRfcemisorctaord(update.getRfcemisorctaord());
	}
	
	/**
	 * Only active applications (estatus 1) are cancelled, so one that is already cancelled is not
	 * subtracted from its ingreso a second time. Each one is saved in its own transaction.
	 */
	public void cancelarAplicaciones(List<Taplicaciones> apps) {
		for (Taplicaciones taplicacion : apps) {
			if(taplicacion.getEstatus() == 1)
				cambiarEstatusAplicacion(taplicacion, false);
		}
	}
	
	/**
	 * Changes the ingreso's totalAplicado by this application's monto instead of recomputing it:
	 * cancelling monto 200 from 800 gives 600, and reactivating it gives 1000. The current estatus
	 * is not checked, so callers must pass only a real change. The result is saved right away.
	 */
	public Taplicaciones cambiarEstatusAplicacion(Taplicaciones aplicacion, boolean estatus) {
		aplicacion.setEstatus(estatus ? 1 : 0);
		Tcomprobante comprobanteIngreso = aplicacion.getIdcfdiingreso();
		double totalAplicado;
		
		//En caso de querer DESCANCELAR la aplicación, estatus = true
		if(estatus)
			totalAplicado = comprobanteIngreso.getTotalAplicado() + aplicacion.getMonto();
		else
			totalAplicado = comprobanteIngreso.getTotalAplicado() - aplicacion.getMonto();
		
		comprobanteIngreso.setTotalAplicado(totalAplicado);
		aplicacion.setIdcfdiingreso(comprobanteIngreso);
		
		guardarAplicacion(aplicacion);
		return aplicacion;
	}
	
	public boolean existeAplxIdContaFiscal(Integer idContaFiscal) {
		return tcservice.verificarExistenciaAplicacionbyIdContaFiscal(idContaFiscal);
	}
	
	public TcomprobanteService getTcservice() {
		return tcservice;
	}

	public void setTcservice(TcomprobanteService tcservice) {
		this.tcservice = tcservice;
	}
	
}

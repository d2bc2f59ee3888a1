package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;
import dd.local.jpa.emp.Trelacionados;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import utilidades.MetodosGenerales;

/**
 * Applies a credit note (egreso) to each CFDI in its first relacionados group. idcfdiegreso must
 * be non-null.
 */
public class TaplicacionesServiceEgreso extends TaplicacionesService2 {

	public TaplicacionesServiceEgreso(TcomprobanteService service) {
		super(service);
	}

	@Override
	public List<Taplicaciones> crearAplicacion(Taplicaciones aplicacionbase) {
		List<Taplicaciones> aplsprocesadas = new ArrayList<>();
		Taplicaciones apl = null, aplexistente=null;
		List<ESTATUS_APL> estatusnovalidos = Arrays.asList(ESTATUS_APL.NO_GENERA_APLICACION, ESTATUS_APL.SIN_SALDO_SUFICIENTE);
		
		//1. Si el egreso tiene relacionados sino devolverlo		
		if (aplicacionbase.getIdcfdiegreso().getTrelacionadosList()!=null && !aplicacionbase.getIdcfdiegreso().getTrelacionadosList().isEmpty()) {
			
		//2. Sacar el primer relacionado	
			Trelacionados trel = aplicacionbase.getIdcfdiegreso().getTrelacionadosList().stream().findFirst().orElse(null);
			// A null first group falls through and returns an empty list.
			if (trel!=null) {
				
			//3. Recorrer lista de comprobantes (cfdi) relacionados
				for(TcomprobantesRelacionados tcomprel : trel.getTcomprobantesRelacionadosList()) {
					
			    //4. Armar objeto Taplicaciones a partir del cfdi relacionado
					apl = armarAplicacion(aplicacionbase, tcomprel);
					
					//5. Si la aplicación es valida (tiene saldo) entonces Guardarla o actualizarla; sino solo agregar a la lista sin guardar
					if (!estatusnovalidos.contains(apl.getEstatusOperacion())) {
						//5 Buscar aplicación previa
						aplexistente = tcservice.buscarAplicacion(apl, false);
						if (aplexistente==null) {
							//6. Si no existe en la BD entonces Guardar aplicacion en la BD
							
							//6.1 Calcular el monto total de las aplicaciones al ingreso
							calcularTotalAplicado(apl, true);
							//6.1 Guardar en la BD
							guardarAplicacion(apl);	
							apl.setEstatusOperacion(ESTATUS_APL.REGISTRO_NUEVO_EGRESO);
						}
						else {
							//7. Si existe entonces comparar y actualizar datos
							conciliarInfo(aplexistente, apl);
							//7.1 Sacar el total aplicado al ingreso
							calcularTotalAplicado(aplexistente, false);
							//7.2 Guardar en la BD
							guardarAplicacion(aplexistente);	
							// The status goes on apl, the object returned, not on the saved
							// aplexistente.
							apl.setEstatusOperacion(ESTATUS_APL.APLICACION_YA_EXISTENTE);
						}
					}		
					
					//8. Agregar objeto a lista de aplicaciones procesadas
					aplsprocesadas.add(apl);				
				}
				return aplsprocesadas;
			}
		}
		else {
			aplicacionbase.setEstatusOperacion(ESTATUS_APL.NO_GENERA_APLICACION);
			// A clone is returned so the status is not left on the caller's base object.
			aplsprocesadas.add(aplicacionbase.clonar());
		}

		return aplsprocesadas;
	}
		
	/**
	 * The egreso is re-read by UUID for its stored saldo, falling back to the given one. The
	 * related CFDI acts as the ingreso. If it is not registered, the clone is returned marked
	 * NO_GENERA_APLICACION.
	 */
	private Taplicaciones armarAplicacion(Taplicaciones aplbase, TcomprobantesRelacionados tcomprel) {				
		MetodosGenerales gen = new MetodosGenerales();			
		Taplicaciones apl = aplbase.clonar();
		Set<String> collAutomaticos = new HashSet<>(Arrays.asList("T", "H"));
		//Buscar Egreso
		Tcomprobante egreso = tcservice.buscarPor(aplbase.getIdcfdiegreso().getUuid(), "uuid");

		//Buscar CFDI (Relacionado al egreso original). Inicialmente el cfdi relacionado funciona como un el ingreso en la nueva aplicación..
		Tcomprobante ingreso = tcservice.buscarPor(tcomprel.getUuid(), "uuid");
		
		//Si no existe ese comprobante (no esta registrado en el sistema)
		if (egreso==null) egreso = aplbase.getIdcfdiegreso();		
		if (ingreso!=null) {
			//Calcular el tipo de transaccion
			char tipo_transaccion = gen.genTipoTransaccion(ingreso.getFormaPago());
			apl.setTipotransaccion(tipo_transaccion);		
			apl.setDirectoodocumento("Docto. (nota de crédito - egreso)");
			apl.setIdcfdiingreso(ingreso);
			apl.setIdcfdiegreso(egreso);
			apl.setAplicacionmultiple(-1); //solo una aplicacion
			apl.setFechaaplicacion(Calendar.getInstance().getTime());
			apl.setFechapago(ingreso.getFecha());
			apl.setFechapagoaux(ingreso.getFecha());
			apl.setFormapagop(ingreso.getFormaPago());
			apl.setMoneda(ingreso.getMoneda());
			apl.setMetodopago(ingreso.getMetodoPago());
			apl.setNombancben("");
			apl.setEstatus(1);		
			// This replaces the type set above: T or H is kept, and anything else becomes 'E'.
			Character tipoTransacAux = collAutomaticos.contains(String.valueOf(tipo_transaccion)) ? tipo_transaccion : 'E'; 
			apl.setTipotransaccion(tipoTransacAux); //Se conserva el tipo solo si es automático, si no 'E'
			// Must run after ingreso and egreso are set, since it reads both saldos.
			calcularMontosEgreso(apl);					
		}
		else apl.setEstatusOperacion(ESTATUS_APL.NO_GENERA_APLICACION);
		
		return apl;
	}
	
}

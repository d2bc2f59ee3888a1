/*
 * Builds and stores applications captured by hand from a request DTO, each against an ingreso and
 * an optional egreso. generarAplicacion fills the record, lowers the egreso saldo and works out
 * the ingreso saldos before and after the new amount. crearAplicacion then sets the ingreso total
 * and saves.
 */
package jsf.emp.services;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import jsf.emp.model.aplicaciones.AplicacionInfoRequestDto;

public class TaplicacionesServiceCaptura extends TaplicacionesService2 {

	public TaplicacionesServiceCaptura(TcomprobanteService service) {
		super(service);
	}

	@Override
	public List<Taplicaciones> crearAplicacion(Taplicaciones apl) {
		// Runs with nuevo=true before saving, so the stored ingreso total includes this monto. The
		// method returns null, not a list.
		calcularTotalAplicado(apl, true);
		guardarAplicacion(apl);
		// Set only after the save, so an exception from guardarAplicacion leaves the status unset.
		apl.setEstatusOperacion(ESTATUS_APL.REGISTRO_NUEVO);
		return null;
	}

	public Taplicaciones generarAplicacion(Tcomprobante comprobanteIngreso, Tcomprobante comprobanteEgreso, AplicacionInfoRequestDto aplicacionCf2) {

		Taplicaciones aplicacion = new Taplicaciones();
		aplicacion.setIdcfdiingreso(comprobanteIngreso);
		aplicacion.setIdcfdiegreso(comprobanteEgreso);
		aplicacion.setIdContaFiscal(aplicacionCf2.getIdAplicacion());
		aplicacion.setEstatus(1);
		aplicacion.setFechapago(aplicacionCf2.getFechaPago());
		aplicacion.setFechaaplicacion(Calendar.getInstance().getTime());
		aplicacion.setFormapagop(aplicacionCf2.getFormaPago());
		aplicacion.setMetodopago(aplicacionCf2.getMetodoPago());
		aplicacion.setMonto(aplicacionCf2.getImporte());
		aplicacion.setDirectoodocumento("Docto. (captura manual) CF2");
		aplicacion.setTipotransaccion('C');
		aplicacion.setNumcheque(aplicacionCf2.getNumCheque());
		aplicacion.setFechapagoaux(aplicacionCf2.getFechaAplicacion());
		aplicacion.setNombancoordext(aplicacionCf2.getBancoOrigen());
		aplicacion.setNombancben(aplicacionCf2.getBancoDestino());
		aplicacion.setCuentabenef(aplicacionCf2.getCuentaDestino());
		aplicacion.setCuentaordenante(aplicacionCf2.getCuentaOrigen());

		// Without an egreso, only the ingreso's figures change.
		if(comprobanteEgreso != null) {
			// Egreso saldo drops by the importe and its totalAplicado grows by it.
			BigDecimal saldoEgreso =comprobanteEgreso.getSaldo().subtract(BigDecimal.valueOf(aplicacionCf2.getImporte()));
			comprobanteEgreso.setTotalAplicado(comprobanteEgreso.getTotalAplicado() + aplicacionCf2.getImporte());
			comprobanteEgreso.setSaldo(saldoEgreso);
		}

		// Calculando impsaldoant (saldo anterior por aplicación)
        Double totalAplicadoAntesNuevaApl = comprobanteIngreso.getTotalAplicado()!=null?comprobanteIngreso.getTotalAplicado():0d;
		// Must run before calcularTotalAplicado changes totalAplicado. Example: total 1000 with
		// 300 already applied gives a saldo anterior of 700.
		Double saldoAnterior = comprobanteIngreso.getTotal()-totalAplicadoAntesNuevaApl;
		aplicacion.setImpsaldoant(saldoAnterior);
		calcularTotalAplicado(aplicacion, true);

		// Calculando impsaldoinsoluto (total del ingreso menos el total aplicado)
		aplicacion.setImpsaldoinsoluto((aplicacion.getIdcfdiingreso().getTotal() - (comprobanteIngreso.getTotalAplicado()!=null?comprobanteIngreso.getTotalAplicado():0d)));
		return aplicacion;
	}

}

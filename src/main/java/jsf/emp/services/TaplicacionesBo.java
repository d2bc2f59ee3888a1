/*
 * Turns an incoming application request into a saved Taplicaciones record, and turns stored
 * applications into flat AplicacionesRS rows. crearAplicacionDeCf2 resolves the company and base
 * connections and rejects a request with no application id. It treats an id that is already
 * registered as done. It then checks the income voucher and, if an egress uuid is given, the
 * egress voucher and its relation to the income one, before it generates and saves the record.
 * obtenerListaAplicaciones queries through TaplicacionesIntegracionCF and maps each row, replacing
 * nulls with empty strings or zero.
 */
package jsf.emp.services;

import com.c2k.pojos.comprobante.AplicacionesRS;
import com.c2k.pojos.dd.CFLote;

import dd.local.jpa.emp.Taplicaciones;
import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.aplicaciones.AplicacionInfoRequestDto;
import jsf.emp.model.aplicaciones.AplicacionesInfoResponseDto;

import org.hibernate.Session;

import shdwfx.hibernate.main.HibernateSF;

public class TaplicacionesBo {

    /**
     * Every exit returns a Response carrying the same respuesta object, and on errors only its
     * message is set. Missing connections, a missing id or any exception give 500; voucher
     * problems give 400; success and an already registered id both give 201.
     */
    public Response crearAplicacionDeCf2(AplicacionInfoRequestDto aplicacionCf2) {
        ConexionManager conm = ConexionManager.getInstance();
        AplicacionesInfoResponseDto respuesta = new AplicacionesInfoResponseDto();

        try {
            HibernateSF conexionempresa = conm.getConexionEmpresa(Integer.valueOf(aplicacionCf2.getIdEmpresa()));
            HibernateSF conexionbd0 = conm.getConexionBase0("AliasBaseDatosApl");

            if (conexionempresa == null) {
                respuesta.setMensaje("No hay conexión a la empresa con ID: " + aplicacionCf2.getIdEmpresa());
                return Response.status(Status.INTERNAL_SERVER_ERROR).entity(respuesta).build();
            }
            if (conexionbd0 == null) {
                respuesta.setMensaje("No hay conexión con la BD0: ");
                return Response.status(Status.INTERNAL_SERVER_ERROR).entity(respuesta).build();
            }

            if (aplicacionCf2.getIdAplicacion() == null) {
                respuesta.setMensaje("No se indicó el id de la aplicación CF: ");
                return Response.status(Status.INTERNAL_SERVER_ERROR).entity(respuesta).build();
            }

            TcomprobanteService tcompservice = new TcomprobanteServiceProd(conexionempresa, conexionbd0);
            TaplicacionesServiceCaptura servicioApls = new TaplicacionesServiceCaptura(tcompservice);
            // The duplicate check runs before any voucher lookup. A repeated request with a stored
            // id therefore gets 201 without revalidation and with no id or amounts in the body.
            if (servicioApls.existeAplxIdContaFiscal(aplicacionCf2.getIdAplicacion())) {
                respuesta.setMensaje("La aplicación ya habia sido registrada anteriormente.");
                return Response.status(Status.CREATED).entity(respuesta).build();
            }
            Tcomprobante comprobanteIngreso = tcompservice.buscarPor(aplicacionCf2.getUuidIngreso(), "uuid");

            if (comprobanteIngreso == null) {
                respuesta.setMensaje("No se encontro el comprobante de Ingreso con uuid " + aplicacionCf2.getUuidIngreso());
                return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
            }

            // Only a voucher of type 'I' can be the income side; a null type throws inside the try
            // and ends as a 500.
            if (!comprobanteIngreso.getTipoComprobante().equals('I')) {
                String mensaje = String.format("El comprobante con uuid %s no es de Ingreso.", aplicacionCf2.getUuidIngreso());
                respuesta.setMensaje(mensaje);
                return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
            }

            Tcomprobante comprobanteEgreso = null;

            // The egress voucher is optional: a null or empty uuid skips every egress check and
            // passes null to generarAplicacion.
            if (aplicacionCf2.getUuidEgreso() != null && !aplicacionCf2.getUuidEgreso().isEmpty()) {
                comprobanteEgreso = tcompservice.buscarPor(aplicacionCf2.getUuidEgreso(), "uuid");

                if (comprobanteEgreso == null) {
                    respuesta.setMensaje("No se encontro el comprobante de Egreso con uuid " + aplicacionCf2.getUuidEgreso());
                    return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
                }
                if (!comprobanteEgreso.getTipoComprobante().equals('E')) {
                    String mensaje = String.format("El comprobante con uuid %s no es de Egreso.", aplicacionCf2.getUuidEgreso());
                    respuesta.setMensaje(mensaje);
                    return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
                }

                // The egress voucher must list the income uuid among its related vouchers,
                // compared ignoring case. A null or empty relation set counts as not related and
                // gives 400.
                Set<TcomprobantesRelacionados> relacionados = comprobanteEgreso.getTcomprobantesRelacionadosList();
                boolean estaRelacionado = false;
                if (relacionados != null && !relacionados.isEmpty()) {
                    Optional<TcomprobantesRelacionados> relacionado = relacionados.stream().filter(comp -> comp.getUuid().equalsIgnoreCase(aplicacionCf2.getUuidIngreso())).findAny();
                    estaRelacionado = relacionado.isPresent();
                }

                if (!estaRelacionado) {
                    String mensaje = String.format("El comprobante de egreso uuid %s no esta relacionado con el de ingreso %s.",
                                    aplicacionCf2.getUuidEgreso(), aplicacionCf2.getUuidIngreso());
                    respuesta.setMensaje(mensaje);
                    return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
                }
            }

            // The record is built first and then saved. The id and amounts reported below are read
            // from this same object after crearAplicacion has run.
            Taplicaciones aplicacionNuevaCf = servicioApls.generarAplicacion(
                            comprobanteIngreso, comprobanteEgreso, aplicacionCf2);

            servicioApls.crearAplicacion(aplicacionNuevaCf);

            respuesta.setMensaje("Aplicación creada");
            respuesta.setIdAplicacion(aplicacionNuevaCf.getIdtaplicaciones());
            respuesta.setMontoAplicado(aplicacionNuevaCf.getMonto());
            respuesta.setTotalAplicado(aplicacionNuevaCf.getIdcfdiingreso().getTotalAplicado());
            // The pending balance is the income voucher's total minus its applied total; for
            // example, a total of 1000 with 600 applied gives 400.
            respuesta.setSaldoPendiente(aplicacionNuevaCf.getIdcfdiingreso().getTotal() - aplicacionNuevaCf.getIdcfdiingreso().getTotalAplicado());
            return Response.status(Status.CREATED).entity(respuesta).build();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the connection lookup, the voucher queries or the save ends here
            // as a 500, with its message appended.
            respuesta.setMensaje("Ocurrió un problema al guardar la aplicación: " + e.getMessage());
            return Response.status(Status.INTERNAL_SERVER_ERROR).entity(respuesta).build();
        }
    }

    /**
     * Returns an empty list, never null, when the query finds nothing or fails. buscarAplicaciones
     * returns null on error, and the guard below handles that case.
     */
    public List<AplicacionesRS> obtenerListaAplicaciones(Session sesion, CFLote filtro) {
        TaplicacionesIntegracionCF service = new TaplicacionesIntegracionCF();
        List<AplicacionesRS> listaAplicacionesRS = new ArrayList<>();

        List<Taplicaciones> listaAplicaciones = service.buscarAplicaciones(filtro, sesion);

        if (listaAplicaciones != null && !listaAplicaciones.isEmpty()) {
            // SimpleDateFormat is not thread-safe, so it is created per call and used only inside
            // this loop.
            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            for (Taplicaciones apl : listaAplicaciones) {
                AplicacionesRS aplRS = new AplicacionesRS();
                // Uses fechapagoaux when fechapago is null. Both the application date and the
                // accounting date below get this one value in dd/MM/yyyy form.
                Date fechapago = apl.getFechapago() == null ? apl.getFechapagoaux() : apl.getFechapago();
                aplRS.setCuentabenef(apl.getCuentabenef() == null ? "" : apl.getCuentabenef());
                aplRS.setCuentaord(apl.getCuentaordenante() == null ? "" : apl.getCuentaordenante());
                aplRS.setDocumentodirecto(apl.getDirectoodocumento() == null ? "" : apl.getDirectoodocumento());
                // Only estatus 1 maps to Vigente; every other value shows as Cancelado.
                aplRS.setEstatus(apl.getEstatus() == 1 ? "Vigente" : "Cancelado");
                aplRS.setFechaaplicacion(f.format(fechapago));
                aplRS.setFechacontable(f.format(fechapago));
                aplRS.setFormapago(apl.getFormapagop() == null ? "" : apl.getFormapagop());
                aplRS.setMetodopago(apl.getMetodopago() == null ? "" : apl.getMetodopago());
                aplRS.setMoneda(apl.getMoneda() == null ? "" : apl.getMoneda());
                // BigDecimal.valueOf uses the double's decimal string form, so 12.5 stays 12.5
                // rather than a long binary expansion.
                aplRS.setMonto(apl.getMonto() == null ? BigDecimal.ZERO : BigDecimal.valueOf(apl.getMonto()));
                aplRS.setNombancoord(apl.getNombancoordext() == null ? "" : apl.getNombancoordext());
                aplRS.setNombrebancbene(apl.getNombancben() == null ? "" : apl.getNombancben());
                aplRS.setNumcheque(apl.getNumcheque() == null ? "" : apl.getNumcheque());
                aplRS.setRfccuentaord(apl.getRfcemisorctaord() == null ? "" : apl.getRfcemisorctaord());
                aplRS.setRfcemisorbene(apl.getRfcemisorctaben() == null ? "" : apl.getRfcemisorctaben());
                // The transaction type is a single character, so its null placeholder is a space
                // rather than an empty string.
                aplRS.setTipotransaccion(apl.getTipotransaccion() == null ? ' ' : apl.getTipotransaccion());
                aplRS.setUuiddocumento(apl.getUuiddocumento() == null ? "" : apl.getUuiddocumento());
                aplRS.setIdAplicacion(apl.getIdtaplicaciones() == null ? "" : String.valueOf(apl.getIdtaplicaciones()));
                aplRS.setIdContafiscal(apl.getIdContaFiscal() == null ? "" : String.valueOf(apl.getIdContaFiscal()));
                // Each of the three linked vouchers may be absent, and an absent one yields an
                // empty uuid.
                aplRS.setUuidegreso(apl.getIdcfdiegreso() != null ? apl.getIdcfdiegreso().getUuid() : "");
                aplRS.setUuidingreso(apl.getIdcfdiingreso() != null ? apl.getIdcfdiingreso().getUuid() : "");
                aplRS.setUuidpago(apl.getIdcfdipago() != null ? apl.getIdcfdipago().getUuid() : "");
                listaAplicacionesRS.add(aplRS);
            }
        }

        return listaAplicacionesRS;
    }
}

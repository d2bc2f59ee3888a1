/*
 * Validates a sync request, gets the company's Hibernate connection, and links each local
 * application to its given CF id. sincronizarAplsCf calls sincronizar once per pair, in list
 * order, and sincronizar returns null on success or a message on failure. The status is 400 for
 * bad input, 200 only when the connection worked and no pair failed, and 500 otherwise.
 */
package com.c2k.cf.aplicaciones;

import dd.local.jpa.emp.Taplicaciones;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

import jsf.controller.apl.ConexionManager;
import jsf.emp.services.TaplicacionesIntegracionCF;

import shdwfx.hibernate.main.HibernateSF;

public class AplicacionesSincronizaBo {
    
    public Response sincronizarAplsCf(RequestAplsSincronizaDto requestAplsSincronizaDto) {
        ResponseAplsSincronizaDto respuesta = new ResponseAplsSincronizaDto();
        List<AplSincronizaDto> aplicaciones = requestAplsSincronizaDto.getAplicaciones();
        
        // Both checks run before any connection is requested, so invalid input never reaches the
        // database.
        if(requestAplsSincronizaDto.getIdempresa() == null ){
            respuesta.setMensaje("Se debe indicar el id de la empresa");
            return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
        }
        
        if(aplicaciones == null || aplicaciones.isEmpty()){
            respuesta.setMensaje("Lista de aplicaciones vacía");
            return Response.status(Status.BAD_REQUEST).entity(respuesta).build();
        }
        boolean conError = false;
        try {
            ConexionManager conm = ConexionManager.getInstance();
            HibernateSF conexionempresa = conm.getConexionEmpresa(requestAplsSincronizaDto.getIdempresa());
            // A null connection skips every pair and ends in a 500 with this message.
            if(conexionempresa == null){
                conError = true;
                respuesta.setMensaje("No hay conexión a la empresa ID: " + requestAplsSincronizaDto.getIdempresa());
            }else {
                for (AplSincronizaDto apl : aplicaciones) {
                    String respuestaApl = sincronizar(apl, conexionempresa);
                    // A failed pair does not stop the loop, so later pairs are still attempted.
                    if(respuestaApl != null){
                        respuesta.getErrores().add( new AplSyncResponseDto(apl.getIdaplicacioncf(), respuestaApl) );
                    }
                }
            }
        } catch (NullPointerException | IOException e) {
            e.printStackTrace();
            conError = true;
            respuesta.setMensaje("No hay conexión a la empresa ID: " + requestAplsSincronizaDto.getIdempresa());
        }
        
        if(respuesta.getErrores().isEmpty() && !conError){
            respuesta.setMensaje("Aplicaciones Sincronizadas");
            return Response.status(Status.OK).entity(respuesta).build();
        }
        
        // This point is reached only after a failure; a connection message set above is kept,
        // otherwise this generic one applies.
        if(respuesta.getMensaje() == null ){
            respuesta.setMensaje("Ocurrió un problema al sincronizar las aplicaciones");
        }
            
        return Response.status(Status.INTERNAL_SERVER_ERROR).entity(respuesta).build();
    }

    /**
     * Liga la aplicación con su id de CF; si ese id ya pertenece a otra aplicación
     * regresa un mensaje describiéndola.
     */
    private String sincronizar(AplSincronizaDto apl, HibernateSF conexionempresa) {
        String mensajeRespuesta = null;
        TaplicacionesIntegracionCF service = new TaplicacionesIntegracionCF();
        Taplicaciones aplCf = service.obtenerAplicacionbyIdContaFiscal(apl.getIdaplicacioncf(), conexionempresa);
        // Links when the CF id is free or already belongs to this same application, so re-sending
        // a pair that is already linked is not reported as a conflict.
        if(aplCf == null || aplCf.getIdtaplicaciones().equals(apl.getIdaplicaciondd())){
            mensajeRespuesta = service.actualizarIdCf(apl.getIdaplicaciondd(), apl.getIdaplicacioncf(), conexionempresa);
        }else {
            String msg = "Está relacionado a otra aplicación: ID %s - %s - %s - %s";
            DateFormat f = new SimpleDateFormat("dd/MM/yyyy");
            String fechaPago = aplCf.getFechapago() == null ? "" : f.format(aplCf.getFechapago());
            // Status 1 shows as Vigente and any other value as Cancelado; a missing payment date
            // leaves its field empty.
            String estatus = aplCf.getEstatus() == 1? "Vigente":"Cancelado";
            mensajeRespuesta = String.format(msg, String.valueOf(aplCf.getIdtaplicaciones()),
                                             aplCf.getIdcfdiingreso().getUuid(), fechaPago, estatus );
        }
        return mensajeRespuesta;
    }
}

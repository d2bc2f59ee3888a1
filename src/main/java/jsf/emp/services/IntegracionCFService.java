/*
 * Runs read-only Hibernate Criteria lookups on a session the caller supplies and never opens or
 * closes. One lists vouchers of a given type and direction whose estatus is false, within a
 * cancellation date range; the other lists relation rows for a uuid. Both print any failure's
 * stack trace and return null instead of a list, so callers must check for null.
 */
package jsf.emp.services;

import com.c2k.pojos.dd.CFLote;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.TcomprobantesRelacionados;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class IntegracionCFService {

    public List<Tcomprobante> obtenerComprobantesCancelados(CFLote filtro, Session ses) {
        List<Tcomprobante> listaComprobantesCancelados = null;
        try {
            if (ses == null) {
                // Throwing inside the try routes a missing session to the catch, so the method
                // returns null rather than propagating.
                throw new Exception("No hay conexíon a la empresa");
            }

            Criteria criteria = ses.createCriteria(Tcomprobante.class);

            criteria.add(Restrictions.eq("tipoComprobante", filtro.getTipocomprobante()));
            // The filter's direction character becomes a boolean: 'E' matches emitted vouchers and
            // any other character matches received ones.
            criteria.add(Restrictions.eq("emitidoRecibido", filtro.getEmitidorecibido() == 'E'));
            criteria.add(Restrictions.eq("estatus", false));

            // Criteria between is inclusive at both ends, and the results are ordered newest
            // cancellation first.
            criteria.add(Restrictions.between(
                            "fechaCancelacion", filtro.getFechainicial(),
                            filtro.getFechafinal()));

            criteria.addOrder(Order.desc("fechaCancelacion"));
            // DISTINCT_ROOT_ENTITY collapses duplicate root rows that eagerly joined collections
            // can produce.
            criteria
                    .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

            listaComprobantesCancelados = criteria.list();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return listaComprobantesCancelados;
    }

    public List<TcomprobantesRelacionados> buscarRelaciones(String uuid, Session ses) {
        List<TcomprobantesRelacionados> listaRelacionados = null;

        try {
            if (ses == null) {
                throw new Exception("No hay conexíon a la empresa: Intento de consulta cfdis relacionados:" + uuid);
            }

            Criteria criteria = ses.createCriteria(TcomprobantesRelacionados.class);

            criteria.add(Restrictions.eq("uuid", uuid));
            criteria
                    .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

            listaRelacionados = criteria.list();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return listaRelacionados;
    }
}

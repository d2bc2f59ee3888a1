/*
 * Reads and updates Taplicaciones rows through Hibernate Criteria. buscarAplicaciones uses a
 * caller-owned session and filters by the linked voucher (payment, egress or income) that matches
 * the requested type and direction, within a payment date range. The other two methods open their
 * own session from the given HibernateSF, wrap the work in a transaction and close the session in
 * finally. Failures are printed: the query methods return null, while actualizarIdCf returns a
 * message, which is null on success.
 */
package jsf.emp.services;

import com.c2k.pojos.dd.CFLote;

import dd.local.jpa.emp.Taplicaciones;

import java.io.IOException;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

import shdwfx.hibernate.main.HibernateSF;

public class TaplicacionesIntegracionCF {

    public List<Taplicaciones> buscarAplicaciones(CFLote filtro, Session ses) {
        List<Taplicaciones> listaAplicaciones = null;
        try {
            if (ses == null) {
                throw new Exception("No hay conexíon a la empresa");
            }

            Criteria criteria = ses.createCriteria(Taplicaciones.class);

            // Each type joins its own association through an alias so the direction flag is tested
            // on that voucher. For 'I', createAlias's default inner join alone drops rows with no
            // income voucher.
            switch (filtro.getTipocomprobante()) {
                case 'P':
                    criteria.add(Restrictions.isNotNull("idcfdipago"));
                    criteria.createAlias("idcfdipago", "pago");
                    criteria.add(Restrictions.eq("pago.emitidoRecibido", (filtro.getEmitidorecibido() == 'E')));
                    break;
                case 'E':
                    criteria.add(Restrictions.isNotNull("idcfdiegreso"));
                    criteria.createAlias("idcfdiegreso", "egreso");
                    criteria.add(Restrictions.eq("egreso.emitidoRecibido", (filtro.getEmitidorecibido() == 'E')));
                    break;
                case 'I':
                    criteria.createAlias("idcfdiingreso", "ingreso");
                    criteria.add(Restrictions.eq("ingreso.emitidoRecibido", (filtro.getEmitidorecibido() == 'E')));
                    break;
                default:
                    // Any other type throws, and the catch turns that into a null result rather
                    // than an empty list.
                    throw new IOException("El tipo de comprobante indicado no tienen aplicaciones: " + filtro.getTipocomprobante());
            }

            // The inclusive range applies to fechapago, and results come newest payment first.
            criteria.add(Restrictions.between("fechapago", filtro.getFechainicial(), filtro.getFechafinal()));

            criteria.addOrder(Order.desc("fechapago"));
            criteria
                    .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);

            listaAplicaciones = criteria.list();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return listaAplicaciones;
    }

    /**
     * Sets idContaFiscal on the row whose idtaplicaciones equals idDD. Returns null on success, or
     * a message when no row matches or the update fails.
     */
    public String actualizarIdCf(int idDD, int idCf, HibernateSF conexionempresa) {
        String mensaje = null;
        Session ses = null;

        try {
            ses = conexionempresa.getSessionFactory().openSession();
            ses.beginTransaction();

            Criteria criteria = ses.createCriteria(Taplicaciones.class);
            criteria.add(Restrictions.eq("idtaplicaciones", idDD));

            Taplicaciones apl = (Taplicaciones) criteria.uniqueResult();

            if (apl != null) {
                apl.setIdContaFiscal(idCf);
                ses.update(apl);
                ses.getTransaction().commit();
            } else {
                mensaje = String.format("No se encontró la aplicación con id %s en DD",
                                String.valueOf(idDD));
            }

        } catch (Exception e) {
            e.printStackTrace();
            mensaje = String.format(
                            "Ocurrió un problema al actualizar la aplicación con ID DD %s : %s",
                            String.valueOf(idDD), e.getMessage());
            // ses is still null if openSession itself failed, so a rollback is attempted only on a
            // session that exists.
            if (ses != null) {
                ses.getTransaction().rollback();
            }

        } finally {
            if (ses != null) {
                ses.close();
            }
        }

        return mensaje;
    }

    /**
     * Returns null when the connection is null, no row matches, or the query fails. uniqueResult
     * throws when more than one row has that idContaFiscal, which also ends as null.
     */
    public Taplicaciones obtenerAplicacionbyIdContaFiscal(Integer idContaFiscal, HibernateSF conexionempresa) {
        Session ses = null;
        Taplicaciones aplicacion = null;
        try {
            if (conexionempresa != null) {
                ses = conexionempresa.getSessionFactory().openSession();
                ses.beginTransaction();
                Criteria c = ses.createCriteria(Taplicaciones.class);

                c.add(Restrictions.eq("idContaFiscal", idContaFiscal));
                aplicacion = (Taplicaciones) c.uniqueResult();
                ses.getTransaction().commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (ses != null) {
                ses.getTransaction().rollback();
            }
        } finally {
            if (ses != null) {
                ses.close();
            }
        }

        return aplicacion;
    }
}

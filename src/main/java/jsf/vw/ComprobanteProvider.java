package jsf.vw;

import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import jsf.controller.apl.EmpresaConexion;
import jsf.emp.services.TcomprobanteService;

/**
 * La empresa con la que trabajan las pantallas de la sesión.
 */
@ManagedBean(name = "comprobanteProvider")
@SessionScoped
public class ComprobanteProvider implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final String REPORTES = "Report screens: CFDI report (reporteCfdisController) and payments report (reporteCfdiPagoController)";

    public TcomprobanteService getTcompservice() {
	throw new UnsupportedOperationException(REPORTES);
    }

    public EmpresaConexion getC() {
	throw new UnsupportedOperationException(REPORTES);
    }

    public String getRfc() {
	throw new UnsupportedOperationException(REPORTES);
    }
}

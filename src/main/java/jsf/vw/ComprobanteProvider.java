/*
 * Holds, per user session, which company the JSF pages work on, and hands out a connection wrapper
 * and a comprobante service for that company. init fixes the company id once, when the bean is
 * created. The EmpresaConexion is then built on first use and cached.
 */
package jsf.vw;

import java.io.IOException;
import java.io.Serializable;
import java.io.UncheckedIOException;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;

import jsf.controller.apl.ConexionManager;
import jsf.controller.apl.EmpresaConexion;
import jsf.emp.services.TcomprobanteService;
import jsf.emp.services.TcomprobanteServiceProd;

/**
 * La empresa con la que trabajan las pantallas de la sesión: la del parámetro idempresa de la
 * petición o, sin él, la primera de la BD0.
 */
@ManagedBean(name = "comprobanteProvider")
@SessionScoped
public class ComprobanteProvider implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer idempresa;
    /**
     * Transient, so it is not written with the session; after deserialization it is null and getC
     * rebuilds it from idempresa.
     */
    private transient EmpresaConexion c;

    @PostConstruct
    public void init() {
	String param = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("idempresa");
	if (param != null) {
	    // A non-numeric idempresa makes Integer.valueOf throw NumberFormatException, and the bean
	    // is not created.
	    idempresa = Integer.valueOf(param);
	} else {
	    // Without the parameter the first company in the list is used; an empty list makes get(0)
	    // throw.
	    idempresa = ConexionManager.getInstance().getEmpresas().get(0).getIdempresa();
	}
    }

    public TcomprobanteService getTcompservice() {
	// A new service on every call; it only keeps the two connections it is given.
	return new TcomprobanteServiceProd(getC().getConexion(), ConexionManager.getInstance().getConexionBase0("AliasBaseDatosApl"));
    }

    public EmpresaConexion getC() {
	if (c == null) {
	    ConexionManager cm = ConexionManager.getInstance();
	    try {
		c = new EmpresaConexion(cm.getEmpresa(idempresa), cm.getConexionEmpresa(idempresa));
	    } catch (IOException e) {
		// Rewrapped as unchecked, so that callers such as EL expressions need not handle
		// IOException.
		throw new UncheckedIOException(e);
	    }
	}
	return c;
    }

    public String getRfc() {
	return getC().getvEmpresa().getRfc();
    }
}

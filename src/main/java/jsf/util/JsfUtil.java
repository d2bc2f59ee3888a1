/*
 * Adds page-wide FacesMessages, not tied to any component, to the current JSF request in two
 * severities.
 */
package jsf.util;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

/**
 * Mensajes de las pantallas JSF.
 */
public class JsfUtil {

    public static void addSuccessMessage(String summary, String detail) {
	addMessage(FacesMessage.SEVERITY_INFO, summary, detail);
    }

    public static void addWarnMessage(String summary, String detail) {
	addMessage(FacesMessage.SEVERITY_WARN, summary, detail);
    }

    private static void addMessage(FacesMessage.Severity severidad, String summary, String detail) {
	// A null client id makes the message global. A current FacesContext is needed, so this only
	// works while a JSF request is being handled.
	FacesContext.getCurrentInstance().addMessage(null, new FacesMessage(severidad, summary, detail));
    }
}

/*
 * Converts ObjectComprobante report columns to and from their nombre for a PrimeFaces pickList. On
 * submit it looks the name up in both lists of the component's current DualListModel instead of
 * building a new object, so the selected items are the very instances already in the model.
 */
package jsf.util;

import java.util.stream.Stream;

import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.FacesConverter;

import jsf.emp.model.ObjectComprobante;

import org.primefaces.model.DualListModel;

/**
 * Columnas de reporte (ObjectComprobante) en un p:pickList: se envían por nombre y se recuperan de
 * los elementos de la misma lista.
 */
@FacesConverter("objectComprobanteConverter")
public class ObjectComprobanteConverter implements Converter {

    @Override
    public Object getAsObject(FacesContext context, UIComponent component, String value) {
	// The component must be a UIInput whose value is a DualListModel of ObjectComprobante; any
	// other component fails this cast.
	DualListModel<?> modelo = (DualListModel<?>) ((UIInput) component).getValue();
	// Names must be unique across source and target, because findFirst takes the first match; a
	// name not in either list gives null.
	return Stream.concat(modelo.getSource().stream(), modelo.getTarget().stream())
		.filter(o -> ((ObjectComprobante) o).getNombre().equals(value)).findFirst().orElse(null);
    }

    @Override
    public String getAsString(FacesContext context, UIComponent component, Object value) {
	return ((ObjectComprobante) value).getNombre();
    }
}

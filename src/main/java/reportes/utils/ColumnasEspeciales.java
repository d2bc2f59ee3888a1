/*
 * Builds the text of a computed report column from a Tcomprobante: its related CFDI, then its
 * poliza references. Any other column name yields null.
 */
package reportes.utils;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tdocumentos;

import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Resuelve las columnas calculadas ("[E]...") de los reportes.
 */
public class ColumnasEspeciales {

    /**
     * "[E]cfdipolizasrelacionadas": los CFDI relacionados del comprobante (tipo de relación y UUID)
     * y las referencias de sus pólizas, uno por línea. Otra columna no tiene valor (null).
     */
    public Object obtenerInfoColumnaEspecial(Object dato, String metodo) {
	switch (metodo) {
	case "[E]cfdipolizasrelacionadas":
	    Tcomprobante comp = (Tcomprobante) dato;
	    // Each related UUID becomes one line, prefixed by the TipoRelacion of its group. A group
	    // with two UUIDs gives two lines that share that prefix.
	    Stream<String> cfdis = comp.getTrelacionadosList().stream().flatMap(rel -> rel.getTcomprobantesRelacionadosList()
		    .stream().map(relacionado -> rel.getTipoRelacion() + " " + relacionado.getUuid()));
	    Stream<String> polizas = comp.getTdocumentosList().stream().map(Tdocumentos::getReferencia);
	    // Related CFDI lines come first and poliza references follow. With neither, the result is
	    // an empty string rather than null.
	    return Stream.concat(cfdis, polizas).collect(Collectors.joining("\n"));
	default:
	    return null;
	}
    }
}

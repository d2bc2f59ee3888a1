/* Stand-in for the outside library com.c2k.pojos (comprobante response DTOs), small and written from its callers in this project. */
package com.c2k.pojos.comprobante;

import java.util.List;

/**
 * Un comprobante completo para CF2.
 */
public class ComprobanteRS {

    private GeneralRS general;
    private InformacionGlobalRS infoglobal;
    private List<ConceptosRS> conceptos;
    private ImpuestosRS impuestos;
    private List<ComplementoRS> complementos;
    private List<AplicacionesRS> aplicaciones;
    private List<ComprobanteRelacionadoRS> comprelacionados;
    private List<ComprobanteRelRS> relacionados;

    public GeneralRS getGeneral() {
        return general;
    }

    public void setGeneral(GeneralRS general) {
        this.general = general;
    }

    public InformacionGlobalRS getInfoglobal() {
        return infoglobal;
    }

    public void setInfoglobal(InformacionGlobalRS infoglobal) {
        this.infoglobal = infoglobal;
    }

    public List<ConceptosRS> getConceptos() {
        return conceptos;
    }

    public void setConceptos(List<ConceptosRS> conceptos) {
        this.conceptos = conceptos;
    }

    public ImpuestosRS getImpuestos() {
        return impuestos;
    }

    public void setImpuestos(ImpuestosRS impuestos) {
        this.impuestos = impuestos;
    }

    public List<ComplementoRS> getComplementos() {
        return complementos;
    }

    public void setComplementos(List<ComplementoRS> complementos) {
        this.complementos = complementos;
    }

    public List<AplicacionesRS> getAplicaciones() {
        return aplicaciones;
    }

    public void setAplicaciones(List<AplicacionesRS> aplicaciones) {
        this.aplicaciones = aplicaciones;
    }

    public List<ComprobanteRelacionadoRS> getComprelacionados() {
        return comprelacionados;
    }

    public void setComprelacionados(List<ComprobanteRelacionadoRS> comprelacionados) {
        this.comprelacionados = comprelacionados;
    }

    public List<ComprobanteRelRS> getRelacionados() {
        return relacionados;
    }

    public void setRelacionados(List<ComprobanteRelRS> relacionados) {
        this.relacionados = relacionados;
    }
}

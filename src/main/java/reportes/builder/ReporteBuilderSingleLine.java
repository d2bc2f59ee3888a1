/*
 * Builds one spreadsheet row per voucher. Each concept and each tax of that voucher becomes a line
 * of text inside a single cell, instead of getting its own row. The voucher's plain columns come
 * from the base builder. The "Conceptos" and "Impuestos" columns are then filled with text built
 * from the sub-column lists kept by verificarColumnas. Taxes of all concepts are first merged by
 * their unique key, with base and amount summed. All cells are gathered in one InfoCeldasDto and
 * turned into rows.
 */
package reportes.builder;

import com.c2k.utils.util.C2KUtilConstantes;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TimpuestosConceptos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jsf.emp.model.ObjectComprobante;

import reportes.InfoCeldasDto;
import reportes.utils.RedondeoTasaImpuestos;

import utilidades.excel.CellInfo;
import utilidades.excel.RowInfo;

public class ReporteBuilderSingleLine extends ReporteBuilder {
    
    /**
     * Sub-columns shown inside the "Conceptos" cell. These are set in verificarColumnas and stay
     * null when the map has no "CONCEPTOS" entry.
     */
    private List<ObjectComprobante> columnasConceptos;
    /**
     * Sub-columns shown inside the "Impuestos" cell. These stay null when the map has no
     * "IMPUESTOSCONCEPTOS" entry.
     */
    private List<ObjectComprobante> columnasImpuestosConceptos;


    @Override
    protected List<ObjectComprobante> verificarColumnas(Map<String,List<ObjectComprobante>> columnas) {
        // The "CFDI" list gives the visible report columns. The other two lists are only kept in
        // the fields for later use by GenerarFilas.
        List<ObjectComprobante> columnasReporte = columnas.get("CFDI");
        columnasConceptos = columnas.getOrDefault("CONCEPTOS", null);
        columnasImpuestosConceptos = columnas.getOrDefault("IMPUESTOSCONCEPTOS", null);
        return columnasReporte;
    }

    @Override
    protected List<RowInfo> GenerarFilas(Tcomprobante comprobante,List<ObjectComprobante> columnasReporte, int rowindex) {        
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        // The plain voucher columns come first. Their cells are merged into the shared
        // InfoCeldasDto before the grouped columns.
        Map<Integer,ObjectComprobante> columnasMap= EnumerarColumnas(columnasReporte);
        
        infoCeldasDto.UnirInfo(ProcesarColumnasCfdi(comprobante, columnasMap, rowindex));
     
        //Generar el columnas de agrupacion.
        
        int indiceConceptos = IntStream.range(0, columnasReporte.size())
         .filter(i -> columnasReporte.get(i).getNombre().equalsIgnoreCase("Conceptos"))
         .findFirst()
         .orElse(-1);
        
        // The match ignores case, and the first match wins. If no column is named "Impuestos", the
        // result is -1 and that cell is skipped.
        int indiceImpuestosConceptos = IntStream.range(0, columnasReporte.size())
         .filter(i -> columnasReporte.get(i).getNombre().equalsIgnoreCase("Impuestos"))
         .findFirst()
         .orElse(-1);   
        
        // The index found in the report columns becomes the cell's column position. That keeps the
        // grouped text aligned with its header.
        if(indiceConceptos>-1){
            infoCeldasDto.UnirInfo(ProcesarConceptos(comprobante, columnasConceptos, rowindex,indiceConceptos));
        }
        
        if(indiceImpuestosConceptos>-1){
            infoCeldasDto.UnirInfo(ProcesarImpuestosConceptos(comprobante, columnasImpuestosConceptos, rowindex,indiceImpuestosConceptos));
        }
        
        // Only the merged cells reach CrearFilas. The row count kept in infoCeldasDto is not
        // passed on.
        return CrearFilas(infoCeldasDto.getListaCeldas());
    }
    
    
    /**
     * Joins the text of every concept into one text-format cell at the given row and column. If
     * there are no sub-columns, or the voucher has no concepts, the result is empty and no cell is
     * added.
     */
    protected InfoCeldasDto ProcesarConceptos(Tcomprobante comprobante,List<ObjectComprobante> columnas,int rowIndex, int indexColumna) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    if(columnas!=null && !columnas.isEmpty()){
      
        Set<Tconceptos> listaConceptos = comprobante.getTconceptosList();
        
        StringBuilder info = new StringBuilder();
        
        if(listaConceptos!=null && !listaConceptos.isEmpty()){
            
           for(Tconceptos concepto: listaConceptos){ 

            info.append(GenerarInfoColumnas(concepto,columnas));

            }
           
           CellInfo cell = new CellInfo(info.toString(), indexColumna, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,estiloTexto);
           cell.setRowindex(rowIndex);
           infoCeldasDto.AgregarCelda(cell);
           
        }
        
        
    }
    
    return infoCeldasDto;
}
    
    
    /**
     * Gathers the taxes of all concepts into one set, merges them and writes them into one text
     * cell. A voucher that has concepts but no taxes still gets a cell, with empty text.
     */
    protected InfoCeldasDto ProcesarImpuestosConceptos(Tcomprobante comprobante,List<ObjectComprobante> columnas,int rowIndex, int indexColumna) {
    InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
    if(columnas!=null && !columnas.isEmpty()){
      
        Set<Tconceptos> listaConceptos = comprobante.getTconceptosList();
        
        StringBuilder info = new StringBuilder();
        
        if(listaConceptos!=null && !listaConceptos.isEmpty()){
            
            // This set is a HashSet, so a tax object already present is not added a second time.
            Set<TimpuestosConceptos> impuestos = new HashSet<>();
            
           for(Tconceptos concepto: listaConceptos){
               if(concepto.getImpuestosList()!= null && !concepto.getImpuestosList().isEmpty()){
                   impuestos.addAll(concepto.getImpuestosList());
               }
           }
           
           if(!impuestos.isEmpty()){
               
            impuestos= agruparImpuestos(impuestos);
            
            for(TimpuestosConceptos impuesto: impuestos){

            info.append(GenerarInfoColumnas(impuesto,columnas));

            }
               
           }
           
           CellInfo cell = new CellInfo(info.toString(), indexColumna, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,estiloTexto);
           cell.setRowindex(rowIndex);
           infoCeldasDto.AgregarCelda(cell);
           
           
        }
        
        
    }
    
    return infoCeldasDto;
}
    
    /**
     * Rounds the rates first, then groups the taxes by claveUnica. For each group, the first entry
     * in the group is reused: its base and importe are overwritten with the group sums. For
     * example, bases 100 and 50 with importes 16 and 8 become one entry with base 150 and importe
     * 24. The entries passed in are changed in place.
     */
    public Set<TimpuestosConceptos> agruparImpuestos(Set<TimpuestosConceptos> impuestos){
        
        impuestos =  new RedondeoTasaImpuestos().redondearTasas(impuestos);

        List<TimpuestosConceptos> resultado = new ArrayList<>();
        
        Map<Integer,List<TimpuestosConceptos>> impuestosAgrupados = impuestos.stream().collect(Collectors.groupingBy(TimpuestosConceptos::claveUnica));

        impuestosAgrupados.forEach((clave, lista) -> {
            
            Double totalBase=0.0;
            Double totalImporte = 0.0;
            for(TimpuestosConceptos imp: lista){
                totalBase+=imp.getBase();
                totalImporte+=imp.getImporte();
            }
            
            TimpuestosConceptos impuestoTotal = lista.get(0);
            impuestoTotal.setBase(totalBase);
            impuestoTotal.setImporte(totalImporte);
            resultado.add(impuestoTotal);            
        });
        
        // Sorts by tax code. The LinkedHashSet built next keeps this order, so the cell lists the
        // taxes in code order.
        Collections.sort(resultado,(o1,o2)->o1.getImpuesto().compareTo(o2.getImpuesto()));

        return new LinkedHashSet<>(resultado);
    }

    /**
     *
     * @param dato Objeto al cual se obtendra el metodo.
     * @param columnas Columnas a procesas para obtenr su atributo.
     * @return Cadena con toda la info de las columnas.
     */
    protected StringBuilder GenerarInfoColumnas(Object dato, List<ObjectComprobante> columnas) {
    
        // For each column, appends "Name : value ". When the list is not empty, a "\r" is added at
        // the end. Each object therefore takes its own line in the cell.
        StringBuilder infoStringCelda = new StringBuilder();
        
        if (columnas!= null && !columnas.isEmpty()){

            for(ObjectComprobante columna: columnas){
                
                String metodo = columna.getMetodo();
             
                //Procesar columnas anidadas
                if (metodo.contains("|")){
                    // A nested accessor chain such as "a|b|c" uses only its last part, "c". That
                    // is because the dato passed in is already the nested object.
                    String[] metodos =  columna.getMetodo().split("\\|");
                    metodo  =  metodos[metodos.length-1];
                    
                }
                
                Object info = obtenerInfo(dato, metodo);
     
                infoStringCelda.append(columna.getNombre());
                
                infoStringCelda.append(" : ");
                
                infoStringCelda.append(formatearInfo(verificarDato(info),columna));
                
                infoStringCelda.append(" ");
            
            }
            
            infoStringCelda.append("\r");
        }
        
        return infoStringCelda;
    }
    
    /**
     * Picks the format from the column's style. For example, "moneda" turns "12.5" into "$12.5",
     * and "" into "$0.0".
     */
    private String formatearInfo(String info, ObjectComprobante columna) {
        
        String infoFormateado = null;
        
        switch(columna.getStyle()){
            case "texto" : 
                
                infoFormateado = info;
                break;
            
            case "moneda" :
                
                infoFormateado = (info.isEmpty()) ? "$0.0" : "$"+info;
                break;
            
            case "numero" :
                infoFormateado = (info.isEmpty()) ? "0" : info;
                break;
                
            case "porcentaje" :
                // An empty value counts as 0. A value that is not a number makes parseFloat throw
                // NumberFormatException.
                float valorDato = (info.isEmpty()) ? 0.0f : Float.parseFloat(info);
                infoFormateado  = formatearAPorcentaje(valorDato);
                break;
            
            case "boleano" :
                // The column's full accessor name is passed on, not the shortened one used to read
                // the value.
                infoFormateado  = transformarBoleano(info,columna.getMetodo());
                break;
            case "fecha" :
                infoFormateado = (info.isEmpty()) ? "Sin fecha" : info;
                break;        
            default: infoFormateado = info;
                
                
                
        }
        
        return infoFormateado;
    }

    
}

/*
 * Holds the spreadsheet cells built for one report row together with how many rows they use.
 * Builders fill one instance per part of a voucher and fold the parts into a single instance with
 * UnirInfo.
 */
package reportes;

import java.util.ArrayList;
import java.util.List;

import utilidades.excel.CellInfo;

public class InfoCeldasDto {
    
    /**
     * Starts empty. The add methods skip null or empty input, so they never put a null entry here.
     */
    private List<CellInfo> listaCeldas;
    
    /**
     * Starts at 1, so an empty result still counts as one row.
     */
    private int filasUtilizadas;

    public InfoCeldasDto() {
        this.listaCeldas = new ArrayList<>();
        this.filasUtilizadas = 1;
    }

    /**
     * Appends the other instance's cells and keeps the larger row count; for example, 1 merged
     * with 3 gives 3, and 3 merged with 2 stays 3.
     */
    public void UnirInfo(InfoCeldasDto infoCeldasDto){
        
        if(infoCeldasDto.getListaCeldas() != null && !infoCeldasDto.getListaCeldas().isEmpty()){
            this.listaCeldas.addAll(infoCeldasDto.getListaCeldas());
        }
          
        if(infoCeldasDto.getFilasUtilizadas()> this.filasUtilizadas){
            this.filasUtilizadas = infoCeldasDto.getFilasUtilizadas();
        }
    }
    
    public void AgregarCeldas(List<CellInfo> celdas){
        
        if(celdas!= null && !celdas.isEmpty()){
            this.listaCeldas.addAll(celdas);
        }
        
    }
    
    public void AgregarCelda(CellInfo celda){
        
        if(celda != null){
            this.listaCeldas.add(celda);
        }
        
    }
    
    public List<CellInfo> getListaCeldas() {
        return listaCeldas;
    }

    public void setListaCeldas(List<CellInfo> listaCeldas) {
        this.listaCeldas = listaCeldas;
    }

    public int getFilasUtilizadas() {
        return filasUtilizadas;
    }

    public void setFilasUtilizadas(int filasUtilizadas) {
        this.filasUtilizadas = filasUtilizadas;
    }
    
    
    
}

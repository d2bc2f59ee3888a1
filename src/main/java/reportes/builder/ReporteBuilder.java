/*
 * Turns lists of entities into an .xlsx report by reflection. Each chosen column carries a getter
 * path that is invoked on every record, and each value becomes a CellInfo placed at a row and
 * column index. Rows are built in order: a fixed header block, an optional totals and tax summary
 * for comprobantes, a column-title row, then data rows, where a value that is a collection spreads
 * down over several rows. AplicarEstilos fills the shared style fields from the same workbook
 * before any cell is built, and emitidoRecibido decides whether the person columns read the
 * receiver or the issuer. ExcelGenerator writes the collected rows to a file under the configured
 * path, and that file is deleted when the returned stream is closed.
 */
package reportes.builder;

import com.c2k.utils.util.C2KUtilConstantes;

import config.InitConfig;

import dd.local.jpa.emp.Tcomprobante;
import dd.local.jpa.emp.Tconceptos;
import dd.local.jpa.emp.TimpuestosConceptos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import jsf.controller.apl.ConexionManager;
import jsf.emp.model.ObjectComprobante;

import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.hibernate.collection.internal.PersistentSet;
import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

import reportes.InfoCeldasDto;
import reportes.utils.ColumnasEspeciales;
import reportes.utils.RedondeoTasaImpuestos;

import utilidades.MetodosGenerales;
import utilidades.excel.CellInfo;
import utilidades.excel.ExcelGenerator;
import utilidades.excel.RowInfo;

/**
 * Clase padre de las clases que conformaran los reportes
 *
 */
public class ReporteBuilder {

    // Datos generales del reporte
    protected String nombreEmpresa;
    protected String rfcEmpresa;
    protected Date fechaIniRep;
    protected Date fechaFinRep;

    /**
     * True makes the rfcPersona and nombrePersona columns read getIdreceptor, titles them
     * "Receptor" and labels the header "Emitidos". False switches all three to the issuer side.
     */
    protected boolean emitidoRecibido;
    protected String nombreReporte;
    /**
     * Only calcularTotales reads this. Boolean.FALSE puts every comprobante into the totals, while
     * TRUE or null keeps only those whose getEstatus is true.
     */
    protected Boolean estatusComprobantes;

    // Estilos del excel
    protected CellStyle estiloTitulo1;
    /**
     * Every CellInfo receives one of these references when it is constructed, so AplicarEstilos
     * must run on the current workbook before any header, title or data cell is built. Because
     * they are instance fields, two reports built at the same time on one builder would overwrite
     * each other's styles.
     */
    protected CellStyle estiloTitulo2;
    protected CellStyle estiloTitulocol;
    protected CellStyle estiloTexto;
    protected CellStyle estiloMoneda;
    protected CellStyle estiloFecha;
    protected CellStyle estiloNumero;
    protected CellStyle estiloPorcentaje;
    protected CellStyle estiloBold;

    /**
     * Builds the comprobante report. The flow is styles, column expansion, header, totals summary,
     * column titles, then one row group per comprobante, and finally the file. Any exception,
     * including a NumberFormatException from a numeric cell, is printed and the method returns
     * null instead of throwing.
     */
    public StreamedContent ConstruirReporteTcomprobantes( List<Tcomprobante> comprobantes, Map<String, List<ObjectComprobante>> columnas ) {
        StreamedContent file;
        

        try {
            System.out.println( "Iniciando contruccion de reporte " + this.nombreReporte );
            Long tiempoInicio = System.currentTimeMillis();
            // The streaming workbook keeps a window of 2000 rows in memory and flushes older rows
            // to temporary storage.
            SXSSFWorkbook wb = new SXSSFWorkbook(2000);
            AplicarEstilos(wb);

            // Placeholder columns "Conceptos" and "Impuestos" are replaced here by their detail
            // columns, so all column indexes below refer to the expanded list.
            List<ObjectComprobante> columnasReporte = verificarColumnas(columnas);

            List<RowInfo> informacion = generarEncabezado(columnasReporte.size());

            // The summary starts at row 8, leaving row 7 empty below the header rows 0 to 6. For
            // example, with 3 nonzero totals and 2 tax groups the summary spans rows 8 to 16 but
            // yields 8 RowInfo objects (its blank row has none), so titles land at 8+8+2 = 18 and
            // row 17 stays blank.
            Integer rowindex = 8;
            List<RowInfo> totales = GenerarResumenTotales( comprobantes, 0, rowindex );
            informacion.addAll(totales);
            rowindex += totales.size() + 2;

            RowInfo rowTituloColumnas = generarTitulosColumnas( columnasReporte, rowindex );
            informacion.add(rowTituloColumnas);
            rowindex += 1;

            // The comprobante parameter is statically Tcomprobante here, so the overload that
            // handles CFDI and concept columns is chosen. Each group starts at rowindex, and the
            // index moves by the number of distinct rows the group used.
            for ( Tcomprobante comprobante : comprobantes ) {
                List<RowInfo> filas = GenerarFilas( comprobante, columnasReporte, rowindex );
                informacion.addAll(filas);
                rowindex += filas.size();
                // A group that needed more than one row, such as a comprobante with several
                // concepts, is followed by one empty row that separates it from the next.
                // Single-row groups stay contiguous.
                if ( filas.size() > 1 )
                    rowindex += 1;
            }

            // The elapsed time is divided as long milliseconds, so anything under one second
            // prints as 0.
            Long tiempoFinal = System.currentTimeMillis();
            System.out.println( "Llenado de informacion: " + ( tiempoFinal - tiempoInicio) / 1000 + "(s)" );

            file = generarArchivoExcel(informacion, wb);

            System.out.println( "Termina contruccion de reporte " + this.nombreReporte );

            return file;
        } catch ( Exception e ) {
            System.out.println( "Problema al crear reporte " + this.nombreReporte );
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Requires a "CFDI" entry in the map, and that list is modified in place. The first column
     * named "Conceptos" (any case) is replaced at its own position by the "CONCEPTOS" columns. For
     * example, [Fecha, Conceptos, Total] plus [Cantidad, Descripcion] becomes [Fecha, Cantidad,
     * Descripcion, Total].
     */
    protected List<ObjectComprobante> verificarColumnas( Map<String, List<ObjectComprobante>> columnas) {
        List<ObjectComprobante> columnasReporte = columnas.get("CFDI");

        // Verificamos si el usuario eligio la columna "conceptos"
        int indiceConceptos = IntStream.range(0, columnasReporte.size())
                .filter( i -> columnasReporte.get(i).getNombre().equalsIgnoreCase("Conceptos"))
                .findFirst()
                .orElse(-1);
        // Obtenemos las columnas que el usuario eligio para los conceptos.
        List<ObjectComprobante> colsConceptos = columnas.getOrDefault("CONCEPTOS", null);
        // If the concept sub-list is absent or empty, the placeholder stays and is rendered as an
        // ordinary column.
        if ( indiceConceptos > -1 && colsConceptos != null && !colsConceptos.isEmpty() ) {
            columnasReporte.remove(indiceConceptos);
            columnasReporte.addAll(indiceConceptos, colsConceptos);
        }

        // Verificamos si el usuario eligio la columna "impuestos"
        int indiceImpuestosConceptos = IntStream.range(0, columnasReporte.size())
                .filter( i -> columnasReporte.get(i).getNombre().equalsIgnoreCase("Impuestos") )
                .findFirst()
                .orElse(-1);
        // Obtenemos las columnas que el usuario eligio para los impuestos de los conceptos.
        List<ObjectComprobante> colsImpuestosConceptos = columnas.getOrDefault( "IMPUESTOSCONCEPTOS", null );
        if ( indiceImpuestosConceptos > -1 && colsImpuestosConceptos != null && !colsImpuestosConceptos.isEmpty() ) {
            columnasReporte.remove( indiceImpuestosConceptos );
            columnasReporte.addAll( indiceImpuestosConceptos, colsImpuestosConceptos );
        }

        return columnasReporte;
    }

    /**
     * Generic report for any entity list. It has no totals block and creates the sheet itself,
     * named after the report. With a 300-row window, column titles sit at row 9, so rows 7 and 8
     * stay empty under the header.
     */
    public StreamedContent ConstruirReporte( List<?> datos, List<ObjectComprobante> columnasReporte ) {
        StreamedContent file;
        try {
            System.out.println("Iniciando contruccion de reporte " + this.nombreReporte);
            SXSSFWorkbook wb = new SXSSFWorkbook(300);
            wb.createSheet(this.nombreReporte);
            AplicarEstilos(wb);

            List<RowInfo> informacion = generarEncabezado(columnasReporte.size());

            Integer rowindex = 9;
            RowInfo rowTituloColumnas = generarTitulosColumnas( columnasReporte, rowindex );
            informacion.add( rowTituloColumnas );
            rowindex += 1;

            // Each element is typed Object, so the Object overload of GenerarFilas is called even
            // when the element is a Tcomprobante, and no concept or tax splitting happens.
            for ( Object dato : datos ) {
                List<RowInfo> filas = GenerarFilas( dato, columnasReporte, rowindex );
                informacion.addAll(filas);
                rowindex += filas.size();
                if ( filas.size() > 1 )
                    rowindex += 1;
            }

            file = generarArchivoExcel(informacion, wb);

            System.out.println("Termina contruccion de reporte " + this.nombreReporte);
            return file;
        } catch ( Exception e ) {
            System.out.println( "Problema al crear reporte " + this.nombreReporte );
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * The CFDI columns and the concept columns both start at rowindex. The CFDI values share the
     * first row with the first concept, and later concepts continue downward. All cells are then
     * grouped into RowInfo objects by row index.
     */
    protected List<RowInfo> GenerarFilas( Tcomprobante comprobante, List<ObjectComprobante> columnasReporte, int rowindex ) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        Map<Integer, ObjectComprobante> columnas = EnumerarColumnas( columnasReporte );
        infoCeldasDto.UnirInfo( ProcesarColumnasCfdi( comprobante, columnas, rowindex ) );
        infoCeldasDto.UnirInfo( ProcesarConceptos( comprobante, columnas, rowindex ) );

        return CrearFilas( infoCeldasDto.getListaCeldas() );
    }

    /**
     * Every column starts at rowIndex.
     */
    protected List<RowInfo> GenerarFilas( Object dato, List<ObjectComprobante> columnasReporte, int rowIndex ) {
        // No prefix filtering happens here. Every column is resolved against the same object, and
        // any column returning a collection spreads downward from rowIndex.
        Map<Integer, ObjectComprobante> columnas = EnumerarColumnas( columnasReporte );
        InfoCeldasDto infoCeldasDto = GenerarCeldasColumnas( dato, columnas, rowIndex );

        return CrearFilas( infoCeldasDto.getListaCeldas() );
    }

    /**
     * Writes the fixed header at rows 0, 2, 3, 5 and 6: generation timestamp, report title,
     * period, company name and RFC. Each cell is placed at column 0, with the report's column
     * count passed alongside it.
     */
    protected List<RowInfo> generarEncabezado( int numColumnas ) {
        List<RowInfo> informacion = new ArrayList<>();

        // fechaIniRep and fechaFinRep must be set first. Formatting a null Date throws, and the
        // calling builder then returns null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String sfechaini = format.format(fechaIniRep);
        String sfechafin = format.format(fechaFinRep);
        String fechaGeneracion = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());

        // Creamos el fondo de la primera fila de la hoja
        RowInfo fila = new RowInfo(0);
        CellInfo cell = new CellInfo(
                "Fecha de consulta: " + fechaGeneracion,
                0,
                numColumnas,
                C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                estiloTitulo2
        );
        fila.getInfo().add(cell);
        informacion.add(fila);

        fila = new RowInfo(2);
        // The suffix depends only on emitidoRecibido, for example "Ventas Emitidos" when it is
        // true.
        cell = new CellInfo(
                this.nombreReporte + " " + ( this.emitidoRecibido ? "Emitidos" : "Recibidos" ),
                0,
                numColumnas,
                C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                estiloTitulo1
        );
        fila.getInfo().add(cell);
        informacion.add(fila);

        // Creamos la fila del periodo
        fila = new RowInfo(3);
        cell = new CellInfo(
                "Periodo: " + sfechaini + " al " + sfechafin,
                0,
                numColumnas,
                C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                estiloTitulo2
        );
        fila.getInfo().add(cell);
        informacion.add(fila);

        fila = new RowInfo(5);
        cell = new CellInfo(
                this.nombreEmpresa,
                0,
                numColumnas,
                C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                estiloTitulo1
        );
        fila.getInfo().add(cell);
        informacion.add(fila);

        fila = new RowInfo(6);
        cell = new CellInfo(
                this.rfcEmpresa,
                0,
                numColumnas,
                C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                estiloTitulo2
        );
        fila.getInfo().add(cell);
        informacion.add(fila);

        return informacion;
    }

    /**
     * The title's column index is the position in the list, which matches the keys produced by
     * EnumerarColumnas, so titles line up with the data cells.
     */
    protected RowInfo generarTitulosColumnas( List<ObjectComprobante> columnasReporte, int rowIndex ) {
        // Nombre de las columnas
        RowInfo fila = new RowInfo(rowIndex);
        int numColumnas = columnasReporte.size();
        for ( int colindex = 0; colindex < numColumnas; colindex++ ) {
            ObjectComprobante columna = columnasReporte.get(colindex);
            CellInfo cell;
            // The match is a case-insensitive substring, so a prefixed method such as
            // "Cfdi|rfcPersona" also gets the side-dependent title. GenerarCeldasColumnas, in
            // contrast, compares the last segment exactly.
            String metodo = columna.getMetodo().toLowerCase();

            if ( metodo.contains("rfcpersona") ) {
                cell = new CellInfo(
                    this.emitidoRecibido ? "RFC Receptor" : "RFC Emisor",
                    colindex,
                    C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                    estiloTitulocol
                );
            } else if ( metodo.contains("nombrepersona") ) {
                cell = new CellInfo(
                    this.emitidoRecibido ? "Nombre Receptor" : "Nombre Emisor",
                    colindex,
                    C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                    estiloTitulocol
                );
            } else {
                cell = new CellInfo(
                    columna.getNombre(),
                    colindex,
                    C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                    estiloTitulocol
                );
            }
            fila.getInfo().add(cell);
        }

        return fila;
    }

    /**
     * Keeps only the columns whose method path contains "Cfdi|". The original column keys are
     * preserved, so the values land in their usual sheet columns. With no such column, an empty
     * InfoCeldasDto is returned.
     */
    protected InfoCeldasDto ProcesarColumnasCfdi( Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas,
                                                  int rowIndex ) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        Map<Integer, ObjectComprobante> cols = filtrarColumnas( columnas, "Cfdi|" );
        if ( cols != null && !cols.isEmpty() ) {
            infoCeldasDto = GenerarCeldasColumnas( comprobante, cols, rowIndex );
        }

        return infoCeldasDto;
    }

    /**
     * Concept columns are produced only when at least one column path contains "Conceptos|". That
     * filter also matches the Detalles and Impuestos columns, which are split out separately here.
     */
    protected InfoCeldasDto ProcesarConceptos( Tcomprobante comprobante, Map<Integer, ObjectComprobante> columnas,
                                               int rowIndex ) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        Map<Integer, ObjectComprobante> cols = filtrarColumnas( columnas, "Conceptos|" );
        Map<Integer, ObjectComprobante> colsConceptos = filtrarColumnas( columnas, "Conceptos|Detalles|" );
        Map<Integer, ObjectComprobante> colsImpuestos = filtrarColumnas( columnas, "Conceptos|Impuestos|" );
        if ( cols != null && !cols.isEmpty() ) {
            Set<Tconceptos> listaConceptos = comprobante.getTconceptosList();
            if ( listaConceptos != null && !listaConceptos.isEmpty() ) {
                // Concepts are visited in the set's iteration order. Each one builds its detail
                // cells and its tax cells from the same starting row.
                for ( Tconceptos concepto : listaConceptos ) {
                    InfoCeldasDto celdas = new InfoCeldasDto();
                    if ( colsConceptos != null && !colsConceptos.isEmpty() ) {
                        celdas.UnirInfo( GenerarCeldasColumnas(concepto, colsConceptos, rowIndex) );
                    }
                    if ( colsImpuestos != null && !colsImpuestos.isEmpty() ) {
                        celdas.UnirInfo(  ProcesarImpuestosConceptos( concepto.getImpuestosList(), colsImpuestos, rowIndex) );
                    }
                    infoCeldasDto.UnirInfo( celdas );
                    // The next concept starts below this one by however many rows the merged cells
                    // report. A concept with three taxes therefore takes three rows, and the
                    // following concept begins three rows lower.
                    rowIndex += celdas.getFilasUtilizadas();
                }
            }
        }

        return infoCeldasDto;
    }

    /**
     * Writes one row per tax of a single concept, starting at rowIndex. It reports the tax count
     * as the number of rows used, which lets ProcesarConceptos place the next concept below.
     */
    protected InfoCeldasDto ProcesarImpuestosConceptos( Set<TimpuestosConceptos> impuestos,
                                                        Map<Integer, ObjectComprobante> columnas,
                                                        int rowIndex ) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        if ( columnas != null && !columnas.isEmpty() ) {
            if ( impuestos != null && !impuestos.isEmpty() ) {
                // The set has no fixed order, so it is copied to a list and sorted by getImpuesto.
                // This gives the same tax order on every run and for every concept.
                List<TimpuestosConceptos> impuestosList = new ArrayList<>(impuestos);
                Collections.sort(impuestosList, (o1, o2) -> o1.getImpuesto()
                        .compareTo(o2.getImpuesto()) );
                for ( TimpuestosConceptos impuesto : impuestosList ) {
                    InfoCeldasDto celdas = GenerarCeldasColumnas( impuesto, columnas, rowIndex );
                    infoCeldasDto.UnirInfo( celdas );
                    rowIndex++;
                }
                infoCeldasDto.setFilasUtilizadas( impuestosList.size() );
            }
        }

        return infoCeldasDto;
    }

    /**
     * Same as the comprobante overload of GenerarFilas, but with only the "Cfdi|" columns, so
     * concepts and taxes never add extra rows.
     */
    protected List<RowInfo> GenerarFilasCfdi( Tcomprobante dato, List<ObjectComprobante> columnasReporte, int rowindex ) {
        InfoCeldasDto infoCeldasDto = new InfoCeldasDto();
        Map<Integer, ObjectComprobante> columnas = EnumerarColumnas( columnasReporte );
        infoCeldasDto.UnirInfo( ProcesarColumnasCfdi( dato, columnas, rowindex ) );
        return CrearFilas( infoCeldasDto.getListaCeldas() );
    }

    /**
     * Resolves every column against one object and returns the cells plus the row count used,
     * which is the largest number of cells any single column produced. A column whose getter
     * returns a three-element list yields cells at rowIndex through rowIndex+2, and the row count
     * becomes 3.
     */
    protected InfoCeldasDto GenerarCeldasColumnas( Object dato, Map<Integer, ObjectComprobante> columnas, int rowIndex ) {
        String metodo;
        InfoCeldasDto celdasDto = new InfoCeldasDto();
        if ( columnas != null && !columnas.isEmpty() ) {
            for ( Map.Entry<Integer,ObjectComprobante> entry : columnas.entrySet() ) {
                ObjectComprobante columna = entry.getValue();
                Integer colindex = entry.getKey();

                metodo = columna.getMetodo();
                // Path segments before the last "|" only name the group, such as Cfdi or
                // Conceptos, and are used for filtering. Only the last segment is the getter chain
                // that is invoked.
                if (metodo.contains("|") ) {
                    String[] metodos = columna.getMetodo().split("\\|");
                    metodo = metodos[metodos.length - 1];
                }
                // These two names are placeholders that are not real getters. They become a
                // two-step chain through the receiver or the issuer, depending on emitidoRecibido.
                if ( metodo.equals("rfcPersona") ) {
                    metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
                } else if ( metodo.equals("nombrePersona") ) {
                    metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";
                }

                Object info;
                // Paths marked "[E]" are computed by ColumnasEspeciales, not read through a plain
                // getter chain.
                if (metodo.contains("[E]")) {
                    ColumnasEspeciales especial = new ColumnasEspeciales();
                    info = especial.obtenerInfoColumnaEspecial(dato, metodo);
                } else {
                    info = obtenerInfo(dato, metodo);
                }

                // Every column's cells start at the same rowIndex, offset 0. The order in which
                // the map is walked does not matter, because each cell carries its own column
                // index.
                List<CellInfo> celdas = ingresarInformacion(info, columna, rowIndex, colindex, 0);
                celdasDto.AgregarCeldas(celdas);
                if ( celdas.size() > celdasDto.getFilasUtilizadas() )
                    celdasDto.setFilasUtilizadas( celdas.size() );
            }
        }
        return celdasDto;
    }

    /**
     * Converts one resolved value into cells. Each element of an ArrayList, HashSet or Hibernate
     * PersistentSet gets its own cell, cuentaFilas rows below rowindex, one row per element. A
     * null value or an empty collection produces no cell at all, so the column stays blank rather
     * than showing 0.
     */
    protected List<CellInfo> ingresarInformacion( Object info, ObjectComprobante columna, Integer rowindex,
                                               Integer colindex, int cuentaFilas ) {
        List<CellInfo> listaCeldas = new ArrayList<>();
        if ( info != null ) {
            // Cuando el metodo arroja una lista
            if ( info instanceof ArrayList ) {
                // obtenerInfo returns an ArrayList whenever the chain passed through a set, so
                // this is the branch that usually splits multi-valued columns into rows.
                ArrayList<?> listaDatos = (ArrayList<?>)info;
                if ( listaDatos != null && !listaDatos.isEmpty() ) {
                    for (Object dato : listaDatos) {
                        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
                        cuentaFilas++;
                    }
                    return listaCeldas;
                }
            } else if ( info instanceof HashSet ) {
                Set<?> listaDatos = (HashSet<?>)info;
                if ( listaDatos != null && !listaDatos.isEmpty() ) {
                    for (Object dato : listaDatos) {
                        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
                        cuentaFilas++;
                    }
                    return listaCeldas;
                }
            } else if (info instanceof PersistentSet) {
                PersistentSet listaDatos = (PersistentSet) info;
                if (listaDatos != null && !listaDatos.isEmpty()) {
                    for (Object dato : listaDatos) {
                        listaCeldas.addAll(ingresarInformacion(dato, columna, rowindex, colindex, cuentaFilas));
                        cuentaFilas++;
                    }
                    return listaCeldas;
                }
            } else {
                // Cuando el metodo arroja informacion no de una lista
                CellInfo celda = llenarCelda(columna, rowindex + cuentaFilas, colindex, verificarDato(info));
                // Any other non-null value, including collection types not listed above, is
                // converted by verificarDato. Types it does not recognise become an empty string,
                // which the numeric styles then render as 0.
                listaCeldas.add(celda);
            }
        }
        return listaCeldas;
    }

    /**
     * Numbers the columns 0 to n-1 in list order. These keys are the sheet column indexes used by
     * every later step, including after filtering.
     */
    protected Map<Integer, ObjectComprobante> EnumerarColumnas( List<ObjectComprobante> columnasReporte ) {
        Map<Integer, ObjectComprobante> columnas = new HashMap<>();
        Integer colindex = 0;
        for ( ObjectComprobante columnaReporte : columnasReporte ) {
            columnas.put(colindex, columnaReporte);
            colindex++;
        }
        return columnas;
    }

    /**
     * Matching is a plain substring test on the method path. The result is a new map that keeps
     * the original keys, so filtered columns still write to their original sheet columns.
     */
    protected Map<Integer, ObjectComprobante> filtrarColumnas( Map<Integer, ObjectComprobante> columnas, String codigo ) {
        return columnas.entrySet().stream()
                .filter( col -> col.getValue().getMetodo().contains(codigo) )
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }

    /**
     * Simpler single-record path. The whole method string goes straight to obtenerInfo, without
     * stripping the "|" prefix or handling "[E]". The person placeholders are matched by
     * case-insensitive substring, and columns are numbered by their list position.
     */
    protected List<RowInfo> ingresarDato( Object dato, List<ObjectComprobante> columnasReporte, int rowindex ) {
        // Llenamos la informacion del reporte
        List<CellInfo> listaCeldas = new ArrayList<>();
        Integer colindex = 0;
        for ( ObjectComprobante columnaReporte : columnasReporte ) {
            String metodo = columnaReporte.getMetodo(); // Metodo para obtener el dato buscado

            // Mandamos llamar al getter para obtener el resultado
            if ( metodo.toLowerCase().contains("rfcpersona") )
                metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
            else if ( metodo.toLowerCase().contains("nombrepersona") )
                metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";

            Object info = obtenerInfo(dato, metodo);

            List<CellInfo> celdas = ingresarInformacion(info, columnaReporte, rowindex, colindex, 0);
            listaCeldas.addAll(celdas);
            colindex++;
        }

        return CrearFilas(listaCeldas);
    }

    // Se ingresan los datos a la celda
    protected CellInfo llenarCelda( ObjectComprobante columna, int indexFila, int indexColumna, String value ) {
        // The style name chooses both the value type and the cell format. getStyle must not be
        // null, because a switch on a null String throws NullPointerException.
        CellInfo cell;
        // El nombre del estilo nos dice de que tipo sera el formato de la celda
        switch (columna.getStyle()) {
            case "texto":
                cell = new CellInfo(
                        value,
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                        estiloTexto
                );
                break;
            case "numero":
                // An empty string becomes 0. A non-numeric string throws NumberFormatException,
                // which reaches the builder's catch and makes the whole report null.
                cell = new CellInfo(
                        Float.parseFloat(value.isEmpty() ? "0" : value),
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.NUMERO,
                        estiloNumero
                );
                break;
            case "porcentaje":
                cell = new CellInfo(
                        Float.parseFloat(value.isEmpty() ? "0.0" : value),
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.NUMERO,
                        estiloPorcentaje
                );
                break;
            // Money is parsed as a double, while numero and porcentaje use float. verificarDato
            // may produce exponent notation such as "1.0E7", which both parsers accept.
            case "moneda":
                cell = new CellInfo(
                        Double.parseDouble(value.isEmpty() ? "0.0" : value),
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA,
                        estiloMoneda
                );
                break;
            case "fecha":
                // A missing date is written as the text "Sin fecha" with text format. Otherwise
                // the value is the dd/MM/yyyy string from verificarDato, tagged with the date
                // format.
                cell = new CellInfo(
                        ( value.isEmpty() ? "Sin fecha" :  value ),
                        indexColumna,
                        ( value.isEmpty() ? C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO : C2KUtilConstantes.XLS_CELL_FORMAT.FECHA ),
                        estiloFecha
                );
                break;
            case "boleano":
                cell = new CellInfo(
                        transformarBoleano(value, columna.getMetodo()),
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                        estiloTexto
                );
                break;
            default:
                cell = new CellInfo(
                        value,
                        indexColumna,
                        C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO,
                        estiloTexto
                );
        }
        // The row index is set after construction because these constructors take only the column.
        cell.setRowindex(indexFila);

        return cell;
    }

    // Verificamos de que tipo es el objeto que se obtuvo al llamar al getter y hacemos la
    // conversion a String (para que se pueda imprimir como celda en el excel)
    protected String verificarDato( Object info ) {
        // Converts a getter result to the string a cell is built from. Each if is independent, and
        // types not listed, such as Long, Float or entities, leave the value as "". Dates come out
        // as dd/MM/yyyy, and BigDecimal goes through double, so 1234.50 becomes "1234.5". Any
        // exception is swallowed and also yields "".
        String value = "";
        try {
            if ( info != null ) {
                if ( info instanceof String ) {
                    value = (String) info;
                }

                if ( info instanceof Integer ) {
                    value = info+"";
                }

                if ( info instanceof Double ) {
                    value = info+"";
                }

                if ( info instanceof Boolean ) {
                    value = info.toString();
                }

                if ( info instanceof Short ) {
                    value = info.toString();
                }

                if ( info instanceof Character ) {
                    value = info.toString();
                }

                if ( info instanceof Date ) {
                    value = new SimpleDateFormat("dd/MM/yyyy").format((Date) info);
                }

                if ( info instanceof BigDecimal ) {
                    value = ((BigDecimal) info).doubleValue()+"";
                }
            }
        } catch ( Exception e ) {
        }
        return value;
    }

    /**
     * The first keyword found in the lowercased method path decides the labels; paths matching
     * none keep the raw value, and null becomes "". estatus and getretenidotraslado test for the
     * text "false", so Boolean true reads "Vigente" or "Retenido". The other three test for a "0"
     * character, so "0" reads "No" or "Recibido" and "1" reads "Sí" or "Emitido".
     */
    protected String transformarBoleano( String valor, String metodo ) {
        String msg;

        if ( valor != null ) {
            msg = valor;
            if ( metodo.toLowerCase().contains("estatus") ) {
                msg = valor.contains("false") ? "Cancelado" : "Vigente";
            } else if ( metodo.toLowerCase().contains("descargadosat") ) {
                msg = valor.contains("0") ? "No" : "Sí";
            } else if ( metodo.toLowerCase().contains("validado") ) {
                msg = valor.contains("0") ? "No" : "Sí";
            } else if ( metodo.toLowerCase().contains("emitidorecibido") ) {
                msg = valor.contains("0") ? "Recibido" : "Emitido";
            } else if ( metodo.toLowerCase().contains("getretenidotraslado") ) {
                msg = valor.contains("false") ? "Traslado" : "Retenido";
            }
        } else {
            msg = "";
        }

        return msg;
    }

    protected StreamedContent generarArchivoExcel( List<RowInfo> informacion, SXSSFWorkbook wb )
            throws FileNotFoundException {
        Long tiempoInicio = System.currentTimeMillis();

        // The output folder comes from the shared application configuration. The millisecond
        // suffix keeps file names distinct between successive reports with the same name.
        InitConfig appconfig = ConexionManager.getInstance().getAppconfig();
        String path = appconfig.getDDFilesPath();
        String filename = this.nombreReporte + " " + Calendar.getInstance().getTimeInMillis() + ".xlsx";
        File excel = new File(path, filename);
        ExcelGenerator exl = new ExcelGenerator();
        // ExcelGenerator writes the collected rows into the workbook and returns the file it
        // produced. That returned file is the one deleted later.
        final File aux = exl.generarArchivoExcel( informacion, wb, excel, C2KUtilConstantes.EXCEL_FILE_FORMAT.XLSX,
                this.nombreReporte );

        Long tiempoTermina = System.currentTimeMillis();
        System.out.println( "Generacion del archivo excel: " + ( tiempoTermina - tiempoInicio ) / 1000 + "(s)" );

        // Al cerrar el flujo se elimina el archivo generado
        FileInputStream in = new FileInputStream(excel) {
            // Deletion happens only when the consumer of the StreamedContent closes the stream,
            // usually after the download has been sent. If the stream is never closed, the file
            // stays on disk.
            @Override
            public void close() throws IOException {
                super.close();
                aux.delete();
            }
        };

        // The MIME type is the standard one for .xlsx, and the generated file name is offered as
        // the download name.
        return new DefaultStreamedContent(in,
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                filename);
    }

    /**
     * Groups cells into one RowInfo per row index. Cells inside a row keep their input order, but
     * the returned list follows the HashMap's order, not the row numbers, so each RowInfo's own
     * index is what positions it.
     */
    protected List<RowInfo> CrearFilas( List<CellInfo> celdas ) {
        Map<Integer, RowInfo> mapRows = new HashMap<>();
        // Agregamos las celdas que tengan el mismo número de fila al mismo objeto RowInfo
        for ( CellInfo celda : celdas ) {
            int rowIndex = celda.getRowindex();
            // Si el rowIndex ya existe, agregamos la celda al RowInfo correspondiente
            if ( mapRows.containsKey(rowIndex) ) {
                mapRows.get(rowIndex).getInfo().add(celda);
            } else {  // Si el rowIndex no existe, creamos un nuevo RowInfo y lo agregamos al mapa
                RowInfo row = new RowInfo(rowIndex);
                row.getInfo().add(celda);
                mapRows.put(rowIndex, row);
            }
        }
        // Creamos el listado de RowInfo con la informacion procesada
        return new ArrayList<>(mapRows.values() );
    }

    // Metodo para obtener la informacion de una clase
    protected Object obtenerInfo(Object objeto, String metodos) {
        // Resolves a dotted chain of public no-argument getters. "getIdreceptor.getRfc" invokes
        // getIdreceptor() and then recurses with "getRfc" on the result. Any failure, such as a
        // null object partway along, a missing method or an invocation error, is swallowed and
        // returns null.
        Object valor = null;

        try {
            Method metodo = null;
            String[] listaMetodos = null;
            Class<?> clase = objeto.getClass();
            List<Object> listadoValores = new ArrayList<>();

            // Validamos que el objeto no se de tipo persistentset
            if (objeto instanceof PersistentSet) {
                // Sets are handled before method lookup. The remaining chain is applied to each
                // element and the results are collected into an ArrayList, so a chain through a
                // set yields a list, possibly nested.
                PersistentSet datos = (PersistentSet) objeto;
                for (Object dato : datos) {
                    listadoValores.add(obtenerInfo(dato, metodos));
                }
                return listadoValores;
            }

            // Validamos que el objeto no se de tipo Set
            if (objeto instanceof HashSet) {
                Set<?> datos = (HashSet<?>) objeto;
                Iterator<?> iterador = datos.iterator();
                while (iterador.hasNext()) {
                    listadoValores.add(obtenerInfo(iterador.next(), metodos));
                }
                return listadoValores;
            }

            // Cuando el metodo es compuesto, se resuelve de forma recursiva
            if ( metodos.contains(".") ) {
                // The first segment is invoked now. The rest is joined back with dots, so "a.b.c"
                // recurses with "b.c" on the result of a().
                listaMetodos = metodos.split("\\.");
                metodo = clase.getMethod(listaMetodos[0]);

                metodos = "";
                for (int i = 1; i < listaMetodos.length; i++)
                    metodos += listaMetodos[i] + ".";
                if (metodos.endsWith(".")) {
                    metodos = metodos.substring(0, metodos.length() - 1);
                }

                return obtenerInfo(metodo.invoke(objeto), metodos);
            } else {
                // Obtenemos el valor contenido del método
                metodo = clase.getMethod(metodos);
                // Only the final segment's value is returned. Primitives arrive boxed, as
                // Method.invoke returns them.
                valor = metodo.invoke(objeto);
            }
        } catch (Exception e) {
        }
        return valor;
    }

    // METODO PARA TENER LOS RESUMENES DE LOS TOTALES DEL REPORTE
    protected List<RowInfo> GenerarResumenTotales( List<Tcomprobante> comprobantes, int colIndex, int rowIndex ) {
        // Layout relative to rowIndex R with k nonzero totals and m tax groups: "Totales" at R,
        // totals at R+1 to R+k, a blank row, "Detalles de impuestos" at R+k+2, column headers at
        // R+k+3, and tax groups from R+k+4. The blank row has no cells, so the returned list holds
        // k+m+3 rows.
        TotalesReporteDto totales = calcularTotales( comprobantes, colIndex, rowIndex );
        List<CellInfo> celdasInformacion = new ArrayList<>();
        // CREAMOS UNA LISTA DE CELDAS QUE CONTENDRA LA INFORMACION
        CellInfo cell = new CellInfo("Totales", colIndex, 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
        cell.setRowindex(rowIndex);
        celdasInformacion.add(cell);
        rowIndex++;

        // OBTENEMOS LA INFORMACION DEL DTO TOTALESREPORTEDTO
        for (TotalReporteDto total : totales.getTotales()) {
            // Totals equal to zero are not listed. BigDecimal.equals also compares scale, so only
            // zeros with the same scale as BigDecimal.ZERO are skipped.
            if (total.getMontoTotal().equals(null) || total.getMontoTotal().equals(BigDecimal.ZERO))
                continue;
            cell = new CellInfo(total.getNombre(), colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
            cell.setRowindex( rowIndex );
            celdasInformacion.add(cell);

            // Each total puts its label in colIndex and its amount in the next column, as money.
            cell = new CellInfo( total.getMontoTotal().doubleValue(), colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, estiloMoneda );
            cell.setRowindex( rowIndex );
            celdasInformacion.add(cell);
            rowIndex++;
        }
        // This step leaves one empty row between the totals list and the tax detail title.
        rowIndex++;

        cell = new CellInfo("Detalles de impuestos", colIndex, 6, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTitulocol);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        rowIndex++;

        cell = new CellInfo("Base MXN", colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        cell = new CellInfo("Impuesto", colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        cell = new CellInfo("Tipo Factor", colIndex + 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        cell = new CellInfo("Tasa Cuota", colIndex + 3, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        cell = new CellInfo("Total Traslado MXN", colIndex + 4, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        cell = new CellInfo("Total Retenido MXN", colIndex + 5, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloBold);
        cell.setRowindex( rowIndex );
        celdasInformacion.add(cell);
        rowIndex++;

        // One row per grouped tax. A missing base or rate is written as 0 rather than left blank.
        for (ImpuestoTotalReporteDto impuestos : totales.getTotalesImpuestosOrdenado()) {
            cell = new CellInfo( impuestos.getBase() != null ? impuestos.getBase().doubleValue() : 0.0, colIndex, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, estiloMoneda);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);

            cell = new CellInfo( impuestos.getNombreImpuesto(), colIndex + 1, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);

            cell = new CellInfo( verificarDato( impuestos.getTipoFactor()), colIndex + 2, C2KUtilConstantes.XLS_CELL_FORMAT.TEXTO, estiloTexto);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);

            cell = new CellInfo( impuestos.getTasaCuota() != null ? impuestos.getTasaCuota().floatValue() : 0.0f, colIndex + 3, C2KUtilConstantes.XLS_CELL_FORMAT.NUMERO, estiloPorcentaje);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);

            double value = impuestos.getImporteTotal() != null ? impuestos.getImporteTotal().doubleValue() : 0.0;
            // A tax group's amount goes in exactly one of the two columns. Retained groups
            // (isRetenidoTraslado true) fill "Total Retenido MXN", the others fill "Total Traslado
            // MXN", and the unused column gets 0.0.
            cell = new CellInfo( impuestos.isRetenidoTraslado() ? 0.0 : value, colIndex + 4, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, estiloMoneda);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);

            cell = new CellInfo( impuestos.isRetenidoTraslado() ? value : 0.0, colIndex + 5, C2KUtilConstantes.XLS_CELL_FORMAT.MONEDA, estiloMoneda);
            cell.setRowindex(rowIndex);
            celdasInformacion.add(cell);
            rowIndex++;
        }

        return CrearFilas( celdasInformacion );
    }

    /**
     * Each comprobante that passes the status filter adds eight named MXN amounts through
     * sumarMontoTotales, then its concept taxes. new BigDecimal(double) keeps the double's exact
     * binary value, so 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625, not
     * 0.1.
     */
    protected TotalesReporteDto calcularTotales( List<Tcomprobante> comprobantes, int colIndex, int rowIndex ) {
        TotalesReporteDto totalesDto = new TotalesReporteDto();
        // RECORREMOS LA LISTA DE COMPROBANTES PARA CALCULAR LOS TOTALES, COMO SUMA DE DECIMALES.
        for ( Tcomprobante comp : comprobantes ) {
            // QUE LOS COMPROBANTES SEAN VIGENTES O CANCELADOS DEPENDIENDO DE LA ELECCION DEL USUARIO
            if ( comp.getEstatus() || Boolean.FALSE.equals(this.estatusComprobantes) ) {
                // INSTANCIAMOS EL OBJETO DE TOTALREPORTEDTO
                TotalReporteDto total = new TotalReporteDto("Total MXN", new BigDecimal(comp.getTotalMxn().doubleValue()));
                // Every one of the eight amounts is read by unboxing its getter, so a null amount
                // on any included comprobante throws, and the report builder returns null.
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total Impuesto Retenido MXN", new BigDecimal(comp.getTotalImpRetMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total Impuesto Trasladado MXN", new BigDecimal(comp.getTotalImpTrasMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total IVA Retenido MXN", new BigDecimal(comp.getTotalIvaRetMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total IVA Trasladado MXN", new BigDecimal(comp.getTotalIvaTrasMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total IEPS Trasladado MXN", new BigDecimal(comp.getTotalIepsMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total IEPS Retenido MXN", new BigDecimal(comp.getTotalIepsRetenidoMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                total = new TotalReporteDto("Total ISR Retenido MXN", new BigDecimal(comp.getTotalIsrMxn().doubleValue()));
                totalesDto.sumarMontoTotales(total);

                // Passes the same DTO through calcularTotalesImpuestos and reassigns it from the
                // return value, adding this comprobante's tax groups.
                totalesDto = calcularTotalesImpuestos(comp, totalesDto);
            }
        }
        return totalesDto;
    }

    // METODO PARA CALCULAR LOS TOTALES DE LOS IMPUESTOS
    protected TotalesReporteDto calcularTotalesImpuestos( Tcomprobante comprobante,
                                                          TotalesReporteDto totalesReporteDto ) {
        // AGRUPAMOS LA INFORMACION DE LOS IMPUESTOS, SUMANDO LA BASE Y EL IMPORTE
        // TODOS LOS QUE TENGAN EN MISMO TIPO DE IMPUESTO Y LA MISMA TASA
        if ( comprobante.getTconceptosList() != null ) {
            // Runs only for comprobantes that pass the status filter. Each concept's tax set is
            // replaced on the entity itself with the rounded-rate version. Totals are computed
            // before the data rows in ConstruirReporteTcomprobantes, so the tax detail rows of
            // those comprobantes show the rounded rates.
            comprobante.getTconceptosList().forEach( concepto -> {
            	
                if(concepto.getImpuestosList() != null) {
                	// SETEAMOS LA LISTA DE IMPUESTOS DE CADA CONCEPTO CON LAS TASAS REDONDEADAS
                	concepto.setImpuestosList(new RedondeoTasaImpuestos().redondearTasas(concepto.getImpuestosList())); 
                	concepto.getImpuestosList().forEach(impuesto -> {
                	    // Base and amount are copied in MXN through double. Grouping by tax and
                	    // rate is left to sumarImpuestos.
                	    ImpuestoTotalReporteDto impuestoDto = new ImpuestoTotalReporteDto();
                	    impuestoDto.setRetenidoTraslado( impuesto.getRetenidotraslado() );
                	    impuestoDto.setBase( new BigDecimal( impuesto.getBaseMxn().doubleValue() ) );
                	    impuestoDto.setImpuesto( impuesto.getImpuestoConNombre() );
                	    impuestoDto.setTasaCuota( impuesto.getTasaocuota() );
                	    impuestoDto.setTipoFactor( impuesto.getTipofactor() );
                	    impuestoDto.setImporteTotal( new BigDecimal(impuesto.getImporteMxn().doubleValue() ) );

                	    totalesReporteDto.sumarImpuestos(impuestoDto);
                	});
                }	
            });
        }
        return totalesReporteDto;
    }

    /**
     * Applies the same path rewriting as GenerarCeldasColumnas and resolves the value. Without the
     * "[MXN]" marker it returns the plain obtenerInfo result. With the marker, only a resolved
     * BigDecimal yields a non-null result through MetodosGenerales.ToMxn, and every other type
     * returns null.
     */
    protected Object ValidarObtenerInfo( String metodo, Object datos ) {
        Object info = null;
        if (metodo.contains("|")) {
            String[] metodos = metodo.split("\\|");
            metodo = metodos[metodos.length - 1];
        }

        if (metodo.equals("rfcPersona")) {
            metodo = this.emitidoRecibido ? "getIdreceptor.getRfc" : "getIdemisor.getRfc";
        } else if (metodo.equals("nombrePersona")) {
            metodo = this.emitidoRecibido ? "getIdreceptor.getNombre" : "getIdemisor.getNombre";
        }

        if ( metodo.contains("[MXN]") ) {
            metodo = metodo.replace("[MXN]", "");
            Object resultado = obtenerInfo( datos, metodo );
            if ( resultado != null ) {
                if ( resultado instanceof BigDecimal ) {
                    info = MetodosGenerales.ToMxn( null, metodo, null );
                } else if ( resultado instanceof Double ) {

                }
            }
        } else {
            info = obtenerInfo( datos, metodo);
        }

        return info;
    }

    public String formatearAPorcentaje( float valor ) {
        // The input is a fraction scaled by 100 and formatted with two decimals in the default
        // locale, so 0.16f gives "16.00%". A zero returns the fixed text "0.00%".
        if ( valor != 0 ) {
            // Convertir el valor decimal a formato de porcentaje
            float porcentaje = valor * 100;
            // Formatear el porcentaje con dos decimales y agregar el símbolo de porcentaje
            return String.format("%.2f%%", porcentaje);
        }
        return "0.00%";
    }

    protected void AplicarEstilos( SXSSFWorkbook libro ) {
        //################Estilos general###################
        // Estilos Titulo 1
        estiloTitulo1 = libro.createCellStyle();
        // Each style gets its own Font object, so changing one font size or weight does not affect
        // the other styles. Apache POI requires fonts and styles to come from the same workbook as
        // the cells that use them.
        Font fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)24);
        fuente.setFontName("SansSerif");
        estiloTitulo1.setAlignment(HorizontalAlignment.LEFT);
        estiloTitulo1.setFont(fuente);

        // Estilos Titulo 2
        estiloTitulo2 = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)14);
        estiloTitulo2.setAlignment( HorizontalAlignment.LEFT );
        estiloTitulo2.setFont(fuente);

        // Estilos Titulo Columnas
        estiloTitulocol = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)12);
        fuente.setBold(true);
        estiloTitulocol.setAlignment( HorizontalAlignment.CENTER );
        // The grey 25% colour is the foreground of a fine-dots fill pattern, which gives the title
        // row a dotted grey background.
        estiloTitulocol.setFillForegroundColor( IndexedColors.GREY_25_PERCENT.getIndex() );
        estiloTitulocol.setFillPattern( FillPatternType.FINE_DOTS );
        estiloTitulocol.setFont(fuente);

        // Estilos Negrita
        estiloBold = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)12);
        fuente.setBold(true);
        estiloBold.setAlignment( HorizontalAlignment.LEFT );
        estiloBold.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloBold.setFont(fuente);

        // Estilos Texto
        estiloTexto = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)11);
        estiloTexto.setAlignment( HorizontalAlignment.LEFT );
        estiloTexto.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloTexto.setFont(fuente);

        // Estilos Moneda
        estiloMoneda = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)11);

        estiloMoneda.setAlignment( HorizontalAlignment.RIGHT );
        estiloMoneda.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloMoneda.setFont(fuente);
        estiloMoneda.setDataFormat((short)7);

        // Estilos Numero
        estiloNumero = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)11);

        estiloNumero.setAlignment( HorizontalAlignment.CENTER );
        estiloNumero.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloNumero.setFont(fuente);
        estiloNumero.setDataFormat((short)1);

        // Estilos Porcentaje
        DataFormat format = libro.createDataFormat();
        estiloPorcentaje = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)11);

        estiloPorcentaje.setAlignment( HorizontalAlignment.CENTER );
        estiloPorcentaje.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloPorcentaje.setFont(fuente);
        // In Excel's "0.00%" format the stored value is shown multiplied by 100, so percentage
        // cells must hold fractions such as 0.16 to display 16.00%.
        estiloPorcentaje.setDataFormat( format.getFormat( "0.00%" ) );

        // Estilos Fecha
        estiloFecha = libro.createCellStyle();
        fuente = libro.createFont();
        fuente.setFontHeightInPoints((short)11);

        estiloFecha.setAlignment( HorizontalAlignment.CENTER );
        estiloFecha.setVerticalAlignment( VerticalAlignment.CENTER );
        estiloFecha.setFont(fuente);
        CreationHelper helper = libro.getCreationHelper();
        // In Excel format codes, "mm" between day and year is read as the month, so this shows
        // day/month/year.
        estiloFecha.setDataFormat( helper.createDataFormat().getFormat( "dd/mm/yyyy" ) );

    }

    public String getNombreEmpresa() {
        return nombreEmpresa;
    }

    public void setNombreEmpresa(String nombreEmpresa) {
        this.nombreEmpresa = nombreEmpresa;
    }

    public String getRfcEmpresa() {
        return rfcEmpresa;
    }

    public void setRfcEmpresa(String rfcEmpresa) {
        this.rfcEmpresa = rfcEmpresa;
    }

    public Date getFechaIniRep() {
        return fechaIniRep;
    }

    public void setFechaIniRep(Date fechaIniRep) {
        this.fechaIniRep = fechaIniRep;
    }

    public Date getFechaFinRep() {
        return fechaFinRep;
    }

    public void setFechaFinRep(Date fechaFinRep) {
        this.fechaFinRep = fechaFinRep;
    }

    /**
     * true selects the emitted view, which is the receiver as counterparty, in titles, headers and
     * person columns.
     */
    public boolean isEmitidoRecibido() {
        return emitidoRecibido;
    }

    public void setEmitidoRecibido(boolean emitidoRecibido) {
        this.emitidoRecibido = emitidoRecibido;
    }

    public String getNombreReporte() {
        return nombreReporte;
    }

    public void setNombreReporte(String nombreReporte) {
        this.nombreReporte = nombreReporte;
    }

    /**
     * null behaves like TRUE in calcularTotales, where only current comprobantes are totalled,
     * while Boolean.FALSE includes all of them.
     */
    public Boolean getEstatusComprobantes() {
        return estatusComprobantes;
    }

    public void setEstatusComprobantes(Boolean estatusComprobantes) {
        this.estatusComprobantes = estatusComprobantes;
    }
}

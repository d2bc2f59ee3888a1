package moduloDescargas.controllers;

import com.c2k.exceptiones.ExceptionPocoEsperada;

import moduloDescargas.dtos.MdActualizaDto;
import moduloDescargas.dtos.MdActualizaResDto;
import moduloDescargas.dtos.MdCargaDto;
import moduloDescargas.dtos.MdCargaResDto;
import moduloDescargas.dtos.MdListarEmpresasResDto;
import moduloDescargas.dtos.MdLoginDto;
import moduloDescargas.dtos.MdLoginResDto;
import moduloDescargas.dtos.MdVerificaDto;
import moduloDescargas.dtos.MdVerificaEmpresaResDto;
import moduloDescargas.dtos.MdVerificaResDto;

import utilidades.CargadorCFDI;

/**
 * Atiende las llamadas del módulo de descargas (md*).
 */
public class BOModuloDescargas {

    private static final String DESCARGAS = "Download module calls: mdlistarempresas, mdverificaempresa, mdlogin, mdverifica, mdactualiza";

    public MdListarEmpresasResDto ListarEmpresas() {
	throw new UnsupportedOperationException(DESCARGAS);
    }

    public MdVerificaEmpresaResDto VerificarEmpresa(Integer idEmpresa) {
	throw new UnsupportedOperationException(DESCARGAS);
    }

    public MdLoginResDto Login(MdLoginDto data) throws ExceptionPocoEsperada {
	throw new UnsupportedOperationException(DESCARGAS);
    }

    public MdVerificaResDto VerificarComprobantes(MdVerificaDto data) {
	throw new UnsupportedOperationException(DESCARGAS);
    }

    /** Carga los XML de la empresa y dice, por documento, si se guardó o por qué no. */
    public MdCargaResDto CargarComprobantes(MdCargaDto data) throws Exception {
	MdCargaResDto res = new MdCargaResDto();
	res.setResultados(new CargadorCFDI(data.getIdEmpresa()).cargar(data.getXmls()));
	res.setMensaje(CargadorCFDI.resumen(res.getResultados()));
	return res;
    }

    public MdActualizaResDto ActuallizarComprobantes(MdActualizaDto data) throws Exception {
	throw new UnsupportedOperationException(DESCARGAS);
    }
}

/*
 * Pairs a BD0 company record with the HibernateSF for that company's base, so both can be passed
 * around together. Both fields are fixed at construction and never change.
 */
package jsf.controller.apl;

import dd.local.jpa.bd0.Vempresa;

import shdwfx.hibernate.main.HibernateSF;

/**
 * Una empresa de BD0 junto con la conexión a su base.
 */
public class EmpresaConexion {

    private final Vempresa vEmpresa;
    private final HibernateSF conexion;

    public EmpresaConexion(Vempresa vEmpresa, HibernateSF conexion) {
	this.vEmpresa = vEmpresa;
	this.conexion = conexion;
    }

    public Vempresa getvEmpresa() {
	return vEmpresa;
    }

    public HibernateSF getConexion() {
	return conexion;
    }
}

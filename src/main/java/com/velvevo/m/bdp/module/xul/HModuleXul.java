/*
 * Pack and model of an item type's XUL module. The resource uri passed to either getter does not
 * change the result.
 */
package com.velvevo.m.bdp.module.xul;

/**
 * Module XUL d'un type d'item : son pack et son modèle.
 */
public class HModuleXul {

	protected String fPackage;

	protected String fModel;

	public HModuleXul(String pPackage, String pModel) {
		fPackage = pPackage;
		fModel = pModel;
	}

	public String hGetPackage(String pUriRes) {
		return fPackage;
	}

	public String hGetModel(String pUriRes) {
		return fModel;
	}
}

package com.velvevo.m.bdp.itemtype;

import com.velvevo.m.bdp.module.pres.IHModulePres;
import com.velvevo.m.bdp.module.xul.HModuleXul;

import java.util.Iterator;

/**
 * Contract of an item type for the dialogs: identity, derivation, signature, status, compilation
 * problems, and the presentation and XUL modules.
 */
public interface IHItemType {

	int hGetStatus();

	boolean hIsDerivedFrom(String pSpace, String pCode);

	String hGetItemTypeSignature();

	String hGetSpace();

	String hGetCode();

	int hGetCompilStatus();

	Iterator hGetCompilProblems();

	IHModulePres hGetModulePres();

	HModuleXul hGetModuleXul();
}

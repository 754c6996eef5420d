/*
 * Dialog on a support item. The item's XML root names a prescription type by sp and cd. That type,
 * looked up in the same workspace, replaces the item's own type for generations and parameter
 * pages.
 */
package com.velvevo.m.bdp.service.tabsupport;

import com.velvevo.m.bdp.itemtype.HItemType;
import com.velvevo.m.bdp.module.gen.HModuleGen;
import com.velvevo.m.bdp.service.tabpresc.HSDialogTabPresc;
import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.bdp.univers.support.HInstanceDefDataInItem;

import java.util.Map;

/**
 * Dialogue sur un item support : la prescription qu'il nomme, sa génération et
 * les pages de paramètres de la prescription.
 */
public class HSDialogTabSupport extends HSDialogTabPresc {

	protected HInstanceDefDataInItem fSupportInstance;

	public HSDialogTabSupport(HUnivers pUnivers, Map pAttributs) throws Exception {
		super(pUnivers, pAttributs);
		// Runs after the parent constructor, so fItem is already set. Parsing throws here if the
		// item file is not XML.
		fSupportInstance = new HInstanceDefDataInItem(fItem.hGetFile());
	}

	@Override
	protected HItemType xGetPrescType() {
		// null when the workspace has no type with that space and code.
		return fWorkspace.hGetItemType(fSupportInstance.hGetSpPresc(), fSupportInstance.hGetCdPresc());
	}

	public HInstanceDefDataInItem hGetSupportInstance() {
		return fSupportInstance;
	}

	/**
	 * La génération du support par le premier module de la prescription.
	 */
	public HInfoGen hGetInfoGen() throws Exception {
		// Only the first generation module is used. The output folder is still the one for the
		// support item's own id, and fUriSubInst is set to the ref.
		HInfoGen vInfoGen = xGetInfoGen((HModuleGen) xGetPrescType().hGetModulesGen().get(0));
		vInfoGen.fUriSubInst = hGetAttribut("ref");
		return vInfoGen;
	}
}

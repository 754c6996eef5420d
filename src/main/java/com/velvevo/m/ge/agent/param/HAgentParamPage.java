/*
 * Entry point of a parameter page tree. It holds the owning item type and the root "page" element,
 * and opens the root dialog with the url "/" plus the root's ref. Titles are read from whichever
 * page dialog is passed in.
 */
package com.velvevo.m.ge.agent.param;

import com.velvevo.m.bdp.itemtype.HItemType;
import com.velvevo.m.co.dialog.IHDialog;

import org.w3c.dom.Element;

/**
 * Agent de l'arbre des pages de paramètres d'un type de prescription, lu sur
 * les éléments "page" (ref, title) de itemTypes.xml.
 */
public class HAgentParamPage {

	protected HItemType fInstance;

	protected Element fRoot;

	public HAgentParamPage(HItemType pInstance, Element pRoot) {
		fInstance = pInstance;
		fRoot = pRoot;
	}

	public IHDialog hNewDialog(IHDialog pParent) {
		// Root ref "options" gives the url "/options".
		return new HDialogParamPage(this, pParent, fRoot, "/" + fRoot.getAttribute("ref"));
	}

	public HItemType hGetInstance() {
		return fInstance;
	}

	public String hGetIntitule(HDialogParamPage pPage) {
		// Reads the page dialog's field directly, which works because both classes share a
		// package.
		return pPage.fPage.getAttribute("title");
	}
}

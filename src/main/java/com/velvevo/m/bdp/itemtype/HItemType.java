/*
 * Item type backed by one "type" element of itemTypes.xml. Every getter reads that element live,
 * so nothing is cached and each call to hGetCompilProblems, hGetModulesGen or hGetModuleXul builds
 * new objects. The type is its own presentation module and the instance of its parameter pages.
 * Derivation is resolved through the owning workspace, which looks up each parent by space and
 * code.
 */
package com.velvevo.m.bdp.itemtype;

import com.velvevo.m.bdp.item.HProblem;
import com.velvevo.m.bdp.item.HWorkspace;
import com.velvevo.m.bdp.module.gen.HModuleGen;
import com.velvevo.m.bdp.module.pres.IHModulePres;
import com.velvevo.m.bdp.module.xul.HModuleXul;
import com.velvevo.m.ge.agent.param.HAgentParamPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Type d'item défini par un élément "type" de itemTypes.xml. Il est son propre
 * module de présentation et l'instance de ses pages de paramètres.
 */
public class HItemType implements IHItemType, IHModulePres {

	protected HWorkspace fWorkspace;

	protected Element fDef;

	public HItemType(HWorkspace pWorkspace, Element pDef) {
		fWorkspace = pWorkspace;
		fDef = pDef;
	}

	protected String xGetAttribut(String pName) {
		// Returns null instead of the DOM's empty string when the attribute is absent, so writers
		// such as HXmlWriterIO leave it out.
		return fDef.hasAttribute(pName) ? fDef.getAttribute(pName) : null;
	}

	/**
	 * Les définitions filles de nom pName.
	 */
	protected NodeList xGetDefs(String pName) {
		// getElementsByTagName searches all descendants, not only direct children, so nested
		// "page" or "problem" elements are included too.
		return fDef.getElementsByTagName(pName);
	}

	public int hGetStatus() {
		// The attribute must hold an integer; otherwise parseInt throws NumberFormatException.
		return Integer.parseInt(fDef.getAttribute("status"));
	}

	/**
	 * Vrai pour le type lui-même et, de proche en proche, pour les types du
	 * workspace dont il dérive (attribut derive : "sp,cd sp,cd...").
	 */
	public boolean hIsDerivedFrom(String pSpace, String pCode) {
		if (hGetSpace().equals(pSpace) && hGetCode().equals(pCode)) {
			return true;
		}
		// Spaces and commas are both delimiters, so "sc,para sc,base" gives the tokens sc, para,
		// sc, base. They are read two at a time, as space then code.
		StringTokenizer vTok = new StringTokenizer(fDef.getAttribute("derive"), " ,");
		while (vTok.hasMoreTokens()) {
			HItemType vSuper = fWorkspace.hGetItemType(vTok.nextToken(), vTok.nextToken());
			// Unknown parent types are skipped. The recursion walks the whole chain, so a type
			// deriving from para, which derives from base, counts as derived from base.
			if (vSuper != null && vSuper.hIsDerivedFrom(pSpace, pCode)) {
				return true;
			}
		}
		return false;
	}

	public String hGetItemTypeSignature() {
		return xGetAttribut("sgn");
	}

	public String hGetSpace() {
		return fDef.getAttribute("sp");
	}

	public String hGetCode() {
		return fDef.getAttribute("cd");
	}

	public String hGetID() {
		// Space "sc" and code "presc" give "sc:presc".
		return hGetSpace() + ":" + hGetCode();
	}

	/**
	 * Fin des noms des items de ce type.
	 */
	public String hGetEndOfName() {
		return fDef.getAttribute("end");
	}

	public int hGetCompilStatus() {
		return Integer.parseInt(fDef.getAttribute("compil"));
	}

	public Iterator hGetCompilProblems() {
		List vProblems = new ArrayList();
		NodeList vDefs = xGetDefs("problem");
		for (int i = 0; i < vDefs.getLength(); i++) {
			vProblems.add(new HProblem((Element) vDefs.item(i)));
		}
		return vProblems.iterator();
	}

	public IHModulePres hGetModulePres() {
		return this;
	}

	public String hGetTitleItemType() {
		return xGetAttribut("title");
	}

	public HModuleXul hGetModuleXul() {
		// Without a pack attribute there is no XUL module, and HServletBase.hGetModuleXul also
		// gives null. An absent model is read as an empty string.
		return fDef.hasAttribute("pack") ? new HModuleXul(fDef.getAttribute("pack"), fDef.getAttribute("model")) : null;
	}

	public List hGetModulesGen() {
		List vModules = new ArrayList();
		NodeList vDefs = xGetDefs("gen");
		for (int i = 0; i < vDefs.getLength(); i++) {
			vModules.add(new HModuleGen((Element) vDefs.item(i)));
		}
		return vModules;
	}

	/**
	 * La racine de l'arbre des pages de paramètres, ou null.
	 */
	public HAgentParamPage hGetParamPageRoot() {
		// Only the first "page" element in document order becomes the root. Its descendants are
		// reached through HDialogParamPage.hGoTo.
		Element vRoot = (Element) xGetDefs("page").item(0);
		return vRoot != null ? new HAgentParamPage(this, vRoot) : null;
	}
}

/*
 * Generation module read from one "gen" element: its code, title, optional download MIME type and
 * the home file of the generated output. It returns itself as the generator for any universe.
 */
package com.velvevo.m.bdp.module.gen;

import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.ge.generator.IGenerator;

import org.w3c.dom.Element;

/**
 * Module de génération d'un type d'item, défini par un élément "gen" de
 * itemTypes.xml. Il est son propre générateur.
 */
public class HModuleGen implements IGenerator {

	protected Element fDef;

	public HModuleGen(Element pDef) {
		fDef = pDef;
	}

	public String hGetCodeModule() {
		return fDef.getAttribute("code");
	}

	public String hGetIntitule() {
		return fDef.getAttribute("title");
	}

	public String hGetMimeDownload() {
		// null when there is no mime attribute, so the mimeDownload attribute is left out of the
		// response.
		return fDef.hasAttribute("mime") ? fDef.getAttribute("mime") : null;
	}

	public IGenerator hGetGenerator(HUnivers pUnivers) {
		return this;
	}

	public String getDestHomeFilePath(String pUriSubInst) {
		// The sub-instance uri is ignored; every call returns the same home path.
		return fDef.getAttribute("home");
	}
}

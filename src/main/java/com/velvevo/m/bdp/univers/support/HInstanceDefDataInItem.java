/*
 * Reads the root element of a support item once and keeps its sp and cd attributes, which name the
 * prescription type.
 */
package com.velvevo.m.bdp.univers.support;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Définition d'un support, lue sur l'élément racine de l'item : sp et cd du
 * type de prescription.
 */
public class HInstanceDefDataInItem {

	protected String fSpPresc;

	protected String fCdPresc;

	public HInstanceDefDataInItem(File pItem) throws Exception {
		Element vRoot = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pItem).getDocumentElement();
		fSpPresc = vRoot.getAttribute("sp");
		// The DOM reads absent attributes as empty strings.
		fCdPresc = vRoot.getAttribute("cd");
	}

	public String hGetSpPresc() {
		return fSpPresc;
	}

	public String hGetCdPresc() {
		return fCdPresc;
	}
}

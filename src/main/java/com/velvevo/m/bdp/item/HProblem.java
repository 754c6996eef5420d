/*
 * Read-only view over a "problem" element: type, code and message are its attributes and the
 * content is its full text. The DOM gives an empty string for any absent attribute.
 */
package com.velvevo.m.bdp.item;

import org.w3c.dom.Element;

/**
 * Problème de compilation d'un type d'item, lu dans itemTypes.xml.
 */
public class HProblem implements IHProblem {

	protected Element fDef;

	public HProblem(Element pDef) {
		fDef = pDef;
	}

	public String hGetType() {
		return fDef.getAttribute("type");
	}

	public String hGetCode() {
		return fDef.getAttribute("code");
	}

	public String hGetMessage() {
		return fDef.getAttribute("message");
	}

	public String hGetContent() {
		return fDef.getTextContent();
	}
}

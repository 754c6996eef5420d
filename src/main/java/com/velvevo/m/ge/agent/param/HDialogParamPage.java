/*
 * Dialog on one "page" element of a parameter tree. hGoTo moves down to a direct child page and
 * appends its ref to the url. The new dialog keeps this one as parent, so the universe is found by
 * walking up to the first dialog that is not a page.
 */
package com.velvevo.m.ge.agent.param;

import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.co.dialog.IHDialog;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Dialogue sur une page de paramètres, d'url le chemin des refs depuis la
 * racine.
 */
public class HDialogParamPage implements IHDialog {

	protected HAgentParamPage fAgent;

	protected IHDialog fParent;

	protected Element fPage;

	protected String fUrl;

	public HDialogParamPage(HAgentParamPage pAgent, IHDialog pParent, Element pPage, String pUrl) {
		fAgent = pAgent;
		fParent = pParent;
		fPage = pPage;
		fUrl = pUrl;
	}

	public HUnivers hGetUnivers() {
		// Delegates upwards; the chain ends at the dialog given to HAgentParamPage.hNewDialog.
		return fParent.hGetUnivers();
	}

	public String hGetUrlInInstance() {
		return fUrl;
	}

	public HAgentParamPage hGetAgent() {
		return fAgent;
	}

	/**
	 * Les sous-pages directes : <pages><page ref="..."/>...</pages>, ou null.
	 */
	public String hGetSubPages() {
		StringBuilder vPages = new StringBuilder();
		// Only direct children are scanned, unlike getElementsByTagName, so grandchildren appear
		// only in their own parent's dialog.
		for (Node vNode = fPage.getFirstChild(); vNode != null; vNode = vNode.getNextSibling()) {
			if ("page".equals(vNode.getNodeName())) {
				vPages.append("<page ref=\"").append(((Element) vNode).getAttribute("ref")).append("\"/>");
			}
		}
		// A page with no sub-pages gives null, not an empty <pages> element.
		return vPages.length() > 0 ? "<pages>" + vPages + "</pages>" : null;
	}

	public IHDialog hGoTo(String pRef) {
		for (Node vNode = fPage.getFirstChild(); vNode != null; vNode = vNode.getNextSibling()) {
			if ("page".equals(vNode.getNodeName()) && pRef.equals(((Element) vNode).getAttribute("ref"))) {
				// From "/options", ref "display" gives the child url "/options/display".
				return new HDialogParamPage(fAgent, this, (Element) vNode, fUrl + "/" + pRef);
			}
		}
		// A ref that matches no direct child gives null.
		return null;
	}
}

/*
 * Workspace on one folder. The constructor parses itemTypes.xml there once and keeps one HItemType
 * per "type" element, in document order. hGetItem picks the first type whose end of name matches a
 * uri. hGetItemType finds a type by space and code, which is how HItemType follows its "derive"
 * chain.
 */
package com.velvevo.m.bdp.item;

import com.velvevo.m.bdp.itemtype.HItemType;
import com.velvevo.m.bdp.service.repos.WServiceRepos;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Workspace sur un dossier du répertoire : ses types d'items sont lus dans
 * itemTypes.xml, ses items sont les fichiers et dossiers qu'il contient.
 */
public class HWorkspace implements IHWorkspace {

	protected WServiceRepos fRepository;

	protected String fCodeWsp;

	protected File fFolder;

	/**
	 * Filled only by the constructor. Order matters, because the first matching type wins in both
	 * lookups.
	 */
	protected List fItemTypes = new ArrayList();

	public HWorkspace(WServiceRepos pRepository, String pCodeWsp, File pFolder) throws Exception {
		fRepository = pRepository;
		fCodeWsp = pCodeWsp;
		fFolder = pFolder;
		// A missing or malformed itemTypes.xml makes the constructor throw, so no workspace is
		// built.
		NodeList vDefs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(pFolder, "itemTypes.xml")).getElementsByTagName("type");
		for (int i = 0; i < vDefs.getLength(); i++) {
			fItemTypes.add(new HItemType(this, (Element) vDefs.item(i)));
		}
	}

	public Iterator hGetItemTypes() {
		return fItemTypes.iterator();
	}

	public String hGetCodeWorkspace() {
		return fCodeWsp;
	}

	public WServiceRepos hGetRepository() {
		return fRepository;
	}

	public HItemType hGetItemType(String pSpace, String pCode) {
		for (int i = 0; i < fItemTypes.size(); i++) {
			HItemType vItemType = (HItemType) fItemTypes.get(i);
			if (vItemType.hGetSpace().equals(pSpace) && vItemType.hGetCode().equals(pCode)) {
				return vItemType;
			}
		}
		return null;
	}

	/**
	 * L'item d'uri pUri dans le workspace, typé par la fin de son nom.
	 */
	public HItem hGetItem(String pUri) {
		HItemType vItemType = null;
		// The loop stops at the first candidate whose end of name matches the uri, so an earlier
		// type hides any later type with an overlapping end.
		for (int i = 0; i < fItemTypes.size() && vItemType == null; i++) {
			HItemType vCandidate = (HItemType) fItemTypes.get(i);
			if (pUri.endsWith(vCandidate.hGetEndOfName())) {
				vItemType = vCandidate;
			}
		}
		// The id is the workspace code joined to the uri, e.g. "demo" and "/a.para" give
		// "demo/a.para". The file need not exist, and a null type is kept as it is.
		return new HItem(fCodeWsp + pUri, new File(fFolder, pUri), vItemType);
	}
}

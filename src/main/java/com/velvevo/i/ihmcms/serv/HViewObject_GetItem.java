/*
 * Describes the dialog's item and one of its resources as XML. A dataItem element carries the
 * workspace code, the XUL package and model and the item type title, followed by the item's own
 * XML and then a res element for the resource at the requested URI. The resource is looked up by
 * URI, then by the same URI with its trailing slash toggled. If both fail, the item's root
 * resource is looked up only to report its rights. Items without an item type get a res element of
 * length 0.
 */
package com.velvevo.i.ihmcms.serv;

import com.velvevo.i.ihmcms.HServletBase;
import com.velvevo.m.bdp.item.IHItem;
import com.velvevo.m.bdp.itemcontent.IHContentAccess;
import com.velvevo.m.bdp.itemcontent.IHResourceDef;
import com.velvevo.m.bdp.itemtype.IHItemType;
import com.velvevo.m.bdp.module.pres.IHModulePres;
import com.velvevo.m.bdp.module.xul.HModuleXul;
import com.velvevo.m.bdp.service.viewobject.HSDialogViewObject;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renvoi les informations concernant l'item du dialogue et sa ressource dans
 * le workspace.
 */
public class HViewObject_GetItem extends HServletBase {

	@Override
	public void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception {
		HSDialogViewObject vDialog = (HSDialogViewObject) pDialog;

		hSetContentType(pResp, "text/xml; charset=UTF-8");

		// Ouverture de la sortie vers le client
		Writer vW = hGetWriterUTF8(pResp);
		HXmlWriterIO vWriter = new HXmlWriterIO(vW);
		try {
			IHItem vItem = vDialog.hGetItem();
			String vUriRes = vDialog.hGetUriRes();
			IHItemType vItemType = vItem.hGetItemType();
			// On cherche l'éventuel module XUL
			HModuleXul vModuleXul = hGetModuleXul(vItemType);
			// Flush de l'entête Xml
			vWriter.hWriteStartTag("dataItem");
			vWriter.hWriteAttribut("xmlns", "scenari");
			// On interroge le workspace pour son code
			vWriter.hWriteAttribut("wsp", vDialog.hGetWorkspace().hGetCodeWorkspace());
			// On distingue le cas ou l'on n'a pas de sers
			if (vItem.hGetStatus() == -1 || vItem.hGetStatus() == -99) {
				// On renvoi un module xul particulier
				vWriter.hWriteAttribut("pack", sDefaultPack);
				vWriter.hWriteAttribut("model", sModelItemNull);
			} else {
				// On ajoute les informations de forme de l'item si elles sont
				// presentes
				if (vModuleXul != null) {
					// The resource URI is passed so that the module can choose the package and
					// model for each resource.
					vWriter.hWriteAttribut("pack", vModuleXul.hGetPackage(vUriRes));
					vWriter.hWriteAttribut("model", vModuleXul.hGetModel(vUriRes));
				}
				// On recherche le titre de famille d'item
				IHModulePres vModulePres = vItemType != null ? vItemType.hGetModulePres() : null;
				if (vModulePres != null) {
					String vTitleItemType = vModulePres.hGetTitleItemType();
					if (vTitleItemType != null) {
						vWriter.hWriteAttribut("tiSs", vTitleItemType);
					}

				}
			}
			// The start tag must be closed before hWriteItem, which writes straight to the raw
			// writer rather than through vWriter.
			vWriter.hWriteEndOpenTag();
			// On ecrit l'item
			vItem.hWriteItem(vW);
			// On ecrit l'info de resource si presence d'une feuille de stockage
			if (vItemType != null) {
				IHContentAccess vContentAccess = vDialog.hGetWorkspace().hGetRepository().hGetContentAccess();
				IHResourceDef vRes = vContentAccess.hGetResourceDef(vItem.hGetId(), null, vUriRes, null, null);
				// Si l'objet n'existe pas on teste sa variante avec ou sans le
				// dernier /
				if (vRes == null && vUriRes != null) {
					// ajout / ou suppression d'un slash pour partager le même
					// le dossier (il nous faut un test dans ContentAccess sur ce cas)
					if (vUriRes.charAt(vUriRes.length() - 1) == '/') {
						// The retry toggles the final slash, so "docs/" becomes "docs" and "docs"
						// becomes "docs/", and the lookup is then repeated once.
						vUriRes = vUriRes.substring(0, vUriRes.length() - 1);
					} else {
						vUriRes += "/";
					}
					vRes = vContentAccess.hGetResourceDef(vItem.hGetId(), null, vUriRes, null, null);
				}
				if (vRes == null) {
					vWriter.hWriteStartTag("res");
					vWriter.hWriteAttribut("len", "0");
					// on va chercher la ressource racine de l'item
					vRes = vContentAccess.hGetResourceDef(vItem.hGetId(), null, null, null, null);
					if (vRes != null) {
						// on ajoute les droits comme attribut de la balise res
						vWriter.hWriteAttribut("rights", Integer.toString(vRes.hGetRights()));
					}
					vWriter.hWriteEndEmptyTag();
				} else if (vRes.hIsFolder()) {
					// Flush d'un attribut spécial pour un dossier
					vWriter.hWriteStartTag("res");
					// A folder whose URI is "." stands for the root and is sent as "/".
					if (vRes.hGetUriRes().equals(".")) { // Le cas d'un "." à la
															// place du "/"
															// racine
						vWriter.hWriteAttribut("urires", "/");
					} else {
						vWriter.hWriteAttribut("urires", vRes.hGetUriRes());
						if (!vRes.hIsFolder()) {
							vWriter.hWriteAttribut("len", Integer.toString(vRes.hGetLength()));
						}
					}
					// The last modification time is formatted with HSDialogViewObject.sFormatDate,
					// and the rights are written as a decimal integer.
					vWriter.hWriteAttribut("updt", HSDialogViewObject.sFormatDate.format(vRes.hGetLastModif()));
					vWriter.hWriteAttribut("rights", Integer.toString(vRes.hGetRights()));
					vWriter.hWriteEndEmptyTag();
				} else {
					vWriter.hWriteStartTag("res");
					// Plain resources also report their length, along with the same date and
					// rights attributes as folders.
					vWriter.hWriteAttribut("len", Integer.toString(vRes.hGetLength()));
					vWriter.hWriteAttribut("updt", HSDialogViewObject.sFormatDate.format(vRes.hGetLastModif()));
					vWriter.hWriteAttribut("rights", Integer.toString(vRes.hGetRights()));
					vWriter.hWriteEndEmptyTag();
				}
			} else {
				// Without an item type, no content lookup is made.
				vWriter.hWriteStartTag("res");
				vWriter.hWriteAttribut("len", "0");
				vWriter.hWriteEndEmptyTag();
			}
			// Flush de la fin de l'item
			vWriter.hWriteCloseTag("dataItem");
		} finally {
			vWriter.hClose();
		}
	}

}

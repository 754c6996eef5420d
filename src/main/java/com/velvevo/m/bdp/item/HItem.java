/*
 * Item bound to one file or folder of a workspace, with an optional type. It reports whether its
 * file exists and writes itself as one empty <item> XML element.
 */
package com.velvevo.m.bdp.item;

import com.velvevo.m.bdp.itemtype.HItemType;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;

import java.io.File;
import java.io.Writer;

/**
 * Item sur un fichier ou un dossier d'un workspace.
 */
public class HItem implements IHItem {

	protected String fId;

	protected File fFile;

	protected HItemType fItemType;

	public HItem(String pId, File pFile, HItemType pItemType) {
		fId = pId;
		fFile = pFile;
		fItemType = pItemType;
	}

	public HItemType hGetItemType() {
		return fItemType;
	}

	/**
	 * -99 : l'item n'existe pas, -1 : aucun type d'item, 1 sinon.
	 */
	public int hGetStatus() {
		// The existence check comes first, so a missing file gives -99 even when a type was found
		// from its name.
		return !fFile.exists() ? -99 : fItemType == null ? -1 : 1;
	}

	public void hWriteItem(Writer pWriter) throws Exception {
		HXmlWriterIO vWriter = new HXmlWriterIO(pWriter);
		vWriter.hWriteStartTag("item");
		vWriter.hWriteAttribut("id", fId);
		vWriter.hWriteAttribut("status", Integer.toString(hGetStatus()));
		// Without a type only id and status are written, as in <item id="demo/x.unknown"
		// status="-1"/>.
		if (fItemType != null) {
			vWriter.hWriteAttribut("sp", fItemType.hGetSpace());
			vWriter.hWriteAttribut("cd", fItemType.hGetCode());
		}
		vWriter.hWriteEndEmptyTag();
	}

	public String hGetId() {
		return fId;
	}

	public File hGetFile() {
		return fFile;
	}
}

/*
 * Writes the compile state of the dialog's item type as XML: an itemType element whose status
 * attribute is the compile status as a decimal string, followed by one empty problem element per
 * compile problem with its level, code, message and details. Exceptions are not caught here. The
 * finally block only closes the writer, so a failure propagates with the XML left partial.
 */
package com.velvevo.i.ihmcms.serv;

import com.velvevo.i.ihmcms.HServletBase;
import com.velvevo.m.bdp.item.IHProblem;
import com.velvevo.m.bdp.itemtype.IHItemType;
import com.velvevo.m.bdp.service.tabitemtype.HSDialogTabItemType;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;
import com.velvevo.s.fw.utils.HCharSeqUtil;

import java.io.Writer;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renvoi le statut de compilation et les problèmes concernant le type d'item
 * du dialogue
 */
public class HTabItemType extends HServletBase {

	@Override
	public void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception {
		HSDialogTabItemType vDialog = (HSDialogTabItemType) pDialog;
		hSetContentType(pResp, "text/xml; charset=UTF-8");

		// Ouverture de la sortie vers le client
		Writer vW = hGetWriterUTF8(pResp);
		HXmlWriterIO vWriter = new HXmlWriterIO(vW);

		try {
			// Flush du résultat
			IHItemType vItemType = vDialog.hGetItemType();
			vWriter.hWriteStartTag("itemType");
			vWriter.hWriteAttribut("xmlns", "scenari");
			// Status must be written before hWriteEndOpenTag, because attributes can only be added
			// while the start tag is still open.
			vWriter.hWriteAttribut("status", HCharSeqUtil.hGetIntToString(vItemType.hGetCompilStatus()));
			vWriter.hWriteEndOpenTag();

			// Ecriture des problèmes
			Iterator vIt = vDialog.hGetItemType().hGetCompilProblems();
			// An empty problem iterator yields an itemType element with no children.
			while (vIt.hasNext()) {
				IHProblem vProblem = (IHProblem) vIt.next();
				vWriter.hWriteStartTag("problem");
				vWriter.hWriteAttribut("level", vProblem.hGetType());
				vWriter.hWriteAttribut("code", vProblem.hGetCode());
				vWriter.hWriteAttribut("message", vProblem.hGetMessage());
				vWriter.hWriteAttribut("details", vProblem.hGetContent());
				vWriter.hWriteEndEmptyTag();
			}
			vWriter.hWriteCloseTag("itemType");

		} finally {
			vWriter.hClose();
		}
	}
}

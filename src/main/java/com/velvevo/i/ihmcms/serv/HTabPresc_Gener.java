/*
 * Serves generation information for a prescription as XML, in two modes chosen by the tab request
 * parameter. With tab=treeOptions it writes the root parameter page, then parses that page's
 * sub-page list with the SAX handler of HTabSupport to write one entry per sub-page. Otherwise it
 * writes one gen element per entry of the dialog's generation list, all inside a support element.
 * xWriteInfoGen is public and static so that HTabSupport can reuse it for a single generation. The
 * shared date formatter is locked on every use.
 */
package com.velvevo.i.ihmcms.serv;

import com.velvevo.i.ihmcms.HServletBase;
import com.velvevo.m.bdp.service.tabpresc.HSDialogTabPresc;
import com.velvevo.m.bdp.service.viewobject.HSDialogViewObject;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.m.ge.agent.param.HAgentParamPage;
import com.velvevo.m.ge.agent.param.HDialogParamPage;
import com.velvevo.m.ge.generator.IGenerator;
import com.velvevo.s.co.source.IHSource;
import com.velvevo.s.fw.util.xml.HPoolXmlReader;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;
import com.velvevo.s.fw.utils.HCharSeqUtil;

import java.io.StringReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Information de génération d'une prescription
 */
public class HTabPresc_Gener extends HServletBase {

	/*
	 * Mise en forme des dates de dernières générations
	 */
	protected static SimpleDateFormat sFormatDate = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

	/*
	 * Sérialisation de l'info sur la génération
	 */
	public static void xWriteInfoGen(HXmlWriterIO pWriter, HSDialogTabPresc.HInfoGen pInfoGen, HttpServletRequest pReq, IHDialog pDialog) throws Exception {
		// When no generation module is set, only an empty gen element is written, because every
		// other attribute depends on the module.
		pWriter.hWriteStartTag("gen");
			if(pInfoGen.fModuleGen != null) {
				pWriter.hWriteAttribut("code", pInfoGen.fModuleGen.hGetCodeModule());
				pWriter.hWriteAttribut("title", pInfoGen.fModuleGen.hGetIntitule());
				if(pInfoGen.fUriSubInst!=null){
					pWriter.hWriteAttribut("uriSubInst", pInfoGen.fUriSubInst);
				}
				// Codes 0 to 4 map to names, and 5 is reported as failed with reason
				// destinationLocked. Any other value is written as its number, so 7 gives status
				// "7".
				switch(pInfoGen.fDestinationStatus){
				case 0 : pWriter.hWriteAttribut("status", "null"); break;
				case 1 : pWriter.hWriteAttribut("status", "working"); break;
				case 2 : pWriter.hWriteAttribut("status", "ok"); break;
				case 3 : pWriter.hWriteAttribut("status", "warning"); break;
				case 4 : pWriter.hWriteAttribut("status", "failed"); break;
				case 5 :
					pWriter.hWriteAttribut("status", "failed");
					pWriter.hWriteAttribut("reason", "destinationLocked");
					break;
				default : pWriter.hWriteAttribut("status", HCharSeqUtil.hGetIntToString(pInfoGen.fDestinationStatus)); break;
				}
				if(pInfoGen.fLastGen != null) {
					// SimpleDateFormat keeps mutable state while formatting and this instance is
					// shared by all requests, so each use is locked on it. The pattern gives
					// day/month/two-digit year followed by 24-hour time with seconds.
					synchronized(sFormatDate) {
						pWriter.hWriteAttribut("lastGen", sFormatDate.format(pInfoGen.fLastGen));
					}
				}
				if(pInfoGen.fUriPublication != null){
					pWriter.hWriteAttribut("uriPub", hGetUrlPublication(pDialog, pReq, pInfoGen.fUriPublication));
				}
				// The local file path is sent only when a destination root exists and
				// HSDialogViewObject.sAllowSendFilePath allows it.
				if(pInfoGen.fDestRoot != null && HSDialogViewObject.sAllowSendFilePath){
					// Recherche dans le générateur du path de la home de publication
					IGenerator vGen = pInfoGen.fModuleGen.hGetGenerator(pDialog.hGetUnivers());
					IHSource vSrc = null;
					String vPathHome = vGen.getDestHomeFilePath(null);
					// A non-empty home path from the generator is resolved under the destination
					// root; a null or empty one makes the root itself the source.
					if(vPathHome != null && vPathHome.length() > 0) {
						vSrc = pInfoGen.fDestRoot.hFindSource(vPathHome);
					} else {
						vSrc = pInfoGen.fDestRoot;
					}
					// Recherche du path de la source
					String vLocalPath = vSrc.hGetUrlFileFormat();
					// The localPathPub attribute is left out when the source has no file URL.
					if(vLocalPath != null){
						pWriter.hWriteAttribut("localPathPub", vLocalPath);
					}
				}
				if(pInfoGen.fUriFileTrace != null){
					pWriter.hWriteAttribut("uriTraces", hGetUrlPublication(pDialog, pReq, pInfoGen.fUriFileTrace));
				}
				if(pInfoGen.fMimeDownload != null) {
					pWriter.hWriteAttribut("mimeDownload", pInfoGen.fMimeDownload);
				}
			}
		pWriter.hWriteEndEmptyTag();
	}

	@Override
	public void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception {
		HSDialogTabPresc vDialog = (HSDialogTabPresc) pDialog;

		hSetContentType(pResp, "text/xml; charset=UTF-8");

		String vTab = pReq.getParameter("tab");

		// Ouverture de la sortie vers le client
		Writer vW = hGetWriterUTF8(pResp);
		HXmlWriterIO vWriter = new HXmlWriterIO(vW);

		try {
			// Any tab value other than treeOptions, including no value at all, selects the
			// generation list.
			if(vTab != null && vTab.equals("treeOptions")){
				// On récupere l'agent de page de paramètre sur le support
				HAgentParamPage vPage = vDialog.hGetParamPageRoot();

				// On crée une page de paramètre sur laquelle on va travaille pour la consolidée
				HDialogParamPage vDialogPage = vPage != null ? (HDialogParamPage) vPage.hNewDialog(vDialog) : null;
				// On peut générer la page au format xml
				vWriter.hWriteStartTag("parampage");
				vWriter.hWriteAttribut("xmlns", "scenari");

				String vChildsXml = null; // La liste des sous-pages

				// With no root page, the parampage element carries only its namespace and is
				// closed empty.
				if(vPage != null){
					vWriter.hWriteAttribut("idinst", vPage.hGetInstance().hGetID());
					vWriter.hWriteAttribut("uriagt", vDialogPage.hGetUrlInInstance());
					vWriter.hWriteAttribut("title", vPage.hGetIntitule(vDialogPage));
					vChildsXml = vDialogPage.hGetSubPages();
				}

				// The start tag is closed with hWriteEndOpenTag only when there are children, so
				// that the elements written by the SAX handler land inside parampage.
				if(vChildsXml != null && vChildsXml.length() > 0){
					vWriter.hWriteEndOpenTag();

					// On exécute l'analyse sax de l'arbre lorsqu'il est encodé
					XMLReader vReader = HPoolXmlReader.hGet().hGetXmlReader(true, false);
					try {
						vReader.setContentHandler(new HTabSupport.XListPagesSaxHandler(vDialogPage, vWriter));
						vReader.parse(new InputSource(new StringReader(vChildsXml)));
					} finally {
						// The reader is returned to the pool whether or not parsing throws.
						HPoolXmlReader.hGet().hFreeXmlReader(vReader);
					}
					vWriter.hWriteCloseTag("parampage");
				} else {
					vWriter.hWriteEndEmptyTag();
				}
			} else {
				// On récupère les infos de génération
				List vGens = vDialog.hGetListInfoGen();

				// Flush du résultat
				vWriter.hWriteStartTag("support");
				vWriter.hWriteAttribut("xmlns", "scenari");
				vWriter.hWriteEndOpenTag();

				// An empty list gives an empty support element.
				for(int i = 0; i < vGens.size(); i++) {
					HSDialogTabPresc.HInfoGen vInfoGen = (HSDialogTabPresc.HInfoGen) vGens.get(i);
					xWriteInfoGen(vWriter, vInfoGen, pReq, vDialog);
				}
				vWriter.hWriteCloseTag("support");
			}
		} finally {
			vWriter.hClose();
		}
	}

}

/*
 * Serves information about a support as XML, in the same two modes as the prescription tab,
 * selected by the tab request parameter. treeOptions writes the support's root parameter page,
 * then feeds its sub-page XML to XListPagesSaxHandler, which writes one parampage entry per listed
 * page. Any other value writes a support element holding a presc element with the prescription
 * space and code, followed by the generation entry from HTabPresc_Gener.xWriteInfoGen. Both modes
 * write through one HXmlWriterIO, which is closed in finally.
 */
package com.velvevo.i.ihmcms.serv;

import com.velvevo.i.ihmcms.HServletBase;
import com.velvevo.m.bdp.service.tabpresc.HSDialogTabPresc;
import com.velvevo.m.bdp.service.tabsupport.HSDialogTabSupport;
import com.velvevo.m.bdp.univers.support.HInstanceDefDataInItem;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.m.ge.agent.param.HAgentParamPage;
import com.velvevo.m.ge.agent.param.HDialogParamPage;
import com.velvevo.s.fw.log.HLogMgr;
import com.velvevo.s.fw.util.xml.HPoolXmlReader;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;
import com.velvevo.s.fw.util.xml.IHXmlWriter;

import java.io.StringReader;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Information sur le support : prescription et génération, ou arbre des pages
 * de paramètres
 */
public class HTabSupport extends HServletBase {

    /***************************************************************************
     * classe de traitement des listes xml des sous-pages de paramètres
     * 
     */
    protected static class XListPagesSaxHandler extends DefaultHandler {
        /**
         * Page against which every ref found in the parsed list is resolved.
         */
        HDialogParamPage fParentDialogPage = null;

        /**
         * Writer shared with the enclosing response; the handler appends its elements to whatever
         * element is open on it.
         */
        IHXmlWriter fWriter = null;

        public XListPagesSaxHandler(HDialogParamPage pParentDialogPage, IHXmlWriter pWriter) {
            fParentDialogPage = pParentDialogPage;
            fWriter = pWriter;
        }

        /**
         * Acts only on elements whose local name is page, at any depth, and writes each one as an
         * empty parampage element; other elements, text and end events are ignored. Each ref is
         * resolved relative to the parent page with hGoTo, and an unresolved ref writes nothing.
         * The childs attribute only flags that sub-pages exist; it does not write them.
         */
        @Override
        public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException {
            if (pLocalName.equals("page")) {
                try {
                    String vRef = pAttributes.getValue("ref");
                    HDialogParamPage vPage = (HDialogParamPage) fParentDialogPage.hGoTo(vRef);
                    if (vPage != null) {
                        fWriter.hWriteStartTag("parampage");
                        fWriter.hWriteAttribut("uriagt", vPage.hGetUrlInInstance());
                        fWriter.hWriteAttribut("title", vPage.hGetAgent().hGetIntitule(vPage));
                        String vChilds = vPage.hGetSubPages();
                        if (vChilds != null && vChilds.length() > 0) {
                            fWriter.hWriteAttribut("childs", "true");
                        }
                        fWriter.hWriteEndEmptyTag();
                    }
                } catch (Exception e) {
                    // An error on one page is logged and swallowed, so parsing goes on with the
                    // next page element.
                    HLogMgr.hPublishException(e);
                }
            }
        }
    }

    @Override
    public void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception {
        HSDialogTabSupport vDialog = (HSDialogTabSupport) pDialog;

        String vTab = pReq.getParameter("tab");

        hSetContentType(pResp, "text/xml; charset=UTF-8");

        // Ouverture de la sortie vers le client
        Writer vW = hGetWriterUTF8(pResp);
        HXmlWriterIO vWriter = new HXmlWriterIO(vW);

        try {
            if (vTab != null && "treeOptions".equals(vTab)) {
                // On récupere l'agent de page de paramètre sur le support
                HAgentParamPage vPage = vDialog.hGetParamPageRoot();

                // On crée une page de paramètre sur laquelle on va travaille
                // pour la consolidée
                HDialogParamPage vDialogPage = vPage != null ? (HDialogParamPage) vPage.hNewDialog(vDialog) : null;
                // On peut générer la page au format xml
                vWriter.hWriteStartTag("parampage");
                vWriter.hWriteAttribut("xmlns", "scenari");

                String vChildsXml = null; // La liste des sous-pages

                // Attributes are written only while the start tag is still open; when the root
                // page is missing, the element ends empty.
                if (vPage != null) {
                    vWriter.hWriteAttribut("idinst", vPage.hGetInstance().hGetID());
                    vWriter.hWriteAttribut("uriagt", vDialogPage.hGetUrlInInstance());
                    vWriter.hWriteAttribut("title", vPage.hGetIntitule(vDialogPage));
                    vChildsXml = vDialogPage.hGetSubPages();
                }

                // hWriteEndOpenTag must come before parsing, because the handler writes the
                // sub-page elements as children of this parampage.
                if (vChildsXml != null && vChildsXml.length() > 0) {
                    vWriter.hWriteEndOpenTag();

                    // On exécute l'analyse sax de l'arbre lorsqu'il est encodé
                    XMLReader vReader = HPoolXmlReader.hGet().hGetXmlReader(true, false);
                    try {
                        vReader.setContentHandler(new XListPagesSaxHandler(vDialogPage, vWriter));
                        vReader.parse(new InputSource(new StringReader(vChildsXml)));
                    } finally {
                        HPoolXmlReader.hGet().hFreeXmlReader(vReader);
                    }
                    vWriter.hWriteCloseTag("parampage");
                } else {
                    vWriter.hWriteEndEmptyTag();
                }
            } else {
                // On recupere l'info sur la génération
                HSDialogTabPresc.HInfoGen vInfoGen = vDialog.hGetInfoGen();
                // On récupère l'information du support
                HInstanceDefDataInItem vSupport = vDialog.hGetSupportInstance();

                // Flush de l'information sur le support et sur sa génération
                vWriter.hWriteStartTag("support");
                vWriter.hWriteAttribut("xmlns", "scenari");
                vWriter.hWriteEndOpenTag();
                // On remonte l'information du support liée à la présentation
                vWriter.hWriteStartTag("presc");
                // The presc element carries the space and code of the support's prescription and
                // is written before the gen element.
                vWriter.hWriteAttribut("sp", vSupport.hGetSpPresc());
                vWriter.hWriteAttribut("cd", vSupport.hGetCdPresc());
                vWriter.hWriteEndEmptyTag();
                // On sérialise l'information sur la génération
                HTabPresc_Gener.xWriteInfoGen(vWriter, vInfoGen, pReq, vDialog);
                vWriter.hWriteCloseTag("support");
            }

        } finally {
            vWriter.hClose();
        }

    }

}

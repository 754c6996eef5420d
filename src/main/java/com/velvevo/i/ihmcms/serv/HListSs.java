/*
 * Answers with an XML list of the storage-sheet item types of one workspace that have a XUL
 * module, each written as an empty ss element with space, code, package and model. The repository
 * comes from the dialog's codeServiceRepository attribute, and the workspace code comes from the
 * dialog parameter. The optional filter and regexpSgn request parameters narrow the list. Each
 * candidate type goes through the status check, then the derivation filter, then the signature
 * pattern, and any stage can drop it by setting its module to null. Any exception is logged and
 * answered with status 500.
 */
package com.velvevo.i.ihmcms.serv;

import com.velvevo.i.ihmcms.HServletBase;
import com.velvevo.m.bdp.item.HQCode;
import com.velvevo.m.bdp.item.IHRepository;
import com.velvevo.m.bdp.item.IHWorkspace;
import com.velvevo.m.bdp.itemtype.IHItemType;
import com.velvevo.m.bdp.module.xul.HModuleXul;
import com.velvevo.m.bdp.service.repos.WServiceRepos;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.m.co.service.libre.HSDialogLibre;
import com.velvevo.s.fw.log.HLogMgr;
import com.velvevo.s.fw.util.xml.HXmlWriterIO;

import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Renvoie l'ensemble des feuilles de stockage disponibles dans le workspace
 * qui ont un module xul. 2 paramètres peuvent être fournis : filter= liste de
 * filtres sur la dérivation du type de feuille de stockage. Format :
 * [espaceReference],[cdReference],[espaceReference],[cdReference]... Une ss
 * est retenue si elle dérive de l'un des filtres. regexpSgn= ne garde que les
 * ss dont la signature matche l'expression. Null : pas de filtre
 */
public class HListSs extends HServletBase {


	@Override
	public void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception {
		// The cast runs before the try, so a dialog of another type throws ClassCastException to
		// the caller instead of reaching the 500 handler.
		HSDialogLibre vDialog = (HSDialogLibre) pDialog;
		hSetContentType(pResp, "text/xml; charset=UTF-8");
		// Ouverture de la sortie vers le client
		Writer vW = hGetWriterUTF8(pResp);
		HXmlWriterIO vWriter = new HXmlWriterIO(vW);
		try {
			// Flush de l'en-tête
			vWriter.hWriteStartTag("listSs");
			vWriter.hWriteAttribut("xmlns", "scenari");
			vWriter.hWriteEndOpenTag();
			// Récupération des paramètres
			String vCdRepos = vDialog.hGetAttribut("codeServiceRepository");
			String vCdWsp = vDialog.hGetParam();
			String vFilter = pReq.getParameter("filter");
			String vRegexpSgnParam = pReq.getParameter("regexpSgn");
			// An invalid pattern throws PatternSyntaxException inside the try, so the request ends
			// as a 500 response rather than as an unfiltered list.
			Pattern vRegExpSgn = vRegexpSgnParam != null ? Pattern.compile(vRegexpSgnParam) : null;
			List vFilters = null;
			if (vFilter != null) {
				vFilters = new ArrayList();
				// Commas and slashes both separate tokens, and tokens are taken in pairs as space
				// then code, so "s1,c1/s2,c2" gives two codes. An odd number of tokens makes the
				// second nextToken throw, and the catch turns that into a 500.
				StringTokenizer vTok = new StringTokenizer(vFilter, ",/");
				while (vTok.hasMoreTokens()) {
					vFilters.add(new HQCode(vTok.nextToken(), vTok.nextToken()));
				}
			}
			// On recherche le répertoire
			IHRepository vRepos = ((WServiceRepos) vDialog.hGetUnivers().hGetService(vCdRepos)).hGetRepository();
			// A missing repository or workspace is not an error: the response is then just an
			// empty listSs element.
			if (vRepos != null) {
				IHWorkspace vWsp = vRepos.hGetWorkspace(vCdWsp, true);
				if (vWsp != null) {
					// On parcoure la liste des types d'items
					IHItemType vItemType = null;
					Iterator vIt = vWsp.hGetItemTypes();
					while (vIt.hasNext()) {
						vItemType = (IHItemType) vIt.next();
						if (vItemType.hGetStatus() != -1) { // On
																				// ne
																				// traite
																				// pas
																				// les
																				// "non
																				// ss"
							// On vérifie que la library à un module xul
							HModuleXul vModuleXul = hGetModuleXul(vItemType);
							// Remarque : on pourrait aussi se limiter lors de la
							// boucle aux ss admises
							if (vFilters != null && vModuleXul != null) { // On
																			// évalue
																			// le
																			// filtre
																			// sur
																			// les
																			// ss
								int i = 0;
								// i is declared outside the loop so that its final value tells
								// whether a filter matched. A break leaves it below the size,
								// while running through the whole list leaves it equal to the
								// size. For example, with two filters and no derivation, i ends at
								// 2 and the type is dropped.
								for (; i < vFilters.size(); i++) { // On
																	// recherche
																	// si une
																	// des ss du
																	// filtre
																	// permet
																	// d'affecter
																	// la ss
																	// actuelle
									HQCode vQCode = (HQCode) vFilters.get(i);
									if (vItemType.hIsDerivedFrom(vQCode.hGetSpace(), vQCode.hGetCode())) {
										break;
									}
								}
								if (i >= vFilters.size()) {
									vModuleXul = null;
								}
							}
							if (vRegExpSgn != null && vModuleXul != null) { // On
																			// évalue
																			// la
																			// signature
																			// de
																			// la
																			// ss
								String vSgn = vItemType.hGetItemTypeSignature();
								// matches() needs the whole signature to match, not just a part of
								// it. When a pattern is given, a type with no signature is always
								// dropped.
								if (vSgn == null || !vRegExpSgn.matcher(vSgn).matches()) {
									vModuleXul = null;
								}
							}
							// Only types that still hold a module after both filters are written,
							// and package and model are asked for with a null resource URI.
							if (vModuleXul != null) {
								vWriter.hWriteStartTag("ss");
								vWriter.hWriteAttribut("sp", vItemType.hGetSpace());
								vWriter.hWriteAttribut("cd", vItemType.hGetCode());
								vWriter.hWriteAttribut("pack", vModuleXul.hGetPackage(null));
								vWriter.hWriteAttribut("model", vModuleXul.hGetModel(null));
								vWriter.hWriteEndEmptyTag();
							}
						}
					}
				}
			}
			vWriter.hWriteCloseTag("listSs");
		} catch (Exception e) {
			// resetBuffer discards whatever is still uncommitted of the partial XML before the 500
			// status is sent; the writer is closed in finally either way.
			HLogMgr.hPublishException(e, "Echec à l'établissement de la liste des feuilles de stockage disponibles.");
			pResp.resetBuffer();
			pResp.sendError(500);
		} finally {
			vWriter.hClose();
		}
	}


}

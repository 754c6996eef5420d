/*
 * Shared base for the IHM servlets. init() looks up or creates one HUnivers per web application
 * under the context attribute "univers". service() then builds a fresh dialog for each request and
 * hands it to the subclass's xService. The dialog class comes from the "dialog" init parameter and
 * is built reflectively from the universe and an attribute map. Any exception, whether from
 * building the dialog or from xService, is logged and becomes a 500 if nothing has been sent yet.
 */
package com.velvevo.i.ihmcms;

import com.velvevo.m.bdp.itemtype.IHItemType;
import com.velvevo.m.bdp.module.xul.HModuleXul;
import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.co.dialog.IHDialog;
import com.velvevo.s.fw.log.HLogMgr;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base des servlets de l'IHM. L'univers est créé une fois par application web
 * (context-param universFolder). Chaque requête reçoit un nouveau dialogue de
 * la classe donnée par le paramètre d'init "dialog", construit sur l'univers et
 * les attributs : paramètres d'init de la servlet, puis ceux de la requête.
 */
public abstract class HServletBase extends HttpServlet {

	/** Module xul d'un item sans type ou absent */
	public static String sDefaultPack = "default";

	/**
	 * Model name used for an item that has no type or does not exist; it is paired with
	 * sDefaultPack.
	 */
	public static String sModelItemNull = "itemNull";

	/**
	 * Shared by every request on this servlet instance and set once in init().
	 */
	protected HUnivers fUnivers = null;

	/**
	 * Public URL of a generated file: the context path, then "/pub", then pUri. For example,
	 * context "/app" and uri "/demo/p.presc/web.log" give "/app/pub/demo/p.presc/web.log". pDialog
	 * is not used.
	 */
	public static String hGetUrlPublication(IHDialog pDialog, HttpServletRequest pReq, String pUri) {
		return pReq.getContextPath() + "/pub" + pUri;
	}

	@Override
	public void init() {
		ServletContext vContext = getServletContext();
		// Locking the context makes the check and the creation one step across servlets that
		// initialise together, so they all share a single HUnivers.
		synchronized (vContext) {
			fUnivers = (HUnivers) vContext.getAttribute("univers");
			if (fUnivers == null) {
				fUnivers = new HUnivers(new File(vContext.getInitParameter("universFolder")));
				vContext.setAttribute("univers", fUnivers);
			}
		}
	}

	@Override
	protected void service(HttpServletRequest pReq, HttpServletResponse pResp) throws IOException {
		try {
			Map vAttributs = new HashMap();
			// Init parameters go in first and request parameters second, so a request parameter
			// with the same name replaces the init value in the map.
			for (Enumeration vNames = getInitParameterNames(); vNames.hasMoreElements();) {
				String vName = (String) vNames.nextElement();
				vAttributs.put(vName, getInitParameter(vName));
			}
			for (Enumeration vNames = pReq.getParameterNames(); vNames.hasMoreElements();) {
				String vName = (String) vNames.nextElement();
				vAttributs.put(vName, pReq.getParameter(vName));
			}
			// The dialog class needs a public constructor taking (HUnivers, Map). A missing class
			// or constructor ends in the catch below.
			IHDialog vDialog = (IHDialog) Class.forName(getInitParameter("dialog")).getConstructor(HUnivers.class, Map.class).newInstance(fUnivers, vAttributs);
			xService(pReq, pResp, vDialog);
		} catch (Exception e) {
			HLogMgr.hPublishException(e);
			// Once the response is committed the status line has already gone out and sendError
			// would throw, so the error is only logged.
			if (!pResp.isCommitted()) {
				pResp.sendError(500);
			}
		}
	}

	public abstract void xService(HttpServletRequest pReq, HttpServletResponse pResp, IHDialog pDialog) throws Exception;

	public void hSetContentType(HttpServletResponse pResp, String pContentType) {
		pResp.setContentType(pContentType);
	}

	/**
	 * The encoding has to be set before getWriter(); otherwise the writer keeps the default
	 * encoding.
	 */
	public Writer hGetWriterUTF8(HttpServletResponse pResp) throws IOException {
		pResp.setCharacterEncoding("UTF-8");
		return pResp.getWriter();
	}

	public HModuleXul hGetModuleXul(IHItemType pItemType) {
		return pItemType != null ? pItemType.hGetModuleXul() : null;
	}
}

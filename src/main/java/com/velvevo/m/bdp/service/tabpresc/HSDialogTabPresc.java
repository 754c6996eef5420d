/*
 * Dialog on a prescription item: it lists the item's generation modules and gives the root of its
 * parameter page tree. For each module, xGetInfoGen reads the generation output under the
 * universe's gen folder and gathers status, date, home file and trace into an HInfoGen. Subclasses
 * change which type counts as the prescription by overriding xGetPrescType, which both public
 * methods go through.
 */
package com.velvevo.m.bdp.service.tabpresc;

import com.velvevo.m.bdp.itemtype.HItemType;
import com.velvevo.m.bdp.module.gen.HModuleGen;
import com.velvevo.m.bdp.service.viewobject.HSDialogViewObject;
import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.ge.agent.param.HAgentParamPage;
import com.velvevo.s.co.source.HSourceFile;
import com.velvevo.s.co.source.IHSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Dialogue sur un item prescription : ses générations et ses pages de
 * paramètres.
 */
public class HSDialogTabPresc extends HSDialogViewObject {

	/**
	 * Etat d'une génération d'un module sur un item.
	 */
	public static class HInfoGen {

		public HModuleGen fModuleGen;

		public String fUriSubInst;

		/**
		 * 0 when there is no .status file; otherwise the integer read from that file.
		 */
		public int fDestinationStatus;

		public Date fLastGen;

		/**
		 * Set only when the destination folder exists; the path is relative to the gen folder.
		 */
		public String fUriPublication;

		public IHSource fDestRoot;

		/**
		 * Set only when a .log file sits next to the destination.
		 */
		public String fUriFileTrace;

		public String fMimeDownload;
	}

	public HSDialogTabPresc(HUnivers pUnivers, Map pAttributs) throws Exception {
		super(pUnivers, pAttributs);
	}

	/**
	 * Le type de la prescription.
	 */
	protected HItemType xGetPrescType() {
		// By default the item's own type, which is null for an untyped item.
		return fItem.hGetItemType();
	}

	public HAgentParamPage hGetParamPageRoot() {
		HItemType vPresc = xGetPrescType();
		// A null type gives a null root, so callers must handle an item with no pages.
		return vPresc != null ? vPresc.hGetParamPageRoot() : null;
	}

	public List hGetListInfoGen() throws Exception {
		List vInfoGens = new ArrayList();
		HItemType vPresc = xGetPrescType();
		// An untyped item gives an empty list, not null.
		if (vPresc != null) {
			List vModules = vPresc.hGetModulesGen();
			for (int i = 0; i < vModules.size(); i++) {
				vInfoGens.add(xGetInfoGen((HModuleGen) vModules.get(i)));
			}
		}
		return vInfoGens;
	}

	/**
	 * Lit dans le dossier des générations, en gen/[wsp][uri item]/[code module] :
	 * la publication, et à côté son statut (.status) et sa trace (.log).
	 */
	protected HInfoGen xGetInfoGen(HModuleGen pModuleGen) throws Exception {
		HInfoGen vInfoGen = new HInfoGen();
		// Item id "demo/p.presc" and module "web" give "/demo/p.presc/web", with the status in
		// web.status and the trace in web.log beside it.
		String vPath = "/" + fItem.hGetId() + "/" + pModuleGen.hGetCodeModule();
		File vDest = new File(fUnivers.hGetGenFolder(), vPath);
		File vStatus = new File(vDest.getPath() + ".status");
		vInfoGen.fModuleGen = pModuleGen;
		if (vStatus.isFile()) {
			// The file is read as UTF-8 and trimmed, so a trailing newline is fine. Non-numeric
			// content throws.
			vInfoGen.fDestinationStatus = Integer.parseInt(new String(Files.readAllBytes(vStatus.toPath()), "UTF-8").trim());
		}
		if (vDest.isDirectory()) {
			vInfoGen.fDestRoot = new HSourceFile(vDest);
			// The folder's own modification time stands for the date of the last generation.
			vInfoGen.fLastGen = new Date(vDest.lastModified());
			// Home "index.html" gives "/demo/p.presc/web/index.html".
			vInfoGen.fUriPublication = vPath + "/" + pModuleGen.getDestHomeFilePath(null);
		}
		if (new File(vDest.getPath() + ".log").isFile()) {
			vInfoGen.fUriFileTrace = vPath + ".log";
		}
		vInfoGen.fMimeDownload = pModuleGen.hGetMimeDownload();
		return vInfoGen;
	}
}

/*
 * Repository on one folder, with one sub-folder per workspace. It serves both workspaces and
 * resource definitions. Each call builds new objects from the disk, and nothing is cached.
 */
package com.velvevo.m.bdp.service.repos;

import com.velvevo.m.bdp.item.HWorkspace;
import com.velvevo.m.bdp.item.IHRepository;
import com.velvevo.m.bdp.itemcontent.HResourceDef;
import com.velvevo.m.bdp.itemcontent.IHContentAccess;

import java.io.File;

/**
 * Service de répertoire sur un dossier : un sous-dossier par workspace. Le
 * répertoire est son propre accès au contenu des items.
 */
public class WServiceRepos implements IHRepository, IHContentAccess {

	protected File fFolder;

	public WServiceRepos(File pFolder) {
		fFolder = pFolder;
	}

	public WServiceRepos hGetRepository() {
		return this;
	}

	public HWorkspace hGetWorkspace(String pCodeWsp, boolean pLoad) throws Exception {
		File vFolder = new File(fFolder, pCodeWsp);
		// A code that is not a folder gives null. pLoad is not used, and the workspace constructor
		// parses itemTypes.xml again on every call.
		return vFolder.isDirectory() ? new HWorkspace(this, pCodeWsp, vFolder) : null;
	}

	public IHContentAccess hGetContentAccess() {
		return this;
	}

	public HResourceDef hGetResourceDef(String pIdItem, String pStamp, String pUriRes, String pMode, String pOptions) {
		// The item id already starts with the workspace code. For example, "demo/f.folder" plus
		// "/img.txt" resolves to demo/f.folder/img.txt under the repository folder. A null uri
		// points at the item itself.
		File vFile = new File(fFolder, pUriRes != null ? pIdItem + pUriRes : pIdItem);
		if (!vFile.exists()) {
			return null;
		}
		// Both null and "/" are reported as "."; any other uri is kept as given.
		return new HResourceDef(vFile, pUriRes == null || pUriRes.equals("/") ? "." : pUriRes);
	}
}

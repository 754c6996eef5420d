/*
 * Universe on one folder: each sub-folder is served as a repository, and "gen" holds the generated
 * output. Objects are built on each call, and nothing is kept.
 */
package com.velvevo.m.bdp.univers;

import com.velvevo.m.bdp.service.repos.WServiceRepos;

import java.io.File;

/**
 * Univers sur un dossier : chaque sous-dossier est un service de répertoire,
 * "gen" contient les générations.
 */
public class HUnivers {

	protected File fFolder;

	public HUnivers(File pFolder) {
		fFolder = pFolder;
	}

	public Object hGetService(String pCode) {
		File vFolder = new File(fFolder, pCode);
		// null when no sub-folder has that name.
		return vFolder.isDirectory() ? new WServiceRepos(vFolder) : null;
	}

	public File hGetGenFolder() {
		return new File(fFolder, "gen");
	}
}

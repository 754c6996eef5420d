/*
 * Source over a local file or folder. hFindSource resolves a path under it without checking that
 * the path exists, and hGetUrlFileFormat gives an absolute file: URI.
 */
package com.velvevo.s.co.source;

import java.io.File;

/**
 * Source sur un fichier ou un dossier local.
 */
public class HSourceFile implements IHSource {

	protected File fFile;

	public HSourceFile(File pFile) {
		fFile = pFile;
	}

	public IHSource hFindSource(String pPath) {
		return new HSourceFile(new File(fFile, pPath));
	}

	public String hGetUrlFileFormat() {
		return fFile.getAbsoluteFile().toURI().toString();
	}
}

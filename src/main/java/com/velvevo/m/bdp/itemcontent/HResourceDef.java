/*
 * Describes one resource file or folder: rights mask, folder flag, uri, length and last
 * modification. All values are read from the file system at call time.
 */
package com.velvevo.m.bdp.itemcontent;

import java.io.File;
import java.util.Date;

/**
 * Ressource d'un item sur un fichier ou un dossier.
 */
public class HResourceDef implements IHResourceDef {

	protected File fFile;

	protected String fUriRes;

	public HResourceDef(File pFile, String pUriRes) {
		fFile = pFile;
		fUriRes = pUriRes;
	}

	/**
	 * Lecture : 1, écriture : 2.
	 */
	public int hGetRights() {
		// Bit 1 is read and bit 2 is write, so a readable, writable file gives 3 and a read-only
		// one gives 1.
		return (fFile.canRead() ? 1 : 0) + (fFile.canWrite() ? 2 : 0);
	}

	public boolean hIsFolder() {
		return fFile.isDirectory();
	}

	public String hGetUriRes() {
		return fUriRes;
	}

	public int hGetLength() {
		return (int) fFile.length();
	}

	public Date hGetLastModif() {
		return new Date(fFile.lastModified());
	}
}

package com.velvevo.m.bdp.itemcontent;

import java.util.Date;

/**
 * Metadata of one item resource: rights, folder flag, uri, length and date.
 */
public interface IHResourceDef {

	int hGetRights();

	boolean hIsFolder();

	String hGetUriRes();

	int hGetLength();

	Date hGetLastModif();
}

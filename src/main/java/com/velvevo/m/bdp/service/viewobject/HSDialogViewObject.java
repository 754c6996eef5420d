/*
 * Base dialog on one item. The constructor resolves, in order, the repository service named by
 * codeServiceRepository, the workspace named by param and the item named by ref, so every subclass
 * starts with fWorkspace and fItem set.
 */
package com.velvevo.m.bdp.service.viewobject;

import com.velvevo.m.bdp.item.HItem;
import com.velvevo.m.bdp.item.HWorkspace;
import com.velvevo.m.bdp.service.repos.WServiceRepos;
import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.co.service.libre.HSDialogLibre;

import java.text.SimpleDateFormat;
import java.util.Map;

/**
 * Dialogue sur un item (attribut ref) du workspace (param) et une de ses
 * ressources (uriRes). Base des dialogues sur un item.
 */
public class HSDialogViewObject extends HSDialogLibre {

	/** Envoi du chemin local des publications (-DallowSendFilePath=true) */
	public static boolean sAllowSendFilePath = Boolean.getBoolean("allowSendFilePath");

	/**
	 * Shared format for dates such as updt: year-month-day, then hours:minutes:seconds.
	 */
	public static SimpleDateFormat sFormatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	protected HWorkspace fWorkspace;

	protected HItem fItem;

	public HSDialogViewObject(HUnivers pUnivers, Map pAttributs) throws Exception {
		super(pUnivers, pAttributs);
		// An unknown service code or workspace gives null and then a NullPointerException here,
		// which HServletBase.service turns into a 500.
		fWorkspace = ((WServiceRepos) pUnivers.hGetService(hGetAttribut("codeServiceRepository"))).hGetWorkspace(hGetParam(), false);
		// The item is built even when its file does not exist; its status then reports -99.
		fItem = fWorkspace.hGetItem(hGetAttribut("ref"));
	}

	public HItem hGetItem() {
		return fItem;
	}

	public String hGetUriRes() {
		return hGetAttribut("uriRes");
	}

	public HWorkspace hGetWorkspace() {
		return fWorkspace;
	}
}

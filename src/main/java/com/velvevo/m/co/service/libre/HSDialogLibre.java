/*
 * Dialog over the universe and the attribute map built by the servlet. All attribute reads go
 * through hGetAttribut.
 */
package com.velvevo.m.co.service.libre;

import com.velvevo.m.bdp.univers.HUnivers;
import com.velvevo.m.co.dialog.IHDialog;

import java.util.Map;

/**
 * Dialogue libre : l'univers et les attributs de la requête.
 */
public class HSDialogLibre implements IHDialog {

	protected HUnivers fUnivers;

	protected Map fAttributs;

	public HSDialogLibre(HUnivers pUnivers, Map pAttributs) throws Exception {
		fUnivers = pUnivers;
		fAttributs = pAttributs;
	}

	public HUnivers hGetUnivers() {
		return fUnivers;
	}

	public String hGetAttribut(String pName) {
		// An absent attribute gives null. Values must be strings, or the cast throws.
		return (String) fAttributs.get(pName);
	}

	public String hGetParam() {
		// For the item dialogs, "param" holds the workspace code.
		return hGetAttribut("param");
	}
}

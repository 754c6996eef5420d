/*
 * Item dialog that only exposes the item's type. That type is null when the item's name matches no
 * type of the workspace.
 */
package com.velvevo.m.bdp.service.tabitemtype;

import com.velvevo.m.bdp.itemtype.IHItemType;
import com.velvevo.m.bdp.service.viewobject.HSDialogViewObject;
import com.velvevo.m.bdp.univers.HUnivers;

import java.util.Map;

/**
 * Dialogue sur le type d'un item.
 */
public class HSDialogTabItemType extends HSDialogViewObject {

	public HSDialogTabItemType(HUnivers pUnivers, Map pAttributs) throws Exception {
		super(pUnivers, pAttributs);
	}

	public IHItemType hGetItemType() {
		return fItem.hGetItemType();
	}
}

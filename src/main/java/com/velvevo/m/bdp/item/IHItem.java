package com.velvevo.m.bdp.item;

import com.velvevo.m.bdp.itemtype.IHItemType;

import java.io.Writer;

/**
 * Read side of an item as dialogs and servlets use it: its type, status, id and XML form.
 */
public interface IHItem {

	IHItemType hGetItemType();

	int hGetStatus();

	void hWriteItem(Writer pWriter) throws Exception;

	String hGetId();
}

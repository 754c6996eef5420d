package com.velvevo.m.bdp.itemcontent;

/**
 * Finds the definition of a resource inside an item from the item id and the resource uri.
 */
public interface IHContentAccess {

	IHResourceDef hGetResourceDef(String pIdItem, String pStamp, String pUriRes, String pMode, String pOptions);
}

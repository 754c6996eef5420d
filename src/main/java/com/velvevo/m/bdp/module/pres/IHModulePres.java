package com.velvevo.m.bdp.module.pres;

/**
 * Presentation side of an item type; it only gives the displayed title.
 */
public interface IHModulePres {

	String hGetTitleItemType();
}

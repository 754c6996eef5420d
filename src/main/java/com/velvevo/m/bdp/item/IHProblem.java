package com.velvevo.m.bdp.item;

/**
 * Accessors for one compilation problem of an item type: type, code, message and text.
 */
public interface IHProblem {

	String hGetType();

	String hGetCode();

	String hGetMessage();

	String hGetContent();
}

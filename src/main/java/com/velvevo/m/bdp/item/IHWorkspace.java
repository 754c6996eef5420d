package com.velvevo.m.bdp.item;

import java.util.Iterator;

/**
 * A workspace seen through its item types, its code and the repository that holds it.
 */
public interface IHWorkspace {

	Iterator hGetItemTypes();

	String hGetCodeWorkspace();

	IHRepository hGetRepository();
}

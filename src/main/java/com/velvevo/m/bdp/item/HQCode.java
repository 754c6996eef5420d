/*
 * Pair of a space and a code, kept as given and never changed after construction.
 */
package com.velvevo.m.bdp.item;

/**
 * Nom qualifié : espace et code.
 */
public class HQCode {

	protected String fSpace;

	protected String fCode;

	public HQCode(String pSpace, String pCode) {
		fSpace = pSpace;
		fCode = pCode;
	}

	public String hGetSpace() {
		return fSpace;
	}

	public String hGetCode() {
		return fCode;
	}
}

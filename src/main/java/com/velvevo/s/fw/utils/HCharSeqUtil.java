package com.velvevo.s.fw.utils;

/**
 * Decimal string of an int; -99 gives "-99".
 */
public class HCharSeqUtil {

	public static String hGetIntToString(int pValue) {
		return Integer.toString(pValue);
	}
}

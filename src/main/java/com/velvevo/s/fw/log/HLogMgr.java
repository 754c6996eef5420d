/*
 * Sends exceptions to the java.util.logging logger "com.velvevo" at SEVERE. When no message is
 * given, the exception's toString is used.
 */
package com.velvevo.s.fw.log;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Publication des erreurs dans le log java.
 */
public class HLogMgr {

	protected static final Logger sLogger = Logger.getLogger("com.velvevo");

	public static void hPublishException(Throwable pException) {
		hPublishException(pException, pException.toString());
	}

	public static void hPublishException(Throwable pException, String pMessage) {
		sLogger.log(Level.SEVERE, pMessage, pException);
	}
}

/*
 * Starts the web application under src/main/webapp once for the class, in an embedded Jetty on a
 * free local port. Each test checks a servlet's XML answer over HTTP against the example universe.
 * Answers that carry dates vary between runs, so they are checked with regular expressions.
 * tabPresc sets the static sAllowSendFilePath and restores it in a finally block, so the other
 * tests run with the default.
 */
package com.velvevo.i.ihmcms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvevo.m.bdp.service.viewobject.HSDialogViewObject;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Les cinq servlets de WEB-INF/web.xml dans un Jetty embarqué, sur l'univers
 * exemple data/.
 */
public class HServletsTest {

	/**
	 * Matches dates written by sFormatDate: a four-digit year, then two-digit month, day and time
	 * fields.
	 */
	static final String DATE = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

	static Server sServer;

	static String sBase;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the real port is read back after start.
		sServer = new Server(new InetSocketAddress("127.0.0.1", 0));
		sServer.setHandler(new WebAppContext("src/main/webapp", "/"));
		sServer.start();
		// The first connector is the one built from the address above.
		sBase = "http://127.0.0.1:" + ((ServerConnector) sServer.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		sServer.stop();
	}

	static String get(String pPath) throws Exception {
		try (InputStream vIn = new URL(sBase + pPath).openStream()) {
			// The \A delimiter makes next() return the whole body as one token. An empty body
			// would throw NoSuchElementException.
			return new Scanner(vIn, "UTF-8").useDelimiter("\\A").next();
		}
	}

	static String ss(String pCd) {
		// Expected <ss> element for a type in space "sc", whose pack and model are the code plus
		// "Pack" and "Model"; "para" gives pack "paraPack".
		return "<ss sp=\"sc\" cd=\"" + pCd + "\" pack=\"" + pCd + "Pack\" model=\"" + pCd + "Model\"/>";
	}

	@Test
	public void listSs() throws Exception {
		// Ni le type sans module xul, ni le type de statut -1
		assertEquals("<listSs xmlns=\"scenari\">" + ss("base") + ss("para") + ss("note") + ss("presc") + ss("support") + "</listSs>", get("/listSs?param=demo"));
		// note dérive de base au travers de para
		assertEquals("<listSs xmlns=\"scenari\">" + ss("base") + ss("para") + ss("note") + "</listSs>", get("/listSs?param=demo&filter=sc,base"));
		// note n'a pas de signature, celle de presc ne matche pas
		assertEquals("<listSs xmlns=\"scenari\">" + ss("para") + "</listSs>", get("/listSs?param=demo&filter=sc,para,sc,presc&regexpSgn=text/.*"));
		// An unknown workspace gives an empty list, not an error.
		assertEquals("<listSs xmlns=\"scenari\"></listSs>", get("/listSs?param=nope"));
	}

	@Test
	public void viewObject() throws Exception {
		String vItem = "/viewObject?param=demo&ref=";
		// The & in the title comes back escaped by HXmlWriterIO. Because matches() takes a regex,
		// the literal text here must hold no regex metacharacters.
		assertTrue(get(vItem + "/a.para").matches("<dataItem xmlns=\"scenari\" wsp=\"demo\" pack=\"paraPack\" model=\"paraModel\" tiSs=\"Paragraphe &amp; note\">"
				+ "<item id=\"demo/a.para\" status=\"1\" sp=\"sc\" cd=\"para\"/><res len=\"21\" updt=\"" + DATE + "\" rights=\"3\"/></dataItem>"));
		assertTrue(get(vItem + "/f.folder&uriRes=/img.txt").matches(".*<item id=\"demo/f.folder\" status=\"1\" sp=\"sc\" cd=\"folder\"/><res len=\"23\" updt=\"" + DATE + "\" rights=\"3\"/>.*"));
		// For the item root and for sub-folders, the uri is written instead of a length.
		assertTrue(get(vItem + "/f.folder&uriRes=/").matches(".*<res urires=\"/\" updt=\"" + DATE + "\" rights=\"3\"/>.*"));
		assertTrue(get(vItem + "/f.folder&uriRes=/sub/").matches(".*<res urires=\"/sub/\" updt=\"" + DATE + "\" rights=\"3\"/>.*"));
		// A missing resource still gives a res element, with length 0.
		assertTrue(get(vItem + "/a.para&uriRes=/missing").endsWith("<res len=\"0\" rights=\"3\"/></dataItem>"));
		// A missing file gives status -99, with the default pack and the itemNull model.
		assertEquals("<dataItem xmlns=\"scenari\" wsp=\"demo\" pack=\"default\" model=\"itemNull\"><item id=\"demo/absent.para\" status=\"-99\" sp=\"sc\" cd=\"para\"/><res len=\"0\"/></dataItem>",
				get(vItem + "/absent.para"));
		// No type matches ".unknown", so the status is -1 and neither sp nor cd is written.
		assertEquals("<dataItem xmlns=\"scenari\" wsp=\"demo\" pack=\"default\" model=\"itemNull\"><item id=\"demo/x.unknown\" status=\"-1\"/><res len=\"0\"/></dataItem>",
				get(vItem + "/x.unknown"));
	}

	@Test
	public void errorIs500() throws Exception {
		// The unknown workspace fails while the dialog is being built, which service() turns into
		// a 500.
		assertEquals(500, ((HttpURLConnection) new URL(sBase + "/viewObject?param=nope&ref=/a.para").openConnection()).getResponseCode());
	}

	@Test
	public void tabItemType() throws Exception {
		// < in an attribute is escaped as &lt;, while > stays as is.
		assertEquals("<itemType xmlns=\"scenari\" status=\"3\"><problem level=\"error\" code=\"E12\" message=\"Balise &lt;b> inconnue\" details=\"ligne 3\"/>"
				+ "<problem level=\"warning\" code=\"W2\" message=\"Titre vide\" details=\"ligne 1\"/></itemType>", get("/tabItemType?param=demo&ref=/a.para"));
	}

	@Test
	public void tabPresc() throws Exception {
		// Adds localPathPub to the answer; the finally block restores the default.
		HSDialogViewObject.sAllowSendFilePath = true;
		try {
			// Built the same way as HSourceFile.hGetUrlFileFormat, so it equals the absolute file:
			// URI the servlet writes.
			String vPath = new File("data/gen/demo/p.presc/web/index.html").getAbsoluteFile().toURI().toString();
			assertTrue(get("/tabPresc?param=demo&ref=/p.presc").matches("<support xmlns=\"scenari\"><gen code=\"web\" title=\"Site web\" status=\"ok\" lastGen=\"\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d\""
					+ " uriPub=\"/pub/demo/p.presc/web/index.html\" localPathPub=\"" + vPath + "\" uriTraces=\"/pub/demo/p.presc/web.log\" mimeDownload=\"application/zip\"/>"
					+ "<gen code=\"pdf\" title=\"Document PDF\" status=\"null\"/></support>"));
		} finally {
			HSDialogViewObject.sAllowSendFilePath = false;
		}
		// Generated files and traces are served under /pub, the prefix that hGetUrlPublication
		// adds.
		assertEquals("<html><body>Cours</body></html>\n", get("/pub/demo/p.presc/web/index.html"));
		assertEquals("Generation ok.\n", get("/pub/demo/p.presc/web.log"));
	}

	@Test
	public void treeOptions() throws Exception {
		String vTree = "<parampage xmlns=\"scenari\" idinst=\"sc:presc\" uriagt=\"/options\" title=\"Options\">"
				+ "<parampage uriagt=\"/options/display\" title=\"Affichage\" childs=\"true\"/><parampage uriagt=\"/options/print\" title=\"Impression\"/></parampage>";
		assertEquals(vTree, get("/tabPresc?param=demo&ref=/p.presc&tab=treeOptions"));
		// The support goes through the prescription it names, so it gives the same tree as the
		// prescription itself.
		assertEquals(vTree, get("/tabSupport?param=demo&ref=/s.support&tab=treeOptions"));
		// An item without parameter pages gives an empty parampage element.
		assertEquals("<parampage xmlns=\"scenari\"/>", get("/tabPresc?param=demo&ref=/a.para&tab=treeOptions"));
	}

	@Test
	public void tabSupport() throws Exception {
		// uriSubInst is the support's ref, as set by HSDialogTabSupport.hGetInfoGen.
		assertTrue(get("/tabSupport?param=demo&ref=/s.support").matches("<support xmlns=\"scenari\"><presc sp=\"sc\" cd=\"presc\"/><gen code=\"web\" title=\"Site web\" uriSubInst=\"/s.support\""
				+ " status=\"warning\" lastGen=\"[^\"]+\" uriPub=\"/pub/demo/s.support/web/index.html\" mimeDownload=\"application/zip\"/></support>"));
	}
}

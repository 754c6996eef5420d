/*
 * Process-wide pool of SAX readers. Callers take one with hGetXmlReader, which matches on the
 * namespace and validation features, and hand it back with hFreeXmlReader. Both methods lock the
 * pool.
 */
package com.velvevo.s.fw.util.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

/**
 * Petit pool de lecteurs SAX.
 */
public class HPoolXmlReader {

	protected static final HPoolXmlReader sPool = new HPoolXmlReader();

	protected List fReaders = new ArrayList();

	public static HPoolXmlReader hGet() {
		return sPool;
	}

	public synchronized XMLReader hGetXmlReader(boolean pNamespaceAware, boolean pValidating) throws Exception {
		for (Iterator vIt = fReaders.iterator(); vIt.hasNext();) {
			XMLReader vReader = (XMLReader) vIt.next();
			if (vReader.getFeature("http://xml.org/sax/features/namespaces") == pNamespaceAware && vReader.getFeature("http://xml.org/sax/features/validation") == pValidating) {
				// A reader leaves the pool while it is in use, so two callers never share one.
				vIt.remove();
				return vReader;
			}
		}
		SAXParserFactory vFactory = SAXParserFactory.newInstance();
		vFactory.setNamespaceAware(pNamespaceAware);
		vFactory.setValidating(pValidating);
		// With no match a new reader is built; it joins the pool only when freed.
		return vFactory.newSAXParser().getXMLReader();
	}

	public synchronized void hFreeXmlReader(XMLReader pReader) {
		// At most 8 readers are kept; any extra one is left for the garbage collector.
		if (fReaders.size() < 8) {
			fReaders.add(pReader);
		}
	}
}

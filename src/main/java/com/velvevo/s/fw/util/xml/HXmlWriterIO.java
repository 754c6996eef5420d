/*
 * Streams XML straight to a Writer with no tag stack. Callers must pair each start tag with
 * hWriteEndEmptyTag, or with hWriteEndOpenTag and a later hWriteCloseTag.
 */
package com.velvevo.s.fw.util.xml;

import java.io.IOException;
import java.io.Writer;

/**
 * Ecriture xml directe dans un Writer. Un attribut de valeur null n'est pas
 * écrit.
 */
public class HXmlWriterIO implements IHXmlWriter {

	protected Writer fWriter;

	public HXmlWriterIO(Writer pWriter) {
		fWriter = pWriter;
	}

	public void hWriteStartTag(String pTag) throws IOException {
		fWriter.write("<" + pTag);
	}

	public void hWriteAttribut(String pName, String pValue) throws IOException {
		if (pValue != null) {
			// & is escaped first so the entities added afterwards are not escaped again;
			// "Paragraphe & note" becomes "Paragraphe &amp; note". > is left as is.
			fWriter.write(" " + pName + "=\"" + pValue.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") + "\"");
		}
	}

	public void hWriteEndOpenTag() throws IOException {
		fWriter.write(">");
	}

	public void hWriteEndEmptyTag() throws IOException {
		fWriter.write("/>");
	}

	public void hWriteCloseTag(String pTag) throws IOException {
		fWriter.write("</" + pTag + ">");
	}

	public void hClose() throws IOException {
		// Also closes the wrapped Writer.
		fWriter.close();
	}
}

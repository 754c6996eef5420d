package com.velvevo.s.fw.util.xml;

/**
 * Minimal XML writing contract for start tags, attributes and empty elements.
 */
public interface IHXmlWriter {

	void hWriteStartTag(String pTag) throws Exception;

	void hWriteAttribut(String pName, String pValue) throws Exception;

	void hWriteEndEmptyTag() throws Exception;
}

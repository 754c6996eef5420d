package com.velvevo.s.co.source;

/**
 * A source that can resolve sub-paths and give its file URL.
 */
public interface IHSource {

	IHSource hFindSource(String pPath);

	String hGetUrlFileFormat();
}

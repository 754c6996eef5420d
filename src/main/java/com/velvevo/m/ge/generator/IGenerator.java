package com.velvevo.m.ge.generator;

/**
 * Gives the home file path of a generation's output for a sub-instance.
 */
public interface IGenerator {

	String getDestHomeFilePath(String pUriSubInst);
}

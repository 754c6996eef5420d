package com.velvevo.m.bdp.item;

import com.velvevo.m.bdp.itemcontent.IHContentAccess;

/**
 * Gives access to workspaces by code and to the content access that reads item resources.
 */
public interface IHRepository {

	IHWorkspace hGetWorkspace(String pCodeWsp, boolean pLoad) throws Exception;

	IHContentAccess hGetContentAccess();
}

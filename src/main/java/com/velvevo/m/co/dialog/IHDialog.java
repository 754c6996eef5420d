package com.velvevo.m.co.dialog;

import com.velvevo.m.bdp.univers.HUnivers;

/**
 * Every dialog can give the universe it works on.
 */
public interface IHDialog {

	HUnivers hGetUnivers();
}

/*
 * Lazily creates one BitmapUtils and hands the same instance to every caller.
 */
package com.selbevo.hd.sport.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private static BitmapUtils bitmapUtils;
	private BitmapHelp(){}
	
	/**
	 * 懒加载并返回共享的BitmapUtils实例
	 */
	public static BitmapUtils getBitmapUtils(Context appContext){
		
		// Only the first call's context builds the instance; later arguments are ignored.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		return bitmapUtils;
		
	}
	
}

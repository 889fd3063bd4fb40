package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.AdConfig;
import com.galreria.funny.crawl.AntLayer;

public class AdapterFactory {

	/**
	 * Only type 3 yields a handler. Every other type returns null, so callers must check.
	 */
	public static AdHandler create(Context context, AdConfig config, int type){
		if (type == 3){
			return new AntLayer(context, config);
		}
		return null;
	}

}

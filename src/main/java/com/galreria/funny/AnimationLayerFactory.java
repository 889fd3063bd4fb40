package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.Camera;
import com.galreria.funny.crawl.AntLayer;

public class AnimationLayerFactory {

	/**
	 * Only type 3 yields a layer. Every other type returns null, so callers must check.
	 */
	public static AnimationLayer create(Context context, Camera camera, int type){
		if (type == 3){
			return new AntLayer(context, camera);
		}
		return null;
	}

}

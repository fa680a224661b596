/*
 * Loads arial.ttf from the app assets and shares it through a lazily created static instance. If
 * loading throws, the trace is printed and getTypeface keeps returning null, because the cached
 * instance is never rebuilt.
 */
package com.calledor.ace.common.widget;

import android.content.Context;
import android.graphics.Typeface;

public class FontArial {
	private static FontArial font = null;
	
	private Typeface typeface = null;
	
	public FontArial(Context context){
		try{
			typeface = Typeface.createFromAsset(context.getAssets(), "arial.ttf");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static FontArial getInstance(Context context){
		if(font == null){
			font = new FontArial(context);
		}
		return font;
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
}

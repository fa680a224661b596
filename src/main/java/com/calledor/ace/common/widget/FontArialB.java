/*
 * Loads arialB.ttf from the app assets and shares it through a lazily created static instance. If
 * loading throws, the trace is printed and getTypeface keeps returning null, because the cached
 * instance is never rebuilt.
 */
package com.calledor.ace.common.widget;

import android.content.Context;
import android.graphics.Typeface;

public class FontArialB {
	private static FontArialB font = null;
	
	private Typeface typeface = null;
	
	public FontArialB(Context context){
		try{
			typeface = Typeface.createFromAsset(context.getAssets(), "arialB.ttf");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static FontArialB getInstance(Context context){
		if(font == null){
			font = new FontArialB(context);
		}
		return font;
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
}

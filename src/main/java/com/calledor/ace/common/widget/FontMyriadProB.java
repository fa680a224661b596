/*
 * Loads MyriadPro-Bold.otf from the app assets and shares it through a lazily created static
 * instance. If loading throws, the trace is printed and getTypeface keeps returning null, because
 * the cached instance is never rebuilt.
 */
package com.calledor.ace.common.widget;

import android.content.Context;
import android.graphics.Typeface;

public class FontMyriadProB {
	private static FontMyriadProB font = null;
	
	private Typeface typeface = null;
	
	public FontMyriadProB(Context context){
		try{
			typeface = Typeface.createFromAsset(context.getAssets(), "MyriadPro-Bold.otf");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static FontMyriadProB getInstance(Context context){
		if(font == null){
			font = new FontMyriadProB(context);
		}
		return font;
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
}

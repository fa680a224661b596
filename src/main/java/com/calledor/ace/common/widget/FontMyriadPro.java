/*
 * Loads MyriadPro-Regular.otf from the app assets and shares it through a lazily created static
 * instance. If loading throws, the trace is printed and getTypeface keeps returning null, because
 * the cached instance is never rebuilt.
 */
package com.calledor.ace.common.widget;

import android.content.Context;
import android.graphics.Typeface;

public class FontMyriadPro {
	private static FontMyriadPro font = null;
	
	private Typeface typeface = null;
	
	public FontMyriadPro(Context context){
		try{
			typeface = Typeface.createFromAsset(context.getAssets(), "MyriadPro-Regular.otf");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public static FontMyriadPro getInstance(Context context){
		if(font == null){
			font = new FontMyriadPro(context);
		}
		return font;
	}
	
	public Typeface getTypeface(){
		return typeface;
	}
}

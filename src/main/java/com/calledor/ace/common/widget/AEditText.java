/*
 * An EditText that chooses a shared Arial typeface while it is being built. Each constructor hands
 * its XML attributes to init, which reads the android textStyle value and passes a bold flag to
 * setTyeface. If no font object or typeface is available, the view keeps its default typeface.
 */
package com.calledor.ace.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class AEditText extends EditText{

	public AEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(attrs);
	}
	public AEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(attrs);
	}
	public AEditText(Context context) {
		super(context);
		
		init(null);
	}
	
	private void init(AttributeSet attrs) {
		boolean bold = false;
		try{
			if(attrs != null){
				// Only the exact value 1 (bold) selects the bold font. The values 2 (italic) and 3
				// (bold|italic) fall back to regular, and a missing attribute gives the default 0.
				int style = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "textStyle", 0);
				if(style == 1){
					bold = true;
				}
			}
		}catch(Exception e){
		}
		
		setTyeface(bold);
	}
	
	/**
	 * This method is public, so a caller can switch weight after construction. A null typeface is
	 * skipped, so the current one stays in place.
	 */
	public void setTyeface(boolean bold){
		Typeface typeface = null;
		if(bold){
			FontArialB font = FontArialB.getInstance(getContext());
			if(font != null){
				typeface = font.getTypeface();
			}
		}else{
			FontArial font = FontArial.getInstance(getContext());
			if(font != null){
				typeface = font.getTypeface();
			}
		}
		
		if(typeface != null){
			setTypeface(typeface);
		}
	}

}

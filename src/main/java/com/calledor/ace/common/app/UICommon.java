/*
 * Base activity that plays an entry transition, logs the class entered and inserts a layout into
 * the R.id._contents frame; subclasses must implement configureListener.
 */
package com.calledor.ace.common.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calledor.ace.R;
import com.calledor.ace.common.util.LogUtil;

public abstract class UICommon extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only the enter animation is set; 0 leaves the outgoing activity without an animation.
		overridePendingTransition(R.anim.transition_in, 0);
		
		String clsName = getClass().getName();
		LogUtil.d("Entry Activity At "+clsName);
	}
	
	protected abstract void configureListener();

	/**
	 * A layout containing R.id._contents must already be set with setContentView; each call adds
	 * another child view.
	 */
	protected void setContent(int layoutResID){
		LogUtil.d(UICommon.class.getSimpleName(), "setContent layoutResID : " + layoutResID);
		
        FrameLayout _contents = (FrameLayout)findViewById(R.id._contents);
        View content = LayoutInflater.from(this).inflate(layoutResID, null);
        _contents.addView(content);	
	}
	
	@Override
	public void finish() {
		super.finish();
	}
}

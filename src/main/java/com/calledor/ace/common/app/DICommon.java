/*
 * Base dialog with no title and a transparent background that inserts a subclass layout into the
 * FrameLayout with id _contents and hides the soft keyboard when dismissed.
 */
package com.calledor.ace.common.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.calledor.ace.R;
import com.calledor.ace.common.util.LogUtil;

public class DICommon extends Dialog {
	private InputMethodManager imm = null;
	
	public DICommon(Context context) {
		super(context);
		
		imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
	}
	
	/**
	 * Needs a content view holding R.id._contents to be set first; each call adds another child
	 * rather than replacing one.
	 */
	protected void setContent(int layoutResID){
		LogUtil.d(DICommon.class.getSimpleName(), "setContent layoutResID : " + layoutResID);
		
        FrameLayout _contents = (FrameLayout)findViewById(R.id._contents);
        View content = LayoutInflater.from(getContext()).inflate(layoutResID, null);
        _contents.addView(content);	
	}

	@Override
	public void show() {
		super.show();
	}
	
	@Override
	public void dismiss() {
		try{
			// getCurrentFocus is null when no view has focus; the exception is swallowed so
			// dismissing still goes ahead.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}catch (Exception e) {
			// no focused view; nothing to hide
		}
		
		super.dismiss();
		
	}
}

/*
 * Dialog that uses a layout with a title bar and text label; callers may set the title text or
 * hide the bar entirely.
 */
package com.calledor.ace.common.app;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calledor.ace.R;

public class DICommonTitle extends DICommon {
	private TextView txtTitle;
	private RelativeLayout titleLayout;

	public DICommonTitle(Context context) {
		super(context);
		
		setContentView(R.layout.di_common_title);
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		titleLayout = (RelativeLayout)findViewById(R.id._title);
	}
	
	public void setDITitleLabel(String title) {
		txtTitle.setText(title);
	}
	
	public void setTitleGone() {
		titleLayout.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		super.show();
		// Set after super.show() so that the window already exists when the soft-input mode is
		// applied.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
	}
}

package com.calledor.ace.view.ui;

import android.app.Activity;
import android.os.Bundle;

import com.calledor.ace.common.util.ActivityUtil;

/**
 * Opened by UIGate without history; it hands over to the home screen.
 */
public class UIIntro extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.go(this, UIMain.class);
		// Finished at once, so going back from UIMain does not return here.
		finish();
	}
}

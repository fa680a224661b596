/*
 * Activity with no layout that routes by the integer "action" extra. INVALID or a missing extra
 * opens UIIntro without keeping it in history. LOGOUT opens UITestMain, DO_FINISH closes the gate,
 * and any other value does nothing.
 */
package com.calledor.ace.view.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.LogUtil;

public class UIGate extends Activity {

	public static final String EXTRA_ACTION = "action";
	
	public static final int INVALID = 0;
	public static final int LOGOUT = 1;
	public static final int DO_FINISH = 9;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		go(getIntent());
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A redelivered intent is routed only when it carries a positive action, so an intent
		// without the extra is ignored here instead of reopening the intro.
		int action = intent.getIntExtra(EXTRA_ACTION, 0);
		if (action > 0) go(intent);
	}
	
	private void go(Intent intent) {
		// Intent Flag - Activity was brought to front and not created
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			LogUtil.d("[Activity was brought to front and not created => finish]");
			finish(); 
			return;
		}

		int action = intent.getIntExtra(EXTRA_ACTION, 0);
		LogUtil.d("[Gate Action] : " + action );

		switch (action) {
		case INVALID:
				ActivityUtil.go(this, UIIntro.class, Intent.FLAG_ACTIVITY_NO_HISTORY);
				break;
		case LOGOUT:
				ActivityUtil.go(this, UITestMain.class);
				break;
		case DO_FINISH:
				finish();
				break;
		}		
		
	}
}

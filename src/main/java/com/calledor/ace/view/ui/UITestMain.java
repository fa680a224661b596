/*
 * A test screen whose buttons open the UITest and UITestFile screens or pass one of five Constants
 * message codes to the inherited sendMessage, with every listener attached in onCreate and the
 * configureListener override left empty. Back presses use a two-press exit: a press more than 2000
 * ms after the last recorded one only shows a toast and records its time, and a second press
 * inside that window hands off to UIGate.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.ToastUtil;

public class UITestMain extends UICommonTitle {
	/**
	 * Time of the last back press that showed the exit toast; because it starts at 0, the first
	 * press is always more than 2000 ms later and so only warns.
	 */
	private long backKeyPressedTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_test_main);
		
		findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.go(v.getContext(), UITest.class);
			}
		});
		
		findViewById(R.id.btnfile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.go(v.getContext(), UITestFile.class);
			}
		});
		
		findViewById(R.id.btnBlueToothTest).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		
		findViewById(R.id.btnAngle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(Constants.MSG_ANGLE);
			}
		});
		findViewById(R.id.btnTemp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(Constants.MSG_TEMP);
			}
		});
		findViewById(R.id.btnState).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(Constants.MSG_STATE);
			}
		});
		findViewById(R.id.btnBat).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(Constants.MSG_BAT);
			}
		});
		findViewById(R.id.btnErr).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(Constants.MSG_ERR);
			}
		});
	}

	@Override
	protected void configureListener() {
		
	}

	@Override
	public void onBackPressed() {
		// Example: a press at t shows the toast and stores t; a press at t + 2500 warns again and
		// restarts the window, while one at t + 1500 falls through to the exit below.
		if( System.currentTimeMillis() > backKeyPressedTime + 2000 ) {
			ToastUtil.show(this, "한번 더 누르면 종료됩니다.");
			backKeyPressedTime = System.currentTimeMillis();
			return;
		}

		if( System.currentTimeMillis() <= backKeyPressedTime + 2000 ) {

			// A second press within 2000 ms goes back to UIGate with DO_FINISH; CLEAR_TOP with
			// SINGLE_TOP reuses the existing UIGate and finishes everything above it.
			Bundle b = new Bundle();
			b.putInt(UIGate.EXTRA_ACTION, UIGate.DO_FINISH);
			ActivityUtil.go(this, UIGate.class, b, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}
}

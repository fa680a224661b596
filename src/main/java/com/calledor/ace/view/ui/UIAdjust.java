/*
 * Settings screen for three measurement parameters (stable count, saving time and auto time
 * delay), which are read from PrefUtil into text fields on creation and written back when OK is
 * pressed. findView must run before init and configureListener, since both use the fields it
 * fills. Saving happens only when all three values are at least 1. Afterwards the screen returns
 * to UIMain, reusing the existing instance and clearing the activities above it.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FormatUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.util.PrefUtil;

public class UIAdjust extends UICommonTitle {

	private EditText editStable, editSavingTime;
	private EditText editAutoTimeDelay;
	private TextView btnOk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_adjust);
		findView();
		init();
		configureListener();
	}

	private void findView() {
		editStable = (EditText) findViewById(R.id.editStable);
		editSavingTime = (EditText) findViewById(R.id.editSavingTime);
		editAutoTimeDelay = (EditText) findViewById(R.id.editAutoTimeDelay);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}

	private void init() {
		editStable.setText("" + PrefUtil.getStableCount(this));
		editSavingTime.setText("" + PrefUtil.getSavingTime(this));
		editAutoTimeDelay.setText("" + PrefUtil.getAutoTimeDelay(this));
	}

	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unparsable input falls back to a default: stable count STABLE_COUNT_TYPE1 when the
				// build type is TYPE1, otherwise STABLE_COUNT_TYPE2.
				int stable = FormatUtil.Cast.toInt(editStable.getText().toString(), Constants.TYPE == Constants.TYPE1 ? Constants.STABLE_COUNT_TYPE1 : Constants.STABLE_COUNT_TYPE2);
				// Same fallback pattern as stable: input that does not parse becomes the second
				// argument, whereas a typed 0 parses as 0 and is rejected below.
				int savingTime = FormatUtil.Cast.toInt(editSavingTime.getText().toString(), Constants.SAVING_TIME);
				int autoTimeDelay = FormatUtil.Cast.toInt(editAutoTimeDelay.getText().toString(), Constants.AUTO_TIME_DELAY);
				// A single value below 1 blocks all three writes, so no setting is stored
				// partially.
				if (stable < 1 || savingTime < 1 || autoTimeDelay < 1) {
					ToastUtil.show(UIAdjust.this, "Please enter a value greater than zero.");
				} else {
					PrefUtil.putSavingTime(v.getContext(), savingTime);
					PrefUtil.putStableCount(v.getContext(), stable);
					PrefUtil.putAutoTimeDelay(v.getContext(), autoTimeDelay);
					ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			}
		});
	}

	/**
	 * Back first closes an open side menu; only when the menu is already closed does the default
	 * back handling leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}
}

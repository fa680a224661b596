/*
 * Shows two battery levels: the phone's own, taken from the sticky battery-changed broadcast, and
 * the connected instrument's, requested with MSG_BAT at creation and parsed from its reply.
 * Replies arrive through onConnectMsg, which records each outgoing write. A read is accepted only
 * when the last write was MSG_BAT and the reply contains a percent sign. OK returns to UIMain.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FormatUtil;
import com.calledor.ace.common.util.LogUtil;

import java.util.Locale;

public class UIBat extends UICommonTitle implements UICommonTitle.OnConnectMsgListener {

	private ProgressBar progInc, progReader;
	private TextView txtProgInc, txtProgReader;
	private TextView btnOk;

	/**
	 * Last message written to the device, used to match an incoming read with the request that
	 * caused it.
	 */
	private String writeMsg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_bat);
		// The listener is registered before init sends MSG_BAT, so both the write and its reply
		// reach onConnectMsg.
		setOnConnectMsgListener(this);
		findView();
		init();
		configureListener();
	}

	private void findView() {
		progInc = (ProgressBar) findViewById(R.id.progInc);
		txtProgInc = (TextView) findViewById(R.id.txtProgInc);
		progReader = (ProgressBar) findViewById(R.id.progReader);
		txtProgReader = (TextView) findViewById(R.id.txtProgReader);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}

	private void init() {
		sendMessage(Constants.MSG_BAT);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// With a null receiver, registerReceiver only returns the current sticky battery
			// intent and registers nothing; EXTRA_LEVEL is used as the progress value as is, or -1
			// when it is absent.
			Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			progReader.setProgress(level);
			// %3d pads to three characters, so a level of 7 shows as "  7%".
			txtProgReader.setText(String.format(Locale.ENGLISH, "%3d%s", level, "%"));
		}
	}

	private void setProgInc(String msg) {
		// The number is the text before "[%]": a reply of " 85 [%]" gives 85, and text that does
		// not parse gives 0.
		int bat = FormatUtil.Cast.toInt(msg.substring(0, msg.indexOf("[%]")).trim(), 0 );
		progInc.setProgress(bat);
		txtProgInc.setText(String.format(Locale.ENGLISH, "%3d%s", bat, "%"));
	}

	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
		});
	}

	@Override
	public void onConnectMsg(String flag, String msg) {
		LogUtil.d("UIBat","onConnectMsg flag : " + flag + ", writeMsg : " + writeMsg + ", msg : " + msg);
		if (flag.equalsIgnoreCase("write")) {
			writeMsg = msg;
		} else if (flag.equalsIgnoreCase("read")) {
			if (writeMsg.equalsIgnoreCase(Constants.MSG_BAT) && msg.contains("%")) {
				setProgInc(msg);
			}
		} else if (flag.equalsIgnoreCase("connect")) {
		} else if (flag.equalsIgnoreCase("disconnect")) {
		}
	}

	/**
	 * Once the menu is closed, back finishes this screen directly instead of using the default
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}
		finish();
	}
}

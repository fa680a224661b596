/*
 * Reacts to phone-state broadcasts only while the measuring screen is active. A ringing call
 * pauses measuring and posts EVENT_RECEIVE_CALL on the bus. A return to idle while paused sends
 * MSG_ANGLE through the application.
 */
package com.calledor.ace.view.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calledor.ace.common.app.BTApplication;
import com.calledor.ace.common.app.BusProvider;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.view.ui.UIMeasuring;

public class AceBroadcastReceiver extends BroadcastReceiver {

	public static final String EVENT_RECEIVE_CALL = "EVENT_RECEIVE_CALL";

	/**
	 * Static so it outlives the receiver instance; a repeat of the same state is dropped, so two
	 * RINGING broadcasts in a row post the event only once.
	 */
	private static String lastState;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("AceBroadcastReceiver",intent.toString());
		if (!UIMeasuring.isActive){
			return;
		}
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		String action = intent.getAction();
		if (state.equals(lastState)) {
			return;
		}else {
			lastState = state;
		}

		if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
			if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
				if (!UIMeasuring.isPause) {
					UIMeasuring.isPause = true;
				}
				BusProvider.getInstance().post(EVENT_RECEIVE_CALL);
			}
			if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && UIMeasuring.isPause) {
				BTApplication _app = (BTApplication) context.getApplicationContext();
				_app.sendMessage(Constants.MSG_ANGLE);
			}
		}

	}
}

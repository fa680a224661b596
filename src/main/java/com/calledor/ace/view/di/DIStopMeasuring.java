/*
 * Confirmation dialog for stopping a measurement: OK notifies the registered listener with type 1
 * and no data, while cancel and back just close the dialog. onCreate looks up the views before it
 * attaches the listeners, so findView must run before configureListner.
 */
package com.calledor.ace.view.di;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;

public class DIStopMeasuring extends DICommonTitle implements View.OnClickListener {

	public interface OnStopClickListener {
		void onStopClick(int type, Object data);
	}

	private OnStopClickListener listener = null;
	private TextView btnOk, btnCancel;
	private ImageButton btnBack;
	private Context context;

	public DIStopMeasuring(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.di_stop_measuring);
		findView();
		configureListner();
	}

	public void findView() {
		btnOk = (TextView) findViewById(R.id.btnOk);
		btnCancel = (TextView) findViewById(R.id.btnCancel);
		btnBack = (ImageButton) findViewById(R.id.goBack);
	}

	private void configureListner() {
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// OK does not dismiss the dialog itself, so closing it is up to the listener, and with
			// no listener set the click has no effect.
			case R.id.btnOk:
				if (listener != null) {
					listener.onStopClick(1, null);
				}
				break;
			case R.id.btnCancel:
				dismiss();
				break;
			case R.id.goBack:
				dismiss();
				break;
		}
	}

	public void setStopListener(OnStopClickListener listener) {
		this.listener = listener;
	}


}

/*
 * A side menu whose rows open screens or show dialogs when tapped. Once the layout is attached to
 * a window, it finds nine child rows by id and makes itself their click listener. onClick maps the
 * tapped row either to a screen class, which it then starts, or to a version or exit dialog, which
 * it shows at once. Each row must be among its descendants by attachment time.
 */
package com.calledor.ace.view.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.calledor.ace.R;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.di.DIExit;
import com.calledor.ace.view.di.DIVersion;
import com.calledor.ace.view.ui.UIAdjust;
import com.calledor.ace.view.ui.UIBat;
import com.calledor.ace.view.ui.UIMail;
import com.calledor.ace.view.ui.UIOption;
import com.calledor.ace.view.ui.UIReading;
import com.calledor.ace.view.ui.UISound;
import com.calledor.ace.view.ui.UIUser;

public class MenuSlide extends LinearLayout implements View.OnClickListener{

	private Context context;

	private LinearLayout btnBat;
	private LinearLayout btnMail;
	private LinearLayout btnOption;
	private LinearLayout btnUser;
	private LinearLayout btnSound;
	private LinearLayout btnAdjust;
	private LinearLayout btnReading;
	private LinearLayout btnApplication;
	private LinearLayout btnExit;
	
	public MenuSlide(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
		this.context = context;
	}
	
	public MenuSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		this.context = context;
	}
	
	public MenuSlide(Context context) {
		super(context);
		initialize();
		this.context = context;
	}
	
	/**
	 * Runs in every constructor before the context field is assigned, so any setup added here must
	 * use getContext() rather than that field.
	 */
	private void initialize() {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The lookups wait for attachment so that inflated children exist; a missing id yields
		// null and the setOnClickListener call on it below throws.
		btnBat			= (LinearLayout) findViewById(R.id.btnBat);
		btnMail			= (LinearLayout) findViewById(R.id.btnMail);
		btnOption		= (LinearLayout) findViewById(R.id.btnOption);
		btnUser			= (LinearLayout) findViewById(R.id.btnUser);
		btnSound		= (LinearLayout) findViewById(R.id.btnSound);
		btnAdjust		= (LinearLayout) findViewById(R.id.btnAdjust);
		btnReading		= (LinearLayout) findViewById(R.id.btnReading);
		btnApplication	= (LinearLayout) findViewById(R.id.btnApplication);
		btnExit			= (LinearLayout) findViewById(R.id.btnExit);
		
		btnBat.setOnClickListener(this);
		btnMail.setOnClickListener(this);
		btnOption.setOnClickListener(this);
		btnUser.setOnClickListener(this);
		btnSound.setOnClickListener(this);
		btnAdjust.setOnClickListener(this);
		btnReading.setOnClickListener(this);
		btnApplication.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}
	
	@Override
	public void onClick(View v) {
		
		// Stays null for the two dialog rows and for any unmatched id, so the launch step below is
		// skipped for them.
		Class<?> act = null;
		switch(v.getId()) {
		case R.id.btnBat:			act = UIBat.class;		break;
		case R.id.btnMail:			act = UIMail.class;		break;
		case R.id.btnOption:		act = UIOption.class;	break;	
		case R.id.btnUser:			act = UIUser.class;		break;	
		case R.id.btnSound:			act = UISound.class;	break;	
		case R.id.btnAdjust:		act = UIAdjust.class;	break;	
		case R.id.btnReading:		act = UIReading.class;	break;
		
		case R.id.btnApplication:
									DIVersion d				= new DIVersion(getContext());
									d.show();
									break;
			case R.id.btnExit:
									DIExit dexit= new DIExit(getContext());
									dexit.show();
			break;
		}
		
		if(act != null) {
			// As Intent flags, CLEAR_TOP with SINGLE_TOP reuse a running instance of the target
			// screen and close those above it instead of stacking a new copy.
			ActivityUtil.go(getContext(), act, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}

}

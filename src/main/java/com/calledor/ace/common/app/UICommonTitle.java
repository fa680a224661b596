/*
 * Abstract base activity that gives every subclass screen a shared title layout. The layout has a
 * slide-down menu, a label that toggles the global type, and an optional mode button, and the
 * activity forwards "send" broadcasts to one registered listener. onCreate registers the receiver
 * and then inflates the layout and binds the views through commonFindView, so the view fields stay
 * null until onCreate has run. The open flag is shared by the menu button, the dim overlay,
 * setMenuClose and focus loss. The hide animation's end callback does the actual hiding. It also
 * converts DataBean lists to and from JSON, taking the direction from the current measure mode.
 */
package com.calledor.ace.common.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.util.FormatUtil;
import com.calledor.ace.view.widget.MenuSlide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class UICommonTitle extends UICommon {
	
	private static final String TAG = "UICommonTitle";
	
	private FrameLayout _content	= null;

	private ImageButton goMenu		= null;
	
	private TextView txtType 		= null;
	/**
	 * True from the moment goMenu opens the menu; every close path sets it false before the hide
	 * animation finishes.
	 */
	private boolean open 			= false;
	
	private MenuSlide menuSlide		= null;
	private View menuHidden 		= null;

	private Animation aniShow;
	private Animation aniHide;
	private Animation aniStartAlpha;
	private Animation aniEndAlpha;
	
	protected BTApplication __app 	= null;
	
	/**
	 * Created with the activity, so onDestroy unregisters the same instance that onCreate
	 * registered.
	 */
	private BroadcastReceiver receiver = new BTBroadcastReceiver();
	
	private ImageButton selectMode 	= null;
	
	private LinearLayout menu 		= null;

	/**
	 * Null until a subclass sets it; broadcasts received while it is null are dropped.
	 */
	private OnConnectMsgListener listener = null;
	
	public static interface OnConnectMsgListener {
		public void onConnectMsg(String flag, String msg);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		__app				= (BTApplication) getApplication();
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.SEND);
		
		// The three-argument overload with RECEIVER_NOT_EXPORTED exists from API 33 and limits
		// delivery to this app's own broadcasts; older releases only have the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

        // Must come after setContentView because findViewById searches the inflated layout;
        // onResume then relies on txtType being bound.
        setContentView(R.layout.ui_common_title);
        commonFindView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TYPE is static and can be flipped on another screen, so the label is refreshed on every
		// return to this one.
		txtType.setText(Constants.TYPE == Constants.TYPE1 ? "TYPE1" : "TYPE2");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		// Hides all three menu views at once, without animation, so the menu is closed and open is
		// false when focus returns.
		if (!hasFocus) {
			menu.setVisibility(View.GONE);
			menuSlide.setVisibility(View.GONE);
			menuHidden.setVisibility(View.GONE);

			open = false;
		}
	}
	
	public boolean isMenuOpen() {
		return open;
	}

	/**
	 * Only starts the slide-out; the views turn GONE in aniHide's end callback, and the overlay
	 * gets no fade here, unlike the tap paths.
	 */
	public void setMenuClose() {
		menuSlide.startAnimation(aniHide);
		
		open = false;
	}
	
	/**
	 * All three menu views start GONE, so the menu shows only after goMenu is tapped.
	 */
	public void commonFindView() {
		_content			= (FrameLayout) findViewById(R.id._contents);

		goMenu				= (ImageButton) findViewById(R.id.goMenu);
		txtType				= (TextView) findViewById(R.id.txtType);
		selectMode 			= (ImageButton) findViewById(R.id.selectMode);

		menu 				= (LinearLayout) findViewById(R.id.menu);
		menu.setVisibility(View.GONE);
		menuSlide 			= (MenuSlide) findViewById(R.id.menuslide);
		menuSlide.setVisibility(View.GONE);
		menuHidden 			= findViewById(R.id.menuHidden);
		menuHidden.setVisibility(View.GONE);
		
		aniShow 			= AnimationUtils.loadAnimation(this, R.anim.top_in);
		aniHide 			= AnimationUtils.loadAnimation(this, R.anim.top_out);
		aniStartAlpha 		= AnimationUtils.loadAnimation(this, R.anim.start_alpha);
		aniEndAlpha 		= AnimationUtils.loadAnimation(this, R.anim.end_alpha);
		
		// Both close paths rely on this callback to set the views GONE once the slide-out ends.
		aniHide.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				menu.setVisibility(View.GONE);
				
				menuSlide.setVisibility(View.GONE);
				menuHidden.setVisibility(View.GONE);
			}
		});
		
		menuHidden.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuSlide.startAnimation(aniHide);
				menuHidden.startAnimation(aniEndAlpha);
				
				open = false;
			}
		});
		
		goMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Toggle: the first tap animates the menu in and sets open true; the next tap
				// starts the hide animations and sets open false.
				if(!open) {
					menuSlide.startAnimation(aniShow);
					menuHidden.startAnimation(aniStartAlpha);
					
					menu.setVisibility(View.VISIBLE);
					
					menuSlide.setVisibility(View.VISIBLE);
					menuHidden.setVisibility(View.VISIBLE);

					open = true;
				} else {
					menuSlide.startAnimation(aniHide);
					menuHidden.startAnimation(aniEndAlpha);
					
					open = false;
				}
			}
		});
		
		txtType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the shared static, so TYPE1 becomes TYPE2 and back for every screen, not
				// just this one.
				Constants.TYPE = (Constants.TYPE == Constants.TYPE1 ? Constants.TYPE2 : Constants.TYPE1);
				txtType.setText(Constants.TYPE == Constants.TYPE1 ? "TYPE1" : "TYPE2");
			}
		});
	}

	/**
	 * Passing false detaches both title listeners; passing true leaves them as they are.
	 */
	public void setGoMenu(boolean is) {
		if(!is) {
			goMenu.setOnClickListener(null);
			txtType.setOnClickListener(null);
		}
	}

	protected void sendMessage(String msg) {
		__app.sendMessage(msg);
	}

	/**
	 * The only code here that shows selectMode; it reacts to long presses only.
	 */
	protected void visibleChangeMode(OnLongClickListener click) {
		selectMode.setVisibility(View.VISIBLE);
		selectMode.setOnLongClickListener(click);
	}

	public void btnSelectModeBackground(int id) {
		selectMode.setBackgroundResource(id);
	}
	
	public void setOnConnectMsgListener(OnConnectMsgListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Builds one JSONObject per bean, in list order; a bean whose put throws is skipped, so the
	 * array can be shorter than the list.
	 */
	public JSONArray changeToJSonArray(ArrayList<DataBean> arrList) {
		JSONArray jsonArr = new JSONArray();
		
		for(int i = 0; i < arrList.size(); i++) {
			try {
				DataBean bean = arrList.get(i);
				
				JSONObject obj = new JSONObject();
				obj.put("id", bean.getId());
				obj.put("siteId", bean.getSiteId());
				obj.put("holeId", bean.getHoleId());
				obj.put("depth", bean.getDepth());
				obj.put("a0", bean.getA0());
				obj.put("b0", bean.getB0());
				obj.put("a180", bean.getA180());
				obj.put("b180", bean.getB180());
				obj.put("date", bean.getDate());
				// Direction comes from the current measure mode, not from the bean, so every entry
				// in one call gets the same value, "v" or "h".
				obj.put("direction", (__app.getMeasureModeManager().isVerticalMode() ? Constants.MEASURE_VERTICAL : Constants.MEASURE_HORIZONTAL));
				jsonArr.put(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return jsonArr;
	}
	
	/**
	 * Entries missing a key or holding a non-numeric value make getLong/getDouble throw
	 * JSONException and are skipped; an empty array gives an empty list.
	 */
	public ArrayList<DataBean> changeToArrayList(JSONArray jsonArr) {
		ArrayList<DataBean> arrList = new ArrayList<DataBean>();
		
		for(int i = 0; i < jsonArr.length(); i++) {
			try {
				JSONObject obj = jsonArr.getJSONObject(i);

				DataBean bean = new DataBean();
				bean.setId(obj.getLong("id"));
				bean.setSiteId(obj.getLong("siteId"));
				bean.setHoleId(obj.getLong("holeId"));
				bean.setDepth(FormatUtil.Cast.toFloat(obj.getDouble("depth"), 0f));
				bean.setA0(FormatUtil.Cast.toFloat(obj.getDouble("a0"), 0f));
				bean.setB0(FormatUtil.Cast.toFloat(obj.getDouble("b0"), 0f));
				bean.setA180(FormatUtil.Cast.toFloat(obj.getDouble("a180"), 0f));
				bean.setB180(FormatUtil.Cast.toFloat(obj.getDouble("b180"), 0f));
				bean.setDate(obj.getString("date"));
				// Any "direction" stored in the JSON is ignored; the bean gets the current mode's
				// value instead.
				bean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? Constants.MEASURE_VERTICAL : Constants.MEASURE_HORIZONTAL);
				arrList.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return arrList;
	}
	
	private class BTBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// getStringExtra returns null for absent extras, so the listener can receive null flag
			// or msg.
			if(Constants.SEND.equals(action)) {
				String flag = intent.getStringExtra(Constants.SEND_FLAG);
				String msg = intent.getStringExtra(Constants.SEND_MSG);
				
				if(listener != null) listener.onConnectMsg(flag, msg);
			}
		}
		
	}
}

/*
 * Runs one pass of a stepwise hole measurement on screen: it polls the connected device for
 * three-field readings (two angles and a temperature), converts them to offsets in mm, waits for a
 * run of stable readings, then saves the value and steps to the next depth. Device replies arrive
 * in onConnectMsg, which uses getIsStable and plusStableCount to decide when a reading is stable.
 * The Enter button, the volume-up key or an auto delay then go through measureSettingHandler,
 * which shows a progress dialog and schedules savedProgressHandler. That handler calls
 * setMeasureDataBinding to store the whole hole in LocalDao and the .acf file. A 500 ms timer
 * refreshes the live values while no run is stable, and flags such as isStable, isStopMeasure and
 * the static isPause gate every stage.
 */
package com.calledor.ace.view.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.BusProvider;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.FormatUtil;
import kr.co.valnevik.util.Json;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ProgressDialogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.di.DIMeasure;
import com.calledor.ace.view.di.DIStopMeasuring;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.PrefUtil;
import com.calledor.ace.view.widget.RealGraphView;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import kr.co.valnevik.util.Logs;

import org.json.JSONArray;

public class UIMeasuring extends UICommonTitle implements UICommonTitle.OnConnectMsgListener, DIMeasure.OnRemeasureListener, Serializable {

	/**
	 * Used as request codes in startNextPage and compared with the resultCode in onActivityResult;
	 * a resultCode of 0 finishes this screen, and any other value does nothing.
	 */
	public static final int INTENT_RESULT_CODE_A0 = 100;
	public static final int INTENT_RESULT_CODE_RE_0 = 101;
	public static final int INTENT_RESULT_CODE_RE_180 = 1000;

	private LocalDao mLocalDao = null;

	private HoleBean hBean = null;
	private SiteBean sBean = null;

	private TextView txtA, txtB, txtDepth, txtName;
	private TextView txtA0, txtB0, txtProg1, txtProg2;
	private TextView txtBeforeDepth, txtBeforeA0, txtBeforeB0;
	private ProgressBar prog1, prog2;
	private ImageButton btnPause;
	private TextView btnDot, btnEnter;

	/**
	 * Static, so it is shared by every instance; it is true from onCreate until onDestroy.
	 */
	public static boolean isActive = false;

	/**
	 * readMsg is the latest three-field reading, stableMsg is the first reading of the current run
	 * (carried by the save handlers and compared in them), writeMsg is the last command sent, and
	 * bindMsg is the last reading shown by the timer.
	 */
	private String stableMsg, readMsg, writeMsg, bindMsg;
	
	/**
	 * isStable is set once plusStableCount reaches the stable count; it stops the timer's live
	 * refresh and lets a save go ahead. isNextPage is set when startNextPage launches the next
	 * screen and stops the depth from stepping.
	 */
	private boolean isStable = false, isNextPage = false;

	/**
	 * Static, so a pause carries over to a new instance; init and checkPause redraw the buttons
	 * from it.
	 */
	public static boolean isPause = false;

	/**
	 * The three handlers are created as field initializers on the main thread and form a chain:
	 * stableHandler re-polls, measureSettingHandler starts a save, and savedProgressHandler
	 * completes it.
	 */
	private LazyEnterStableHandler stableHandler = new LazyEnterStableHandler();
	private LazyNextMeasureSettingHandler measureSettingHandler = new LazyNextMeasureSettingHandler();
	private LazySavedProgressHandler savedProgressHandler = new LazySavedProgressHandler();

	private TimerTask task;
	private Timer timer;
	/**
	 * The TYPE1 fields hold the min and max of the raw A and B fields across the current run, with
	 * 0 meaning unset. The TYPE2 fields hold the run's first reading as its reference.
	 */
	private float type1MaxA = 0f, type1MinA = 0f, type1StandardA = 0f, type1MaxB = 0f, type1MinB = 0f, type1StandardB = 0f;
	private float type2StandardA = 0f, type2StandardB = 0f;
	/**
	 * plusStableCount counts consecutive stable readings. depthCount is the number of intervals
	 * between the top and bottom depth, so a pass has depthCount + 1 points.
	 */
	private int plusStableCount = 0, depthCount = 0;

	/**
	 * dataList holds the readings saved in this pass, in depth order. getDataList is the
	 * 0-direction list handed back from UIMeasureContinue when the 180 pass starts.
	 */
	private ArrayList<DataBean> dataList = null;
	private ArrayList<DataBean> getDataList = null;
	private long holeID;
	private long SiteID;

	/**
	 * flag_way selects which pass this is, MEASURE_0 or MEASURE_180, and so whether A0/B0 or
	 * A180/B180 are written.
	 */
	private int flag_way = Constants.MEASURE_0;
	/**
	 * isRemeasure makes the timer show one reading right after reMeasurement, even while isStable
	 * is set.
	 */
	private boolean isRemeasure = false;
	/**
	 * While true, onConnectMsg ignores readings; sendMsgAngle clears it with each new poll.
	 */
	private boolean isStopMeasure = false;
	private int remeasureIndex = 0;

	private DIMeasure dialog = null;

	private String fileName;
	private Dialog mProgress = null;
	private SoundPool ring;
	private int ringSoundResId;
	private SoundPool saveRing;
	private int saveRingSoundResId;

	private RealGraphView graphView;
	private TextView depthTx;
	private FrameLayout graphFrameLayout;
	private boolean isRealTimeReading = false;
	private boolean isVertical = true;
	/**
	 * The previous A value, used to plot changes on the graph; 0 makes the next point plot as 0.
	 */
	private float beforeData = 0;
	/**
	 * Set while the remeasure dialog is open in auto mode, so that a pending auto save is dropped
	 * until onRemeasure clears it.
	 */
	private boolean isAutoComfirmToStop = false;

	/**
	 * The extras are read before findView and init because init loads the hole by holeID and
	 * labels the columns by flag_way. findView must run first because it sets isVertical, which
	 * init reads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_measuring);

		setOnConnectMsgListener(this);
		isActive = true;

		SiteID = getIntent().getLongExtra("site_id", 0);
		holeID = getIntent().getLongExtra("hole_id", 0);
		flag_way = getIntent().getIntExtra("flag_way", Constants.MEASURE_0);

		findView();
		init();
		configureListener();
		initRing();

		// Registers this activity for receiveCall; onDestroy unregisters it.
		BusProvider.getInstance().register(this);
	}

	/**
	 * Results from UIMeasureContinue and UIMeasureEnd come back here, and a pause is undone first
	 * so that polling resumes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (isPause)
			bluetoothPause();

		if (resultCode == 0) {
			finish();
		} else if (resultCode == INTENT_RESULT_CODE_A0 || resultCode == INTENT_RESULT_CODE_RE_0 || resultCode == INTENT_RESULT_CODE_RE_180) {

			DataBean dbean;

			// Going on to the 180 pass: the 0-direction list comes back as JSON, and init rebuilds
			// the labels and clears dataList for the new flag_way.
			if (resultCode == INTENT_RESULT_CODE_A0) {
				JSONArray jsonDataList = Json.Arr.create(data.getStringExtra("jsonDataList"));
				getDataList = jsonDataList != null ? changeToArrayList(jsonDataList) : null;
				flag_way = data.getIntExtra("flag_way", Constants.MEASURE_0);
				init();
			} else if (resultCode == INTENT_RESULT_CODE_RE_0 || resultCode == INTENT_RESULT_CODE_RE_180) {
				// Redo from a chosen depth: the DataBean marks where reMeasurement cuts the list.
				dbean = (DataBean) data.getSerializableExtra("DbDataBean");
				flag_way = data.getIntExtra("flag_way", Constants.MEASURE_0);
				reMeasurement(dbean);
			}
		}
	}

	/**
	 * In horizontal mode the B columns are hidden, and the A label and depth caption switch to
	 * their horizontal texts.
	 */
	private void findView() {
		txtName = (TextView) findViewById(R.id.txtName);
		btnPause = (ImageButton) findViewById(R.id.btnPause);
		btnDot = (TextView) findViewById(R.id.btnDot);
		btnEnter = (TextView) findViewById(R.id.btnEnter);
		txtA = (TextView) findViewById(R.id.txtA);
		txtB = (TextView) findViewById(R.id.txtB);
		txtDepth = (TextView) findViewById(R.id.txtDepth);
		txtA0 = (TextView) findViewById(R.id.txtA0);
		txtB0 = (TextView) findViewById(R.id.txtB0);
		txtBeforeDepth = (TextView) findViewById(R.id.txtBeforeDepth);
		txtBeforeA0 = (TextView) findViewById(R.id.txtBeforeA0);
		txtBeforeB0 = (TextView) findViewById(R.id.txtBeforeB0);
		prog1 = (ProgressBar) findViewById(R.id.prog1);
		prog2 = (ProgressBar) findViewById(R.id.prog2);
		txtProg1 = (TextView) findViewById(R.id.txtProg1);
		txtProg2 = (TextView) findViewById(R.id.txtProg2);
		graphView = (RealGraphView) findViewById(R.id.graphView);
		graphFrameLayout = (FrameLayout) findViewById(R.id.graphFrameLayout);
		depthTx = (TextView) findViewById(R.id.depthTx);

		isVertical = __app.getMeasureModeManager().isVerticalMode();
		depthTx.setText(getString(isVertical ? R.string.depth : R.string.distance));

		txtA.setText(getString(isVertical ? R.string.a : R.string.a_h));
		txtB.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		txtB0.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		txtBeforeB0.setVisibility(isVertical ? View.VISIBLE : View.GONE);
	}

	/**
	 * Loads the hole and site, builds the file name and labels, and clears dataList; it runs again
	 * when the 180 pass starts.
	 */
	private void init() {
		dialog = new DIMeasure(this);

		setGoMenu(false);

		mLocalDao = LocalDao.instance(this);
		hBean = mLocalDao.getHole(holeID);

		sBean = mLocalDao.getSite(hBean.getSiteId());

		// Every save rewrites this one file per site and hole.
		fileName = sBean.getSiteName() + "_" + hBean.getHoleName() + ".acf";

		if (hBean != null && sBean != null) {
			txtName.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
			txtDepth.setText(hBean.getBottomDepth() + "");
		}

		// In the 180 pass the before-row starts blank because dataList is empty again.
		if (flag_way == Constants.MEASURE_180) {
			txtA.setText(isVertical ? "A180(mm)" : "180(mm)");
			txtB.setText(isVertical ? "B180(mm)" : "180(mm)");
			txtA0.setText("");
			txtB0.setText("");
			txtBeforeA0.setText("");
			txtBeforeB0.setText("");
			txtBeforeDepth.setText("");
		} else {
			txtA.setText(isVertical ? "A0(mm)" : "0(mm)");
			txtB.setText(isVertical ? "B0(mm)" : "0(mm)");
		}

		txtDepth.setEnabled(false);

		dataList = new ArrayList<DataBean>();
		// The count is rounded to whole intervals through "%.0f". For example, top 0, bottom 12.3
		// and interval 0.5 give 24.6, then "25", then 25. The interval must be nonzero for the
		// text to parse.
		depthCount = Integer.valueOf(String.format(Locale.ENGLISH, "%.0f", (Math.abs(hBean.getTopDepth() - hBean.getBottomDepth())) / hBean.getInterval()));

		// The static pause state may be left over from an earlier instance.
		btnPause.setBackgroundResource(isPause ? R.drawable.ic_play : R.drawable.ic_stop);
		btnDot.setEnabled(!isPause);
		btnEnter.setEnabled(!isPause);
	}

	/**
	 * Each resume starts a fresh stability run, restarts the timer and sends a new angle request.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		readMsg = "";
		plusStableCount = 0;
		stableMsg = "";
		isStable = false;
		isStopMeasure = false;
		isNextPage = false;

		// Any reading preference other than "off" shows the live graph.
		isRealTimeReading = !"off".equals(PrefUtil.getReading(this));

		graphViewVisible(isRealTimeReading);

		// The timer is stopped before it is started so that only one runs at a time.
		stopTimerThread();
		startTimerThread();

		sendMsgAngle();
	}

	/**
	 * The sound pools are created in initRing and released here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isActive = false;
		stopTimerThread();
		ring.release();
		saveRing.release();

		BusProvider.getInstance().unregister(this);
	}

	/**
	 * Volume up acts like Enter unless a progress dialog exists and the screen is paused or the
	 * dialog is showing. Every key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mProgress != null && (isPause || mProgress.isShowing())) {
				return true;
			}

			measureSettingHandler.removeMessages(0);
			Message message = new Message();
			message.what = 1111;
			message.obj = stableMsg;
			measureSettingHandler.sendMessageDelayed(message, 0);
			return true;
		} else {
			super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void configureListener() {
		// Posts the current stableMsg at once; measureSettingHandler saves only if that reading is
		// still the stable one.
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				measureSettingHandler.removeMessages(0);
				Message message = new Message();
				message.what = 1111;
				message.obj = stableMsg;
				measureSettingHandler.sendMessageDelayed(message, 0);
			}
		});

		// Saves the reading last shown by the timer (bindMsg) without waiting for stability. -4444
		// is the fallback for a field that fails to parse, and it aborts the save.
		btnDot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] readArr = null;
				String value = FormatUtil.Cast.toString(bindMsg, "").trim();
				if (value.contains(","))
					readArr = value.split(",");
				
				Float A = 0.0f, B = 0.0f;
				if(readArr == null || readArr.length != 3 || readArr[0].length() <= 0 || readArr[1].length() <= 0 || readArr[2].length() <= 0) return;
				A = FormatUtil.Cast.toFloat(readArr[0], -4444);
				B = FormatUtil.Cast.toFloat(readArr[1], -4444);
				if(A == -4444 || B == -4444) return;
				
				// Stops reading processing so the value cannot change while the save is pending.
				isStopMeasure = true;
				
				if(dialog.isShowing()) dialog.dismiss();
				if(PrefUtil.getSavedSound(UIMeasuring.this).equals("on")) 
					onSavedRing();
				mProgress = ProgressDialogUtil.show(UIMeasuring.this, mProgress);
				btnEnter.setSelected(false);
				btnDot.setEnabled(false);
				
				// The save completes in savedProgressHandler after the saving time in seconds.
				savedProgressHandler.removeMessages(0);
				Message message = new Message();
				message.what = 1111;
				message.obj = bindMsg;
				savedProgressHandler.sendMessageDelayed(message, PrefUtil.getSavingTime(UIMeasuring.this) * 1000);
			}
		});

		// A long press on the before-depth opens the list of taken readings so a depth can be
		// measured again; readings stop while the dialog is open.
		txtBeforeDepth.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				if (dataList.size() == 0) {
					ToastUtil.show(v.getContext(), "No data");
					return false;
				}
				// 재측정
				isStopMeasure = true;
				dialog.setOnRemeasureListener(UIMeasuring.this);
				dialog.show(flag_way, dataList, UIMeasuring.this);
				if (PrefUtil.getOption(UIMeasuring.this).equals("auto")) {
					isAutoComfirmToStop = true;
				}
				
				return true;
			}
		});

		btnPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bluetoothPause();
			}
		});
	}

	/**
	 * Each SoundPool plays at most one stream at a time.
	 */
	private void initRing() {
		ring = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		ringSoundResId = ring.load(this, R.raw.enter_sound_01, 1);

		saveRing = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		saveRingSoundResId = saveRing.load(this, R.raw.save_sound_01, 1);
	}

	/**
	 * A reading preference split on "_" gives a scale in its second part, and the graph's y range
	 * is twice that value. For example, x_5 gives 10.
	 */
	private void graphViewVisible(boolean isRealTimeReading) {
		graphFrameLayout.setVisibility(isRealTimeReading ? View.VISIBLE : View.GONE);
		if(isRealTimeReading){
			String[] arrValue = PrefUtil.getReading(this).split("_");
			if(arrValue.length > 1){
				float savaMax = Float.parseFloat(arrValue[1]);
				graphView.yMax(savaMax * 2);
			}
		}
	}

	/**
	 * Toggles the pause. Readings are dropped while paused, so resuming must send a new angle
	 * request.
	 */
	private void bluetoothPause() {
		isPause = !isPause;
		btnPause.setBackgroundResource(isPause ? R.drawable.ic_play : R.drawable.ic_stop);
		btnDot.setEnabled(!isPause);
		btnEnter.setEnabled(!isPause);

		if (!isPause)
			sendMsgAngle();
	}

	/**
	 * Discards the chosen depth and everything taken after it, then resumes polling at that depth.
	 */
	private void reMeasurement(DataBean bean) {
		isRemeasure = true;
		isStopMeasure = false;
		isStable = false;

		if (isPause)
			bluetoothPause();

		LogUtil.e("asdf1 isStopMeasure : " + isStopMeasure);
		// remeasureIndex becomes the first entry with an equal depth; if none matches, it keeps
		// its earlier value.
		for (int i = 0; i < dataList.size(); i++) {
			if (bean.getDepth().equals(dataList.get(i).getDepth())) {
				remeasureIndex = i;
				break;
			}
		}
		dataList.indexOf(bean);
		String deleteDate = "";
		// Removing from the end keeps the lower indices valid. For example, depths 0.5, 1.0, 1.5
		// and 2.0 with 1.5 chosen give index 2, which removes 1.5 and 2.0.
		for (int i = dataList.size() - 1; i >= 0; i--) {
			if (i >= remeasureIndex) {
				if (i == 0) {
					deleteDate = dataList.get(i).getDate();
				}
				dataList.remove(i);
			}
		}
		// deleteDate is set only when index 0 is removed, that is, when the whole list is cleared.
		DataBean beforBean = null;
		if (remeasureIndex - 1 >= 0) {
			beforBean = dataList.get(remeasureIndex - 1);
		}

		float A0 = 0f, B0 = 0f;
		// With an earlier entry left, its values for this pass fill the before-row.
		if (remeasureIndex >= 1) {

			if (flag_way == Constants.MEASURE_0) {
				A0 = beforBean.getA0();
				B0 = beforBean.getB0();
			} else if (flag_way == Constants.MEASURE_180) {
				A0 = beforBean.getA180();
				B0 = beforBean.getB180();
			}

			txtBeforeDepth.setText(FormatUtil.Cast.toString(beforBean.getDepth(), ""));
			txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A0 > 0 ? "+" : "", A0));
			txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B0 > 0 ? "+" : "", B0));
		} else {
			// With nothing left, the stored rows under the first reading's date are removed from
			// both tables.
			mLocalDao.deleteData(SiteID, holeID, deleteDate);
			mLocalDao.deleteCurrentData(SiteID, holeID, deleteDate);
			txtBeforeDepth.setText("");
			txtBeforeA0.setText("");
			txtBeforeB0.setText("");
		}

		txtDepth.setText(FormatUtil.Cast.toString(bean.getDepth(), ""));
		txtA0.setText("");
		txtB0.setText("");

		LogUtil.e("asdf2 isStopMeasure : " + isStopMeasure);
		// The progress bar shrinks to the kept entries before polling restarts.
		setProgressBar(dataList.size());
		sendMsgAngle();
	}

	/**
	 * A positive answer redoes the chosen depth; any other answer resumes the current run from a
	 * fresh poll.
	 */
	@Override
	public void onRemeasure(int which, DataBean bean) {
		dialog.dismiss();
		isAutoComfirmToStop = false;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			reMeasurement(bean);
		} else {
			isStopMeasure = false;
			isStable = false;
			sendMsgAngle();
		}
		LogUtil.e("asdf3 isStopMeasure : " + isStopMeasure);
	}

	/**
	 * Every 500 ms, on the UI thread, the timer shows the latest reading as mm and blinks btnDot,
	 * but only while the run is not stable and no progress dialog is showing.
	 */
	private void startTimerThread() {
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						if (isStable == false && (mProgress == null || !mProgress.isShowing())) {
							isRemeasure = false;

							btnDot.setSelected(!btnDot.isSelected());
							btnEnter.setSelected(false);
							// A is interval × 1000 × sin(corrected angle). For example, interval
							// 0.5, angle 1 and temperature 0 give a factor of 0.99969,
							// sin(0.99969°) of about 0.017448, and A of about 8.72.
							if (!(readMsg == null || !readMsg.contains(",") || readMsg.split(",").length != 3)) {
								bindMsg = readMsg;
								String[] readArr = readMsg.split(",");
								double v1 = getAngle(FormatUtil.Cast.toDouble(readArr[0], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
								double v2 = getAngle(FormatUtil.Cast.toDouble(readArr[1], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
								Float A = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v1)));
								Float B = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v2)));
								// "%s%.2f" adds "+" only to positive values; negative values keep
								// their own sign, and 0 gets none.
								txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A > 0 ? "+" : "", A));
								txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B > 0 ? "+" : "", B));
							}
						} else if (isRemeasure == true) {
							// This branch runs once after reMeasurement, so the reading shows even
							// when isStable is still set.
							isRemeasure = false;

							if (readMsg == null || !readMsg.contains(",") || readMsg.split(",").length != 3){
							}else {
								bindMsg = readMsg;
								String[] readArr = readMsg.split(",");
								double v1 = getAngle(FormatUtil.Cast.toDouble(readArr[0], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
								double v2 = getAngle(FormatUtil.Cast.toDouble(readArr[1], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
								Float A = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v1)));
								Float B = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v2)));
								txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A > 0 ? "+" : "", A));
								if(isVertical) txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B > 0 ? "+" : "", B));
							
							}
						}
					}
				});
			}
		};
		btnEnter.setSelected(false);
		timer = new Timer();
		timer.schedule(task, 0, 500);
	}

	/**
	 * Leaving the screen always pauses it.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		checkPause();
	}

	/**
	 * A bus event with the text EVENT_RECEIVE_CALL pauses the same way onPause does.
	 */
	@Subscribe
	public void receiveCall(String event) {
		if (event.equals("EVENT_RECEIVE_CALL")) {
			checkPause();
		}
	}

	/**
	 * Redraws the buttons, then pauses if the screen is running; it never unpauses.
	 */
	private void checkPause() {
		btnPause.setBackgroundResource(isPause ? R.drawable.ic_play : R.drawable.ic_stop);
		
		btnDot.setEnabled(!isPause);
		btnEnter.setEnabled(!isPause);

		if (!isPause)
			bluetoothPause();
	}

	/**
	 * Does nothing when no timer is running, so onResume and onDestroy can call it freely.
	 */
	private void stopTimerThread() {
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	/**
	 * Scales the angle by a factor that is a cubic polynomial in temp, divided by 100, plus 1. For
	 * example, temp 0 gives (-0.031 / 100) + 1 = 0.99969.
	 */
	private double getAngle(double angle, double temp) {
		double tempCubed = Math.pow(temp, 3);
		double tempSquared = Math.pow(temp, 2);

		double Anglecomp = ((-0.0000005 * tempCubed) + (-0.00005 * tempSquared) + (0.0032 * temp) + -0.031) / 100 + 1;

		Anglecomp *= angle;

		return Anglecomp;
	}

	/**
	 * Every new poll clears isStopMeasure, so the reply to it is processed.
	 */
	private void sendMsgAngle() {
		isStopMeasure = false;
		sendMessage(Constants.MSG_ANGLE);
	}

	/**
	 * A "write" records the command just sent. A "read" is handled only when not paused and when
	 * the last command was MSG_ANGLE.
	 */
	@Override
	public void onConnectMsg(String flag, String msg) {
		if (flag.equalsIgnoreCase("write")) {
			writeMsg = msg;
		} else if (flag.equalsIgnoreCase("read")) {
			if (isPause)
				return;

			// Only replies with exactly three fields replace readMsg.
			if (writeMsg.equalsIgnoreCase(Constants.MSG_ANGLE)) {
				if (msg.contains(",") && msg.split(",").length == 3) {
					readMsg = msg;
				}
			}

			if (writeMsg.equalsIgnoreCase(Constants.MSG_ANGLE)) {
				if (!isStopMeasure) {
					String[] readArr = msg.split(",");
					if (readArr.length == 3) {
						double v1 = getAngle(FormatUtil.Cast.toDouble(readArr[0], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
						Float A = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v1)));
						// The graph plots the change in A from the previous reply.
						if (isRealTimeReading) {
							if (beforeData == 0) {
								graphView.setGraphValue(0);
							} else {
								graphView.setGraphValue(beforeData - A);
							}
							beforeData = A;
						}
						
						
					}
					
					
					
					String[] arrReadMsg = msg.split(",");
					if (arrReadMsg.length == 3) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
						Date date = new Date();

						// readMsg is the reply just stored, so each valid reply adds one step to
						// the stability run.
						if (!(readMsg == null || !getIsStable(readMsg))) {
							plusStableCount++;
							
							LogUtil.e("plusStableCount : " + plusStableCount);
							
							// The run becomes stable on exactly the stable count. For example,
							// with a count of 3, the third stable reply in a row lands here.
							if(plusStableCount == PrefUtil.getStableCount(UIMeasuring.this) && stableMsg != null) {
								isStable = true;
								LogUtil.e("plusStableCount 채움 - 안정되었다고 봄 stableMsg : " + stableMsg);
								if (FormatUtil.Cast.toString(stableMsg, "").trim().length() > 0) {
									

									// Shows the run's first reading (stableMsg) as the value to
									// save and marks Enter as ready. In manual mode it also
									// enables Enter.
									if (!isStopMeasure && (mProgress == null || !mProgress.isShowing())) {
										String[] readArr1 = stableMsg.split(",");
										if (readArr1.length == 3) {
											double v1 = getAngle(FormatUtil.Cast.toDouble(readArr1[0], 0), FormatUtil.Cast.toDouble(readArr1[2], 0));
											double v2 = getAngle(FormatUtil.Cast.toDouble(readArr1[1], 0), FormatUtil.Cast.toDouble(readArr1[2], 0));
											Float A = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v1)));
											Float B = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v2)));
											txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A > 0 ? "+" : "", A));
											if(isVertical) txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B > 0 ? "+" : "", B));
										}
										
										btnDot.setSelected(false);
										btnEnter.setSelected(true);
										if(PrefUtil.getOption(this).equalsIgnoreCase("manual")) {
											btnEnter.setEnabled(true);
										}
										
										if(PrefUtil.getEnterSound(UIMeasuring.this).equals("on")) onRing();

										
										// Unlike the other branches, this one does not poll at
										// once; stableHandler sends the next request 500 ms later.
										stableHandler.removeMessages(0);
										Message message = new Message();
										message.what = 1111;
										message.obj = stableMsg;
										stableHandler.sendMessageDelayed(message, 500);

										// In auto mode the save starts on its own after the auto
										// delay in seconds.
										if (PrefUtil.getOption(this).equals("auto")) {
											if (mProgress == null || !mProgress.isShowing()) {
												measureSettingHandler.removeMessages(0);
												Message autoSaveMessage = new Message();
												autoSaveMessage.what = 1111;
												autoSaveMessage.obj = stableMsg;
												LogUtil.e("오토측정 getAutoTimeDelay 뒤에 저장 outo stableMsg : " + stableMsg);
												measureSettingHandler.sendMessageDelayed(autoSaveMessage, PrefUtil.getAutoTimeDelay(UIMeasuring.this) * 1000);
											}
										}
									}
								}
							} else if(plusStableCount > PrefUtil.getStableCount(UIMeasuring.this)) {
								// Past the count, the run stays stable and each reply re-arms the
								// auto save, with the earlier pending message removed first.
								isStable = true;
								sendMsgAngle();
								if (PrefUtil.getOption(UIMeasuring.this).equals("auto")) {
									if (mProgress == null || !mProgress.isShowing()) {
										measureSettingHandler.removeMessages(0);
										Message autoSaveMessage = new Message();
										autoSaveMessage.what = 1111;
										autoSaveMessage.obj = stableMsg;
										LogUtil.e("오토측정 getAutoTimeDelay 뒤에 저장 outo stableMsg : " + stableMsg);
										measureSettingHandler.sendMessageDelayed(autoSaveMessage, PrefUtil.getAutoTimeDelay(UIMeasuring.this) * 1000);
									}
								}
							} else {
								// Below the count, the run goes on and Enter stays off.
								isStable = false;

								btnEnter.setSelected(false);
								btnEnter.setEnabled(false);
								
								sendMsgAngle();
							}						
						} else {
							// With TYPE1, one unstable reading just after the run reaches its
							// count is absorbed: the count moves past the threshold and polling
							// goes on without resetting the min and max window.
							if (Constants.TYPE == Constants.TYPE1 &&
									plusStableCount == PrefUtil.getStableCount(UIMeasuring.this) + 1) {
								plusStableCount++;
								sendMsgAngle();
								return;
							}
							
							// An unstable reply restarts the run, and the next valid reply becomes
							// the new reference.
							isStable = false;
							plusStableCount = 0;
							type1MaxA = 0f;
							type1MinA = 0f;
							type1StandardA = 0f;
							type1MaxB = 0f;
							type1MinB = 0f;
							type1StandardB = 0f;
							type2StandardA = 0f;
							type2StandardB = 0f;
							sendMsgAngle();
							if(plusStableCount >= PrefUtil.getStableCount(UIMeasuring.this)){
								btnEnter.setSelected(false);
								btnEnter.setEnabled(false);
							}
						}
					} else {
						// A reply without three fields clears readMsg and restarts the count.
						readMsg = "";
						plusStableCount = 0;
						sendMsgAngle();
						if(plusStableCount >= PrefUtil.getStableCount(UIMeasuring.this)){
							btnEnter.setSelected(false);
							btnEnter.setEnabled(false);
						}
					}
				}
			}
		}
	}

	/**
	 * Judges a reading on its raw first two fields, before the temperature correction and the
	 * sine, so the stability ranges are in those raw units.
	 */
	private boolean getIsStable(String msg) {
		String[] readArr = null;
		String value = FormatUtil.Cast.toString(msg, "").trim();
		if (value.contains(","))
			readArr = value.split(",");

		Float A = 0.0f, B = 0.0f;

		if (readArr == null || readArr.length != 3 || readArr[0].length() <= 0 || readArr[1].length() <= 0 || readArr[2].length() <= 0)
			return false;

		A = FormatUtil.Cast.toFloat(readArr[0], -4444);
		B = FormatUtil.Cast.toFloat(readArr[1], -4444);

		if (A == -4444 || B == -4444)
			return false;

		// 첫 측정값을 기준값으로 지정
		if (plusStableCount == 0) {
			stableMsg = msg;
			LogUtil.e("(getIsStable) stableMsg : " + stableMsg);
			// With TYPE2, the first reading of the run is the fixed reference for the rest of it.
			if (Constants.TYPE == Constants.TYPE2) {
				type2StandardA = A;
				type2StandardB = B;
			}
		}

		// With TYPE1, min and max of A and B are tracked across the run, and the run stays
		// stable while each spread is at most STABLE_RANGE_TYPE1. A zero in a min or max slot
		// counts as unset, so an exact 0 reading is taken as a fresh start.
		if (Constants.TYPE == Constants.TYPE1) {
			if (type1MaxA == 0)
				type1MaxA = A;
			if (type1MaxB == 0)
				type1MaxB = B;
			if (type1MinA == 0)
				type1MinA = A;
			if (type1MinB == 0)
				type1MinB = B;

			if (A > type1MaxA) {
				type1MaxA = A;
			} else if (A < type1MinA) {
				type1MinA = A;
			}

			if (B > type1MaxB) {
				type1MaxB = B;
			} else if (B < type1MinB) {
				type1MinB = B;

			}
			LogUtil.e("(getIsStable)  plusStableCount : " + plusStableCount + ", A : " + A + ", B : " + B + ", type1MaxA : " + type1MaxA + ", type1MinA : " + type1MinA
					+ ", type1MaxB : " + type1MaxB + ", type1MinB : " + type1MinB);
			LogUtil.e("(type1MaxA - type1MinA <= Constants.STABLE_RANGE_TYPE1) : " + (type1MaxA - type1MinA <= Constants.STABLE_RANGE_TYPE1));
			LogUtil.e("(type1MaxB - type1MinB <= Constants.STABLE_RANGE_TYPE1) : " + (type1MaxB - type1MinB <= Constants.STABLE_RANGE_TYPE1));
			return (type1MaxA - type1MinA <= Constants.STABLE_RANGE_TYPE1 && type1MaxB - type1MinB <= Constants.STABLE_RANGE_TYPE1);

		} else { // type2
			LogUtil.e("안정된 값인지 측정하는 메서드  plusStableCount : " + plusStableCount + ", A : " + A + ", B : " + B + ", type2StandardA : " + type2StandardA + ", type2StandardB : " + type2StandardB);
			// Each field must lie within the reference ± STABLE_RANGE_TYPE2, bounds included.
			boolean isA = type2StandardA - Constants.STABLE_RANGE_TYPE2 <= A && type2StandardA + Constants.STABLE_RANGE_TYPE2 >= A;
			boolean isB = type2StandardB - Constants.STABLE_RANGE_TYPE2 <= B && type2StandardB + Constants.STABLE_RANGE_TYPE2 >= B;
			Logs.e("isA : " + isA + ", isB : " + isB);
			return isA && isB;
		}
	}

	/**
	 * Stores a reading at the current depth, rewrites the whole hole in the database and the file,
	 * then either moves to the next screen or steps the depth.
	 */
	private void setMeasureDataBinding(String msg) {
		LogUtil.e("안정된 데이터를 리스트에 넣고 화면 셋팅 setMeasureDataBinding msg : " + msg);
		
		// In auto mode the selection on Enter and btnDot is left as it is.
		if(!PrefUtil.getOption(UIMeasuring.this).equalsIgnoreCase("auto")) {
			btnDot.setSelected(false);
			btnEnter.setSelected(false);
		}
		btnEnter.setEnabled(false);
		btnDot.setEnabled(true);

		String[] readArr = msg.split(",");
		if (readArr.length == 3) {
			// The depth comes from txtDepth, so the display text is the record of where the probe
			// is.
			Float depth = FormatUtil.Cast.toFloat(txtDepth.getText().toString(), 0f);
			double v1 = getAngle(FormatUtil.Cast.toDouble(readArr[0], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
			double v2 = getAngle(FormatUtil.Cast.toDouble(readArr[1], 0), FormatUtil.Cast.toDouble(readArr[2], 0));
			Float A = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v1)));
			Float B = (float) (hBean.getInterval() * 1000.0f * Math.sin(Math.toRadians(v2)));

			// Each save restamps every row with a new date, so the rows stored under the last
			// save's date are deleted before reinsertion.
			if (getDataList != null && getDataList.size() > 0) {
				mLocalDao.deleteData(SiteID, holeID, getDataList.get(0).getDate());
			}
			if (dataList.size() > 0) {
				mLocalDao.deleteData(SiteID, holeID, dataList.get(dataList.size() - 1).getDate());
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
			Date date = new Date();
			DataBean dbean = new DataBean();
			dbean.setSiteId(hBean.getSiteId());
			dbean.setHoleId(hBean.getId());
			dbean.setDate(sdf.format(date));
			dbean.setDepth(depth);
			dbean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
			// Values are rounded to two decimals through text, in the same way as the display.
			if (flag_way == Constants.MEASURE_0) {
				dbean.setA0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
				dbean.setB0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
			} else {
				// In the 180 pass, A0 and B0 are copied from the 0-pass entry whose depth is
				// exactly equal by Float.compare.
				for (int i = 0; i < getDataList.size(); i++) {
					DataBean getBean = getDataList.get(i);
					if (Float.compare(depth, getBean.getDepth()) == 0) {
						dbean.setA0(getBean.getA0());
						dbean.setB0(getBean.getB0());
					}
				}
				dbean.setA180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
				dbean.setB180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
			}
			dataList.add(dbean);

			// In the 180 pass, every 0-pass row is rewritten with the new date. A180 and B180 are
			// taken from dataList by position, so both lists must be in the same depth order.
			if (getDataList != null && getDataList.size() > 0) {
				List<DataBean> tempDatas = new ArrayList<DataBean>();
				for (int i = 0; i < getDataList.size(); i++) {
					DataBean bean = getDataList.get(i);
					bean.setDate(sdf.format(date));
					if (i < dataList.size()) {
						DataBean Dbean = dataList.get(i);
						bean.setA180(Dbean.getA180());
						bean.setB180(Dbean.getB180());
					}
					tempDatas.add(bean);
				}

				Collections.reverse(tempDatas);
				for (DataBean temp : tempDatas) {
					mLocalDao.insertData(temp);
				}

				currentSave(getDataList, sdf.format(date));
			} else {
				// In the 0 pass, a full set of depthCount + 1 rows is written, with zeros where no
				// reading exists yet.
				ArrayList<DataBean> tempList = new ArrayList<DataBean>();
				Float tempDepth = hBean.getBottomDepth();

				// Filler depths count down from the bottom by the interval. For example, bottom
				// 10, interval 0.5 and depthCount 20 give 10, 9.5, …, 0.
				for (int i = 0; i <= depthCount; i++) {
					if (dataList.size() > i) {
						DataBean bean = dataList.get(i);
						bean.setDate(sdf.format(date));
						tempList.add(bean);
					} else {
						DataBean bean = new DataBean();
						bean.setA0(0f);
						bean.setB0(0f);
						bean.setA180(0f);
						bean.setB180(0f);

						bean.setDepth(tempDepth);
						bean.setDirection(isVertical ? "v" : "h");
						bean.setHoleId(holeID);
						bean.setSiteId(SiteID);
						bean.setDate(sdf.format(date));
						tempList.add(bean);
					}
					tempDepth = tempDepth - hBean.getInterval();
				}

				// Rows are inserted in reverse list order, and each bean gets the id the insert
				// returns.
				for (int i = tempList.size() - 1; i >= 0; i--) {
					DataBean bean = tempList.get(i);
					Long dId = mLocalDao.insertData(bean);
					bean.setId(dId);
				}

				currentSave(dataList, sdf.format(date));
			}

			// The saved value stays on screen until startNextMeasuring moves it to the before-row.
			txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A > 0 ? "+" : "", A));
			if(isVertical) txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B > 0 ? "+" : "", B));
			
			setProgressBar(dataList.size());
			// startNextPage() is called once: when it is true it has started the next activity and
			// set isNextPage.
			boolean isNext = startNextPage();
			LogUtil.e("startNextPage() : " + isNext + "\n");
			if (!isNext) {
				if(!isNextPage) {
					startNextMeasuring();
				}
			}
		}
	}

	/**
	 * Rewrites the hole's .acf file under STRSAVEPATH from what LocalDao holds.
	 */
	private void currentSave(ArrayList<DataBean> list, String date) {
		mLocalDao.getCurrentList(SiteID, holeID);
		FileUtils.makeFile(this, fileName, Constants.STRSAVEPATH, mLocalDao, holeID, SiteID);
	}

	/**
	 * Moves the current depth one interval toward the top, without going past it, and shifts the
	 * shown values to the before-row. For example, with top 0, bottom 10 and interval 0.5, 10.0
	 * becomes 9.5.
	 */
	private void startNextMeasuring() {
		Float depth = FormatUtil.Cast.toFloat(txtDepth.getText().toString(), 0f);

		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
		DecimalFormat format = new DecimalFormat("0.0", symbols);

		// The direction of the step depends on whether the top depth is larger or smaller than the
		// bottom; when they are equal, the depth stays put.
		if (hBean.getTopDepth() > hBean.getBottomDepth()) {
			if (depth + hBean.getInterval() <= hBean.getTopDepth()) {
				txtBeforeDepth.setText(format.format(depth));
				txtBeforeA0.setText(txtA0.getText().toString());
				txtBeforeB0.setText(txtB0.getText().toString());
				txtDepth.setText(format.format(depth + hBean.getInterval()));
				txtA0.setText("");
				txtB0.setText("");
			}
		} else if (hBean.getTopDepth() < hBean.getBottomDepth()) {
			if (depth - hBean.getInterval() >= hBean.getTopDepth()) {
				txtBeforeDepth.setText(format.format(depth));
				txtBeforeA0.setText(txtA0.getText().toString());
				txtBeforeB0.setText(txtB0.getText().toString());

				txtDepth.setText(format.format(depth - hBean.getInterval()));
				txtA0.setText("");
				txtB0.setText("");
			}
		}

		// A fresh stability run starts at the new depth.
		readMsg = "";
		plusStableCount = 0;
		stableMsg = "";
		isStable = false;
		isStopMeasure = false;
		sendMsgAngle();
	}

	/**
	 * The percentage is truncated. For example, 10 readings of 21 points give 47, and 21 of 21
	 * give 100.
	 */
	private void setProgressBar(int size) {
		int percent = (int) ((size / (depthCount + 1.0f)) * 100);

		// In the 180 pass the first bar stays full and the second one tracks progress.
		if (flag_way == Constants.MEASURE_180) {
			prog1.setProgress(100);
			txtProg1.setText("100%");
			prog2.setProgress(percent);
			txtProg2.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
		} else {
			prog1.setProgress(percent);
			txtProg1.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
		}
	}

	/**
	 * Relies on the exact text "100%": "%3d" pads smaller values such as " 47%", so only a full
	 * pass matches.
	 */
	private boolean startNextPage() {
		Intent intent;

		if (flag_way == Constants.MEASURE_180 && "100%".equalsIgnoreCase(txtProg2.getText().toString())) {
			intent = new Intent(this, UIMeasureEnd.class);
			// The list is sent as JSON, and the chosen request code returns with the result in
			// onActivityResult.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("hole_id", holeID);
			intent.putExtra("flag_way", flag_way);
			intent.putExtra("jsonDataList", changeToJSonArray(dataList).toString());
			startActivityForResult(intent, INTENT_RESULT_CODE_RE_180);
			isStopMeasure = true;
			isNextPage = true;
			return true;
		} else if (flag_way == Constants.MEASURE_0 && "100%".equalsIgnoreCase(txtProg1.getText().toString())) {
			intent = new Intent(this, UIMeasureContinue.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("hole_id", holeID);
			intent.putExtra("flag_way", flag_way);
			intent.putExtra("jsonDataList", changeToJSonArray(dataList).toString());
			startActivityForResult(intent, INTENT_RESULT_CODE_A0);
			isStopMeasure = true;
			isNextPage = true;
			return true;
		}
		return false;
	}
	
	/**
	 * Plays once at full volume, with priority 0, no loop and rate 1.
	 */
	private void onRing() {
		btnEnter.setSoundEffectsEnabled(true);
		try {
			ring.play(ringSoundResId, 1, 1, 0, 0, 1);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onSavedRing() {
		btnDot.setSoundEffectsEnabled(true);
		try {
			saveRing.play(saveRingSoundResId, 1, 1, 0, 0, 1);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks for confirmation instead of closing at once; only choice 1 finishes.
	 */
	@Override
	public void onBackPressed() {
		DIStopMeasuring dialogStop = new DIStopMeasuring(this);
		dialogStop.setStopListener(new DIStopMeasuring.OnStopClickListener() {
			@Override
			public void onStopClick(int which, Object data) {
				if (which == 1) {
					finish();
				}
			}
		});
		dialogStop.show();
	}

	/**
	 * Starts a save for a reading that is still the current stable one, then hands the final write
	 * to savedProgressHandler after the saving time.
	 */
	private class LazyNextMeasureSettingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String reading = String.valueOf(msg.obj);
			// In auto mode nothing is saved while the remeasure dialog is open.
			if (PrefUtil.getOption(UIMeasuring.this).equals("auto")) {
				if(isAutoComfirmToStop) return;
			}
			
			// A message queued for an earlier run is dropped, because a new run sets a different
			// stableMsg.
			if (isPause || !isStable || !(reading.equals(stableMsg)) || (mProgress != null && mProgress.isShowing())) {
				return;
			}
			
			// Readings stop and both buttons turn off, so no second save can start.
			isStopMeasure = true;
			btnDot.setEnabled(false);
			btnEnter.setEnabled(false);
			if(dialog.isShowing()) dialog.dismiss();
			if(PrefUtil.getSavedSound(UIMeasuring.this).equals("on")) 
				onSavedRing();
			LogUtil.e("LazyNextMeasureSettingHandler progress 보여주기 ㄱㄱ : " + reading);
			mProgress = ProgressDialogUtil.show(UIMeasuring.this,mProgress);
			// The progress dialog swallows every key, including back, until the save completes.
			mProgress.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return true;
				}
			});
			btnEnter.setSelected(false);
			
			savedProgressHandler.removeMessages(0);
			Message message = new Message();
			message.what = 1111;
			message.obj = reading;
			savedProgressHandler.sendMessageDelayed(message, PrefUtil.getSavingTime(UIMeasuring.this) * 1000);
			
		}
	}

	/**
	 * Sends the next poll 500 ms after a run becomes stable.
	 */
	private class LazyEnterStableHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			sendMsgAngle();
		}
	}

	/**
	 * Completes the save once the saving time has passed.
	 */
	private class LazySavedProgressHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clearing pending measureSettingHandler messages stops a queued auto save from
			// running again for the same reading.
			measureSettingHandler.removeCallbacksAndMessages(null);
			
			String reading = String.valueOf(msg.obj);
			LogUtil.e("LazySavedProgressHandler progress 끄기 ㄱㄱ : " + reading);
			ProgressDialogUtil.dismiss(mProgress);
			setMeasureDataBinding(reading);
		}
	}
}

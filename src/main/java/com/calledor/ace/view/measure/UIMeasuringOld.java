/*
 * Runs one pass of a depth-by-depth inclination survey of a hole. It polls an angle instrument,
 * waits for a reply to repeat a configured number of times, converts each axis angle into a
 * displacement in millimetres and stores one DataBean per depth. Replies arrive in onConnectMsg,
 * which decides stability. A stable reply then passes through three delayed handlers (re-request,
 * save confirmation, save) before setMeasureDataBinding stores it and startNextMeasuring moves the
 * depth one interval. A 500 ms timer only refreshes the live display. The isStopMeasure, isStable
 * and mProgress state is shared by all these paths and decides which replies count.
 */
package com.calledor.ace.view.measure;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FormatUtil;
import kr.co.valnevik.util.Json;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ProgressDialogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.di.DIMeasure;
import com.calledor.ace.view.di.DIStopMeasuring;
import com.calledor.ace.view.ui.UIMeasureContinue;
import com.calledor.ace.view.ui.UIMeasureEnd;
import com.calledor.ace.view.ui.UIMeasuring;
import com.calledor.ace.view.util.PrefUtil;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Listens for instrument messages and remeasure-dialog choices; the three handler fields are
 * created during activity construction, so they run on the main thread's looper.
 */
public class UIMeasuringOld extends UICommonTitle implements	UICommonTitle.OnConnectMsgListener, DIMeasure.OnRemeasureListener, Serializable{
	
	private TextView txtName;
	private TextView btnDot;
	private TextView btnEnter;
	
	private TextView txtA;
	private TextView txtB;
	private TextView txtDepth;
	private TextView txtA0;
	private TextView txtB0;
	
	private TextView txtBeforeDepth;
	private TextView txtBeforeA0;
	private TextView txtBeforeB0;
	
	private ProgressBar prog1;
	private ProgressBar prog2;
	private TextView txtProg1;
	private TextView txtProg2;
	
	/**
	 * Hole id from the launching intent (0 when absent); used to load the hole and passed on to
	 * the next screen.
	 */
	private long holeID;
	private LocalDao mLocalDao = null;
	private HoleBean hBean = null;
	private SiteBean sBean = null;
	
	private Timer timer;
	private TimerTask task;
	
	private String writeMsg;
	private String readMsg;
	/**
	 * Previous angle reply; each new reply is compared with it to count repeats.
	 */
	private String beforeMsg;
	/**
	 * Reply that last reached the stable count; the save handlers only proceed if their message
	 * still equals it.
	 */
	private String stableMsg;
	/**
	 * True once the current reply has repeated the configured count; while true the timer stops
	 * overwriting the displayed values.
	 */
	private boolean isStable = false;
	/**
	 * Set once a next screen has been started, so setMeasureDataBinding does not advance the depth
	 * afterwards.
	 */
	private boolean isNextPage = false;
	
	private LazyEnterStableHandler stableHandler = new LazyEnterStableHandler();
	private LazyNextMeasureSettingHandler measureSettingHandler = new LazyNextMeasureSettingHandler();
	private LazySavedProgressHandler savedProgressHandler = new LazySavedProgressHandler();
	
	/**
	 * Consecutive identical replies after the first one, compared against PrefUtil.getStableCount.
	 */
	private int plusStableCount = 0;
	
	/**
	 * Whole number of intervals between top and bottom depth; a full pass holds depthCount + 1
	 * readings.
	 */
	private int depthCount = 0;
	/**
	 * Readings stored in this pass, in measuring order; init replaces it with an empty list.
	 */
	private ArrayList<DataBean> dataList = null;
	/**
	 * First-pass readings returned by the continue screen; their A0/B0 are copied into 180-degree
	 * readings of equal depth.
	 */
	private ArrayList<DataBean> getDataList = null;
	
	/**
	 * Pass direction, Constants.MEASURE_0 or MEASURE_180; it selects the column labels, which
	 * fields a reading fills and which progress bar moves.
	 */
	private int flag_way = Constants.MEASURE_0;
	
	private boolean isRemeasure = false;
	/**
	 * While true, incoming angle replies are ignored; it is set during saving, while the remeasure
	 * dialog is open and after leaving the screen, and cleared by sendMsgAngle.
	 */
	private boolean isStopMeasure = false;
	/**
	 * Position in dataList of the reading chosen for remeasuring.
	 */
	private int remeasureIndex = 0;
	private DIMeasure dialog = null;
	
	/**
	 * Saving progress dialog; while it shows, the timer and newly stable replies leave the display
	 * and handlers alone.
	 */
	private Dialog mProgress = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContent(R.layout.ui_measuring);
		
		setOnConnectMsgListener(this);
		
		holeID = getIntent().getLongExtra("hole_id", 0);
		/**
		 * 그냥 들어 왔을 경우엔 flag_way == 0 
		 * A0 B0 확인 후 들어 왔을 경우 flag_way == 180
		 */
		flag_way = getIntent().getIntExtra("flag_way", Constants.MEASURE_0);	
		
		// findView must run before init, because init writes into the views.
		findView();
		init();
		configureListener();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		/**
		 * 180 돌아서 A0 B0 값 확인후
		 */
		if(resultCode == UIMeasuring.INTENT_RESULT_CODE_A0){
			
			// The continue screen returns the first pass as JSON; if parsing yields null,
			// getDataList stays null.
			JSONArray jArray = Json.Arr.create(data.getStringExtra("jsonDataList"));
			getDataList = jArray != null ? changeToArrayList(jArray) : null;
			
			// The returned direction drives init, which relabels the columns and starts a fresh
			// dataList for the new pass.
			flag_way = data.getIntExtra("flag_way", Constants.MEASURE_0);	
		
			init();
		}
		
		
	}
	
	/**
	 * 객체에 대한 View를 찾아 설정하는 메소드
	 */
	private void findView(){
		
		txtName = (TextView) findViewById(R.id.txtName);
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
		
	}
	
	/**
	 * 객체에 대한 초기화를 실시하는 메소드
	 */
	private void init(){
		
		dialog = new DIMeasure(this);
		
		// 메뉴 설정
		setGoMenu(false);
		
		// db연결
		mLocalDao = LocalDao.instance(this);
		// db에서 지역 및 측정점 name 불러오기
		hBean = mLocalDao.getHole(holeID);
		sBean = mLocalDao.getSite(hBean.getSiteId());
				
		if (hBean != null && sBean != null) {
			txtName.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
			// Measuring starts at the bottom depth; startNextMeasuring steps from here towards the
			// top depth.
			txtDepth.setText(""+hBean.getBottomDepth());
		}
			
		// For the 180-degree pass the labels switch, and the first-pass values still on screen are
		// cleared.
		if(flag_way == Constants.MEASURE_180){
			txtA.setText("A180(mm)");
			txtB.setText("B180(mm)");
			
			txtA0.setText("");
			txtB0.setText("");
			
			txtBeforeA0.setText("");
			txtBeforeB0.setText("");
			txtBeforeDepth.setText("");
			
		}else{
			txtA.setText("A0(mm)");
			txtB.setText("B0(mm)");
		}
		
		// Depth cannot be edited; it only changes through the stepping and remeasure code.
		txtDepth.setEnabled(false);
		
		dataList = new ArrayList<DataBean>();
		
		// Rounds |top - bottom| / interval to a whole count. For top 0, bottom 20 and interval 0.5
		// this gives 40, so a pass takes 41 readings.
		depthCount = Integer.valueOf(String.format(Locale.ENGLISH, "%.0f", Math.abs(hBean.getTopDepth() - hBean.getBottomDepth()) / hBean.getInterval().floatValue()));
	}

	@Override
	protected void onResume() {

		super.onResume();

		// Clears the stability state, so after the screen returns a reply must build up its repeat
		// count again.
		readMsg = "";
		beforeMsg = "";
		plusStableCount = 0;
		stableMsg = "";
		isStable = false;
		isStopMeasure = false;
		isNextPage = false;
		// 메세지 보내고 읽기
		stopTimerThread();
		// Stopping first means resuming never leaves two timers running.
		startTimerThread();
		
		// Requests the first reply; later requests are chained from onConnectMsg and the handlers.
		sendMsgAngle();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// 메세지 보내고 읽기 중단
		stopTimerThread();
		// Drops pending delayed messages, so no handler saves a reading or requests an angle after
		// the activity is gone.
		stableHandler.removeCallbacksAndMessages(null);
		measureSettingHandler.removeCallbacksAndMessages(null);
		savedProgressHandler.removeCallbacksAndMessages(null);
		ProgressDialogUtil.dismiss(mProgress);
	}

	@Override
	protected void configureListener() {
		
		// Enter saves the current stable reply at once by feeding stableMsg to the same handler
		// auto mode uses; that handler still checks that the reply is stable and unchanged.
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

		btnDot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (readMsg == null || !readMsg.contains(","))
					return;

				int length = readMsg.split(",").length;
			}
		});
		
		/**
		 * moving on remeasure dialog
		 * 리스너 추가 
		 */
		txtBeforeDepth.setOnLongClickListener(new View.OnLongClickListener() {
			
			// Long-pressing the previous-depth row opens the remeasure dialog.
			@Override
			public boolean onLongClick(View v) {
				// With nothing stored there is nothing to remeasure.
				if(dataList.size() == 0){
					ToastUtil.show(v.getContext(), "No data");
					return false;
				}
				
				// Replies are ignored until a choice is made in the dialog.
				isStopMeasure = true;
				
				dialog.setOnRemeasureListener(UIMeasuringOld.this);
				dialog.show(flag_way, dataList, UIMeasuringOld.this);
				
				return true;
			}
		});
		
	}
	
	@Override
	public void onRemeasure(int which, DataBean bean){
		
		dialog.dismiss();
		// Cancel and back only let readings flow again; the readings stay.
		if(which != DialogInterface.BUTTON_POSITIVE){
			sendMsgAngle();
			return;
		}
		isRemeasure = true;
		
		// Stability restarts from zero, so the redone depth needs fresh repeats.
		isStopMeasure = false;
		isStable = false;
		plusStableCount = 0;
		
		LogUtil.e("asdf1 isStopMeasure : "+isStopMeasure);
		
		// indexOf compares with equals; if the bean is absent it returns -1, and the loop below
		// then removes every entry.
		remeasureIndex = dataList.indexOf(bean);
		
		LogUtil.e("remeasureIndex : "+remeasureIndex);
		
		LogUtil.e("dataList : "+dataList);
		// Removes from the end so the lower indices stay valid. With 5 entries and index 2,
		// entries 4, 3 and 2 go and 2 remain.
		for(int i=dataList.size()-1; 0 <= i; i--){
			
			if(i >= remeasureIndex){
				dataList.remove(i);
			}
		}
		
		LogUtil.e("dataList : "+dataList);
		
		
		DataBean beforBean = null;
		
		if((remeasureIndex - 1) >= 0)
			beforBean = dataList.get(remeasureIndex-1);
		
		float A = 0F;
		float B = 0F;
		
		// The "before" row shows the previous reading's depth and A/B; at index 0 there is no
		// previous reading, so the row is cleared.
		if(remeasureIndex >= 1){
			
			// A180 or A0
			if(this.flag_way == Constants.MEASURE_0){
				A = beforBean.getA0();
				B = beforBean.getB0();
			}else if(this.flag_way == Constants.MEASURE_180){
				A = beforBean.getA180();
				B = beforBean.getB180();
			}
			
			txtBeforeDepth.setText(FormatUtil.Cast.toString(beforBean.getDepth(), ""));
			// Positive values get an explicit plus sign: 1.5 shows as +1.50, -1.5 as -1.50 and 0
			// as 0.00.
			txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f", A > 0 ? "+" : "", A));
			txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f", B > 0 ? "+" : "", B));
		}else{
			
			txtBeforeDepth.setText("");
			txtBeforeA0.setText("");
			txtBeforeB0.setText("");
		}
		
		// The depth returns to the chosen reading, so the next save stores that depth again.
		txtDepth.setText(FormatUtil.Cast.toString(bean.getDepth(), ""));
		txtA0.setText("");
		txtB0.setText("");
		
		
		LogUtil.e("asdf2 isStopMeasure : "+isStopMeasure);
		
		// Progress drops back to match the shortened list.
		setProgressBar(dataList.size());
		
		sendMsgAngle();
		
		LogUtil.e("asdf3 isStopMeasure : "+isStopMeasure);
		
	}

	private void startTimerThread() {

		// Every 500 ms the live display is refreshed on the UI thread from the latest reply, until
		// the reply is stable or saving is under way.
		task = new TimerTask() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (!isStable && 
								(mProgress == null || !mProgress.isShowing())) {
							// Toggling the selected state makes the dot button blink while
							// waiting.
							btnDot.setSelected(!btnDot.isSelected());
							
							btnEnter.setSelected(false);

							if (readMsg != null && readMsg.contains(",")) {

								// Only a reply of exactly two comma-separated angles, A and B, is
								// shown.
								if (readMsg.split(",").length == 2) {
									String[] arr = readMsg.split(",");

									// The interval is in metres and times 1000 gives mm, so
									// displacement = interval_mm * sin(angle). For 0.5 m and 2
									// degrees: 500 * 0.0349 ≈ 17.45 mm.
									double interval = hBean.getInterval() * 1000F;
									double angleA = FormatUtil.Cast.toDouble(arr[0], 0);
									
									double sinVaule = Math.sin(Math.toRadians(angleA));
									
									Float A = (float) (interval * sinVaule);
									
									double angleB = FormatUtil.Cast.toDouble(arr[1], 0);
									Float B = (float) (interval * Math.sin(Math.toRadians(angleB)));

									txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A > 0 ? "+" : ""), A));
									txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B > 0 ? "+" : ""), B));
									

								}
							}
							
						}
									
					}
				});
			}
		};
		
		btnEnter.setSelected(false);

		timer = new Timer();
		
		// No initial delay and a 500 ms period; a TimerTask runs on the Timer's own thread, which
		// is why the body posts through runOnUiThread.
		timer.schedule(task, 0, 500);
	}

	private void stopTimerThread() {
		
		// Does nothing when no timer was started. The fields are nulled so the next start builds
		// new objects, since a cancelled Timer cannot be scheduled again.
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
	
	private void sendMsgAngle(){
		// Every angle request clears isStopMeasure, so replies count again as soon as one is
		// requested.
		isStopMeasure = false;
		sendMessage(Constants.MSG_ANGLE);
	}

	@Override
	public void onConnectMsg(String flag, String msg) {

		if (flag.equalsIgnoreCase("write")) { // 각도기에게 메세지 보내기

			// Remembers the last command so the next reply can be matched to it.
			writeMsg = msg;

		} else if (flag.equalsIgnoreCase("read")) { 	// 각도기로부터 메세지 읽기
			// Only replies to an angle request count, and only while measuring is not stopped.
			if (writeMsg.equalsIgnoreCase(Constants.MSG_ANGLE) && !isStopMeasure) {		// msg = 각도 값 들어옴

				// 각도 값 응답인지 확인
				if (msg.contains("[degree]")) {
					//#1 측정 값 추출
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
					Date date = new Date();
					
					// Keeps the text before the [degree] marker, so a reply of the form
					// A,B[degree] yields A,B.
					this.readMsg = msg.substring(0, msg.indexOf("[degree]")).trim();
					
					//#2 비교하기!!
					// 1회 각도값 = beforeMsg, 2회 각도값 = this.readMsg
					if (beforeMsg == null || readMsg == null || !beforeMsg.equals(readMsg)) {
						
						// A changed reply starts a new count. With a configured count of 3, the
						// replies r, r, r, r give counts 0, 1, 2, 3 and become stable on the
						// fourth identical reply.
						isStable = false;
						
						// 첫번째 각도값 = beforeMsg
						beforeMsg = readMsg;
						
						plusStableCount = 0;
						sendMsgAngle();
						
						
						// The count is 0 here, so this disables Enter only when the configured
						// count is 0 or less.
						if (plusStableCount >= PrefUtil.getStableCount(UIMeasuringOld.this)) {
							btnEnter.setSelected(false);
							btnEnter.setEnabled(false);
						}
					} else {						
						
						plusStableCount++;
						
						// 같은 값이 설정된 횟수만큼 이어졌을 때 (plusStableCount == 강성설정)
						if (plusStableCount == PrefUtil.getStableCount(UIMeasuringOld.this)) {
							
							// Once stable, the timer stops updating the displayed values.
							isStable = true;

							stableMsg = readMsg;
							LogUtil.e("11111111111111111111111111111 stableMsg : "+stableMsg);
							
							// Only a non-empty reply goes on to display and saving.
							String searchValue = FormatUtil.Cast.toString(stableMsg, "").trim();
							
							if (searchValue.length() > 0 
									&& !isStopMeasure
									&& (mProgress == null || !mProgress.isShowing())) {

								String[] arr = stableMsg.split(",");
								
								if (arr.length == 2) {
									
									double interval = hBean.getInterval() * 1000F;
									double angleA = FormatUtil.Cast.toDouble(arr[0], 0);
									
									double sinVaule = Math.sin(Math.toRadians(angleA));
									
									Float A = (float) (interval * sinVaule);
									
									double angleB = FormatUtil.Cast.toDouble(arr[1], 0);
									Float B = (float) (interval * Math.sin(Math.toRadians(angleB)));
									

									txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A > 0 ? "+" : ""), A));
									txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B > 0 ? "+" : ""), B));

								}
								
								// Stops the blinking and highlights Enter to show the value is
								// ready.
								btnDot.setSelected(false);
								btnEnter.setSelected(true);
								
								// 만일 매뉴얼로 체크한다면 버튼 활성화
								if (PrefUtil.getOption(this).equalsIgnoreCase("manual")) {
									btnEnter.setEnabled(true);
								}
								
								//엔터 사운드 설정 여부 확인
								if (PrefUtil.getEnterSound(this).equals("on")) {
									onRing();
								}
								
								// 잠시 후 다시 각도 요청하는 핸들러
								stableHandler.removeMessages(0);
								// Polling is not re-requested here directly. Later identical
								// replies keep raising the count into the branch above the stable
								// count, which keeps isStable true.
								Message message = new Message();
								message.what = 1111;
								message.obj = stableMsg;
								stableHandler.sendMessageDelayed(message, 500);
								
								// In auto mode the save is tried after the configured delay in
								// seconds; a reply that changes before then clears isStable, and
								// the handler then skips saving.
								if (PrefUtil.getOption(UIMeasuringOld.this).equals("auto") && 
										(mProgress == null || !mProgress.isShowing())) {
									
									measureSettingHandler.removeMessages(1111);
									Message message2 = new Message();
									message2.what = 1111;
									message2.obj = stableMsg;
									LogUtil.e("222222222222222222222222222222222 outo rrr stableMsg : "+stableMsg);
									measureSettingHandler.sendMessageDelayed(message2, PrefUtil.getAutoTimeDelay(UIMeasuringOld.this) * 1000);
								}
								

							}
							
						} // 여기까지 => plusStableCount == 강성설정
						
						// 강성설정 보다 count 값이 커지면
						else if (plusStableCount > PrefUtil.getStableCount(UIMeasuringOld.this)) {

							// Beyond the count the reply stays stable and polling continues, so a
							// pending save still sees isStable true.
							isStable = true;
							
							sendMsgAngle();

						} else {
							//강성보다 작으면
							isStable = false;
							
							// Below the count, Enter stays off.
							btnEnter.setSelected(false);
							btnEnter.setEnabled(false);

							// 계속 보자
							sendMsgAngle();

						}
					}

				}else{
					// 각도 값이 아닌 메세지가 왔을 경우.
					readMsg = "";
					// Any other reply resets the count and asks again.
					plusStableCount = 0;
					sendMsgAngle();
					
					if (plusStableCount >= PrefUtil.getStableCount(UIMeasuringOld.this)) {
						btnEnter.setSelected(false);
						btnEnter.setEnabled(false);
					}
				}
			}
		} else if (flag.equalsIgnoreCase("connect")) { // action이 수신장치에서 들어온 연결기록

		} else if (flag.equalsIgnoreCase("disconnect")) { // action이 수신장치에서 들어온 연결해제기록

		} else {

		}
	}
	
	@SuppressWarnings("deprecation")
	private void setMeasureDataBinding(String msg){
		
		LogUtil.e("setMeasureDataBinding msg : "+msg);
		
		// In auto mode the button highlight is left alone; either way Enter stays disabled until
		// the next stable reply.
		if(!PrefUtil.getOption(this).equalsIgnoreCase("auto")){
			btnDot.setSelected(false);
			btnEnter.setSelected(false);
		}
		btnEnter.setEnabled(false);
		
		
		// A reading that is not exactly two fields stores nothing and does not advance.
		String[] arr = msg.split(",");

		if (arr.length == 2) {

			Float A = 0.0f;
			Float B = 0.0f;
			Float depth = 0.0f;

			// Depth comes from the displayed text, so it is whatever stepping or remeasuring last
			// put there.
			depth = FormatUtil.Cast.toFloat(txtDepth.getText().toString(), 0);
			
			// 측정 간격(m)을 mm로 바꿔 각도의 sin 값을 곱한다.
			double interval = hBean.getInterval() * 1000F;
			double angleA = FormatUtil.Cast.toDouble(arr[0], 0);
			
			double sinVaule = Math.sin(Math.toRadians(angleA));
			
			A = (float) (interval * sinVaule);
			
			double angleB = FormatUtil.Cast.toDouble(arr[1], 0);
			B = (float) (interval * Math.sin(Math.toRadians(angleB)));
			
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
			Date date = new Date();
			
			DataBean dbean = new DataBean();
			
			dbean.setSiteId(hBean.getSiteId());
			dbean.setHoleId(hBean.getId());
			dbean.setDate(sdf.format(date));
			
			dbean.setDepth(depth);
			
			// Direction is stored as v or h according to the current measure mode.
			dbean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
			
			if(flag_way == Constants.MEASURE_0){
				// Values are rounded to two decimals by formatting and parsing back, so 17.4497
				// becomes 17.45.
				dbean.setA0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
				dbean.setB0(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
				
			}else{
				
				// Copies A0/B0 from the first-pass reading at exactly the same depth. With several
				// matches the last one wins; with none, A0/B0 are not set here.
				for(int i=0; i< getDataList.size(); i++){
					DataBean getBean = getDataList.get(i);
					//depth비교
					if(Float.compare(depth, getBean.getDepth()) == 0){
						dbean.setA0(getBean.getA0());
						dbean.setB0(getBean.getB0());
						
						
					}
				}
				dbean.setA180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", A)));
				dbean.setB180(Float.valueOf(String.format(Locale.ENGLISH, "%.2f", B)));
			}
			
			/**
			 * 측정 값 리스트에 저장 
			 */
			dataList.add(dbean);
			
			// Shows the saved values; startNextMeasuring reads them back from these fields.
			txtA0.setText(String.format(Locale.ENGLISH, "%s%.2f", (A > 0 ? "+" : ""), A));
			txtB0.setText(String.format(Locale.ENGLISH, "%s%.2f", (B > 0 ? "+" : ""), B));
			
			// progressbar setting
			setProgressBar(dataList.size());
			
			// 제일 밑에 or top depth 이상이면
			boolean isNext = startNextPage();
			LogUtil.e("startNextPage() : "+isNext+"\n");
			
			// Advances only when no next screen was started.
			if(!isNext && !isNextPage){
				// 제일 밑에(or top depth)이 아니라면 텍스트 구성해주기
				startNextMeasuring();
			}
			
		}
	}
	
	private void startNextMeasuring(){
		
		// Reads depth and values back from the display, which setMeasureDataBinding has just
		// filled.
		Float depth = FormatUtil.Cast.toFloat(txtDepth.getText().toString(), 0);
		Float A = FormatUtil.Cast.toFloat(txtA0.getText().toString(), 0);
		Float B = FormatUtil.Cast.toFloat(txtB0.getText().toString(), 0);
		
		// Depth is shown with one decimal, e.g. 9.5.
		DecimalFormat deFo = new DecimalFormat("0.0");
		
		// 깊이가 위로 갈수록 점점 작아질때
		if(hBean.getTopDepth() > hBean.getBottomDepth() && 
				depth + hBean.getInterval() <= hBean.getTopDepth()){
			
			// When top is deeper than bottom, depth grows by the interval while it stays at or
			// below top. Bottom 1.0, top 3.0 and interval 0.5 give 1.0, 1.5, … 3.0.
			txtBeforeDepth.setText(""+deFo.format(depth));
			txtBeforeA0.setText(txtA0.getText().toString());
			txtBeforeB0.setText(txtB0.getText().toString());
			
			txtDepth.setText(""+deFo.format(depth.floatValue() + hBean.getInterval().floatValue()));
			
			txtA0.setText("");
			txtB0.setText("");
			
		}else if(hBean.getTopDepth() < hBean.getBottomDepth() &&
				depth - hBean.getInterval() >= hBean.getTopDepth()){
			
			// 현재값을 이전값으로 옮김
			txtBeforeDepth.setText(""+deFo.format(depth));
			txtBeforeA0.setText(txtA0.getText().toString());
			txtBeforeB0.setText(txtB0.getText().toString());
			
			// When top is shallower than bottom, depth shrinks: bottom 10.0, top 0.5 and interval
			// 0.5 go 10.0, 9.5, … 0.5.
			txtDepth.setText(""+deFo.format(depth.floatValue() - hBean.getInterval().floatValue()));
			
			txtA0.setText("");
			txtB0.setText("");
				
		}
		
		// The state is reset whether or not the depth moved, so the next value needs fresh
		// repeats.
		readMsg = "";
		beforeMsg = "";
		plusStableCount = 0;
		stableMsg = "";
		isStable = false;
		isStopMeasure = false;
		
		sendMsgAngle();
	}
	
	private void setProgressBar(int count){
		
		// Fraction of depthCount + 1 readings, truncated. With depthCount 40, 20 readings give 48
		// and 41 give 100.
		int percent = (int) ((count  / (depthCount + 1f)) * 100f);
		
			if(flag_way == Constants.MEASURE_180){
				prog1.setProgress(100);		// 첫 측정은 끝났으므로 100을 채워둠
				txtProg1.setText("100%");
				prog2.setProgress(percent);
				// %3d pads to three characters, e.g. "  5%" or " 48%"; only exactly 100 produces
				// "100%", which startNextPage compares against.
				txtProg2.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
				
			}else{
				prog1.setProgress(percent);
				txtProg1.setText(String.format(Locale.ENGLISH, "%3d%s", percent, "%"));
			}
		
			
	}
	
	private boolean startNextPage(){
		
		boolean is_Stop = false;
		// The end of a pass is detected from the progress text, not from the list size.
		if(flag_way == Constants.MEASURE_180 && "100%".equalsIgnoreCase(txtProg2.getText().toString())){
			
			Bundle b = new Bundle();
			b.putLong("hole_id", holeID);
			b.putString("jsonDataList", changeToJSonArray(dataList).toString());
			// The 180-degree pass ends: the list, whose readings also carry the copied A0/B0, goes
			// to UIMeasureEnd, and this screen finishes.
			ActivityUtil.go(this, UIMeasureEnd.class, b, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			finish();
			
			// Also stops counting replies that still arrive before the screen closes.
			isStopMeasure = true;
			isNextPage = true;
			
			
			is_Stop = true;
		}else if(flag_way == Constants.MEASURE_0 && "100%".equalsIgnoreCase(txtProg1.getText().toString())){
			

			// The 0-degree pass ends: the continue screen gets the readings, and onActivityResult
			// accepts a result whose result code equals this value.
			Intent intent = new Intent(UIMeasuringOld.this, UIMeasureContinue.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("hole_id", holeID);
            intent.putExtra("jsonDataList", changeToJSonArray(dataList).toString()); // A0, B0, Depth
            startActivityForResult(intent, UIMeasuring.INTENT_RESULT_CODE_A0);
            
            isStopMeasure = true;
            isNextPage = true;

			is_Stop = true;
			
		}
		return is_Stop;
		
	}
	
	private void onRing() {
		// Each call builds a new single-stream SoundPool, then loads the enter sound and plays it.
		btnEnter.setSoundEffectsEnabled(true);
		SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		int ringsound = soundPool.load(this, R.raw.enter_sound_01, 1);

		try {
			soundPool.play(ringsound, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void onSavedRing() {
		// Same steps as onRing, using the save sound.
		btnDot.setSoundEffectsEnabled(true);
		SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

		int ringsound = soundPool.load(this, R.raw.save_sound_01, 1);

		try {
			soundPool.play(ringsound, 1, 1, 0, 0, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back asks for confirmation; only choice 1 of the stop dialog closes the screen, and any
		// other choice leaves measuring running.
		DIStopMeasuring dialogStop = new DIStopMeasuring(this);
		
		dialogStop.setStopListener(new DIStopMeasuring.OnStopClickListener() {
			
			@Override
			public void onStopClick(int which, Object data) {
				
				if(which == 1){
					finish();
				}
			}
		});
		
		dialogStop.show();
	}
	
	/**
	 * Runs the delayed angle request scheduled after a reply becomes stable.
	 */
	private class LazyEnterStableHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			sendMsgAngle();
		}
		
	}
	
	/**
	 * First save step: checks that the reply in msg.obj is still the stable one, stops reading,
	 * shows the saving dialog and schedules the actual save after the saving time in seconds.
	 */
	private class LazyNextMeasureSettingHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String reading = String.valueOf(msg.obj);
			
			LogUtil.e("장난?ㅁㅇㄻㅇㄻㅇㄻㅇㄹ");
			LogUtil.e("plusStableCount : "+plusStableCount);
			LogUtil.e("reading : "+reading);
			LogUtil.e("stableMsg : "+stableMsg);
			LogUtil.e("isStable : "+isStable);
			
			// A reply that changed or lost stability since scheduling is dropped here, so nothing
			// is saved.
			if (isStable && reading.equals(stableMsg) && 
					(mProgress == null || !mProgress.isShowing())) {
			
				// Readings stop so the count cannot change during the save.
				isStopMeasure = true;
				
				if(dialog.isShowing())
					dialog.dismiss();
				
				if (PrefUtil.getSavedSound(UIMeasuringOld.this).equals("on")) {
	    	    	onSavedRing();
	    	    }
				
				LogUtil.e("LazyNextMeasureSettingHandler progress 보여주기 ㄱㄱ : "+reading);
				
				mProgress = ProgressDialogUtil.show(UIMeasuringOld.this, mProgress);
				btnEnter.setSelected(false);

				savedProgressHandler.removeMessages(0);
				Message message = new Message();
				message.what = 1111;
				message.obj = reading;
				savedProgressHandler.sendMessageDelayed(message, PrefUtil.getSavingTime(UIMeasuringOld.this) * 1000);
			}
			
		}
		
	}
	
	/**
	 * Second save step: closes the dialog and stores the reply, which also advances the depth or
	 * leaves the screen.
	 */
	private class LazySavedProgressHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String reading = String.valueOf(msg.obj);
			
			LogUtil.e("LazySavedProgressHandler progress 끄기 ㄱㄱ : "+reading);
			
			ProgressDialogUtil.dismiss(mProgress);
			// Stores the reply captured when the save was scheduled, not the latest one.
			setMeasureDataBinding(reading);
		}
		
	}
	
}

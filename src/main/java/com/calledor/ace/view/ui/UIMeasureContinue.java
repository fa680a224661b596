/*
 * Shows the last reading after the downward (0) pass and lets the user continue, remeasure or
 * copy, using the hole id, JSON data list and flag_way that arrive as intent extras. onCreate
 * reads those extras before findView, init and configureListener, because init reads dataList and
 * flag_way and the listeners use the dialog that init creates. Continue and back both return a
 * result that starts the 180 pass. A long press on the depth opens DIMeasure, whose positive
 * answer returns the picked bean for a 0-pass remeasure. Copy, after confirmation, fills the 180
 * values from the 0 values, rewrites the stored rows, writes the .acf file and jumps to UIMain.
 */
package com.calledor.ace.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FormatUtil;
import kr.co.valnevik.util.Json;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.di.DIMeasure;
import com.calledor.ace.view.di.DIMessage;
import com.calledor.ace.view.util.FileUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class UIMeasureContinue extends UICommonTitle implements DIMeasure.OnRemeasureListener{
	/**
	 * siteID is not an extra; init takes it from the stored hole, and copyEvent uses it for every
	 * DAO call.
	 */
	private long holeID, siteID;
	private TextView txtName;
	private TextView btnContinue;
	private TextView txtBeforeDepth,txtBeforeA0,txtBeforeB0;
	/**
	 * Defaults to MEASURE_0 and is replaced by the "flag_way" extra; it decides which values init
	 * shows and is passed to the remeasure dialog.
	 */
	private int flag_way=Constants.MEASURE_0;
	/**
	 * The received array is kept so that pageIntent can send its string back under the same
	 * "jsonDataList" key.
	 */
	private JSONArray jsonDataList = null;
	private ArrayList<DataBean> dataList = null;
	private Button btnCopy;
	private LocalDao mLocalDao = null;
	private DIMeasure dialog;
	/**
	 * Built in init as site name, "_" and hole name plus ".acf", e.g. site "S1" and hole "H2" give
	 * "S1_H2.acf"; copyEvent passes it to FileUtils.makeFile.
	 */
	private String fileName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_measure_continue);				
		holeID=getIntent().getLongExtra("hole_id", 0);
		jsonDataList=Json.Arr.create(getIntent().getStringExtra("jsonDataList"));	
		dataList=changeToArrayList(jsonDataList);	
		flag_way=getIntent().getIntExtra("flag_way",Constants.MEASURE_0);		
		findView();		
		init();
		configureListener();		
	}



	@Override
	public void onBackPressed() {
		if(isMenuOpen()){
			setMenuClose();
			return;
		}
		
		// INTENT_RESULT_CODE_A0 tells the caller to continue with the 180 pass; pageIntent sets it
		// before it finishes the screen.
		pageIntent(UIMeasuring.INTENT_RESULT_CODE_A0,null);
	}

	private void findView(){
		txtName=(TextView)findViewById(R.id.txtName);
		btnContinue=(TextView)findViewById(R.id.btnContinue);
		txtBeforeDepth=(TextView)findViewById(R.id.txtBeforeDepth);
		txtBeforeA0=(TextView)findViewById(R.id.txtBeforeA0);
		txtBeforeB0=(TextView)findViewById(R.id.txtBeforeB0);
		btnCopy=(Button)findViewById(R.id.btnCopy);
	}

	private void init(){
		mLocalDao=LocalDao.instance(this);
		HoleBean hBean=mLocalDao.getHole(holeID);
		siteID=hBean.getSiteId();
		SiteBean sBean=mLocalDao.getSite(hBean.getSiteId());
		// fileName is set before the null check below, so it uses the same two beans whether or
		// not the name label is filled.
		fileName=sBean.getSiteName()+"_"+hBean.getHoleName()+".acf";
		if(hBean!=null && sBean!=null){
			txtName.setText(sBean.getSiteName()+" - "+hBean.getHoleName());
		}

		// The last A0/B0 values are shown only for the downward (0) pass; otherwise 0 is shown.
		float A=0.0f;
		float B=0.0f;		
		if(flag_way==Constants.MEASURE_0){
			A=dataList.get(dataList.size()-1).getA0();
			B=dataList.get(dataList.size()-1).getB0();	
		}
		// The depth always comes from the last row, whatever the pass.
		txtBeforeDepth.setText(FormatUtil.Cast.toString(dataList.get(dataList.size()-1).getDepth(),""));
		// A plus sign is added only for positive values, e.g. 1.5 gives "+1.50", -1.5 gives
		// "-1.50" and 0 gives "0.00"; Locale.ENGLISH keeps "." as the decimal separator.
		txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f",A>0?"+":"",A));
		txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f",B>0?"+":"",B));
		// B is shown only in vertical mode.
		txtBeforeB0.setVisibility(!__app.getMeasureModeManager().isVerticalMode()?View.GONE:View.VISIBLE);
		// One dialog is made here and reused for each long press.
		dialog=new DIMeasure(this);
	}

	/**
	 * Every result carries the hole id and the JSON list; the screen finishes right after setting
	 * it.
	 */
	private void pageIntent(int result,DataBean bean){
		Intent i=new Intent();
		i.putExtra("hole_id", holeID);					
		i.putExtra("jsonDataList", jsonDataList.toString());
		// INTENT_RESULT_CODE_A0 asks for the 180 pass; any other result carries the chosen bean
		// for remeasuring in the 0 pass.
		if(result==UIMeasuring.INTENT_RESULT_CODE_A0){
			i.putExtra("flag_way", Constants.MEASURE_180);
		}else{
			i.putExtra("DbDataBean", bean);				
			i.putExtra("flag_way", Constants.MEASURE_0);
		}
		// setResult must come before finish for the caller to receive this code and intent.
		setResult(result, i);
		finish();		
	}

	@Override
	protected void configureListener() {
		btnContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pageIntent(UIMeasuring.INTENT_RESULT_CODE_A0, null);
			}
		});

		// Each long press registers this screen as the remeasure listener again before showing the
		// dialog; both branches return false, so the event is not consumed.
		txtBeforeDepth.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if(dataList.size()==0){
					ToastUtil.show(v.getContext(), "No data");
					return false;
				}else{
					dialog.setOnRemeasureListener(UIMeasureContinue.this);
					dialog.show(flag_way,dataList,UIMeasureContinue.this);
				}
				return false;
			}
		});
		
		// The copy is run only from the dialog's left (OK) button; no listener is set for the
		// right button here.
		btnCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = getResources().getString(R.string.copy_of_opposite_side);
				String content = getResources().getString(R.string.copy_content);
				String btnLeftTx = getResources().getString(R.string.di_version_ok);
				String btnRightTx = getResources().getString(R.string.cancel);

				DIMessage msDialog = new DIMessage(UIMeasureContinue.this);				
				msDialog.setOnLeftClickListener(new DIMessage.OnLeftClickListener() {
					@Override
					public void onLeftClick() {
						copyEvent();
					}
				});				
				msDialog.showDialog(title,content,btnLeftTx, btnRightTx);
			}
		});
	}
	
	/**
	 * Order matters: remove the old rows, fill the 180 values, insert the rows, add the initial
	 * and current records, then write the file from the DAO.
	 */
	private void copyEvent(){
		if(dataList != null){ 	
			// Rows stored under the last row's date for this site and hole are removed before the
			// same list is inserted again with a new date.
			mLocalDao.deleteData(siteID, holeID, dataList.get(dataList.size() - 1).getDate());
			// A single timestamp (year.month.day. hour:minute:second) is formatted for every row
			// and for the initial and current records, so they share one date.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
			Date date = new Date();
			
			// Each 180 value is the negated 0 value, e.g. A0 = 2.35 gives A180 = -2.35 and B0 =
			// -0.4 gives B180 = 0.4.
			for(int i = dataList.size() - 1; i >= 0; i--){
				DataBean data0 = dataList.get(i);
				float dataA0 = data0.getA0();
				float dataB0 = data0.getB0();

				data0.setA180(-dataA0);
				data0.setB180(-dataB0);
			}
			
			// Rows are inserted from last to first; each gets direction "v" or "h" from the
			// measure mode and keeps the id that insertData returns.
			for(int i= dataList.size() - 1; i >= 0; i--){
				DataBean bean = dataList.get(i);
				bean.setDate(sdf.format(date));
				bean.setDirection(__app.getMeasureModeManager().isVerticalMode()?"v":"h");
				Long dId = mLocalDao.insertData(bean);
				bean.setId(dId);
			}

			// An initial record is made only when the site and hole have none yet, while a current
			// record is inserted on every copy.
			if(mLocalDao.getInitial(siteID, holeID) == null) {
				LogUtil.e("initial null insertInitial bean");		

				InitialBean iBean = new InitialBean();
				iBean.setHoleId(holeID);
				iBean.setSiteId(siteID);
				iBean.setDate(sdf.format(date));
				iBean.setDirection(__app.getMeasureModeManager().isVerticalMode()?"v":"h");
				long iId = mLocalDao.insertInitial(iBean);
				iBean.setId(iId);
			}

			LogUtil.e("insertCurrent bean");
			CurrentBean cBean = new CurrentBean();
			cBean.setHoleId(holeID);
			cBean.setSiteId(siteID);
			cBean.setDate(sdf.format(date));
			cBean.setDirection(__app.getMeasureModeManager().isVerticalMode()?"v":"h");
			long cId = mLocalDao.insertCurrentLatest(cBean);
			cBean.setId(cId);			
		}
		// The file is written after the database updates and runs even when dataList is null.
		FileUtils.makeFile(this,fileName,Constants.STRSAVEPATH,mLocalDao,holeID,siteID);		
		// Returns to UIMain, clearing the screens above it, then closes this one.
		ActivityUtil.goResult(this, UIMain.class,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, 0);
		finish();		
	}
	
	@Override
	public void onRemeasure(int which, DataBean bean) {
		// Only the positive button sends the picked bean back for remeasuring; every button closes
		// the dialog.
		if(which==DialogInterface.BUTTON_POSITIVE){
			pageIntent(UIMeasuring.INTENT_RESULT_CODE_RE_0, bean);
		}
		dialog.dismiss();
	}
}

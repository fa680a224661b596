/*
 * Shows the last reading after the upward (180) pass and either saves the measurement or sends a
 * row back for remeasuring. The hole id, JSON data list and flag_way come in as intent extras. OK
 * deletes the stored data and current record that carry the last row's date, inserts every row
 * again with one new timestamp, adds an initial record if none exists, adds a current record,
 * writes the .acf file, clears UIMeasuring.isPause and jumps to UIMain. A long press on the depth
 * opens DIMeasure, and its positive answer returns the picked bean with result
 * INTENT_RESULT_CODE_RE_180. Back only closes an open menu or does the default back handling, with
 * no result set here.
 */
package com.calledor.ace.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.calledor.ace.view.util.FileUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public class UIMeasureEnd extends UICommonTitle implements Serializable,DIMeasure.OnRemeasureListener{
	private long holeID, siteID;
	private TextView txtName;
	private TextView btnOk;
	private TextView txtBeforeDepth,txtBeforeA0,txtBeforeB0;
	/**
	 * Defaults to MEASURE_0 and is replaced by the "flag_way" extra; init shows the A180/B180
	 * values only for MEASURE_180.
	 */
	private int flag_way=Constants.MEASURE_0;
	private JSONArray jsonDataList = null;
	private ArrayList<DataBean> dataList = null;
	private LocalDao mLocalDao = null;
	private DIMeasure dialog;
	private String fileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_measure_end);		
		holeID=getIntent().getLongExtra("hole_id", 0);
		jsonDataList=Json.Arr.create(getIntent().getStringExtra("jsonDataList"));	
		dataList=changeToArrayList(jsonDataList);		
		flag_way=getIntent().getIntExtra("flag_way",Constants.MEASURE_0);		     
        findView();     
        init();
        configureListener();
	}
	
	private void findView(){
		txtName=(TextView)findViewById(R.id.txtName);		
		btnOk=(TextView)findViewById(R.id.btnOk);
		txtBeforeDepth=(TextView)findViewById(R.id.txtBeforeDepth);
		txtBeforeA0=(TextView)findViewById(R.id.txtBeforeA0);
		txtBeforeB0=(TextView)findViewById(R.id.txtBeforeB0);
		
		// B is shown only in vertical mode and is hidden here, before init fills the labels.
		txtBeforeB0.setVisibility(__app.getMeasureModeManager().isVerticalMode()?View.VISIBLE:View.GONE);
	}
	
	private void init(){
		mLocalDao=LocalDao.instance(this);	
		HoleBean hBean=mLocalDao.getHole(holeID);
		siteID=hBean.getSiteId();
		SiteBean sBean=mLocalDao.getSite(hBean.getSiteId());
		if(hBean!=null && sBean!=null){
			txtName.setText(sBean.getSiteName()+" - "+hBean.getHoleName());
		}
		// Site name, "_" and hole name plus ".acf", e.g. "S1_H2.acf"; used when the OK button
		// writes the file.
		fileName=sBean.getSiteName()+"_"+hBean.getHoleName()+".acf";
		// The last A180/B180 values are shown only for the upward (180) pass; otherwise 0 is shown.
		float A=0.0f;
		float B=0.0f;		
		if(flag_way==Constants.MEASURE_180){
			A=dataList.get(dataList.size()-1).getA180();
			B=dataList.get(dataList.size()-1).getB180();	
		}
		txtBeforeDepth.setText(FormatUtil.Cast.toString(dataList.get(dataList.size()-1).getDepth(),""));
		// Positive values get a "+" (1.5 gives "+1.50"); zero and negative values have none, and
		// Locale.ENGLISH keeps "." as separator.
		txtBeforeA0.setText(String.format(Locale.ENGLISH, "%s%.2f",A>0?"+":"",A));
		txtBeforeB0.setText(String.format(Locale.ENGLISH, "%s%.2f",B>0?"+":"",B));		
        dialog=new DIMeasure(this);
	}
	
	/**
	 * The bean and flag_way are added only when a bean is given; the hole id and JSON list are
	 * always returned before the screen finishes.
	 */
	private void pageIntent(int result,DataBean bean){
		Intent i=new Intent();		
	    i.putExtra("jsonDataList", jsonDataList.toString());
	    i.putExtra("hole_id", holeID);
	    if(bean!=null){
			i.putExtra("DbDataBean", bean);				
			i.putExtra("flag_way", flag_way);
	    }
		setResult(result, i);		
		finish();
	}
	
	@Override
	protected void configureListener() {		
		btnOk.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(dataList != null){ 	
					// Both the data rows and the current record stored under the last row's date
					// are removed before the list is stored again.
					mLocalDao.deleteData(siteID, holeID, dataList.get(dataList.size() - 1).getDate());
					mLocalDao.deleteCurrentData(siteID, holeID, dataList.get(dataList.size() - 1).getDate());
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd. HH:mm:ss");
					Date date = new Date();
					
					// Rows are inserted from last to first with a shared date and direction "v" or
					// "h", and each keeps its new id.
					for(int i= dataList.size() - 1; i >= 0; i--){
						DataBean bean = dataList.get(i);
						bean.setDate(sdf.format(date));
						bean.setDirection(__app.getMeasureModeManager().isVerticalMode()?"v":"h");
						Long dId = mLocalDao.insertData(bean);
						bean.setId(dId);
					}

					// The initial record is created only once per site and hole; a current record
					// is added on every save.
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
					
					LogUtil.e("getInitialList : " + mLocalDao.getInitialList());
					LogUtil.e("getCurrentList : " + mLocalDao.getCurrentList());
				}
				FileUtils.makeFile(UIMeasureEnd.this,fileName,Constants.STRSAVEPATH,mLocalDao,holeID,siteID);	
				// Clears the static pause flag of UIMeasuring, as UIMeasureStart also does before
				// starting a run.
				UIMeasuring.isPause = false;
				ActivityUtil.goResult(v.getContext(), UIMain.class,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, 0);	
				finish();

			}
		});
		
		txtBeforeDepth.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returns false in both branches, so the long press is never consumed.
				if(dataList.size()==0){
					ToastUtil.show(v.getContext(), "No data");
					return false;
				}else{
					dialog.setOnRemeasureListener(UIMeasureEnd.this);
					dialog.show(flag_way,dataList,UIMeasureEnd.this);
				}
				return false;
			}
		});		
	}
	
	@Override
	public void onBackPressed() {			
		if(isMenuOpen()){
			setMenuClose();
			return;
		}		
		// Unlike the continue screen, back sets no result here.
		super.onBackPressed();
	}

	@Override
	public void onRemeasure(int which, DataBean bean) {
		if(which==DialogInterface.BUTTON_POSITIVE){
			// INTENT_RESULT_CODE_RE_180 marks a remeasure request from the end screen; other
			// buttons only close the dialog.
			pageIntent(UIMeasuring.INTENT_RESULT_CODE_RE_180, bean);
		}
		dialog.dismiss();
	}
}

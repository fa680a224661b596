/*
 * Start screen for a measurement run of one hole: it reads the hole and site ids from the intent,
 * shows the site and hole names with the hole's bottom depth, and launches UIMeasuring for the
 * downward pass. Labels depend on the measure mode: vertical mode shows "depth" and "A" with the B
 * column, and horizontal mode shows "distance" and the horizontal A label and hides B.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;

public class UIMeasureStart extends UICommonTitle{
	/**
	 * SiteID comes only from the "site_id" extra and is passed on unchanged to UIMeasuring; holeID
	 * is used both for the lookup and the launch.
	 */
	private long holeID,SiteID;
	private TextView txtName;
	private TextView txtDepth,txtA0,txtB0;
	private TextView btnStart;
	private LocalDao mLocalDao=null;
	private ProgressBar prog1,prog2;
	private TextView txtProg1,txtProg2;
	private TextView depthTx, aTx, bTx;
	/**
	 * Read once in findView; later mode changes are not reflected while this screen lives.
	 */
	private boolean isVertical = true;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_measure_start);		
		holeID=getIntent().getLongExtra("hole_id", 0);
		SiteID=getIntent().getLongExtra("site_id", 0);  
		findView();		
		init();		
		configureListener();		
	}
	
    private void findView(){    	
    	txtName=(TextView)findViewById(R.id.txtName);
    	txtDepth=(TextView)findViewById(R.id.txtDepth);
    	txtA0=(TextView)findViewById(R.id.txtA0);
    	txtB0=(TextView)findViewById(R.id.txtB0);
    	btnStart=(TextView)findViewById(R.id.btnStart);
    	prog1=(ProgressBar)findViewById(R.id.prog1);
    	txtProg1=(TextView)findViewById(R.id.txtProg1);
    	prog2=(ProgressBar)findViewById(R.id.prog2);
    	txtProg2=(TextView)findViewById(R.id.txtProg2);
    	depthTx = (TextView) findViewById(R.id.depthTx);
    	aTx = (TextView) findViewById(R.id.aTx);
    	bTx = (TextView) findViewById(R.id.bTx);
    	
    	isVertical =  __app.getMeasureModeManager().isVerticalMode();
    	// The label text, not only its visibility, changes with the mode.
    	depthTx.setText(getString(isVertical ? R.string.depth : R.string.distance));
    	aTx.setText(getString(isVertical ? R.string.a : R.string.a_h));
    	bTx.setVisibility(isVertical ? View.VISIBLE : View.GONE);
    	txtB0.setVisibility(isVertical ? View.VISIBLE : View.GONE);
    }
    
    private void init(){
    	mLocalDao=LocalDao.instance(this);    	
    	HoleBean hBean=mLocalDao.getHole(holeID);
    	// An unknown hole id leaves hBean null; then no site is looked up and the names stay blank.
    	SiteBean sBean=hBean==null?null:mLocalDao.getSite(hBean.getSiteId());
    	if(hBean!=null && sBean!=null){
    		txtName.setText(sBean.getSiteName()+" - "+hBean.getHoleName());
    		// The bottom depth is turned into text by concatenation, e.g. 25.5 shows "25.5".
    		txtDepth.setText(""+hBean.getBottomDepth());
    	}
    }
    
    // configuration
  	@Override
  	protected void configureListener() {   		
    	btnStart.setOnClickListener(new View.OnClickListener() {  			
    		@Override
    		public void onClick(View v) {
    			// Clears the shared pause flag so the new run does not start paused.
    			UIMeasuring.isPause = false;
    			Bundle extra = new Bundle();
    			extra.putLong("site_id", SiteID);
    			extra.putLong("hole_id", holeID);
    			// Every run starts with the 0 (downward) pass; the 180 pass follows from the
    			// continue screen's result.
    			extra.putInt("flag_way", Constants.MEASURE_0);
    			// CLEAR_TOP with SINGLE_TOP reuses a running UIMeasuring and closes screens above
    			// it instead of stacking a new copy.
    			ActivityUtil.go(v.getContext(), UIMeasuring.class,extra,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
    		}
    	});   		
    	
  	}
  	
  	@Override
	public void onBackPressed() {
		// An open menu is closed first, and back does nothing else in that case.
		if(isMenuOpen()){
			setMenuClose();
			return;
		}		
		super.onBackPressed();
	}
}

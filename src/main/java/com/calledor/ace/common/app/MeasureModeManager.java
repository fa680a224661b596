/*
 * Reads and saves the measurement mode through PrefUtil, treating only the value "v" as vertical.
 */
package com.calledor.ace.common.app;

import android.content.Context;

import com.calledor.ace.view.util.PrefUtil;

public class MeasureModeManager {
	private Context context;
	
	
	public MeasureModeManager(Context context) {
		this.context = context;
	}
	
	public void saveMode(String mode){
		PrefUtil.putMeasureMode(context, mode);
	}
	
	public boolean isVerticalMode(){
		// Any stored value other than "v" counts as not vertical.
		if(PrefUtil.getMeasureMode(context).equals("v")){
			return true;
		}else{
			return false;
		}
	}
}

/*
 * Lets the user choose between the "manual" and "auto" options, stored through PrefUtil. Two
 * TextViews act as radio buttons through their selected state, and each click listener selects one
 * and clears the other. OK saves the selected value in lowercase and returns to UIMain, clearing
 * the screens above it.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.util.PrefUtil;

public class UIOption extends UICommonTitle{
	private TextView radManual;
	private TextView radAuto;
	private TextView btnOk;
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_option);
		findView();
		init();
		configureListener();		
	}

	private void findView(){
		radManual=(TextView) findViewById(R.id.radManual);
		radAuto=(TextView) findViewById(R.id.radAuto);
		btnOk=(TextView) findViewById(R.id.btnOk);
	}

	private void init(){
		
		/**
		 * Reads the saved option ("manual" or "auto") and selects the matching radio.
		 */
		if(PrefUtil.getOption(this).equalsIgnoreCase("manual")){
			radManual.setSelected(true);																				
		}else{
			radAuto.setSelected(true);
		}
	}

	@Override
	protected void configureListener() {
		radManual.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radManual.setSelected(true);
				radAuto.setSelected(false);
			}
		});
		
		radAuto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				radManual.setSelected(false);
				radAuto.setSelected(true);
			}
		});
		
		// Nothing is saved until OK, so leaving by back keeps the earlier option.
		btnOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The saved value is always lowercase, which init's case-insensitive check also
				// accepts.
				if(radManual.isSelected()){
					PrefUtil.putOption(v.getContext(), "manual");
				}else{
					PrefUtil.putOption(v.getContext(), "auto");
				}
				
				ActivityUtil.go(v.getContext(), UIMain.class,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// A back press first closes an open menu and otherwise leaves the screen without saving.
		if(isMenuOpen()){
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}

}

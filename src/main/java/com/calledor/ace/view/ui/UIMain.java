/*
 * Home screen: four buttons open the storage list, view list, send-mail and import screens. A long
 * press, set up through visibleChangeMode, offers to switch between vertical and horizontal
 * measure mode, then saves the mode and refreshes the icon and description. On creation it makes
 * sure the save folder and both load folders exist. It also puts a temp.jpg in each load folder
 * and has it media-scanned, and onScanCompleted deletes the scanned file. Back closes an open menu
 * first, otherwise FinishBack handles it.
 */
package com.calledor.ace.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.FinishBack;
import com.calledor.ace.view.di.DIChangeMode;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.MediaScanning;

import java.io.File;
import java.io.IOException;

public class UIMain extends UICommonTitle implements View.OnClickListener, MediaScanning.MediaScanningListner {

	private TextView btnStorage, btnView;
	private LinearLayout btnMail, btnImport;
	private TextView txtDescription;

	/**
	 * Built in the constructor with this activity; it takes over back presses once no menu is
	 * open.
	 */
	private FinishBack mFinshBack;

	private LocalDao mLocalDao;

	private String writeMsg;

	private String tag ="tag, tag2, tag3";

	public UIMain() {
		mFinshBack = new FinishBack(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_main);

		findView();
		init();
		configureListener();
	}

	public void findView() {
		btnStorage = (TextView) findViewById(R.id.btnStorage);
		btnView = (TextView) findViewById(R.id.btnView);
		btnMail = (LinearLayout) findViewById(R.id.btnMail);
		btnImport = (LinearLayout) findViewById(R.id.btnImportData);
		txtDescription = (TextView)findViewById(R.id.txtDescription);
	}

	/**
	 * 컨텐츠 항목 초기값 설정
	 */
	public void init() {
		mLocalDao = LocalDao.instance(this);

		settingDescription();

		// Returning false leaves the long click unconsumed.
		visibleChangeMode(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				changeMode();
				return false;
			}
		});

		boolean isVertical = __app.getMeasureModeManager().isVerticalMode();
		// The icon follows the saved mode from the start.
		btnSelectModeBackground(isVertical ? R.drawable.ic_vertical : R.drawable.ic_horizontal);

		// 파일을 읽어서 디렉토리 상태를 업데이트 해준다.
		try {
			// An IOException from creating a temp file is swallowed, so the screen still opens.
			makeDirectory();
		} catch (IOException e) {

		}

	}

	@Override
	protected void configureListener() {

		btnStorage.setOnClickListener(this);
		btnView.setOnClickListener(this);
		btnMail.setOnClickListener(this);
		btnImport.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}

		mFinshBack.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Class<?> cls = null;

		// Each button id maps to a screen; any other id leaves cls null, and nothing is started.
		switch (v.getId()) {
			// Data
			case R.id.btnStorage:
				cls = UIStorSList.class;
				break;

			// View
			case R.id.btnView:
				cls = UIViewList.class;
				break;

			// 데이터 보내기
			case R.id.btnMail:
				cls = UISendMail.class;
				break;

			// 데이터 가져오기
			case R.id.btnImportData:
				cls = UIImport.class;
				break;
		}

		if (cls != null) {
			// CLEAR_TOP with SINGLE_TOP reuses a screen already on the stack instead of stacking a
			// new copy.
			ActivityUtil.go(this, cls,  Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}

	/**
	 * 확장자 분리
	 */
	private String getExtension(String fileName) {
		// The text after the last dot, so "a.b.acf" gives "acf". With no dot, lastIndexOf gives -1
		// and the whole name is returned.
		return fileName.substring(fileName.lastIndexOf(".")+1, fileName.length());
	}

	/**
	 * 파일이름 분리
	 */
	private String getFileName(String fileName) {
		// With no dot, lastIndexOf gives -1 and substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		return fileName.substring(0, fileName.lastIndexOf("."));
	}

	/**
	 * 모드 변경함수
	 */
	private void changeMode(){
		final DIChangeMode dialog = new DIChangeMode(UIMain.this);
		// The dialog offers the mode not in use, and only the positive button switches it.
		if (__app.getMeasureModeManager().isVerticalMode()){
			dialog.show("Do you want to change to\nHorizontal  inclinometer  program?", new DIChangeMode.OnChangeClickListener() {
				@Override
				public void onChangeClick(int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						changeHorizontal();
					}
				}
			});
		} else {
			dialog.show("Do you want to change to\nVertical  inclinometer  program?", new DIChangeMode.OnChangeClickListener() {
				@Override
				public void onChangeClick(int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						changeVertical();
					}
				}
			});
		}
	}

	/** 수직 계측으로 모드 변경 */
	private void changeVertical()
	{
		// The mode is saved before settingDescription, which reads it back to pick the text.
		__app.getMeasureModeManager().saveMode("v");
		btnSelectModeBackground(R.drawable.ic_vertical);

		settingDescription();
	}

	/** 수평 계측으로 모드 변경 */
	private void changeHorizontal()
	{
		__app.getMeasureModeManager().saveMode("h");
		btnSelectModeBackground(R.drawable.ic_horizontal);

		settingDescription();
	}

	/** description 표시 */
	private void settingDescription(){
		if (__app.getMeasureModeManager().isVerticalMode()) {
			txtDescription.setText("The Application for Model 5481\nDigital Inclinometer Operation");
		} else {
			txtDescription.setText("The Application for Model 5481H\nDigital Horizontal Inclinometer Operation");
		}
	}



	/**
	 * 디렉토리 생성
	 * 불러오기 폴더에 임시 파일을 만들어 미디어 스캔한 뒤 삭제한다.
	 */
	private void makeDirectory() throws IOException {

		FileUtils.makeDirectory(Constants.STRSAVEPATH);
		FileUtils.makeDirectory(Environment.getExternalStorageDirectory()+"/AceInstrument/AceInstrumentLoad_V");
		FileUtils.makeDirectory(Environment.getExternalStorageDirectory()+"/AceInstrument/AceInstrumentLoad_H");

		FileUtils.fileList(this, "/AceInstrument/AceInstrumentLoad_V");
		FileUtils.fileList(this, "/AceInstrument/AceInstrumentLoad_H");

		// Each temp.jpg is created only if absent, and createNewFile may throw the IOException
		// that init swallows.
		File outputFileH = new File(new File(Environment.getExternalStorageDirectory()+"/AceInstrument/AceInstrumentLoad_H"), "temp.jpg");

		if (!outputFileH.exists()) {
			outputFileH.createNewFile();
		}

		File outputFileV = new File(new File(Environment.getExternalStorageDirectory()+"/AceInstrument/AceInstrumentLoad_V"), "temp.jpg");

		if (!outputFileV.exists()) {
			outputFileV.createNewFile();
		}

		// One scan per load folder, each reporting to onScanCompleted on this activity.
		new MediaScanning(UIMain.this, outputFileV, this);
		new MediaScanning(UIMain.this, outputFileH, this);

	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		// The file named by the uri's path is deleted, not the path argument.
		File file = new File(uri.getPath());
		file.delete();

	}
}

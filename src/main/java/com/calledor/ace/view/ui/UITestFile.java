/*
 * Test screen that shows, by file name, the files FileUtils.fileList returns for "/AceInstrument/"
 * and "acf". They appear in a plain ListView added to the _contents frame of the title screen.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.view.util.FileUtils;

import java.io.File;

/**
 * File test screen of the test launcher: lists the .acf files under AceInstrument.
 */
public class UITestFile extends UICommonTitle {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// simple_list_item_1 shows each name as a single line of text.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (File file : FileUtils.fileList(this, "/AceInstrument/", "acf"))
			adapter.add(file.getName());
		ListView list = new ListView(this);
		list.setAdapter(adapter);
		((FrameLayout) findViewById(R.id._contents)).addView(list);
	}

	/**
	 * The list has no click handling, so there is nothing to set up here.
	 */
	@Override
	protected void configureListener() {
	}
}

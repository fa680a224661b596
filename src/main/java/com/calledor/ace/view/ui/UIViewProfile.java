/*
 * Hub screen for one site and hole with three buttons that open the initial, current and base
 * views. onCreate reads the ids from the intent, shows the site and hole names in the title, and
 * registers this activity as the click listener for each button. onClick maps the clicked button
 * to a target class and passes both ids on.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;

public class UIViewProfile extends UICommonTitle implements View.OnClickListener {
	private LocalDao mLocalDao;
	private Long siteId;
	private Long holeId;
	private TextView txtTitle;
	private TextView btnInitial;
	private TextView btnCurrent;
	private TextView btnBase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_profile);

		siteId = getIntent().getLongExtra("site_id", 0);
		holeId = getIntent().getLongExtra("hole_id", 0);
		
		findView();
		init();
		configureListener();
	}

	private void findView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnInitial = (TextView) findViewById(R.id.btnInitial);
		btnCurrent = (TextView) findViewById(R.id.btnCurrent);
		btnBase = (TextView) findViewById(R.id.btnBase);
	}

	private void init() {
		mLocalDao = LocalDao.instance(this);
		
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = mLocalDao.getSite(hBean.getSiteId());
		if (hBean != null && sBean != null) txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
	}

	@Override
	protected void configureListener() {
		btnInitial.setOnClickListener(this);
		btnCurrent.setOnClickListener(this);
		btnBase.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> cls = null;
		switch(v.getId()) {
		case R.id.btnInitial:
			cls = UIViewInitial.class;
			break;
		case R.id.btnCurrent:
			cls = UIViewCurrent.class;
			break;
		case R.id.btnBase:
			cls = UIViewBase.class;
			break;
		}

		// Both ids are forwarded under the same extra keys this screen reads, so the opened view
		// works on the same hole.
		Bundle extra = new Bundle();
		extra.putLong("site_id", siteId);
		extra.putLong("hole_id", holeId);

		// A click from any other view leaves cls null and starts nothing; CLEAR_TOP with
		// SINGLE_TOP brings an instance of the target already in the task to the top, clearing
		// those above it, instead of creating a new one.
		if (cls != null) {
			ActivityUtil.go(this, cls, extra, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}

	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}
}

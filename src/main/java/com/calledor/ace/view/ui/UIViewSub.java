/*
 * Menu screen for one site and hole that opens one of six views: reads, profile, cumulative, and
 * three displacement views. onCreate reads the ids, sets the title from the hole and its site, and
 * registers this activity as each button's click listener. onClick chooses the target class and
 * extras and starts it.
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

public class UIViewSub extends UICommonTitle implements View.OnClickListener {
	private LocalDao mLocalDao;
	private Long siteId;
	private Long holeId;
	private TextView txtTitle;
	private TextView btnRead;
	private TextView btnProfile;
	private TextView btnCumu;
	private TextView btnRelative;
	private TextView btnAbsolute;
	private TextView btnCheckSum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_sub);

		siteId = getIntent().getLongExtra("site_id", 0);
		holeId = getIntent().getLongExtra("hole_id", 0);
		
		findView();
		init();
		configureListener();
	}

	private void findView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		btnRead = (TextView) findViewById(R.id.btnRead);
		btnProfile = (TextView) findViewById(R.id.btnProfile);
		btnCumu = (TextView) findViewById(R.id.btnCumu);
		btnRelative = (TextView) findViewById(R.id.btnRelative);
		btnAbsolute = (TextView) findViewById(R.id.btnAbsolute);
		btnCheckSum = (TextView) findViewById(R.id.btnCheckSum);
	}

	private void init() {
		mLocalDao = LocalDao.instance(this);
		
		HoleBean hBean = mLocalDao.getHole(holeId);
		// The site is looked up only when the hole exists, and the title is left unchanged if
		// either is missing.
		SiteBean sBean = hBean != null ? mLocalDao.getSite(hBean.getSiteId()) : null;
		if (hBean != null && sBean != null) txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
	}

	@Override
	protected void configureListener() {
		btnRead.setOnClickListener(this);
		btnProfile.setOnClickListener(this);
		btnCumu.setOnClickListener(this);
		btnRelative.setOnClickListener(this);
		btnAbsolute.setOnClickListener(this);
		btnCheckSum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Class<?> cls = null;
		Bundle extra = new Bundle();
		
		switch(v.getId()) {
		case R.id.btnRead:
			cls = UIViewRead.class;
			break;
		case R.id.btnProfile:
			cls = UIViewProfile.class;
			break;
		case R.id.btnCumu:
			cls = UIViewCumulative.class;
			break;
		// Relative, absolute and checksum all open UIViewDisplace, which gets the "view" extra to
		// tell them apart.
		case R.id.btnRelative:
			cls = UIViewDisplace.class;
			extra.putString("view", "view_relative");
			break;
		case R.id.btnAbsolute:
			cls = UIViewDisplace.class;
			extra.putString("view", "view_absolute");
			break;
		case R.id.btnCheckSum:
			cls = UIViewDisplace.class;
			extra.putString("view", "view_checksum");
			break;
		}

		// The ids are added after the switch so every target receives them, alongside any "view"
		// value set above.
		extra.putLong("site_id", siteId);
		extra.putLong("hole_id", holeId);

		// An unhandled view id leaves cls null, so nothing is started; the flags bring an instance
		// already in the task to the top instead of stacking a new one.
		if (cls != null) {
			ActivityUtil.go(this, cls, extra, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu and only otherwise leaves the screen.
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}
}

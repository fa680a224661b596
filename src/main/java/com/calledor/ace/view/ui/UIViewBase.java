/*
 * A screen for picking the measurement base of a hole, saved to preferences as "bottom" or "top".
 * The two option TextViews act as a radio pair through their selected state. The saved choice is
 * shown by simulating a click on the matching option, and OK writes the choice and finishes. The
 * title shows the site and hole names only when both records are found. The option labels read
 * bottom/top in vertical mode and start/end otherwise, while the stored value stays "bottom" or
 * "top".
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.util.PrefUtil;

public class UIViewBase extends UICommonTitle implements View.OnClickListener {
	private static final String TAG = "UIViewBase";
	private Long siteId, holeId;
	private LocalDao mLocalDao;
	private TextView txtTitle, radBottom, radTop, btnOk;
	private boolean isVertical = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_base);
		siteId = this.getIntent().getLongExtra("site_id", 0);
		holeId = this.getIntent().getLongExtra("hole_id", 0);
		
		findView();
		// Listeners must be attached before init, because init marks the saved option with
		// performClick, which selects nothing while no listener is set.
		configureListener();
		init();
	}
	
	private void findView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		radBottom = (TextView) findViewById(R.id.radBottom);
		radTop = (TextView) findViewById(R.id.radTop);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}
	
	private void init() {
		mLocalDao = LocalDao.instance(this);
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = hBean != null ? mLocalDao.getSite(hBean.getSiteId()) : null;
		if(hBean != null && sBean != null ) {
			txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
		}
		String base = PrefUtil.getBase(this);
		LogUtil.e(TAG, "base : " + base);
		// Any stored value other than "bottom", in any letter case, selects the top option.
		if(base.equalsIgnoreCase("bottom")) {
			radBottom.performClick();
		} else {
			radTop.performClick();
		}
		isVertical = __app.getMeasureModeManager().isVerticalMode();
		radBottom.setText(getString(isVertical ? R.string.bottom : R.string.start));
		radTop.setText(getString(isVertical ? R.string.top : R.string.end));
	}

	@Override
	protected void configureListener() {
		radBottom.setOnClickListener(this);
		radTop.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.radBottom :
				radBottom.setSelected(true);
				radTop.setSelected(false);
				break;
			case R.id.radTop :
				radBottom.setSelected(false);
				radTop.setSelected(true);
				break;
			case R.id.btnOk :
				// Anything but a selected bottom option is saved as "top", including the case
				// where neither option is selected.
				if(radBottom.isSelected()) {
					PrefUtil.putBase(v.getContext(), "bottom");
				} else {
					PrefUtil.putBase(v.getContext(), "top");
				}
				finish();
		}
	}

	@Override
	public void onBackPressed() {
        if(isMenuOpen()) {
            setMenuClose();
            return;
        }
		super.onBackPressed();
	}
}

/*
 * Lists every stored data bean of one site and hole, grouped under numbered date headers. The
 * adapter is built with the current vertical-mode flag, and init adds header strings and beans to
 * it in order, or an "empty" marker when there is no data.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.adapter.ViewReadAdapter;

import java.util.ArrayList;

public class UIViewRead extends UICommonTitle {
	private final static String TAG = "UIViewRead ";
	
	private LocalDao mLocalDao;
	private Long siteId;
	private Long holeId;
	private ListView list;
	private TextView txtTitle;
	private ViewReadAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_read);

		siteId = getIntent().getLongExtra("site_id", 0);
		holeId = getIntent().getLongExtra("hole_id", 0);
		
		findView();
		init();
		configureListener();
	}

	private void findView() {
		txtTitle = (TextView)findViewById(R.id.txtTitle);
		list = (ListView)findViewById(R.id.list);
		
		// The vertical-mode flag is read once, when the adapter is built.
		adapter = new ViewReadAdapter(this, __app.getMeasureModeManager().isVerticalMode());
		list.setAdapter(adapter);
	}
	
	private void init() {
		mLocalDao = LocalDao.instance(this);
		
		ArrayList<DataBean> dataList = mLocalDao.getDataList(siteId, holeId);
		
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = mLocalDao.getSite(hBean.getSiteId());
		if (hBean != null && sBean != null) txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());

		// With no data only the "empty" marker is shown and the header loop is skipped.
		if (dataList.size() == 0) {
			adapter.add("empty");
			adapter.notifyDataSetChanged();
			return;
		}

		int i = 0;
		String date = "";
		for (DataBean bean : dataList) {
			LogUtil.i("date : "+date+", bean.getDate() : "+bean.getDate()+", i : "+i);
			// A header of the form count@date is added whenever the date differs, ignoring case,
			// from the previous bean's; for dates A, A, B the adapter gets "1@A", bean, bean,
			// "2@B", bean.
			if (!date.equalsIgnoreCase(bean.getDate())) {
				date = bean.getDate();
				adapter.add((++i)+"@"+date);
			}
			adapter.add(bean);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void configureListener() {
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

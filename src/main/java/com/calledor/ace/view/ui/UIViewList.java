/*
 * Shows the stored sites whose direction matches the current measure mode, each followed by its
 * holes. init filters the sites, then adds each site bean and its hole beans to one adapter in
 * order, or a single "empty" marker when no site matches.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.widget.ListView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.view.adapter.ViewListAdapter;

import java.util.ArrayList;

public class UIViewList extends UICommonTitle {
	private LocalDao mLocalDao;
	private ArrayList<SiteBean> siteList;
	private ListView list;
	private ViewListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_list);

		findView();
		init();
		configureListener();
	}

	public void findView() {
		list = (ListView)findViewById(R.id.list);
		adapter = new ViewListAdapter(this);
		list.setAdapter(adapter);
	}

	public void init() {
		mLocalDao = LocalDao.instance(this);
		siteList = mLocalDao.getSiteList();
		ArrayList<SiteBean> sDataList =  new ArrayList<SiteBean>();
		
		boolean isVertical = __app.getMeasureModeManager().isVerticalMode();
		for (int i = 0; i < siteList.size(); i++) {
			SiteBean data = siteList.get(i);
			// Only direction "v" is shown in vertical mode and only "h" otherwise; a site with any
			// other value is never listed.
			if ("v".equals(data.getDirection()) && isVertical) {
				sDataList.add(data);
			}
			if ("h".equals(data.getDirection()) && !isVertical) {
				sDataList.add(data);
			}
		}
		if (sDataList.size() == 0) {
			adapter.add("empty");
			adapter.notifyDataSetChanged();
			return;
		}

		for (SiteBean sBean : sDataList) {
			ArrayList<HoleBean> holeList = mLocalDao.getHoleList(sBean.getId());
			adapter.add(sBean);
			for (HoleBean hBean : holeList) {
				adapter.add(hBean);
			}
			// The adapter is refreshed after each site and its holes are added.
			adapter.notifyDataSetChanged();
		}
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

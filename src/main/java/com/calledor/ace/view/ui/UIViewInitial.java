/*
 * Lets the user choose a single initial date for one site and hole. onCreate reads the ids from
 * the intent and runs findView, init and configureListener. init fills the adapter with one bean
 * per date and checks the saved initial date, or the first data date when none is saved. The OK
 * handler replaces the stored initial row with the bean matching the checked date.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.adapter.ViewInitialAdapter;

import java.util.ArrayList;

public class UIViewInitial extends UICommonTitle {
	private final static String TAG = "UIViewInitial";

	private LocalDao mLocalDao;
	private Long siteId;
	private Long holeId;
	private ListView list;
	private int listSelectedPosition = 0;
	private TextView txtTitle;
	private TextView btnOk;
	private ViewInitialAdapter adapter;
	private ArrayList<DataBean> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_initial);

		siteId = getIntent().getLongExtra("site_id", 0);
		holeId = getIntent().getLongExtra("hole_id", 0);

		findView();
		init();
		configureListener();
	}

	private void findView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		list = (ListView) findViewById(R.id.list);
		View footer = getLayoutInflater().inflate(R.layout.footer_view_initial, null, false);
		list.addFooterView(footer);
		adapter = new ViewInitialAdapter(this);
		list.setAdapter(adapter);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}

	private void init() {
		mLocalDao = LocalDao.instance(this);
		
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = mLocalDao.getSite(hBean.getSiteId());
		if (hBean != null && sBean != null) txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());

		InitialBean iBean = mLocalDao.getInitial(siteId, holeId);
		if (iBean != null) {
			adapter.setCheckItem(iBean.getDate());
		}

		dataList = mLocalDao.getDataList(siteId, holeId);
		if (dataList.size() > 0) {
			String date = "";
			for (DataBean bean : dataList) {
				// substring(0, length) keeps the whole date, so only the first of a run of
				// consecutive beans with the same full date is added.
				if (!date.equalsIgnoreCase(bean.getDate().substring(0, bean.getDate().length()))) {
					adapter.add(bean);
					date = bean.getDate().substring(0, bean.getDate().length());
				}
			}
			// A "line" string marks the end of the beans; the OK loop skips it.
			adapter.add("line");
		}
		
		// With no saved initial, the first data bean's date is checked so a choice is already made
		// when the list appears.
		if (iBean == null && dataList.size() > 0) {
			adapter.setCheckItem(dataList.get(0).getDate());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = null;
				DataBean dBean = null;
				// dBean ends up as the last DataBean whose date equals the checked date, ignoring
				// case.
				for (int i = 0; i < adapter.getCount(); i++) {
					if (!(adapter.getItem(i) instanceof DataBean)) continue;
					date= adapter.getCheckItem();
					DataBean bean = (DataBean) adapter.getItem(i);
					LogUtil.e(TAG, "date : "+date+", bean : "+bean);
	
					if (date.equalsIgnoreCase(bean.getDate())) dBean = bean;
				}
				LogUtil.e(TAG, "dBean : "+dBean);

				// The stored initial is deleted even when no bean matched, so in that case the
				// hole is left with no initial date.
				mLocalDao.deleteInitial(siteId, holeId);
				if (dBean != null) {
					InitialBean iBean = new InitialBean();
					iBean.setHoleId(holeId);
					iBean.setSiteId(siteId);
					iBean.setDate(dBean.getDate());
					long iId = mLocalDao.insertInitial(iBean);
					iBean.setId(iId);
				}
			
				finish();
			}
		});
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

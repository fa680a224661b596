/*
 * Lets the user pick which stored data dates of one site and hole count as current ones, starting
 * from the saved initial date. onCreate reads the ids from the intent, then runs findView,
 * configureListener and init in that order. init fills the adapter with one bean per date group
 * and pre-checks the saved current dates. The OK handler replaces the stored current rows with the
 * checked dates, and the select-all toggle re-checks up to eight of the latest dates through
 * checkMaxCount.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.adapter.ViewCurrentAdapter;

import java.util.ArrayList;

public class UIViewCurrent extends UICommonTitle implements ViewCurrentAdapter.OnSetCheckCountListener {
	private final static String TAG = "UIViewCurrent";

	private LocalDao mLocalDao;
	/**
	 * Both ids come from the intent extras and fall back to 0 when absent.
	 */
	private Long siteId;
	private Long holeId;
	private ListView list;
	private int listSelectedPosition = 0;
	private TextView txtTitle;
	private TextView txtSelect;
	private TextView btnOk;
	private TextView chkAll;
	private ViewCurrentAdapter adapter;
	private ArrayList<DataBean> dataList;
	/**
	 * Full date of each bean put in the adapter, in list order; checkMaxCount checks entries from
	 * its end.
	 */
	private ArrayList<String> dateList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_current);

		siteId = getIntent().getLongExtra("site_id", 0);
		holeId = getIntent().getLongExtra("hole_id", 0);

		findView();
		configureListener();
		init();
	}

	private void findView() {
		list = (ListView) findViewById(R.id.list);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtSelect = (TextView) findViewById(R.id.txtSelect);
		chkAll = (TextView) findViewById(R.id.chkAll);
		View footer = getLayoutInflater().inflate(R.layout.footer_view_initial, null, false);
		list.addFooterView(footer);
		adapter = new ViewCurrentAdapter(this);
		adapter.setCheckCountListener(this);
		list.setAdapter(adapter);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}

	private void init() {
		mLocalDao = LocalDao.instance(this);
		
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = hBean != null ? mLocalDao.getSite(hBean.getSiteId()) : null;
		if (hBean != null && sBean != null) txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());

		txtSelect.setText("All data select(max 9.)\n");
		SpannableString ss = new SpannableString("(Multiple choice)");
		ss.setSpan(new ForegroundColorSpan(0xFFFD5100), 0, ss.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
		txtSelect.append(ss);

		InitialBean iBean = mLocalDao.getInitial(siteId, holeId);
		ArrayList<CurrentBean> list = mLocalDao.getCurrentList(siteId, holeId);
		for (CurrentBean bean : list) {
			adapter.setCheckItem(bean.getDate());
		}

		dataList = mLocalDao.getDataList(siteId, holeId);
		dateList = new ArrayList<String>();
		// once the initial data is reached, it and every later date are offered
		boolean isCurrent = false;
		if (dataList.size() > 0) {
			String date = "";
			for (DataBean bean : dataList) {
				if (iBean == null) isCurrent = true;
				else {
					// Dates are compared with their last character dropped, so an initial date and
					// a data date that differ only there match; from the first match on, isCurrent
					// stays true for the rest of the loop.
					if (iBean.getDate().substring(0, iBean.getDate().length() - 1).equalsIgnoreCase(bean.getDate().substring(0, bean.getDate().length() - 1))) {
						isCurrent = true;
					}
				}

				if (isCurrent) {
					// Only the first bean of a run of consecutive beans sharing that shortened
					// date is shown, while dateList keeps that bean's full date.
					if (!date.equalsIgnoreCase(bean.getDate().substring(0, bean.getDate().length()-1))) {
						adapter.add(bean);
						date = bean.getDate().substring(0, bean.getDate().length()-1);

						dateList.add(bean.getDate());
					}
				}
			}
			// A plain "line" string follows the beans; the OK handler skips items that are not
			// DataBean.
			adapter.add("line");
		}

		// Without an initial date the screen shows a toast and calls finish(), which does not
		// return, so the lines after it still run.
		if (iBean != null) {
			adapter.setInitialCheckItem(iBean.getDate());
		} else {
			ToastUtil.show(this, "please select Initial data first.");
			finish();
		}
		
		adapter.setCheckAllCount(dateList.size());
	
		chkAll.setSelected(true);
	}

	@Override
	protected void configureListener() {
		chkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chkAll.setSelected(!chkAll.isSelected());
				// The adapter's checks are reset through removeCheckItem; when the toggle ends up
				// on, the latest dates are checked again.
				adapter.removeCheckItem();
				if (chkAll.isSelected()) checkMaxCount();
				adapter.notifyDataSetChanged();
			}
		});
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Existing current rows for this site and hole are deleted first, so saving
				// replaces the whole set rather than adding to it.
				mLocalDao.deleteCurrent(siteId, holeId);
				for (int i = 0; i < adapter.getCount(); i++) {
					if (!(adapter.getItem(i) instanceof DataBean)) continue;
					DataBean bean = (DataBean) adapter.getItem(i);
	
					ArrayList<String> checkList = adapter.getCheckItem();
					// One row is inserted per checked date that equals this bean's full date,
					// ignoring case.
					for (String date : checkList) {
						System.out.println("date : "+date);
						System.out.println("bean.getDate() : "+bean.getDate());
						if (date.equalsIgnoreCase(bean.getDate())) {
							CurrentBean cBean = new CurrentBean();
							cBean.setHoleId(holeId);
							cBean.setSiteId(siteId);
							cBean.setDate(bean.getDate());
							long cId = mLocalDao.insertCurrent(cBean);
							System.out.println("cId : "+cId);
							cBean.setId(cId);
						}
					}
				}

				finish();
			}
		});
	}

	private void checkMaxCount() {
		int count = 0;
		// Walks dateList from its end and checks at most eight entries; with twelve dates, indices
		// 11 down to 4 are checked.
		for (int i = dateList.size()-1; i >= 0; i--) {
			adapter.setCheckItem(dateList.get(i));
			count += 1;
			if (count == 8) break;
		}
	}

	@Override
	public void setCheckCount(int flag, int count) {
		if (flag == 0) {
			chkAll.setSelected(false);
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

/*
 * Builds a cumulative report for one hole and lists it, with a spinner switching the adapter
 * between relative and absolute values. init gathers the dates of the initial record and the
 * current records and keeps the data records dated on one of them. getDataReport turns those
 * records into per-date groups of ReportBeans, each holding a depth's deviation and its increment
 * over the first date's deviation at that depth. init then sums the groups into running totals,
 * bottom-up or top-down by the saved base, and adds a numbered header plus the group's rows to the
 * adapter.
 */
package com.calledor.ace.view.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.ReportBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.adapter.SpinAdapter;
import com.calledor.ace.view.adapter.ViewCumulativeAdapter;
import com.calledor.ace.view.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UIViewCumulative extends UICommonTitle implements AdapterView.OnItemSelectedListener {
	private static final String TAG = "UICumulative";
	private Long siteId, holeId;
	private ListView list;
	private Spinner spin;
	private SpinAdapter sAdapter;
	private ViewCumulativeAdapter cAdapter;
	private LocalDao mLocalDao;
	private TextView txtTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_view_cumulative);
		siteId = this.getIntent().getLongExtra("site_id", 0);
		holeId = this.getIntent().getLongExtra("hole_id", 0);
		findView();
		init();
		configureListener();
	}
	
	private void findView() {
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		spin = (Spinner) findViewById(R.id.spin);
		spin.setOnItemSelectedListener(this);
		sAdapter = new SpinAdapter(this);
		spin.setAdapter(sAdapter);
    	list = (ListView) findViewById(R.id.list);
    	cAdapter = new ViewCumulativeAdapter(this, __app.getMeasureModeManager().isVerticalMode());
    	list.setAdapter(cAdapter);
	}

	private void init() {
		sAdapter.add("Relative Cumulative data");
		sAdapter.add("Absolute Cumulative data");
		// Selecting item 0 starts the list in relative mode, since onItemSelected sets the
		// adapter's flag from the chosen item's label.
		spin.setSelection(0);
		
		mLocalDao = LocalDao.instance(this);
		HoleBean hBean = mLocalDao.getHole(holeId);
		SiteBean sBean = hBean != null ? mLocalDao.getSite(hBean.getSiteId()) : null;
		if(hBean != null && sBean != null) {
			txtTitle.setText(sBean.getSiteName() + " - " + hBean.getHoleName());
		}
		
		boolean isBottom = "bottom".equalsIgnoreCase(PrefUtil.getBase(this));
		ArrayList<DataBean> dataList = mLocalDao.getDataList(siteId, holeId);
		ArrayList<CurrentBean> currentList = mLocalDao.getCurrentList(siteId, holeId);
		InitialBean iBean = mLocalDao.getInitial(siteId, holeId);
		// 초기데이터 확인
		ArrayList<DataBean> list = new ArrayList<DataBean>();
		ArrayList<String> date = new ArrayList<String>();
		// 1. 초기데이터의 날자 저장
		if(iBean != null) {
			date.add(iBean.getDate());
		}
		// 2. 데이터의 날자 저장 
		for(CurrentBean cBean : currentList) {
			if( !date.contains(cBean.getDate()) ) {
				date.add(cBean.getDate());
			}
		}
		
		// Kept records stay in dataList's order, which getDataReport relies on: it expects each
		// date's records to sit next to each other.
		for(DataBean dBean : dataList) {
			for(String d : date){
				if(d.substring(0, d.length()).equalsIgnoreCase(dBean.getDate().substring(0, dBean.getDate().length()))) {
					list.add(dBean);
				}
			}
		}
		
		LinkedHashMap<String, ArrayList<ReportBean>> dataReport =  getDataReport(list, hBean, isBottom);
		int k = 0;
		for(String key : dataReport.keySet()) {
			LogUtil.e(TAG, "key : " + key);
			Float accrueRelaA = 0f, accrueRelaB = 0f, accrueAbsolA = 0f, accrueAbsolB = 0f; 
			ArrayList<ReportBean> reportList = dataReport.get(key);
			LogUtil.e(TAG, "reportList.size : " + reportList.size());
			// Each group is preceded by a header string of the running group number, "@" and the
			// date key.
			cAdapter.add(++k + "@" + key);
			if(isBottom) {
				// For a bottom base the sums run from the group's last row to its first, so each
				// row holds the total from itself to the end; the temp list is reversed again on
				// output so rows keep their order. Example: increments 1, 2, 3 give 6, 5, 3 here
				// and 1, 3, 6 in the top-down branch.
				ArrayList<ReportBean> tempList = new ArrayList<ReportBean>();
				for(int i=reportList.size()-1; i>=0; i--) {
					ReportBean bean = reportList.get(i);
					accrueRelaA += bean.getIncrement_A();
					accrueRelaB += bean.getIncrement_B();
					accrueAbsolA += bean.getDeviation_A();
					accrueAbsolB += bean.getDeviation_B();
					bean.setCumulation_relative_A(accrueRelaA);
					bean.setCumulation_relative_B(accrueRelaB);
					bean.setCumulation_absolute_A(accrueAbsolA);
					bean.setCumulation_absolute_B(accrueAbsolB);
					tempList.add(bean);
				}
				for(int i=tempList.size()-1; i>=0; i--) {
					cAdapter.add(tempList.get(i));
				}
			} else {
				for(int i=0; i<reportList.size(); i++) {
					ReportBean bean = reportList.get(i);
					
					accrueRelaA += bean.getIncrement_A();
					accrueRelaB += bean.getIncrement_B();
					accrueAbsolA += bean.getDeviation_A();
					accrueAbsolB += bean.getDeviation_B();
					bean.setCumulation_relative_A(accrueRelaA);
					bean.setCumulation_relative_B(accrueRelaB);
					bean.setCumulation_absolute_A(accrueAbsolA);
					bean.setCumulation_absolute_B(accrueAbsolB);
					cAdapter.add(bean);
				}
			}
		}
	}
	

	/**
	 * Makes two passes over dataList: the first records the first date's deviations by depth, and
	 * the second builds one ReportBean per record and closes a group whenever the date changes.
	 * Groups keep the order their dates first appear in, and an empty list gives an empty map.
	 */
	private LinkedHashMap<String, ArrayList<ReportBean>> getDataReport(ArrayList<DataBean> dataList, HoleBean hBean, boolean isBottom) {
		String date = "";
		int i = 0;
		
		// 첫 측정 날짜의 깊이별 편차
		Map<Float, Float> firstADeviList = new HashMap<Float, Float>(); // key : depth(deeper), value : deviation
		Map<Float, Float> firstBDeviList = new HashMap<Float, Float>(); // key : depth(deeper), value : deviation
		// i counts date changes starting from the empty string, so the first record moves i to 1
		// and it stays 1 for the rest of that first date's run.
		for(int j=0; j<dataList.size(); j++) {
			DataBean bean = dataList.get(j);
			if( !date.equalsIgnoreCase(bean.getDate()) ) {
				i++;
				date = bean.getDate();
			}
			// 가장 먼저 측정한 날짜의 데이터만 깊이별 편차로 저장합니다. <Key,Value> = <깊이, 편차>
			if(i == 1) {
				// The depth is rounded to the centimetre, so a slightly different float still matches.
				Float depthKey = Math.round(bean.getDepth() * 100) / 100f;
				Float firstADevi = (bean.getA0() - bean.getA180()) / 2;
				firstADeviList.put(depthKey, firstADevi);
				Float firstBDevi = (bean.getB0() - bean.getB180()) / 2;
				firstBDeviList.put(depthKey, firstBDevi);
			}
		}
		
		if(dataList.size() > 0 ) {
			if( dataList.get(0).getDate() != null ) {
				// Seeding date with the first record's date keeps that record from closing a
				// group, so the close below always has a previous record at j - 1.
				date = dataList.get(0).getDate().substring(0, dataList.get(0).getDate().length());
			}
		}
		
		// 날자별로 그룹화
		LinkedHashMap<String, ArrayList<ReportBean>> reportMap = new LinkedHashMap<String, ArrayList<ReportBean>>();
		ArrayList<ReportBean> reportList = new ArrayList<ReportBean>();
		// 초기 데이터 가져오기 
		mLocalDao.getInitial(siteId, holeId);
		
		for(int j=0; j<dataList.size(); j++) {
			DataBean bean = dataList.get(j);
			if(!date.equalsIgnoreCase(bean.getDate().substring(0, bean.getDate().length()))) {
				reportMap.put(dataList.get(j-1).getDate(), reportList);
				reportList = new ArrayList<ReportBean>();
				date = bean.getDate().substring(0, bean.getDate().length());
			}
			
			// Deviation is half the difference of the 0 and 180 readings: A0 = 10 and A180 = 4
			// give 3, and if the first date had 2 at this depth the increment is 1.
			Float deviA = (bean.getA0() - bean.getA180()) / 2;
			Float deviB = (bean.getB0() - bean.getB180()) / 2;
			
			// increment (증가량을 구한다.) = 현재 데이터의 편차 - 첫 측정의 해당 깊이에 대한 편차
			// A depth the first date did not measure has no increment.
			Float depthKey = Math.round(bean.getDepth() * 100) / 100f;
			Float firstADevi = firstADeviList.get(depthKey);
			Float firstBDevi = firstBDeviList.get(depthKey);
			Float increA = firstADevi != null ? deviA - firstADevi : 0f;
			Float increB = firstBDevi != null ? deviB - firstBDevi : 0f;
			
			ReportBean rBean = new ReportBean();
			rBean.setHoleId(holeId);
			rBean.setSiteId(siteId);
			rBean.setDate(bean.getDate());
			rBean.setDepth(bean.getDepth());
			rBean.setDeviation_A(deviA);
			rBean.setDeviation_B(deviB);
			rBean.setIncrement_A(increA);
			rBean.setIncrement_B(increB);
			LogUtil.i("UICumulative", "----------- 리스트에 추가 -----------");
			LogUtil.i("UICumulative", "rBean.getIncrement_A() : "+rBean.getIncrement_A());
			reportList.add(rBean);
			// The last group has no later date change to close it, so it is stored when the final
			// record is reached.
			if(j == dataList.size() -1) {
				reportMap.put(bean.getDate(), reportList);
			}
		}
		
		return reportMap;
	}

	@Override
	protected void configureListener() {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// setReAb gets true for the label containing "Relative" and false for the other, and the
		// list is redrawn either way.
		if( sAdapter.getItem(position).contains("Relative") ) {
			cAdapter.setReAb(true);
			cAdapter.notifyDataSetChanged();
		} else {
			cAdapter.setReAb(false);
			cAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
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

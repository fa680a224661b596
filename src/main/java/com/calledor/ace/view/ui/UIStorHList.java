/*
 * Lists the holes of one site, passed in through the "site_id" and "site_name" intent extras and
 * filtered by the measure mode. findView binds the views and creates the adapter with this screen
 * as its hole listener. init shows the site name and calls initList to reload the list. The
 * adapter reports taps to changeHole, which opens the add/edit dialog or the hole data screen. The
 * dialog reports back to onAddEditClick, which validates the name, writes through LocalDao and
 * reloads. A RESULT_OK from the data screen also reloads the list.
 */
package com.calledor.ace.view.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.adapter.StorHListAdapter;
import com.calledor.ace.view.di.DIHoleAddEdit;

import java.util.ArrayList;
import java.util.List;

public class UIStorHList extends UICommonTitle implements StorHListAdapter.OnChangeHoleListener, DIHoleAddEdit.OnAddEditClickListener {
	
	private static final String TAG = UIStorHList.class.getSimpleName();
	/**
	 * Request code for the hole data screen. A RESULT_OK returned under this code makes
	 * onActivityResult reload the list.
	 */
	private static final int REQ_DELETE = 300;
	
	private StorHListAdapter adapter;
	
	private ListView list;
	private TextView txtSite;
	private TextView btnAddHole;

	private String siteName;
	private long siteID;
	private LocalDao mLocalDao;
	/**
	 * Read once in findView. The list filter and the dialogs use this cached value, while adding a
	 * hole reads the mode again to set its direction.
	 */
	private boolean isVertical = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContent(R.layout.ui_stor_hlist);

		// If the "site_id" extra is missing, the site id defaults to 0.
		this.siteID = getIntent().getLongExtra("site_id", 0);
		this.siteName = getIntent().getStringExtra("site_name");
		LogUtil.d(TAG, "siteID : " + siteID);
		
		findView();
		init();
		configureListener();
	}

	public void findView() {
		
		list = (ListView) findViewById(R.id.list);
		// The footer is added before setAdapter is called, which older Android versions require
		// for ListView footers.
		View footer = getLayoutInflater().inflate(R.layout.footer_stor_hlist,null,false);
		list.addFooterView(footer);
		txtSite = (TextView) findViewById(R.id.txtSite);
		btnAddHole = (TextView) findViewById(R.id.btnAddHole);

		this.mLocalDao = LocalDao.instance(this);
		
		this.adapter = new StorHListAdapter(this);
		this.adapter.changeHoleListener(this);
		list.setAdapter(adapter);

		isVertical = __app.getMeasureModeManager().isVerticalMode();
	}
	
	public void init() {

		txtSite.setText(this.siteName);

		initList();
	}

	private void initList(){
		ArrayList<HoleBean> holeList = mLocalDao.getHoleList(siteID);

		LogUtil.d(TAG, "init getHoleList : " + holeList.size());

		ArrayList<HoleBean> sDataList = getHoleVHList(holeList);
		// The adapter holds mixed items: HoleBeans followed by a "line" marker string, or a single
		// "empty" marker when no hole passes the filter. The adapter is cleared first so each
		// reload replaces what was shown.
		if (sDataList.size()>0) {
			adapter.clear();
			for(HoleBean bean : sDataList) {
				adapter.add(bean);
			}
			adapter.add("line");
		} else {
			adapter.clear();
			adapter.add("empty");
		}
		adapter.notifyDataSetChanged();
	}

	private ArrayList<HoleBean> getHoleVHList(List<HoleBean> holeList) {
		ArrayList<HoleBean> sDataList = new ArrayList<>();
		for (int i=0; i < holeList.size(); i++) {
			HoleBean data = holeList.get(i);
			// In vertical mode only holes with direction "v" (in either case) are kept. In
			// horizontal mode every hole is kept, whatever its direction.
			if (data.getDirection().equalsIgnoreCase("v") && isVertical) {
				sDataList.add(data);
			} else if (!isVertical) {
				sDataList.add(data);
			}
		}
		return sDataList;
	}

	@Override
	protected void configureListener() {
		btnAddHole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches holes from all sites, not only this one, and filters them by mode. If
				// any hole passes, the last one becomes the dialog's starting bean: its site
				// fields are replaced and its name is cleared, and its other values carry over.
				List<HoleBean> holeList = mLocalDao.getHoleList();

				ArrayList<HoleBean> sDataList = getHoleVHList(holeList);
				HoleBean bean = new HoleBean();
				if (sDataList.size()>0) {
					bean = sDataList.get(sDataList.size()-1);
					bean.setSiteId(siteID);
					bean.setSiteName(siteName);
					bean.setHoleName("");
				} else {
					bean.setSiteId(siteID);
					bean.setSiteName(siteName);
				}
				// A hole created here is marked as not imported.
				bean.setImported(0);
				DIHoleAddEdit dialog = new DIHoleAddEdit(v.getContext());
				// 0: add
				dialog.show(DIHoleAddEdit.ADD_Hole, bean, UIStorHList.this, isVertical);
			}
		});
	}
	
	@Override
	public void changeHole(int flag, HoleBean bean) {
		// EDIT_HOLE opens edit; SHOW_Hole is used when the hole already has data, EDIT_Hole when it
		// has none.
		if (flag == StorHListAdapter.EDIT_HOLE) {
			// Data rows are looked up by the bean's own site id and hole id.
			List<DataBean> dataList = mLocalDao.getDataList(bean.getSiteId(), bean.getId());
			if (dataList.size()>0) {
				// hole already has data
				DIHoleAddEdit dialog = new DIHoleAddEdit(this);
				dialog.show(DIHoleAddEdit.SHOW_Hole, bean, this, isVertical);
			} else {
				// edit
				DIHoleAddEdit dialog = new DIHoleAddEdit(this);
				dialog.show(DIHoleAddEdit.EDIT_Hole, bean, this, isVertical);
			}
		} else {
			// Any flag other than EDIT_HOLE opens UIStorageHoleDataList for this hole, and its
			// result comes back under REQ_DELETE.
			Bundle extra = new Bundle();
			extra.putLong("site_id", siteID);
			extra.putLong("hole_id", bean.getId());
			ActivityUtil.goResult(this, UIStorageHoleDataList.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, REQ_DELETE, extra);
		}
	}

	@Override
	public void onAddEditClick(int which, int flag, HoleBean bean) {
		// Only the positive button acts. A hole name containing "_" is rejected, which keeps it
		// apart from the "_" that joins site and hole names in UISendMail's .acf file names.
		if(which == DialogInterface.BUTTON_POSITIVE) {

			if(bean.getHoleName().contains("_")) {
				ToastUtil.show(this, "특수문자 제외 올바른 이름을 입력해주세요.");
				return;
			}

			switch (flag) {
				
				case DIHoleAddEdit.ADD_Hole:
					// A hole with the same hole name and site name stops the add with a toast.
					HoleBean exist = mLocalDao.isExistHole(bean.getHoleName(), bean.getSiteName());
					if(exist != null) {
						ToastUtil.show(this, "The site name exists already.");
						return;
					}
					// The direction is taken from the current mode, "v" or "h", so in vertical
					// mode the new hole passes getHoleVHList's filter.
					bean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
					LogUtil.d(TAG, "onAddEditClick HoleBean : " + bean);
					// The new row id is stored on the bean, then init reloads the list from the
					// database.
					long hId = mLocalDao.insertHole(bean);
					bean.setId(hId);
					init();
					break;
					
				// An edit is saved without the duplicate-name check. SHOW_Hole and any other flag
				// leave the switch without writing anything.
				case DIHoleAddEdit.EDIT_Hole:
					mLocalDao.updateHole(bean);
					init();
					break;
			};
			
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK under REQ_DELETE reloads the list. Every result is still passed on to
		// the base class.
		if(requestCode == REQ_DELETE && resultCode == RESULT_OK){
			initList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

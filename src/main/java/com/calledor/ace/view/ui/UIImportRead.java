/*
 * Loads one pending import record, kept as JSON text in the temp preference, into DataBean rows
 * and lists them in the list view grouped by date. When OK is tapped, importPopup writes a site
 * (unless siteID names an existing one), a hole, every row, an initial row if the hole has none,
 * and a current row to LocalDao. It then rewrites the hole's .acf file, deletes the matching files
 * in the load folders, shows DIImported for one second and returns to UIMain. getData sets the
 * fields (names, siteID, depths, interval, currentDate, beanList) that importPopup later reads, so
 * it must run before OK is tapped.
 */
package com.calledor.ace.view.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.adapter.ViewReadAdapter;
import com.calledor.ace.view.di.DIImported;
import com.calledor.ace.view.util.FileUtils;
import com.calledor.ace.view.util.FormatUtil;
import com.calledor.ace.view.util.PrefUtil;

import java.io.File;
import java.util.ArrayList;

import kr.co.valnevik.util.Json;

import org.json.JSONArray;
import org.json.JSONObject;

import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class UIImportRead extends UICommonTitle {
	private static final String TAG = UIImportRead.class.getSimpleName();
	
	private ListView listView;
	private TextView txTitle, btnOk;
	private ViewReadAdapter adapter;
	
	/**
	 * lastDepth and topDepth are the depths of the last and first rows. interval is the spacing
	 * between the first two depths. tempInterval is only scratch space inside getData.
	 */
	private float lastDepth = 0, interval = 0 , tempInterval = 0 , topDepth= 0;
	private String siteName, holeName ;
	/**
	 * The value -1L means the record names no saved site, so importPopup inserts a new one.
	 */
	private long siteID = -1L;
	/**
	 * Taken from the first row in getData and used as the date of the CurrentBean.
	 */
	private String currentDate = null;
	private String initialDate;
	
	/**
	 * Rows in record order; importPopup stamps each one with its hole and site ids before
	 * inserting it.
	 */
	private ArrayList<DataBean> beanList = new ArrayList<DataBean>();
	private Dialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_import_read);
		
		// init must create the adapter before getData adds headers and rows to it.
		init();
		configureListener();
		getData();
	}
	
	private void init(){
		txTitle = (TextView) findViewById(R.id.txtTitle);
		listView = (ListView)findViewById(R.id.listView);
		
		View footer = getLayoutInflater().inflate(R.layout.ui_import_footer, null, false);
		listView.addFooterView(footer);
		
		btnOk = (TextView) findViewById(R.id.btnLoad);
		btnOk.setText(getString(R.string.di_version_ok));
		
		adapter = new ViewReadAdapter(this, __app.getMeasureModeManager().isVerticalMode());
		listView.setAdapter(adapter);
		
	}

	
	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled so a second tap cannot start another import while this
				// one runs.
				btnOk.setClickable(false);
				final DialogInterface dialogInterface = RichUtils.progress(UIImportRead.this, "Importing...", false);
				// The import runs on the UI thread, so it is delayed 200 ms to let the progress
				// dialog appear first.
				RichUtils.runDelayedOnUiThread(new F0() {
					@Override
					public void invoke() {
						importPopup(new F0() {
							@Override
							public void invoke() {
								dialogInterface.dismiss();
								
								final DIImported dialog = new DIImported(UIImportRead.this);
								dialog.show();
								
								// One second after the import, the dialog closes and UIMain is
								// brought back with CLEAR_TOP, and this screen finishes.
								Handler handler = new Handler();
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										dialog.dismiss();
										Intent intent = new Intent(UIImportRead.this, UIMain.class);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
										finish();
									}
								}, 1000);
							}
						});
					}
				}, 200);
			}
		});
	}
	
	private void importPopup(F0 callback) {
		ArrayList<File> fileList = new ArrayList<File>();
		ArrayList<File> targetFileList = new ArrayList<File>();

		fileList.addAll(FileUtils.fileList(this, "/AceInstrument/AceInstrumentLoad_V/"));
		// Both load folders are searched, whatever the current mode.
		fileList.addAll(FileUtils.fileList(this, "//AceInstrument/AceInstrumentLoad_H/"));

		for (File file : fileList) {
			// Underscores and ".acf" are stripped before comparing with siteName + holeName. For
			// example, "S1_H2.acf" becomes "S1H2", which matches site "S1" and hole "H2".
			String fileName = file.getName().replace("_", "").replace(".acf", "").trim();
			String name = siteName.trim() + holeName.trim();
			if (fileName.equals(name)) {
				targetFileList.add(file);
			}
		}

		LocalDao localDao = LocalDao.instance(this);
		long sId = -1;
		// With no rows, nothing is written and no file is deleted, but the callback still runs.
		if (beanList != null && beanList.size() > 0) {
			SiteBean sbean = new SiteBean();

			// A new site gets the current mode's direction. Otherwise the id is read back through
			// getSite(siteID).
			if (siteID == -1L) {
				sbean.setSiteName(siteName.trim());
				sbean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
				sId = localDao.insertSite(sbean);
				sbean.setId(sId);
			} else {
				sId = localDao.getSite(siteID).getId();
			}

			// The hole takes the depths and interval that getData computed, and it is marked
			// imported with metric units.
			HoleBean hbean = new HoleBean();
			hbean.setSiteId(sId);
			hbean.setHoleName(holeName);
			hbean.setSiteName(siteName);
			hbean.setInterval(interval);
			hbean.setBottomDepth(lastDepth);
			hbean.setTopDepth(topDepth);
			hbean.setUnits("unit_metric");
			hbean.setImported(1);
			hbean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");

			long hId = localDao.insertHole(hbean);
			hbean.setId(hId);

			// The DAO's generated id is copied back onto each bean.
			for (DataBean bean : beanList) {
					bean.setHoleId(hId);
					bean.setSiteId(sId);
					bean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");

					long dId = localDao.insertData(bean);
					bean.setId(dId);
			}
			
			// An initial row is added only when the site and hole have none, and it is dated with
			// the first row's date.
			if(localDao.getInitial(sId, hId) == null){
				LogUtil.e("initial null insertInitial bean");
				InitialBean iBean = new InitialBean();
				iBean.setHoleId(hId);
				iBean.setSiteId(sId);
				iBean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
				iBean.setDate(beanList.get(0).getDate());
				
				long iId = localDao.insertInitial(iBean);
				iBean.setId(iId);
			}
			
			LogUtil.e("insertCurrent bean");
			// A current row is added on every import with rows.
			CurrentBean cBean = new CurrentBean();
			cBean.setHoleId(hId);
			cBean.setSiteId(sId);
			cBean.setDate(currentDate);
			cBean.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" : "h");
			long cId = localDao.insertCurrent(cBean);
			cBean.setId(cId);
			LogUtil.e("getInitialList : " + localDao.getInitialList());
			LogUtil.e("getCurrentList : " + localDao.getCurrentList());
			
			// The file name joins site and hole with "_". For example, "S1" and "H2" give
			// "S1_H2.acf", which is built from the DAO rows of hole hId and site sId.
			String fileName = siteName + '_' + holeName + ".acf";
			FileUtils.makeFile(this , fileName, Constants.STRSAVEPATH, localDao, hId, sId);

			// The matching source files are deleted only once the rows are written back, so an
			// empty import leaves them in place.
			for (File file : targetFileList) {
				file.delete();
			}
		}
		callback.invoke();
	}
	
	/**
	 * Runs only when the temp preference is non-empty; otherwise every field keeps its default.
	 */
	private void getData(){
		if(!TextUtils.isEmpty(PrefUtil.getTempData(this))){
			String objStr = PrefUtil.getTempData(this);
			JSONObject obj = Json.Obj.create(objStr);
			
			// Only siteName is trimmed here; importPopup trims both names again when it matches
			// files.
			siteName = Json.Obj.getString(obj, "siteName").trim();
			holeName = Json.Obj.getString(obj, "holeName");
			initialDate = Json.Obj.getString(obj, "Initial Date-Tile");
			siteID = Json.Obj.getLong(obj, "siteID");
			
			Json.Obj.getJSONArray(obj, "data");
			JSONArray arr = Json.Obj.getJSONArray(obj, "list");
			// A file with no data rows comes without a "list" key, so arr is null.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				JSONObject data_obj = Json.Arr.getJSONObject(arr, i);
				DataBean data = new DataBean();
			
				// Each number goes through Float.parseFloat, so a missing or non-numeric value
				// throws and stops onCreate.
				data.setDepth(Float.parseFloat(Json.Obj.getString(data_obj, "Depth")));
				data.setDate(Json.Obj.getString(data_obj, "Data"));
				data.setA0(Float.parseFloat(Json.Obj.getString(data_obj, "A0")));
				data.setA180(Float.parseFloat(Json.Obj.getString(data_obj, "A180")));
				data.setB0(Float.parseFloat(Json.Obj.getString(data_obj, "B0")));
				data.setB180(Float.parseFloat(Json.Obj.getString(data_obj, "B180")));
				beanList.add(data);
			}
			String date = "";
			int tempI = 0;
			int i = 0;
			// A "n@date" header is added before a row whenever its date differs from the previous
			// row's. For example, dates d1, d1, d2 give "1@d1", row, row, "2@d2", row. beanList is
			// filled only by the loop above, so index arr.length() - 1 is the last row.
			for (int j = 0; j < beanList.size(); j ++ ) {
				DataBean bean = beanList.get(j);
				if(j == arr.length() -1){
					lastDepth = bean.getDepth();
				}
				if(j == 0){
					topDepth = bean.getDepth();
				}
				if(FormatUtil.isNullorEmpty(currentDate)){
					currentDate = beanList.get(j).getDate();
				}
				if(!date.equalsIgnoreCase(bean.getDate())){
					date = bean.getDate();
					adapter.add((++i)+"@"+date);
				}
				// The interval set here is replaced by the try block after the loop.
				tempInterval = beanList.get(0).getDepth();
				interval = tempInterval;
				if(i>1){
					if(tempI == 2){
						interval = beanList.get(1).getDepth() - tempInterval;
					}
				}
				tempI ++;
				adapter.add(bean);
			}
			adapter.notifyDataSetChanged();
			// With a single row, get(1) throws and the interval falls back to the first depth. For
			// example, depths 0.5 and 1.0 give 0.5. With no rows, the interval is 0.
			try {
				// For example, depths 10.0 then 9.5 give |9.5 - 10.0| = 0.5, whether depths rise
				// or fall.
				interval = Math.abs(beanList.get(1).getDepth()- beanList.get(0).getDepth());
			}catch (Exception e) {
				interval = beanList.isEmpty() ? 0 : Math.abs(beanList.get(0).getDepth());
			}
			txTitle.setText(siteName+" - "+holeName);
		}
	}
	
}

/*
 * For the site and hole given in the intent, lists the distinct measurement dates and deletes the
 * selected ones after a confirmation dialog. When "all" is ticked, the whole hole is deleted with
 * its data and its ".acf" file, and the screen finishes with RESULT_OK. Otherwise only the
 * selected dates are deleted, and if the initial record's date is gone, the first remaining data
 * row becomes the new initial. dataList is shared by the adapter, the two header checkboxes and
 * the deletion code, and listAdd rebuilds it after each partial delete. Ticking "all" clears
 * "initial" and the other way round, and tapping a row clears "initial" and recomputes "all".
 */
package com.calledor.ace.view.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.view.di.DIDelete;
import com.calledor.ace.view.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

public class UIStorageHoleDataList extends UICommonTitle implements DIDelete.OnDeleteClickListener {
    private static final String TAG = UIStorageHoleDataList.class.getSimpleName();
    private TextView siteHoleInfo;
    private TextView checkBoxAll;
    private TextView checkBoxInitial;
    /**
     * Holds one entry per listed date, each wrapping a DataBean plus its selection flag.
     */
    private ArrayList<TempData> dataList = new ArrayList<TempData>();
    private ListAdapter adapter;
    private ListView listView;
    private TextView btnOk;
    private Long siteId;
    private Long holeId;
    private LocalDao localDao;
    /**
     * The initial record of this site and hole, or null when there is none. With null,
     * initialSelect does nothing and hasInsertData returns false.
     */
    private InitialBean iBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.ui_storage_hole_data_list);

        // init must run first because the listeners attach to views that init looks up.
        init();
        configureListener();
    }

    private void init() {
        siteHoleInfo = (TextView)findViewById(R.id.siteHoleInfo);
        checkBoxAll = (TextView)findViewById(R.id.checkBoxAll);
        checkBoxInitial = (TextView)findViewById(R.id.checkBoxInitial);
        listView = (ListView)findViewById(R.id.listView);
        localDao = LocalDao.instance(this);

        // Both ids default to 0 when the extra is missing.
        siteId = getIntent().getLongExtra("site_id",0);
        holeId = getIntent().getLongExtra("hole_id",0);

        String siteName = localDao.getSite(siteId).getSiteName();
        String holeName = localDao.getHole(holeId).getHoleName();

        // Fills dataList before the adapter that reads it is created.
        listAdd();

        siteHoleInfo.setText(siteName + " site - " + holeName + " hole");
        iBean = localDao.getInitial(siteId, holeId);
        View footer = getLayoutInflater().inflate(R.layout.ui_storage_hole_foor,null,false);
        listView.addFooterView(footer);
        btnOk = (TextView)findViewById(R.id.btnOk);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void configureListener() {
        checkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state of "all" is copied to every row, so unticking it deselects all of
                // them.
                checkBoxAll.setSelected(!checkBoxAll.isSelected());

                if (checkBoxAll.isSelected()) {
                    checkBoxInitial.setSelected(false);
                }

                allSelectList(checkBoxAll.isSelected());
            }
        });

        checkBoxInitial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxInitial.setSelected(!checkBoxInitial.isSelected());

                if (checkBoxInitial.isSelected()) {
                    checkBoxAll.setSelected(false);
                }

                initialSelect(checkBoxInitial.isSelected());
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation appears only when at least one row is selected. The id passed
                // to the dialog is not used by onDeleteClick.
                if (selectCheck()) {
                    DIDelete dialog = new DIDelete(UIStorageHoleDataList.this);
                    dialog.show(holeId, "Are you sure to delete this hole?", UIStorageHoleDataList.this);
                }
            }
        });
    }

    private void listAdd() {
        ArrayList<DataBean> list = localDao.getDataList(siteId, holeId);
        String lastDate = "";

        for (int i=0; i<list.size(); i++) {
            TempData data = new TempData();
            data.setDataBean(list.get(i));
            data.setSelect(false);
            // The direction comes from the current mode, not from the data row.
            data.setDirection(__app.getMeasureModeManager().isVerticalMode() ? "v" :"h");

            // Only adjacent rows with equal dates collapse, so dates d1,d1,d2 list as d1,d2 and
            // keep the first row of each run.
            if (!lastDate.equals(list.get(i).getDate())) {
                dataList.add(data);
                lastDate = list.get(i).getDate();
            }
        }
    }

    private void deleteFileName(HoleBean holeBean) {
        ArrayList<File> fileList = new ArrayList<File>();
        ArrayList<File> targetFileList = new ArrayList<File>();
        fileList.addAll(FileUtils.fileList(this, "/AceInstrument/"));
        // Exact file name, for example site "A" and hole "H1" give "A_H1.acf".
        String holeFileName = localDao.getSite(holeBean.getSiteId()).getSiteName()+"_"+holeBean.getHoleName()+".acf";

        for (File file : fileList) {
            String fileName = file.getName();

            if (fileName.equals(holeFileName)) {
                targetFileList.add(file);
            }
        }

        for (File from : targetFileList) {
            from.delete();
        }
    }

    private void deleteData() {
        // Selecting every row by hand also ticks "all" through isAllSelect, so that path deletes
        // the whole hole as well.
        if (checkBoxAll.isSelected()) {
            deleteFileName(localDao.getHole(holeId));

            localDao.deleteHole(holeId);
            localDao.deleteDataFromHole(holeId);

            setResult(RESULT_OK);
            finish();
        } else {
            deleteList();

            // Runs after deleteList has rebuilt dataList, so it is true only if the initial date
            // survived the delete.
            if (!hasInsertData()) {
                insertInitial();
            }
        }
    }

    private boolean hasInsertData() {
        if (iBean == null) {
            return false;
        }

        String date = iBean.getDate();
        long iHoleId = iBean.getHoleId();
        long iSiteId = iBean.getSiteId();

        for (TempData data : dataList) {
            DataBean dataBean = data.getDataBean();

            if (date.equals(dataBean.getDate()) && iHoleId == dataBean.getHoleId() && iSiteId == dataBean.getSiteId()) {
                return true;
            }
        }

        return false;
    }

    private void insertInitial() {
        // The old initial is removed first, and a new one is stored only if data remain. It takes
        // the date of the first row getDataList returns.
        localDao.deleteInitial(siteId, holeId);

        ArrayList<DataBean> list = localDao.getDataList(siteId, holeId);

        if (list != null && list.size() > 0) {
            iBean = new InitialBean();
            iBean.setHoleId(holeId);
            iBean.setSiteId(siteId);
            iBean.setDate(list.get(0).getDate());

            long iId = localDao.insertInitial(iBean);
            iBean.setId(iId);
        }
    }

    private void deleteList() {
        ArrayList<DataBean> list = localDao.getDataList(siteId, holeId);

        for (int i=0; i<dataList.size(); i++) {
            TempData data = dataList.get(i);
            DataBean dataBean = data.getDataBean();

            if (data.isSelect()) {
                // Deletion works by date, so every data row on a selected date is removed from
                // both tables.
                for (DataBean dBean : list) {
                    if (dataBean.getDate().equals(dBean.getDate())) {
                        localDao.deleteCurrentData(siteId, holeId, dBean.getDate());
                        localDao.deleteData(siteId, holeId, dBean.getDate());
                    }
                }
            }
        }

        // dataList is rebuilt from the database so that deleted dates disappear before the
        // refresh.
        dataList.clear();
        listAdd();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns true for an empty list.
     */
    private boolean isAllSelect() {
        for (int i=0; i<dataList.size(); i++) {
            TempData data = dataList.get(i);

            if (!data.isSelect()) {
                return false;
            }
        }

        return true;
    }

    private void allSelectList(boolean isTrue) {
        for (int i=0; i<dataList.size(); i++) {
            TempData data = dataList.get(i);
            data.setSelect(isTrue);
        }

        adapter.notifyDataSetChanged();
    }

    private boolean selectCheck() {
        for (int i=0; i<dataList.size(); i++) {
            TempData data = dataList.get(i);

            if (data.isSelect()) {
                return true;
            }
        }

        return false;
    }

    /**
     * With dates d1 (initial), d2 and d3, ticking selects d2 and d3 and makes sure d1 is not
     * selected. Unticking clears d2 and d3 and leaves d1 as it was.
     */
    private void initialSelect(boolean isTrue) {
        if (iBean == null) {
            return ;
        }

        String date = iBean.getDate();
        long iHoleId = iBean.getHoleId();
        long iSiteId = iBean.getSiteId();

        for (int i=0; i<dataList.size(); i++) {
            TempData data = dataList.get(i);
            DataBean dataBean = data.getDataBean();

            if (date.equals(dataBean.getDate()) && iHoleId == dataBean.getHoleId() && iSiteId == dataBean.getSiteId()) {
                if (isTrue) {
                    data.setSelect(false);
                }
            } else {
                data.setSelect(isTrue);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(int which, long id) {
        if (which == Dialog.BUTTON_POSITIVE) {
            deleteData();
        }
    }

    /**
     * Extends DataBean but keeps its data in the wrapped dataBean, and the inherited fields are
     * not read here.
     */
    private class TempData extends DataBean {
        public boolean isSelect = false;
        public DataBean dataBean;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

        public DataBean getDataBean() {
            return dataBean;
        }

        public void setDataBean(DataBean dataBean) {
            this.dataBean = dataBean;
        }
    }

    private class ListAdapter extends BaseAdapter {
        /**
         * One holder field is reused by every getView call and always points at the view being
         * bound.
         */
        ViewHolder holder = null;

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public TempData getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UIStorageHoleDataList.this).inflate(R.layout.ui_storage_hole_delete_list_item, null);

                holder.base = (LinearLayout)convertView.findViewById(R.id.base);
                holder.txtDate = (TextView)convertView.findViewById(R.id.txtDate);
                holder.rad = (TextView)convertView.findViewById(R.id.rad);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            if (holder != null) {
                final TempData tempData = dataList.get(position);
                DataBean data = tempData.getDataBean();

                String date = data.getDate();
                holder.txtDate.setText(date);
                holder.base.setSelected(tempData.isSelect());

                // The listener is set again on every bind and captures this position's entry, so a
                // recycled view toggles the right row.
                holder.base.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempData.setSelect(!tempData.isSelect());
                        // A manual toggle clears "initial" and sets "all" only if every row is now
                        // selected.
                        checkBoxInitial.setSelected(false);
                        checkBoxAll.setSelected(isAllSelect());
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

        private class ViewHolder {
            LinearLayout base;
            TextView txtDate;
            TextView rad;
        }
    }
}

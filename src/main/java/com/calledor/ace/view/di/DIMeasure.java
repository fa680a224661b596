/*
 * Lets the user pick one depth entry from a list and reports it through OnRemeasureListener.
 * onCreate builds a ListView backed by a DepthAdapter. show(flag, dataList, listener) refills the
 * adapter and preselects the last entry, and onItemClick moves the selection. The buttons send the
 * selected DataBean to the listener with RESULT_OK or BUTTON_NEGATIVE, and none of them dismisses
 * the dialog.
 */
package com.calledor.ace.view.di;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.adapter.DepthAdapter;

import java.util.ArrayList;

public class DIMeasure extends DICommonTitle implements View.OnClickListener, AdapterView.OnItemClickListener{
    private OnRemeasureListener listener = null;

    private ListView list;
    private DepthAdapter adapter;
    /**
     * Set together with the adapter's selected position in both show and onItemClick, so the bean
     * that OK sends is the highlighted row.
     */
    private DataBean selectedBean;

    private View before;
    private TextView btnOk;
    private TextView btnCancel;
    private ImageButton btnBack;

    public DIMeasure(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_measure);
        setDITitleLabel("Change Depth");
        list = (ListView) findViewById(R.id.list);
        adapter = new DepthAdapter(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        btnOk = (TextView) findViewById(R.id.btnOk);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnBack = (ImageButton) findViewById(R.id.goBack);
        configureListner();
    }

    private void configureListner() {
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
    }

    public void show(int flag, ArrayList<DataBean> dataList, OnRemeasureListener listener) {
        this.listener = listener;
        // The listener is stored before super.show(), but the adapter is created in onCreate
        // during the first show, so every adapter call must come after it.
        super.show();
        LogUtil.e("[DIMeasure]");
        LogUtil.e("flag : " + flag);
        LogUtil.e("dataList : " + dataList);
        adapter.setFlag(flag);
        adapter.clear();
        // Entries are added in list order, so the adapter's positions match dataList's indices.
        for(DataBean b : dataList) {
            adapter.add(b);
        }
        adapter.notifyDataSetChanged();
        // The last entry is preselected; for a list of 3 that is position 2. dataList must not be
        // empty, since get(-1) throws IndexOutOfBoundsException.
        selectedBean = dataList.get(dataList.size()-1);
        adapter.setSelectedPosition(dataList.size()-1);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // The bean is read back from the adapter at the clicked position, so it is the object now
        // shown in that row.
        selectedBean = (DataBean) adapter.getItem(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk :
                // A null selection is only possible before any show, since show always preselects
                // an entry; OK refuses it with a toast.
                if(selectedBean == null) {
                    ToastUtil.show(getContext(), "Please select");
                    return;
                }
                if(listener != null)
                    listener.onRemeasure(Activity.RESULT_OK, selectedBean);
                break;
            case R.id.btnCancel :
                if(listener != null)
                    listener.onRemeasure(DialogInterface.BUTTON_NEGATIVE, selectedBean);
                break;
            case R.id.goBack :
                // Back reports the same BUTTON_NEGATIVE result as cancel.
                if(listener != null)
                    listener.onRemeasure(DialogInterface.BUTTON_NEGATIVE, selectedBean);
                break;
        }
    }

    public void setOnRemeasureListener(OnRemeasureListener listener) {
        this.listener = listener;
    }

    public interface OnRemeasureListener {
        public void onRemeasure(int result, DataBean bean);
    }
}

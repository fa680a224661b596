/*
 * Lists depth records as labels prefixed with a caller-set flag number. One row can be highlighted
 * through setSelectedPosition.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.DataBean;

import java.util.Locale;

public class DepthAdapter extends CommonAdapter<DataBean> {

	/**
	 * The value -1 means no row is highlighted, because list positions start at 0.
	 */
	private int selectedPosition = -1;
	private TextView txtDepth;
	private int flag;
	private Float depth;
	public DepthAdapter(Context context) {
		super(context);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_measure);
		DataBean data = getItem(position);
		txtDepth = (TextView)view.findViewById(R.id.txtDepth);
		if(data != null){
			// The English locale keeps the dot as the decimal separator. For example, flag 3 and
			// depth 1.5 render as "3_1.50m".
			txtDepth.setText(String.format(Locale.ENGLISH, "%d_%.2f%s", flag, data.getDepth(), "m"));
		}
		// The selected state is set in both branches because a recycled view may still carry the
		// highlight from another row.
		if(selectedPosition == position){
			txtDepth.setSelected(true);
		}else{
			txtDepth.setSelected(false);
		}
		return view;
	}
	/**
	 * Only rows bound afterwards see the change, so the caller must refresh the list for it to
	 * show.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	public void setFlag(int flag){
		this.flag = flag;
	}

}

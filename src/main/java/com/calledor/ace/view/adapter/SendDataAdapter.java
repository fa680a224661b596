/*
 * Lists String items as toggleable rows. A click adds the row's text to dataList or removes it,
 * then redraws the list. getSelectDataList returns that same live list, so the caller sees the
 * current selection.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.util.LogUtil;

import java.util.ArrayList;

public class SendDataAdapter extends CommonAdapter<Object> {
	private TextView txtDate;
	private TextView rad;
	private LinearLayout base;

	/**
	 * Holds the selected strings in click order. Adding happens only when the string is not
	 * already present, so there are no exact duplicates.
	 */
	private ArrayList<String> dataList = new ArrayList<String>();

	public SendDataAdapter(Context context) {
		super(context);
	}

	private void addSelectList(String item) {
		dataList.add(item);
	}

	private void removeSelectList(String item) {
		dataList.remove(item);
	}

	private Boolean containSelectList(String item) {
		return dataList.contains(item);
	}

	public ArrayList<String> getSelectDataList() {
		return dataList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_view_send);
		base = (LinearLayout) view.findViewById(R.id.base);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		rad = (TextView) view.findViewById(R.id.rad);
		// The cast requires every item to be a String.
		String data = (String) getItem(position);

		txtDate.setText(data);
		// The loop stops at the first case-insensitive match. So a row is highlighted exactly when
		// some selected value equals its text ignoring case; otherwise the last pass, or the
		// empty-list branch, leaves it unselected.
		if (dataList.size() > 0) {
			for (String value : dataList) {
				if (data.equalsIgnoreCase(value)) {
					base.setSelected(true);
					break;
				} else {
					base.setSelected(false);
				}
			}
		} else {
			base.setSelected(false);

		}
		// The text is stored in the tag, so the listener reads the row's current value even after
		// the view has been recycled for another position.
		base.setTag(data);
		base.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String name = (String) v.getTag();
				LogUtil.e("name : " + name);
				LogUtil.e("list.size : " + dataList.size());
				// The toggle uses the list's exact equality, while highlighting above ignores
				// case. "A" and "a" can therefore both be stored.
				if (containSelectList(name) == false) {
					addSelectList(name);
				} else {
					removeSelectList(name);
				}
				notifyDataSetChanged();
			}
		});

		return view;
	}

}

/*
 * Single-choice date list. It keeps one chosen date, highlights each DataBean row whose date
 * matches it (ignoring case) and, on a click, stores that row's date and refreshes the list so
 * that only the new row appears selected. Items that are not DataBeans are shown as a dotted
 * separator line.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.DataBean;

public class ViewInitialAdapter extends CommonAdapter<Object> {
	private LinearLayout base;
	private TextView txtDate;
	private TextView rad;
	private View dotLine;
	/**
	 * Null until the first setCheckItem or click; while it is null, no row is highlighted.
	 */
	private String date;

	
	public ViewInitialAdapter(Context context) {
		super(context);
	}

	public void setCheckItem(String date) {
		this.date = date;
	}

	public String getCheckItem(){
		return date;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflate(convertView, R.layout.item_view_initial);
		base = (LinearLayout) view.findViewById(R.id.base);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		rad = (TextView) view.findViewById(R.id.rad);
		dotLine = (View) view.findViewById(R.id.dotLine);
		
		if(getItem(position) instanceof DataBean) {

			final DataBean bean = (DataBean) getItem(position);
			// The null check comes first so that equalsIgnoreCase is never called on a null date.
			if(date != null && date.equalsIgnoreCase(bean.getDate()))
				base.setSelected(true);
			else
				base.setSelected(false);
			
			txtDate.setText(bean.getDate());
			base.setTag(bean);
			base.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final DataBean bean = (DataBean) v.getTag();
					// The click reads the bean from the tag, not from position, so it acts on
					// whatever bean this view was last bound to.
					setCheckItem(bean.getDate());
					notifyDataSetChanged();
				}
			});
			
			base.setVisibility(View.VISIBLE);
			dotLine.setVisibility(View.GONE);
		
		} else {
			base.setVisibility(View.GONE);
			dotLine.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

}

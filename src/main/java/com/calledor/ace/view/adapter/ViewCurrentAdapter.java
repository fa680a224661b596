/*
 * Lets the user pick comparison dates from a list, next to one fixed initial date. Picked dates
 * are kept in currentList in the order they were picked. setCheckItem toggles a date in or out,
 * and it accepts at most eight. setInitialCheckItem must run before any DataBean row is bound or
 * clicked, because both read initialItem.date. getView marks rows as selected, attaches a toggle
 * click handler and shows every item that is not a DataBean as a dotted separator line. The
 * optional listener hears about clicks that did not add a date.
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
import com.calledor.ace.common.util.LogUtil;

import java.util.ArrayList;

public class ViewCurrentAdapter extends CommonAdapter<Object> {
	private LinearLayout base;
	private TextView txtDate;
	private TextView rad;
	private View dotLine;
	/**
	 * Holds at most eight dates and never the same date twice, because setCheckItem checks
	 * contains before it adds.
	 */
	private ArrayList<CurrentItem> currentList = new ArrayList<CurrentItem>();
	private CurrentItem initialItem;
	private Boolean isCheckAll = false;
	
	private int checkAllCount = 0;
	public static final int CHECK_NOT_ALL  = 0;
	public static final int CHECK_ALL  = 1;
	
	/**
	 * Wraps a date so that the list's contains and remove can match entries by date alone.
	 */
	private class CurrentItem{
		private String date;
		private boolean isInitial;
		
		public CurrentItem(String date, boolean isInitial){
			this.date = date;
			this.isInitial = isInitial;
		}
		
		public CurrentItem(String date){
			this.date = date;
			this.isInitial = false;
		}
		
		@Override
		public boolean equals(Object o) {
			// isInitial plays no part in equality. Comparing with an object that is not a
			// CurrentItem throws ClassCastException.
			return this.date.equals(((CurrentItem) o).date);
		}
	}

	/**
	 * Returns true only when the date was newly added. It returns false when the date was removed,
	 * and also when eight dates are already stored; for example, a ninth new date is not stored.
	 */
	public boolean setCheckItem(String date) {
		if (!(currentList.contains(new CurrentItem(date)))) {
			if (currentList.size() < 8) {
				currentList.add(new CurrentItem(date));
				return true;
			}
		} else {
			currentList.remove(new CurrentItem(date));
		}
		return false;
	}
	
	/**
	 * Replaces any earlier initial date and always returns true. The initial date is not put into
	 * currentList, so getCheckItem never reports it.
	 */
	public boolean setInitialCheckItem(String date) {
		initialItem = new CurrentItem(date, true);
		return true;
	}

	/**
	 * Copies the picked dates into a new list in the order they were picked.
	 */
	public ArrayList<String> getCheckItem(){
		ArrayList<String> toReturn = new ArrayList<String>();
		for(CurrentItem item : currentList){
			toReturn.add(item.date);
		}
		return toReturn;
	}

	public void removeCheckItem() {
		currentList.clear();
	}
	
	public ViewCurrentAdapter(Context context) {
		super(context);
	}
	
	public void setCheckAllCount(int count){
		this.checkAllCount = count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		View view = inflate(convertView, R.layout.item_view_current);
		base = (LinearLayout) view.findViewById(R.id.base);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		rad = (TextView) view.findViewById(R.id.rad);
		dotLine = (View) view.findViewById(R.id.dotLine);
		
		if(getItem(position) instanceof DataBean) {
			System.out.println("***************getView*****************");
			final DataBean bean = (DataBean) getItem(position);
			System.out.println("currentList : " + currentList);
			System.out.println("bean.getDate() : " + bean.getDate());
			// The initial date's row is always highlighted; any other row is highlighted only if
			// its date is in currentList.
			if(bean.getDate().equals(initialItem.date)){
				base.setSelected(true);
			} else {
				base.setSelected(bean.getDate().equals(initialItem.date)
						|| currentList.contains(new CurrentItem(bean.getDate())));
			}
			
			txtDate.setText(bean.getDate());
			base.setTag(bean);
			base.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final DataBean bean = (DataBean) v.getTag();
					// Clicks on the initial date's row are ignored, so it cannot be toggled off.
					if(bean.getDate().equals(initialItem.date)){
						return;
					} else {
						boolean isResult = setCheckItem(bean.getDate());
						LogUtil.e("getCheckItem().size() : " + getCheckItem().size());
						LogUtil.e("checkAllCount : " + checkAllCount);
						
						// A false result covers both a deselect and a rejected ninth pick. In
						// either case the listener gets CHECK_NOT_ALL with a count of 0, and a
						// successful add sends nothing.
						if(!isResult){
							if (listener != null) {
								listener.setCheckCount(CHECK_NOT_ALL, 0);
							}
						}

						// The refresh rebinds every row so that the highlight states match
						// currentList.
						notifyDataSetChanged();
					}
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
	
	private OnSetCheckCountListener listener = null;
	public void setCheckCountListener(OnSetCheckCountListener listener) {
		this.listener = listener;
	}
	
	public interface OnSetCheckCountListener{
		void setCheckCount(int result, int totalCount);
	}
	
}

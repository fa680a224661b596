/*
 * Lists mail address strings as toggleable rows. A click adds the address to mailList or removes
 * it, then redraws the list. getSelectMailList returns that live list to the caller.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;

import java.util.ArrayList;

public class SendMailAdapter extends CommonAdapter<Object> {
	private TextView txtDate;
	private TextView rad;
	private LinearLayout base;

	/**
	 * Holds the selected addresses in click order. Adding happens only when the address is not
	 * already present.
	 */
	private ArrayList<String> mailList = new ArrayList<String>();

	public SendMailAdapter(Context context) {
		super(context);
	}

	private void addSelectList(String item) {
		mailList.add(item);
	}

	private void removeSelectList(String item) {
		mailList.remove(item);
	}

	private Boolean containSelectList(String item) {
		return mailList.contains(item);
	}

	public ArrayList<String> getSelectMailList() {
		return mailList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_view_send);
		base = (LinearLayout) view.findViewById(R.id.base);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		rad = (TextView) view.findViewById(R.id.rad);
		// The cast requires every item to be a String.
		String mail = (String) getItem(position);
		txtDate.setText(mail);
		// The loop stops at the first case-insensitive match, so the highlight reflects whether
		// any selected address equals this one ignoring case. An empty list clears the highlight
		// on recycled views.
		if (mailList.size() > 0) {
			for (String value : mailList) {
				if (value.equalsIgnoreCase(mail)) {
					base.setSelected(true);
					break;
				} else {
					base.setSelected(false);
				}
			}
		}else{
			base.setSelected(false);
		}
		// The tag carries the address the listener toggles, so a recycled view acts on the row it
		// currently shows.
		base.setTag(mail);
		base.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String mail = (String) v.getTag();
				// Membership uses exact equality, unlike the case-insensitive highlight above.
				// Addresses differing only in case are stored separately.
				if (containSelectList(mail) == false) {
					addSelectList(mail);
				} else {
					removeSelectList(mail);
				}
				notifyDataSetChanged();
			}
		});

		return view;
	}
}

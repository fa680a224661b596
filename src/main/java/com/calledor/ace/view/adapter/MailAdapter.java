/*
 * Shows numbered mail rows: the counter is position + 1, and an EditText holds the address.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.util.FormatUtil;

public class MailAdapter extends CommonAdapter<Object> {
	public MailAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_mail);
		int count = position + 1;
		// Items that are not MailBean still get a number but an empty field. The field is cleared
		// explicitly so a recycled view does not keep an earlier address.
		if (getItem(position) instanceof MailBean) {
			MailBean mail = (MailBean) getItem(position);
			TextView number = (TextView) view.findViewById(R.id.txtNumber);
			number.setText(FormatUtil.Cast.toString(count, ""));
			EditText edit = (EditText) view.findViewById(R.id.edit);
			edit.setText(mail.getMailAddress());
		} else {
			TextView number = (TextView) view.findViewById(R.id.txtNumber);
			number.setText(FormatUtil.Cast.toString(count, ""));
			EditText edit = (EditText) view.findViewById(R.id.edit);
			edit.setText("");
		}
		return view;
	}
}

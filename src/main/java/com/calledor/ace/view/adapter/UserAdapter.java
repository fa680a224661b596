/*
 * Shows numbered user rows in the mail item layout. The counter is position + 1, and an EditText
 * holds each user's value.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.UserBean;
import com.calledor.ace.common.util.FormatUtil;

public class UserAdapter extends CommonAdapter<Object> {
	public UserAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_mail);
		int count = position + 1;
		// Items that are not UserBean still get a number but an empty field. The field is cleared
		// explicitly so a recycled view does not keep an earlier user.
		if (getItem(position) instanceof UserBean) {
			UserBean user = (UserBean) getItem(position);
			TextView number = (TextView) view.findViewById(R.id.txtNumber);
			number.setText(FormatUtil.Cast.toString(count, ""));
			EditText edit = (EditText) view.findViewById(R.id.edit);
			edit.setText(user.getUser());
		} else {
			TextView number = (TextView) view.findViewById(R.id.txtNumber);
			number.setText(FormatUtil.Cast.toString(count, ""));
			EditText edit = (EditText) view.findViewById(R.id.edit);
			edit.setText("");
		}
		return view;
	}
}

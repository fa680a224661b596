/*
 * An editing screen for a fixed list of five user rows. init loads the stored users into the
 * adapter and pads it so there are always five rows, and the OK button saves the rows' text before
 * returning to UIMain. Saving reads each row back through rowText, which prefers what was typed
 * into a laid-out row over the value the row was filled with.
 */
package com.calledor.ace.view.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.UserBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.adapter.UserAdapter;

import java.util.ArrayList;

public class UIUser extends UICommonTitle {
	private ListView list;
	private TextView btnOk;
	private UserAdapter adapter;
	private LocalDao mLocalDao = null;
	private boolean isValiMail = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_user);
		
		findView();
		init();
		configureListener();
	}
	
	private void findView() {
		list = (ListView) findViewById(R.id.list);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}
	
	private void init() {
		adapter = new UserAdapter(this);
		list.setAdapter(adapter);
		mLocalDao = LocalDao.instance(this);
		ArrayList<UserBean> userList = mLocalDao.getUserList();
		// A row with no stored user gets the string "null" instead of a UserBean; rowText treats
		// any non-UserBean item as empty, so such a row is saved only if text was typed into it.
		for(int i=0; i<5; i++) {
			if(userList.size() > i && userList.get(i) != null ) {
				adapter.add(userList.get(i));
			} else {
				adapter.add("null");
			}
		}
	}
	
	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUserSave();
				ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		});
	}
	
	private void setUserSave() {
		// deleteUser runs before any insert, and a row whose text is empty produces no insert at
		// all.
		mLocalDao.deleteUser();
		for(int i=0; i<5; i++) {
			String user = rowText(i);
			if(user.length() > 0 ) {
				UserBean bean = new UserBean();
				bean.setUser(user);
				long uId = mLocalDao.insertUser(bean);
				bean.setId(uId);
			}
		}
	}

	/**
	 * The text of row i: its field where the list has laid the row out (rows scrolled off or below
	 * the keyboard are not), else the user the row was filled with.
	 */
	private String rowText(int i) {
		// getChildAt counts only the views currently laid out, so the adapter index is shifted by
		// the first visible position; with row 2 at the top, index 4 maps to child 2.
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		if (row != null)
			return ((EditText) row.findViewById(R.id.edit)).getText().toString();
		return adapter.getItem(i) instanceof UserBean ? ((UserBean) adapter.getItem(i)).getUser() : "";
	}

	@Override
	public void onBackPressed() {
        if(isMenuOpen()) {
            setMenuClose();
            return;
        }
		super.onBackPressed();
	}
}

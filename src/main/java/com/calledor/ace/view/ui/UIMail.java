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
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.view.adapter.MailAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Edits up to five mail addresses. The list always has exactly five rows, and empty slots are
 * filled with the "null" placeholder.
 */
public class UIMail extends UICommonTitle {

	private ListView list;

	private TextView btnOk;
	private MailAdapter adapter;
	private LocalDao mLocalDao = null;

	private boolean isValiMail = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.ui_mail);

		findView();
		init();
		configureListener();
	}

	private void findView() {
		list = (ListView) findViewById(R.id.list);
		btnOk = (TextView) findViewById(R.id.btnOk);
	}

	/**
	 * An open menu is closed first; only then does back leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if (isMenuOpen()) {
			setMenuClose();
			return;
		}
		super.onBackPressed();
	}

	private void init() {
		adapter = new MailAdapter(this);
		list.setAdapter(adapter);

		mLocalDao = LocalDao.instance(this);
		
		ArrayList<MailBean> mailList = mLocalDao.getMailList();
		// Pads the list to five entries so that getChildAt(0..4) in the click handler finds a row.
		for (int i = 0; i < 5; i++) {
			if(mailList.size() > i && mailList.get(i) != null)
				adapter.add(mailList.get(i));
			else
				adapter.add("null");
		}
	}

	@Override
	protected void configureListener() {
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// UIMail : 메일 유효성 검사.
				for (int i = 0; i < 5; i++) {
					String mail = rowText(i);

					// Empty fields are skipped. One invalid address stops the whole save and is
					// only logged.
					if (mail.length() > 0) {
						if (!isEmail(mail)) {
							LogUtil.d("UIMail", "메일 형식을 확인해 주세요.");
							return;
						}
					}
				}

				setMailSave();
				ActivityUtil.go(v.getContext(), UIMain.class, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
		});
	}

	/**
	 * All stored addresses are deleted first, then every non-empty field is inserted again, so the
	 * table ends up matching the five fields exactly.
	 */
	private void setMailSave() {
		mLocalDao.deleteMail();
		for (int i = 0; i < 5; i++) {
			String mail = rowText(i);

			if (mail.length() > 0) {
				MailBean bean = new MailBean();
				bean.setMailAddress(mail);
				long mId = mLocalDao.insertMail(bean);
				bean.setId(mId);
			}
		}
	}

	/**
	 * The text of row i: its field where the list has laid the row out (rows scrolled off or below
	 * the keyboard are not), else the address the row was filled with.
	 */
	private String rowText(int i) {
		View row = list.getChildAt(i - list.getFirstVisiblePosition());
		if (row != null)
			return ((EditText) row.findViewById(R.id.edit)).getText().toString();
		return adapter.getItem(i) instanceof MailBean ? ((MailBean) adapter.getItem(i)).getMailAddress() : "";
	}

	public static boolean isEmail(String value) {
		if (value == null)
			return false;
		// The local part accepts letters, digits, "_" and "-", in parts joined by ".". matches()
		// requires the whole string to fit.
		String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@(?:\\w+\\.)+\\w+$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(value);
		return m.matches();
	}

	public static boolean isValidateEmail(String email) {
		
		if(email == null) return false;
		
		// find() accepts a match anywhere in the string, so surrounding text does not make it
		// fail.
		Pattern p = Pattern.compile("[A-Z0-9a-z._%+]+@[A-Za-z0-9.]+\\.[A-Za-z]{2,4}");
		Matcher m = p.matcher(email);
		
		return m.find();
    }
}

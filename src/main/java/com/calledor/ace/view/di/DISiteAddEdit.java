/*
 * Dialog for entering a site name, either for a new site or to rename an existing one, which
 * reports the outcome to a listener supplied by the caller. The caller opens it through show,
 * which stores the mode, the original name and the bean, sets the title from the mode and fills in
 * the text field. Save, the keyboard search action and cancel each report back through the
 * listener, while goBack only closes the dialog without reporting.
 */
package com.calledor.ace.view.di;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ToastUtil;

public class DISiteAddEdit extends DICommonTitle implements View.OnClickListener {
	/**
	 * Mode values passed to show as flag; any value other than ADD_SITE gets the edit title.
	 */
	public final static int ADD_SITE = 0;
	public final static int EDIT_SITE = 1;

	/**
	 * show captures flag, siteName and bean, and they go back to the listener unchanged, except
	 * that save replaces the name with the edited text.
	 */
	private int flag;
	private String siteName;
	private SiteBean bean;
	private EditText edtSite = null;

	public DISiteAddEdit(Context context) {
		super(context);
	}

	public interface OnAddEditClickListener {

		/**
		 * The type is BUTTON_POSITIVE when the user saved and BUTTON_NEGATIVE when the user
		 * cancelled; siteName is the new text on save and the original name on cancel.
		 */
		void onAddEditClick(int type, int flag, String siteName, SiteBean bean);
	}

	private OnAddEditClickListener listener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContent(R.layout.di_site_add_edit);
		edtSite = ((EditText) findViewById(R.id.editSite));
		configureListner();
	}

	public void show(int flag, String siteName, SiteBean siteBean, OnAddEditClickListener listener) {
		// super.show() has to run first because the first show triggers onCreate, which inflates
		// the layout, so the findViewById call below can find the edit field.
		super.show();
		setOnAddEditClickListener(listener);
		this.flag = flag;
		this.siteName = siteName;
		this.bean = siteBean;
		if (flag == ADD_SITE) {
			setDITitleLabel("Add New SITE");
		} else {
			setDITitleLabel("Edit SITE");
		}
		((EditText) findViewById(R.id.editSite)).setText(siteName);
	}

	private void configureListner() {
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.goBack).setOnClickListener(this);

		edtSite.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action saves, yet returning true consumes every editor action,
				// so the other keyboard actions do nothing.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					save();
				}
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSave:
				save();
				break;
			case R.id.btnCancel:
				if (listener != null) {
					// Cancel reports the original name captured in show, not whatever is now in
					// the field.
					listener.onAddEditClick(DialogInterface.BUTTON_NEGATIVE,flag, siteName, bean);
				}
				dismiss();
				break;
			case R.id.goBack:
				dismiss();
				break;
		}
	}

	private void save() {
		String newName = ((EditText) findViewById(R.id.editSite)).getText().toString();
		// A name made only of whitespace counts as empty, so the dialog stays open with a toast
		// and the listener is not called; a valid name is passed on untrimmed.
		if (newName == null || newName.trim().length() == 0) {
			ToastUtil.show(getContext(), "SITE name is a required field");
			return;
		}
		if (listener != null) {
			listener.onAddEditClick(DialogInterface.BUTTON_POSITIVE,flag, newName, bean);
		}
		dismiss();
	}

	public void setOnAddEditClickListener(OnAddEditClickListener listener) {
		this.listener = listener;
	}
}

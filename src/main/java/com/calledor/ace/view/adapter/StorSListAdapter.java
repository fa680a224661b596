/*
 * Renders a site list in which SiteBean items become named rows and any other item becomes an
 * empty placeholder. The adapter itself handles clicks. Tapping the site name opens the hole list
 * screen for that site. Tapping edit or delete only shows a hint. Long-pressing edit or delete
 * reports EDIT_SITE or DELETE_SITE with the site to the registered OnChangeSiteListener.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.LogUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.ui.UIStorHList;

public class StorSListAdapter extends CommonAdapter<Object> implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * These action codes are passed to OnChangeSiteListener.changeSite to tell edit apart from
	 * delete.
	 */
	public static final int EDIT_SITE = 10;
	public static final int DELETE_SITE = 11;
	/**
	 * These view fields are overwritten on every getView call, so they refer only to the row bound
	 * last.
	 */
	private LinearLayout baseEmpty;
	private LinearLayout baseRow;
	private TextView txtSite;
	private TextView btnEdit;
	private TextView btnDelete;
	private OnChangeSiteListener listener = null;

	public StorSListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_stor_slist);
		LogUtil.e("getView");
		txtSite = (TextView) view.findViewById(R.id.txtSite);
		btnEdit = (TextView) view.findViewById(R.id.btnEdit);
		btnDelete = (TextView) view.findViewById(R.id.btnDelete);
		baseEmpty = (LinearLayout) view.findViewById(R.id.baseEmpty);
		baseRow = (LinearLayout) view.findViewById(R.id.baseRow);

		if (getItem(position) instanceof SiteBean) {
			SiteBean site = (SiteBean) getItem(position);
			LogUtil.d("StorSListAdapter", "id : " + site.getId()
					+ ", siteName : " + site.getSiteName());
			// Tags and listeners are attached only for site rows. Placeholder rows hide baseRow,
			// so their buttons are not reachable.
			txtSite.setTag(site);
			btnEdit.setTag(site);
			btnDelete.setTag(site);
			txtSite.setOnClickListener(this);
			btnEdit.setOnClickListener(this);
			btnDelete.setOnClickListener(this);
			btnEdit.setOnLongClickListener(this);
			btnDelete.setOnLongClickListener(this);
			baseEmpty.setVisibility(View.GONE);
			baseRow.setVisibility(View.VISIBLE);
			txtSite.setText(site.getSiteName());
		} else {
			LogUtil.e("empty");
			baseEmpty.setVisibility(View.VISIBLE);
			baseRow.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		SiteBean site = (SiteBean) v.getTag();
		switch (v.getId()) {
		case R.id.txtSite:
			LogUtil.d("StorSListAdapter", "id : " + site.getId()
					+ ", site_name : " + site.getSiteName());
			// The site id and name go in the bundle. The combined flags reuse an existing hole
			// list screen on top of the stack instead of stacking a new one.
			bundle.putLong("site_id", site.getId());
			bundle.putString("site_name", site.getSiteName());
			ActivityUtil.go(v.getContext(), UIStorHList.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			break;
		case R.id.btnEdit:
			ToastUtil.show(getContext(), "please long click..");
			break;
		case R.id.btnDelete:
			ToastUtil.show(getContext(), "please long click..");
			break;
		}
	}

	/**
	 * Receives EDIT_SITE or DELETE_SITE together with the site taken from the pressed button's
	 * tag.
	 */
	public interface OnChangeSiteListener {
		public void changeSite(int action, SiteBean site);
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void changeSiteListener(OnChangeSiteListener listener) {
		this.listener = listener;
	}

	/**
	 * Returning true consumes the long press, so the short-click hint does not also show. With no
	 * listener registered, the press is consumed and ignored.
	 */
	@Override
	public boolean onLongClick(View v) {
		Bundle bundle = new Bundle();
		SiteBean site = (SiteBean) v.getTag();
		switch (v.getId()) {
		case R.id.btnEdit:
			LogUtil.e("btnEdit눌렀음");
			LogUtil.e("listener : " + listener);
			if (listener != null) {
				listener.changeSite(EDIT_SITE, site);
			}
			break;
		case R.id.btnDelete:
			if (listener != null) {
				listener.changeSite(DELETE_SITE, site);
			}
			break;
		}

		return true;
	}
}

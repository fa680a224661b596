/*
 * Renders a hole list that mixes three kinds of item: HoleBean entries, the string "line" as a
 * divider, and anything else as an empty placeholder row. The adapter itself handles clicks on
 * each bound row. Tapping the name opens the measuring screen for that hole. Tapping modify or
 * delete only shows a hint. Long-pressing modify or delete reports EDIT_HOLE or DELETE_HOLE with
 * the hole to the one registered OnChangeHoleListener.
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
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.common.util.ToastUtil;
import com.calledor.ace.view.ui.UIMeasureStart;

public class StorHListAdapter extends CommonAdapter<Object> implements
		View.OnClickListener, View.OnLongClickListener {
	/**
	 * These action codes are passed to OnChangeHoleListener.changeHole to tell edit apart from
	 * delete.
	 */
	public static final int EDIT_HOLE = 20;
	public static final int DELETE_HOLE = 21;

	/**
	 * These view fields are overwritten on every getView call, so they refer only to the row bound
	 * last.
	 */
	private LinearLayout baseEmpty;
	private LinearLayout baseRow;
	private LinearLayout baseName;
	private TextView txtName;
	private TextView txtM;
	private TextView btnModify;
	private TextView btnDelete;
	private View line;
	private OnChangeHoleListener listener = null;

	public StorHListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflate(convertView, R.layout.item_stor_hlist);

		HoleBean hole = null;
		if (getItem(position) instanceof HoleBean) {
			hole = (HoleBean) getItem(position);
		}
		line = view.findViewById(R.id.line);
		baseEmpty = (LinearLayout) view.findViewById(R.id.baseEmpty);
		baseRow = (LinearLayout) view.findViewById(R.id.baseRow);
		baseName = (LinearLayout) view.findViewById(R.id.baseName);
		txtName = (TextView) view.findViewById(R.id.txtName);
		txtM = (TextView) view.findViewById(R.id.txtM);
		btnModify = (TextView) view.findViewById(R.id.btnModify);
		btnDelete = (TextView) view.findViewById(R.id.btnDelete);

		// The tags are set before the type check, so divider and placeholder rows carry a null
		// tag. Their baseRow is GONE, so those buttons are not shown.
		baseName.setTag(hole);
		btnModify.setTag(hole);
		btnDelete.setTag(hole);

		baseName.setOnClickListener(this);
		btnModify.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		btnModify.setOnLongClickListener(this);
		btnDelete.setOnLongClickListener(this);

		if (hole != null) {
			baseEmpty.setVisibility(View.GONE);
			baseRow.setVisibility(View.VISIBLE);
			line.setVisibility(View.GONE);
			txtName.setText(hole.getHoleName());

			// The bottom depth is appended as-is with a unit, so a depth of 12.5 shows as "12.5m".
			txtM.setText(hole.getBottomDepth() + "m");
			btnModify.setVisibility(View.VISIBLE);
		} else {
			// Starting from an empty string means a non-String item falls through to the empty
			// placeholder instead of the divider.
			String title = "";
			if (getItem(position) instanceof String) {
				title = (String) getItem(position);
			}
			if (title.equalsIgnoreCase("line")) {
				baseEmpty.setVisibility(View.GONE);
				baseRow.setVisibility(View.GONE);
				line.setVisibility(View.VISIBLE);
			} else {
				baseEmpty.setVisibility(View.VISIBLE);
				baseRow.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		HoleBean hole = (HoleBean) v.getTag();
		switch (v.getId()) {
		case R.id.baseName: {
			Bundle bundle = new Bundle();
			// Both ids are put in the bundle. The combined flags bring an existing instance of the
			// target screen to the top instead of stacking a new one.
			bundle.putLong("hole_id", hole.getId());
			bundle.putLong("site_id", hole.getSiteId());
			ActivityUtil.go(v.getContext(), UIMeasureStart.class, bundle,
					Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
			break;
		case R.id.btnModify:
			ToastUtil.show(getContext(), "please long click..");
			break;
		case R.id.btnDelete:
			ToastUtil.show(getContext(), "please long click..");
			break;
		}
	}

	/**
	 * Receives EDIT_HOLE or DELETE_HOLE together with the hole taken from the pressed button's
	 * tag.
	 */
	public interface OnChangeHoleListener {
		public void changeHole(int action, HoleBean hole);
	}

	/**
	 * Only one listener is kept, and a later call replaces the earlier one.
	 */
	public void changeHoleListener(OnChangeHoleListener listener) {
		this.listener = listener;
	}

	/**
	 * Returning true consumes the long press, so the short-click hint does not follow it. With no
	 * listener registered, the press is still consumed but nothing happens.
	 */
	@Override
	public boolean onLongClick(View v) {

		Bundle bundle = new Bundle();
		HoleBean hole = (HoleBean) v.getTag();
		switch (v.getId()) {
		case R.id.btnModify:
			if (listener != null) {
				listener.changeHole(EDIT_HOLE, hole);
			}
			break;
		case R.id.btnDelete:
			if (listener != null) {
				listener.changeHole(DELETE_HOLE, hole);
			}
			break;
		}
		return true;
	}

}

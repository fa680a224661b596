package com.calledor.ace.view.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.ace.common.adapter.CommonAdapter;

/**
 * Spinner adapter of plain text items. CommonAdapter gives ArrayAdapter no row layout, so the rows
 * are TextViews made here.
 */
public class SpinAdapter extends CommonAdapter<String> {
	public SpinAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner row gets 8 dp above and below.
		return row(position, convertView, 8);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The open list gets taller rows so each item is easy to touch.
		return row(position, convertView, 14);
	}

	/**
	 * Reuses convertView when it is one of these rows; vertical padding is in dp.
	 */
	private View row(int position, View convertView, int verticalDp) {
		TextView text;
		// Only TextViews made by row are reused; their text size and single line carry over from
		// creation.
		if (convertView instanceof TextView) {
			text = (TextView) convertView;
		} else {
			text = new TextView(getContext());
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			text.setSingleLine(true);
		}
		// Padding is set on every call, since the same code makes both 8 and 14 dp rows.
		int h = dp(12);
		int v = dp(verticalDp);
		text.setPadding(h, v, h, v);
		text.setText(getItem(position));
		return text;
	}

	/**
	 * Rounded to whole pixels: at density 1.5, 12 dp gives 18 px.
	 */
	private int dp(int value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getContext().getResources().getDisplayMetrics()));
	}
}

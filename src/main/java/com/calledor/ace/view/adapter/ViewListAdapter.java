/*
 * Lists sites with their holes. SiteBean rows show only the site name as a title. HoleBean rows
 * show the hole name and bottom depth, and a click on them opens UIViewSub with the hole and site
 * ids. Any other item shows an empty placeholder. The adapter is its own click listener and finds
 * the clicked hole from the view's tag.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.ui.UIViewSub;

public class ViewListAdapter extends CommonAdapter<Object> implements View.OnClickListener {
	
	//TopBase
	private TextView txtTitle;
	
	//Bottombase
	private LinearLayout baseHole;
	private LinearLayout baseEmpty;
	private TextView txtHole;
	private TextView txtM;
	
	public ViewListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflate(convertView, R.layout.item_view_list);
		txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtHole = (TextView) view.findViewById(R.id.txtHole);
		txtM = (TextView) view.findViewById(R.id.txtM);
		baseHole = (LinearLayout) view.findViewById(R.id.baseHole);
		baseEmpty = (LinearLayout) view.findViewById(R.id.baseEmpty);
		
		// Visibility is reset on every bind before the type checks run, so each branch starts from
		// the same state.
		txtTitle.setVisibility(View.VISIBLE);
		baseHole.setVisibility(View.VISIBLE);
		baseEmpty.setVisibility(View.GONE);

		if(getItem(position) instanceof SiteBean) {

			// baseEmpty stays hidden from the reset above, so a site row shows only its title.
			txtTitle.setVisibility(View.VISIBLE);
			baseHole.setVisibility(View.GONE);
			SiteBean bean = (SiteBean) getItem(position);
			txtTitle.setText(bean.getSiteName());

		} else if(getItem(position) instanceof HoleBean) {
			
			txtTitle.setVisibility(View.GONE);
			baseHole.setVisibility(View.VISIBLE);
			HoleBean bean = (HoleBean) getItem(position);
			txtHole.setText(bean.getHoleName());
			// The bottom depth is appended with "m" and no rounding; a value of 12.5 shows as
			// "12.5m".
			txtM.setText(bean.getBottomDepth() + "m");
			
			// onClick depends on this tag to know which hole was tapped.
			baseHole.setTag(bean);
			baseHole.setOnClickListener(this);
	
		} else {
			txtTitle.setVisibility(View.GONE);
			baseHole.setVisibility(View.GONE);
			baseEmpty.setVisibility(View.VISIBLE);
		}
		
		return view;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// The cast holds because this listener is attached only to baseHole, and only after its
		// tag has been set to a HoleBean.
		final HoleBean bean = (HoleBean) v.getTag();
		
		switch(v.getId()) {
		
		case R.id.baseHole:
			
			// The next screen receives both ids under the keys "hole_id" and "site_id".
			bundle.putLong("hole_id", bean.getId());
			bundle.putLong("site_id", bean.getSiteId());
			ActivityUtil.go(getContext(), UIViewSub.class, bundle);
			
			break;
		}
	}

}

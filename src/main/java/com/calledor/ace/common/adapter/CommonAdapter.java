/*
 * Base list adapter that starts from an empty list and gives subclasses a helper that reuses a
 * recycled row view or inflates a new one.
 */
package com.calledor.ace.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class CommonAdapter<T> extends ArrayAdapter<T>{

	public CommonAdapter(Context context) {
		super(context, 0, new ArrayList<T>());
	}
	
	/**
	 * Inflates only when convertView is null, with no parent; a recycled view is returned
	 * unchanged whatever layout it came from.
	 */
	protected View inflate(View convertView, int resId){
		if(convertView == null){
			convertView = LayoutInflater.from(getContext()).inflate(resId, null);
		}
		
		return convertView;
	}
}

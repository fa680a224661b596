/*
 * Builds list rows for raw readings. DataBean rows show date, depth, the four readings A0, A180,
 * B0 and B180, and the two sums A0+A180 and B0+B180. A string item that contains '@' is split into
 * a "Data_" number and a date for the header block. Anything else leaves the empty placeholder
 * showing. The isVertical flag from the constructor chooses the layout and decides whether the
 * B-axis columns and the B sum are visible.
 */
package com.calledor.ace.view.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.adapter.CommonAdapter;
import com.calledor.ace.common.dao.bean.DataBean;

import java.util.Locale;

public class ViewReadAdapter extends CommonAdapter<Object> {

	private static final String TAG = ViewReadAdapter.class.getSimpleName();

	//Top
	private LinearLayout baseTop;
	private TextView txtNumber;
	private TextView txtDate;

	//Bottom
	private LinearLayout baseBottom;
	private TextView txtA0;
	private TextView txtA180;
	private TextView txtB0;	
	private TextView txtB180;
	private TextView txtDepth;	
	private TextView txtSumA;
	private TextView txtSumB;

	private LinearLayout baseEmpty;

	private LinearLayout bReadingLayout;
	private LinearLayout sumValueTxLayout;
	private LinearLayout sumBTxTitle;
	private LinearLayout bReadDataLayout;

	private TextView aReadingTx;

	private boolean isVertical = true;
	private Context context;

	public ViewReadAdapter(Context context , boolean isVertical) {
		super(context);
		this.context = context;
		this.isVertical = isVertical;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// True selects item_view_read with the B columns; false selects item_view_read_h, hides
		// them and relabels the A reading column.
		View view = inflate(convertView, isVertical ? R.layout.item_view_read : R.layout.item_view_read_h);
		baseTop = (LinearLayout) view.findViewById(R.id.baseTop);
		baseBottom = (LinearLayout) view.findViewById(R.id.baseBottom);
		baseEmpty = (LinearLayout) view.findViewById(R.id.baseEmpty);
		txtNumber = (TextView) view.findViewById(R.id.txtNumber);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		txtDepth = (TextView) view.findViewById(R.id.txtDepth);
		txtA0 = (TextView) view.findViewById(R.id.txtA0);
		txtA180 = (TextView) view.findViewById(R.id.txtA180);
		txtB0 = (TextView) view.findViewById(R.id.txtB0);
		txtB180 = (TextView) view.findViewById(R.id.txtB180);
		txtSumA = (TextView) view.findViewById(R.id.txtSumA);
		txtSumB = (TextView) view.findViewById(R.id.txtSumB);
		bReadingLayout = view.findViewById(R.id.bReadingLayout);
		aReadingTx = view.findViewById(R.id.aReadingTx);
		sumValueTxLayout = view.findViewById(R.id.sumBValueTxLayout);
		sumBTxTitle = view.findViewById(R.id.sumBTxTitle);
		bReadDataLayout = view.findViewById(R.id.bReadDataLayout);

		// Each bind starts in the empty state, which stays in place for items that match neither
		// branch below.
		baseTop.setVisibility(View.GONE);
		baseBottom.setVisibility(View.GONE);
		baseEmpty.setVisibility(View.VISIBLE);
		bReadingLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		sumValueTxLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		sumBTxTitle.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		bReadDataLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		aReadingTx.setText(isVertical ? context.getResources().getString(R.string.a_reading) : context.getResources().getString(R.string.reading));
		
		if(getItem(position) instanceof DataBean) {
			
			final DataBean bean = (DataBean) getItem(position);
			baseTop.setVisibility(View.GONE);
			baseBottom.setVisibility(View.VISIBLE);
			baseEmpty.setVisibility(View.GONE);
			
			txtDate.setText(bean.getDate());
			txtDepth.setText(bean.getDepth() + "");
			// Each reading is formatted to two decimals in English locale, with a "+" in front of
			// positive values; 2 gives "+2.00" and -1 gives "-1.00".
			txtA0.setText((bean.getA0() > 0 ? "+" + String.format(Locale.ENGLISH, "%.2f",bean.getA0()) : String.format(Locale.ENGLISH, "%.2f",bean.getA0()) + ""));
			txtA180.setText((bean.getA180() > 0 ? "+" + String.format(Locale.ENGLISH, "%.2f",bean.getA180()) : String.format(Locale.ENGLISH, "%.2f",bean.getA180()) + ""));
			txtB0.setText((bean.getB0() > 0 ? "+" + String.format(Locale.ENGLISH, "%.2f",bean.getB0()) : String.format(Locale.ENGLISH, "%.2f",bean.getB0()) + ""));
			txtB180.setText((bean.getB180() > 0 ? "+" + String.format(Locale.ENGLISH, "%.2f",bean.getB180()) : String.format(Locale.ENGLISH, "%.2f",bean.getB180()) + ""));

			// The sums are computed before rounding. A0 = 1.25 and A180 = -0.5 give 0.75, shown as
			// "+0.75"; equal and opposite readings give "0.00".
			Float sumA = bean.getA0() + bean.getA180();
			Float sumB = bean.getB0() + bean.getB180();
			txtSumA.setText(sumA > 0 ?"+"+String.format(Locale.ENGLISH, "%.2f",sumA) : String.format(Locale.ENGLISH, "%.2f",sumA));
			txtSumB.setText(sumB > 0 ?"+"+String.format(Locale.ENGLISH,"%.2f",sumB) : String.format(Locale.ENGLISH, "%.2f",sumB));
		
		}else if(getItem(position) instanceof String && getItem(position).toString().contains("@")){

			baseTop.setVisibility(View.VISIBLE);
			baseBottom.setVisibility(View.GONE);
			baseEmpty.setVisibility(View.GONE);
			
			
		    if(getItem(position) != null){
		    	String[] Arr = null;
				String text = getItem(position).toString();
		    	
			    if (text.contains("@")) {
					Arr = text.split("@");
				}
		    	// "5@X" shows "Data_5" and "X". "5@" splits into a single part, so the header
		    	// texts are left as they were.
		    	if(Arr.length == 2){
		    		txtNumber.setText("Data_" +Arr[0]);
		    		txtDate.setText(Arr[1]);
		    	}
		    }
		}
		
		return view;
	}
	
}

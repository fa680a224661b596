/*
 * Builds each list row either as a header or as one depth row of deviation, increment and
 * cumulative values for the A and B axes. getView picks the layout from the isVertical flag set in
 * the constructor. For ReportBean items it fills the bottom block with numbers at two decimals,
 * with a "+" in front of positive values. Any other non-null item is read through toString as
 * "number@date" and fills the top block. setReAb switches between relative and absolute cumulative
 * values, and only rows bound after the call show the change.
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
import com.calledor.ace.common.dao.bean.ReportBean;
import com.calledor.ace.common.util.LogUtil;

import java.util.Locale;

public class ViewCumulativeAdapter extends CommonAdapter<Object> {

	private static final String TAG = "ViewCumulativeAdapter";

	//Top
	private LinearLayout baseTop;
	private TextView txtNumber;
	private TextView txtDate;

	//Bottom
	private LinearLayout baseBottom;
	private TextView txtDepth;
	private TextView txtADevi;
	private TextView txtAIncre;
	private TextView txtACumul;
	
	private TextView txtBDevi;
	private TextView txtBIncre;
	private TextView txtBCumul;

	private LinearLayout bTitleLayout;
	private LinearLayout bDataLayout;
	private TextView aAxisTx;

	/**
	 * When true, the cumulative columns show relative values; when false they show absolute ones.
	 */
	private boolean isRelative = true;
	/**
	 * When true, getView inflates item_view_cumulative and shows the B-axis title and data blocks.
	 * When false, it inflates item_view_cumulative_v, hides the B blocks and labels the A column
	 * with the profile string.
	 */
	private boolean isVertical = true;
	private Context context;

	public ViewCumulativeAdapter(Context context , boolean isVertical) {
		super(context);
		this.context = context;
		this.isVertical = isVertical;
	}
	
	/**
	 * Stores the mode only; rows that are already on screen keep the values they were bound with.
	 */
	public void setReAb(boolean isRelative) {
		this.isRelative = isRelative;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = inflate(convertView, isVertical ? R.layout.item_view_cumulative : R.layout.item_view_cumulative_v);
		// These view fields are overwritten on every getView call, so between calls they point at
		// the views of the last bound row only.
		baseTop = (LinearLayout) view.findViewById(R.id.baseTop);
		baseBottom = (LinearLayout) view.findViewById(R.id.baseBottom);
		txtNumber = (TextView) view.findViewById(R.id.txtNumber);
		txtDate = (TextView) view.findViewById(R.id.txtDate);
		txtDepth = (TextView) view.findViewById(R.id.txtDepth);
		txtADevi = (TextView) view.findViewById(R.id.txtADevi);
		txtAIncre = (TextView) view.findViewById(R.id.txtAIncre);
		txtACumul = (TextView) view.findViewById(R.id.txtACumul);
		txtBDevi = (TextView) view.findViewById(R.id.txtBDevi);
		txtBIncre = (TextView) view.findViewById(R.id.txtBIncre);
		txtBCumul = (TextView) view.findViewById(R.id.txtBCumul);
		bTitleLayout = (LinearLayout) view.findViewById(R.id.bTitleLayout);
		bDataLayout = (LinearLayout) view.findViewById(R.id.bDataLayout);
		aAxisTx = (TextView) view.findViewById(R.id.aAxisTx);
		bTitleLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		bDataLayout.setVisibility(isVertical ? View.VISIBLE : View.GONE);
		aAxisTx.setText(isVertical ? context.getResources().getString(R.string.a_axis) : context.getResources().getString(R.string.profile));


		if(getItem(position) instanceof ReportBean) {
			
			final ReportBean bean = (ReportBean) getItem(position);
			baseTop.setVisibility(View.GONE);
			baseBottom.setVisibility(View.VISIBLE);
			
			// Depth is shown as it comes, through string concatenation, without decimal
			// formatting.
			txtDepth.setText(bean.getDepth() + "");
            // Locale.ENGLISH keeps '.' as the decimal separator on any device locale. Worked
            // values: 1.5 gives "+1.50", 0 gives "0.00", -3.2 gives "-3.20", and 0.001 gives
            // "+0.00" because the sign test runs on the raw value before rounding.
            String deviA_String = String.format(Locale.ENGLISH, "%.2f", bean.getDeviation_A());
            txtADevi.setText((bean.getDeviation_A() > 0 ? "+" + deviA_String : deviA_String + ""));
            String increA_String = String.format(Locale.ENGLISH, "%.2f", bean.getIncrement_A());
			txtAIncre.setText((bean.getIncrement_A() > 0 ? "+" + increA_String : increA_String + ""));
			// Only the cumulative columns depend on the mode; B deviation and B increment are
			// formatted the same way in both branches.
			if(isRelative){
				LogUtil.i(TAG,"accrueRelaA : "+ bean.getCumulation_relative_A() + ", accrueRelaB : " + bean.getCumulation_relative_B());
                String accrueA_String = String.format(Locale.ENGLISH, "%.2f", bean.getCumulation_relative_A());
                txtACumul.setText((bean.getCumulation_relative_A() > 0 ? "+" + accrueA_String : accrueA_String + ""));
				String deviB_String = String.format(Locale.ENGLISH, "%.2f", bean.getDeviation_B());
                txtBDevi.setText((bean.getDeviation_B() > 0 ? "+" + deviB_String : deviB_String + ""));
                String increB_String = String.format(Locale.ENGLISH, "%.2f", bean.getIncrement_B());
				txtBIncre.setText((bean.getIncrement_B() > 0 ? "+" + increB_String : increB_String + ""));
                String accrueB_String = String.format(Locale.ENGLISH, "%.2f", bean.getCumulation_relative_B());
                txtBCumul.setText((bean.getCumulation_relative_B() > 0 ? "+" + accrueB_String : accrueB_String + ""));
			}else{
                String accrueA_String = String.format(Locale.ENGLISH, "%.2f", bean.getCumulation_absolute_A());
                txtACumul.setText((bean.getCumulation_absolute_A() > 0 ? "+" + accrueA_String : accrueA_String + ""));
                String deviB_String = String.format(Locale.ENGLISH, "%.2f", bean.getDeviation_B());
                txtBDevi.setText((bean.getDeviation_B() > 0 ? "+" + deviB_String : deviB_String + ""));
				String increB_String = String.format(Locale.ENGLISH, "%.2f", bean.getIncrement_B());
                txtBIncre.setText((bean.getIncrement_B() > 0 ? "+" + increB_String : increB_String + ""));
				String accrueB_String = String.format(Locale.ENGLISH, "%.2f", bean.getCumulation_absolute_B());
                txtBCumul.setText((bean.getCumulation_absolute_B() > 0 ? "+" + accrueB_String : accrueB_String + ""));
			}
		
		}else {

			// Every item that is not a ReportBean, null included, shows the header block and hides
			// the data block.
			baseTop.setVisibility(View.VISIBLE);
			baseBottom.setVisibility(View.GONE);
			
		    if(getItem(position) != null){
		    	String[] Arr = null;
				String text = getItem(position).toString();
		    	
			    // For "12@X", split gives ["12", "X"], so the header shows "Data_12" and "X". For
			    // "12@", split drops the trailing empty string and gives one part, so nothing is
			    // set. Text without '@', or with more than one '@', also leaves both text views
			    // unchanged.
			    if (text.contains("@")) {
					Arr = text.split("@");
				}
		    	if(Arr != null && Arr.length == 2){
		    		txtNumber.setText("Data_" +Arr[0]);
		    		txtDate.setText(Arr[1]);
		    		
		    	}
		    }
		}
		
		return view;
	}

}

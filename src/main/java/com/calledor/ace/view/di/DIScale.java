/*
 * Edits the ranges of two axes, A and B, and returns them through OnScaleListener. show(minA,
 * minB) seeds each axis with a range symmetric around zero from the given magnitudes, and the user
 * may change all four bounds. OK parses the bounds back and passes them to the listener with
 * RESULT_OK, while cancel and back close without a callback.
 */
package com.calledor.ace.view.di;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.BTApplication;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.util.FormatUtil;

import java.util.Locale;

public class DIScale extends DICommonTitle implements View.OnClickListener{
    private OnScaleListener listener = null;

    private EditText editAmin, editBmin;
    private EditText editAmax, editBmax;
    private TextView btnOk;
    private TextView btnCancel;
    private TextView tvLabelA;
    private LinearLayout layoutBAxis;
    private ImageButton btnBack;
    private float minValueA, minValueB;
    private Context context;

    private BTApplication app;

    public DIScale(Context context) {
        super(context);
        this.context = context;
        // The application object is read in the constructor because findView needs its measure
        // mode manager during onCreate.
        this.app = (BTApplication) context.getApplicationContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_s);
        findView();
        configureListner();
    }

    public void show(float minA, float minB) {
        // super.show() comes first so that onCreate has created the edit fields before they are
        // filled.
        super.show();
        this.minValueA = minA;
        this.minValueB = minB;
        // Each axis is shown from -min to +min with one decimal; for example, minA 2.46 gives
        // "-2.5" and "2.5". Locale.ENGLISH keeps the decimal separator a dot in every device
        // locale.
        editAmin.setText(String.format(Locale.ENGLISH, "%.1f", -minA));
        editAmax.setText(String.format(Locale.ENGLISH, "%.1f", minA));
        editBmin.setText(String.format(Locale.ENGLISH, "%.1f", -minB));
        editBmax.setText(String.format(Locale.ENGLISH, "%.1f", minB));
    }

    public void findView() {
        btnOk = (TextView) findViewById(R.id.btnOk);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnBack = (ImageButton) findViewById(R.id.goBack);
        editAmin = (EditText) findViewById(R.id.editAmin);
        editAmax = (EditText) findViewById(R.id.editAmax);
        editBmin = (EditText) findViewById(R.id.editBmin);
        editBmax = (EditText) findViewById(R.id.editBmax);
        tvLabelA = (TextView) findViewById(R.id.labelA);
        layoutBAxis = (LinearLayout) findViewById(R.id.layoutBAxis);
        // Outside vertical mode only the A axis is edited: the B row is hidden and A is
        // relabelled. This runs in onCreate, so the mode is checked once per dialog instance, not
        // on every show.
        if (!app.getMeasureModeManager().isVerticalMode()) {
            layoutBAxis.setVisibility(View.GONE);
            tvLabelA.setText("Scale(mm)");
        }
    }

    private void configureListner() {
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk :
                // Each bound is parsed with 0f as the default, so an empty or unparseable field is
                // reported as 0. The B values are still read and passed on when the B row is
                // hidden.
                Float f_minA = FormatUtil.Cast.toFloat(editAmin.getText().toString(), 0f);
                Float f_maxA = FormatUtil.Cast.toFloat(editAmax.getText().toString(), 0f);
                Float f_minB = FormatUtil.Cast.toFloat(editBmin.getText().toString(), 0f);
                Float f_maxB = FormatUtil.Cast.toFloat(editBmax.getText().toString(), 0f);
                if(listener != null) {
                    listener.onScale(Activity.RESULT_OK, f_minA, f_maxA, f_minB, f_maxB);
                }
                dismiss();
                break;
            case R.id.btnCancel :
                dismiss();
                break;
            case R.id.goBack :
                dismiss();
                break;
        }

    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.listener = listener;
    }

    public interface OnScaleListener {
        public void onScale(int result, Float minA, Float maxA, Float minB, Float maxB);
    }
}

/*
 * Shows a yes/no confirmation with text from the caller and reports the choice through an
 * OnChangeClickListener. show(content, listener) first shows the dialog, so onCreate inflates
 * di_change_mode and wires the three buttons; it then installs the listener and fills in the text.
 * After that, onClick routes each button to the stored listener and closes the dialog.
 */
package com.calledor.ace.view.di;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;

/**
 * Confirmation dialog with OK, cancel and back controls; OK reports Activity.RESULT_OK and cancel
 * reports DialogInterface.BUTTON_NEGATIVE to the listener, while back closes it without any
 * callback.
 */
public class DIChangeMode extends DICommonTitle implements View.OnClickListener{
    private OnChangeClickListener listener = null;

    public DIChangeMode(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_change_mode);
        setDITitleLabel("");
        configureListner();
    }

    private void configureListner() {
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
    }

    /**
     * super.show() must come first: the dialog's onCreate runs during its first show, so
     * txtContent does not exist before then. Each call replaces the previous listener, so a reused
     * instance notifies only the latest caller.
     */
    public void show(String content, OnChangeClickListener listener) {
        super.show();
        setOnChangeClick(listener);
        ((TextView)findViewById(R.id.txtContent)).setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOk :
                if(listener != null)
                    listener.onChangeClick(Activity.RESULT_OK);
                dismiss();
                break;
            case R.id.btnCancel :
                if(listener != null)
                    listener.onChangeClick(DialogInterface.BUTTON_NEGATIVE);
                dismiss();
                break;
            case R.id.goBack :
                dismiss();
                break;
        }
    }

    public void setOnChangeClick(OnChangeClickListener listener) {
        this.listener = listener;
    }

    public interface OnChangeClickListener {
        public void onChangeClick(int result);
    }
}

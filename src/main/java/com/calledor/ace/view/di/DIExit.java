/*
 * Confirms leaving the app. onCreate inflates di_exit and attaches this class as click handler to
 * the three controls. OK builds an extras bundle and starts UIGate, while cancel and back only
 * dismiss and leave the current screen as it was.
 */
package com.calledor.ace.view.di;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.util.ActivityUtil;
import com.calledor.ace.view.ui.UIGate;

/**
 * Exit confirmation; OK sends the user to UIGate with an action of UIGate.DO_FINISH instead
 * of finishing the activity here.
 */
public class DIExit extends DICommonTitle implements View.OnClickListener{
    private TextView btnOk;
    private TextView btnCancel;
    private ImageButton btnBack;
    private Context context;

    public DIExit(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_exit);
        findView();
        configureListner();
    }

    public void findView() {
        btnOk = (TextView) findViewById(R.id.btnOk);
        btnCancel = (TextView) findViewById(R.id.btnCancel);
        btnBack = (ImageButton) findViewById(R.id.goBack);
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
                Bundle bundle = new Bundle();
                bundle.putInt(UIGate.EXTRA_ACTION, UIGate.DO_FINISH);
                // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_SINGLE_TOP removes the activities
                // stacked above an existing UIGate. The intent then goes to that instance through
                // onNewIntent instead of creating a new one, so the back stack above UIGate is
                // cleared.
                ActivityUtil.go(getContext(), UIGate.class, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The dialog is dismissed as well, because its window belongs to an activity that
                // the clear-top start may remove.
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
}

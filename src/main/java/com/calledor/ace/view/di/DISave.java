/*
 * Progress dialog shown while saving. The constructor sets up a transparent window without a
 * title, using di_progress_saving, and the empty onBackPressed keeps the back key from closing it,
 * so the caller has to dismiss it.
 */
package com.calledor.ace.view.di;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.calledor.ace.R;

public class DISave extends Dialog{
    private Context context;

    public DISave(Context context) {
        super(context);
        this.context = context;
        // requestWindowFeature has to run before setContentView, or the platform throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        setContentView(R.layout.di_progress_saving);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        configureListner();
    }

    public void findView() {}

    private void configureListner() {}

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {}
}

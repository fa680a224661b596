/*
 * Dialog titled "Application" that shows "Version " followed by Utils.versionName for the current
 * context, and closes when OK is tapped.
 */
package com.calledor.ace.view.di;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.common.util.Utils;

/**
 * The slide menu's Application item: shows the app's version; OK closes it.
 */
public class DIVersion extends DICommonTitle {

    public DIVersion(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the lookups below, which find txtVersion and btnOk in it.
        setContent(R.layout.di_version);
        setDITitleLabel("Application");
        ((TextView) findViewById(R.id.txtVersion)).setText("Version " + Utils.versionName(getContext()));
        findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

package com.calledor.ace.view.di;

import android.content.Context;
import android.os.Bundle;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommon;

/**
 * Says that the import is done; the caller closes it after a second.
 */
public class DIImported extends DICommon {

    public DIImported(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No listeners are set here; closing is left to the caller.
        setContentView(R.layout.di_imported);
    }
}

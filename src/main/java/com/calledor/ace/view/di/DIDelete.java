/*
 * Asks the user to confirm deleting a site and reports the answer with the site id given to show.
 * The id is kept in a field between show and the button press, so the listener learns which record
 * the answer belongs to without keeping its own state. Back closes the dialog with no callback.
 */
package com.calledor.ace.view.di;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;

public class DIDelete extends DICommonTitle implements View.OnClickListener{
    private OnDeleteClickListener listener = null;
    private long id;

    public DIDelete(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_site_delete);
        setDITitleLabel("Delete SITE");
        configureListner();
    }

    private void configureListner() {
        findViewById(R.id.btnDelete).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.goBack).setOnClickListener(this);
    }

    /**
     * The dialog is shown before txtContent is filled because the layout is only set up in
     * onCreate, which runs during the first show.
     */
    public void show(long id, String content, OnDeleteClickListener listener) {
        super.show();
        setOnDeleteClickListener(listener);
        this.id = id;
        ((TextView)findViewById(R.id.txtContent)).setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDelete :
                if(listener != null)
                    listener.onDeleteClick(Activity.RESULT_OK, id);
                dismiss();
                break;
            case R.id.btnCancel :
                if(listener != null)
                    listener.onDeleteClick(-2, id);
                dismiss();
                break;
            case R.id.goBack :
                dismiss();
                break;
        }
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeleteClickListener {
        public void onDeleteClick(int result, long id);
    }
}

/*
 * General two-button message dialog. showDialog shows the window first, so onCreate can inflate
 * di_message and hook both buttons. It then replaces the title, body and button labels with
 * whichever given strings are non-empty. A button press calls the click listener set for that side
 * and then closes the dialog.
 */
package com.calledor.ace.view.di;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.app.DICommonTitle;
import com.calledor.ace.view.util.FormatUtil;

public class DIMessage extends DICommonTitle implements View.OnClickListener{

    private static final String TAG = DIMessage.class.getSimpleName();
    private TextView txContent;
    private TextView btnLeft;
    private TextView btnRight;
    /**
     * Left and right callbacks are set separately and stay until replaced; either one may be null.
     */
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public DIMessage(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.di_message);
        init();
        listener();
    }

    private void init() {
        txContent = (TextView) findViewById(R.id.txContent);
        btnLeft = (TextView) findViewById(R.id.btnLeft);
        btnRight = (TextView) findViewById(R.id.btnRight);
    }

    private void listener() {
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }


    /**
     * Null or empty arguments leave the current text alone. A reused dialog therefore keeps the
     * labels from its previous showDialog call, or the layout's defaults on the first call.
     */
    public void showDialog(String title, String content, String btnLeftTx, String btnRightTx) {
        super.show();
        if (!FormatUtil.isNullorEmpty(title)) setDITitleLabel(title);
        if (!FormatUtil.isNullorEmpty(content))txContent.setText(content);
        if (!FormatUtil.isNullorEmpty(btnLeftTx))btnLeft.setText(btnLeftTx);
        if (!FormatUtil.isNullorEmpty(btnRightTx))btnRight.setText(btnRightTx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                if (onLeftClickListener != null) onLeftClickListener.onLeftClick();
                break;
            case R.id.btnRight:
                if (onRightClickListener != null) onRightClickListener.onRightClick();
                break;
        }
        // Dismissal sits outside the switch, so it follows the callback for either button, even
        // when no listener is set.
        dismiss();
    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }
}

/*
 * A LinearLayout header tag that, through update, hides or shows its textview child by position
 * and shows the title in its txtTag child.
 */
package com.calledor.ace.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calledor.ace.R;
import com.calledor.ace.common.util.FormatUtil;

public class DetailHeaderTag extends LinearLayout {
    public DetailHeaderTag(Context context) {
        super(context);
    }

    public DetailHeaderTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailHeaderTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both child ids must exist in the inflated layout, or findViewById returns null and the cast
     * call fails.
     */
    public void update(int position, String title, String number) {

        // Only position 0 hides the child with GONE, which removes its space; any other value,
        // even negative, shows it.
        if (position == 0) {
            ((TextView) findViewById(R.id.textview)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.textview)).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.txtTag)).setText(FormatUtil.Cast.toString(title, ""));
    }


}

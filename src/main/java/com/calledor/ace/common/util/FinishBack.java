/*
 * Makes closing the app by back press need a second press within two seconds. The first press
 * shows a toast and opens a 2000 ms window, and a second press inside it opens UIGate with a
 * finish action. One instance serves one Activity and keeps the window state between presses.
 */
package com.calledor.ace.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.calledor.ace.view.ui.UIGate;

public class FinishBack {

    private Activity mAtv = null;
    /**
     * True only during the two seconds after a first press; it is cleared by the delayed runnable
     * or by the second press.
     */
    private boolean IS_READY_KILL = false;
    private Toast mFinishStopToast = null;

    public FinishBack(Activity atv) {
        mAtv = atv;
    }

    /**
     * Created at construction, so it posts to the looper of the constructing thread, which must
     * have one.
     */
    private Handler mFinishStopHandler = new Handler();

    private Runnable mFinishStopRunnable = new Runnable() {
        public void run() {
            IS_READY_KILL = false;
        }
    };

    public void onBackPressed() {
        if (IS_READY_KILL) {
            if (mFinishStopToast != null) {
                mFinishStopToast.cancel();
            }
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);

            IS_READY_KILL = false;
            Bundle bundle = new Bundle();
            bundle.putInt(UIGate.EXTRA_ACTION, UIGate.DO_FINISH);
            // CLEAR_TOP with SINGLE_TOP brings an existing UIGate to the top, clearing the
            // activities above it, and hands it this Intent instead of creating a new instance.
            ActivityUtil.go(mAtv,UIGate.class,bundle,Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else {
            IS_READY_KILL = true;
            // Removing first keeps only one pending reset, so the window always runs a full 2000
            // ms from the latest first press.
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            mFinishStopHandler.postDelayed(mFinishStopRunnable, 2000L);

            // The toast is made once and reused, so repeated first presses reshow the same toast
            // rather than stacking new ones.
            if (mFinishStopToast == null) {
                @SuppressLint("ShowToast") Toast finishStopToast = Toast.makeText(mAtv, "'뒤로' 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT);
                mFinishStopToast = finishStopToast;
            }

            mFinishStopToast.show();
        }
    }

}

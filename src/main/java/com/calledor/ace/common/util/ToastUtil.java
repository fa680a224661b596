package com.calledor.ace.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts. Callers are on the main thread.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        // Each call queues its own toast; earlier ones are not cancelled.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

}

// A stand-in written for this project, replacing the RichUtilsKt library's
// pyxis.uzuki.live.richutilskt.utils.RichUtils, with only the members the app calls (progress,
// runDelayedOnUiThread).
package pyxis.uzuki.live.richutilskt.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import pyxis.uzuki.live.richutilskt.impl.F0;

/**
 * Progress dialog and main-thread delay helpers.
 */
public class RichUtils {

	/**
	 * Shows an indeterminate progress dialog with the message and returns it; the caller
	 * dismisses it.
	 */
	@SuppressWarnings("deprecation")
	public static DialogInterface progress(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * Runs f.invoke() on the main thread after delayMillis.
	 */
	public static void runDelayedOnUiThread(final F0 f, long delayMillis) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				f.invoke();
			}
		}, delayMillis);
	}
}

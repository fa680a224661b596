package com.calledor.ace.common.util;

import android.app.Dialog;
import android.content.Context;

import com.calledor.ace.view.di.DISave;

/**
 * Shows the saving progress dialog, creating it on first use, and closes it.
 */
public class ProgressDialogUtil {

	/**
	 * Keep the returned dialog and pass it back, or each call creates another DISave.
	 */
	public static Dialog show(Context context, Dialog dialog) {
		if (dialog == null)
			dialog = new DISave(context);
		if (!dialog.isShowing())
			dialog.show();
		return dialog;
	}

	/**
	 * A null or already closed dialog is ignored.
	 */
	public static void dismiss(Dialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
}

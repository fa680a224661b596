package com.calledor.ace.view.util;

import android.content.Context;

import java.io.File;

/**
 * Scans one written or renamed file into the media store so it shows over USB. Nobody is told
 * when the scan ends.
 */
public class SingleMediaScanner extends MediaScanning {

	public SingleMediaScanner(Context context, File file) {
		// With a null listener, MediaScanning only disconnects when the scan ends.
		super(context, file, null);
	}
}

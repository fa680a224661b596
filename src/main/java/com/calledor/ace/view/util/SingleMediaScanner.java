package com.calledor.ace.view.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one written or renamed file into the media store so it shows over USB. Nobody is told
 * when the scan ends.
 */
public class SingleMediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

	private final MediaScannerConnection mConnection;
	private final File mFile;

	public SingleMediaScanner(Context context, File file) {
		mFile = file;
		mConnection = new MediaScannerConnection(context, this);
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		try {
			mConnection.scanFile(mFile.getAbsolutePath(), null);
		} catch (IllegalStateException e) {
			// No media provider to talk to: nothing to scan with.
			mConnection.disconnect();
		}
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		mConnection.disconnect();
	}
}

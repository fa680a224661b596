package com.calledor.ace.view.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * Scans one file into the media store as soon as it is created, then tells the listener. The
 * connection is opened in the constructor and closed when the scan ends.
 */
public class MediaScanning implements MediaScannerConnection.MediaScannerConnectionClient {

	/**
	 * Told once per scan. It may be called on a background thread, or at once from the
	 * constructor when the media store cannot be reached.
	 */
	public interface MediaScanningListner {
		void onScanCompleted(String path, Uri uri);
	}

	private final MediaScannerConnection mConnection;
	private final File mFile;
	private final MediaScanningListner mListener;

	public MediaScanning(Context context, File file, MediaScanningListner listener) {
		mFile = file;
		mListener = listener;
		mConnection = new MediaScannerConnection(context, this);
		// Scanning starts only when the connection calls back onMediaScannerConnected.
		mConnection.connect();
	}

	@Override
	public void onMediaScannerConnected() {
		try {
			// A null MIME type lets the scanner infer it from the file extension.
			mConnection.scanFile(mFile.getAbsolutePath(), null);
		} catch (IllegalStateException e) {
			// No media provider to talk to: the scan ends here without a media URI.
			onScanCompleted(mFile.getAbsolutePath(), null);
		}
	}

	/**
	 * A failed scan gives no URI; the listener then gets the file's own file:// URI, so it never
	 * sees null.
	 */
	@Override
	public void onScanCompleted(String path, Uri uri) {
		// Disconnected before the listener runs, so each instance scans its one file once.
		mConnection.disconnect();
		if (mListener != null) {
			mListener.onScanCompleted(path, uri != null ? uri : Uri.fromFile(mFile));
		}
	}
}

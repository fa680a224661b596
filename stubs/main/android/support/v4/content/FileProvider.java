// A stand-in written for this project, replacing the Android Support Library's
// android.support.v4.content.FileProvider, with only the member the app calls (getUriForFile).
package android.support.v4.content;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Builds content:// URIs for files. Files under external storage go under the root name
 * "external_files" with their path relative to it; any other file goes under "root" with its
 * absolute path. No provider is registered here to open them.
 */
public class FileProvider {

	public static Uri getUriForFile(Context context, String authority, File file) {
		// Unlike the library, this accepts any file and never throws IllegalArgumentException for
		// one outside configured roots; paths are not made canonical.
		String path = file.getAbsolutePath();
		String root = "root";
		String base = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (path.startsWith(base + "/")) {
			root = "external_files";
			path = path.substring(base.length() + 1);
		}
		Uri.Builder builder = new Uri.Builder().scheme("content").authority(authority).appendPath(root);
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				builder.appendPath(segment);
			}
		}
		return builder.build();
	}
}

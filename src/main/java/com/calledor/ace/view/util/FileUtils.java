/*
 * Exports the stored depth readings of one site and hole as comma-separated text, writes them to a
 * file and returns the file's Uri, alongside helpers for dates, folders, file creation, writing,
 * reading, listing and rewriting exports. The export path calls makeDirectory, then makeFile(File,
 * String), then toDateString for each reading, then writeFile. modifyFileData reads an export with
 * ReadTextFile, writes it under a new header with writeFile, and deletes the source only once that
 * write succeeds.
 */
package com.calledor.ace.view.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.calledor.ace.common.app.BTApplication;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtils {

	/**
	 * filename must contain "_" with text after it, or arr[1] throws. A reading gets rows only
	 * when the name built from its site and hole names plus ".acf" equals filename, ignoring case;
	 * for example "S1_H2.acf" matches site "S1" and hole "H2".
	 */
	public static Uri makeFile(Context context, String filename, String path, LocalDao mLocalDao, long holeID, long siteID) {
		File dir_path = makeDirectory(path);
		File file = makeFile(dir_path, path + filename);
		if (isFile(file)) {
			file = makeFile(dir_path, path + filename);
		}

		// "S1_H2.acf" splits into "S1" and "H2.acf", and the hole is cut at the first ".", giving
		// "H2" for the header line.
		String[] arr = filename.split("_");

		String hole;

		if (arr[1].contains(".acf")) {
			hole = arr[1].substring(0, arr[1].indexOf("."));
		} else {
			hole = arr[1];
		}

		StringBuffer buffer = new StringBuffer("Site / Hole = " + arr[0] + ":" + hole + ",,,,,,\r\n");
		boolean isDate = false;
		int count = 0;
		String date = "";
		long changeFlag = -1;

		ArrayList<DataBean> dbList = mLocalDao.getDataList(siteID, holeID);

		BTApplication app = (BTApplication)context.getApplicationContext();
		// Outside vertical mode B0 and B180 are zeroed on each bean before formatting, so the B
		// columns and Checksum B all print 0.00.
		boolean isVertical = app.getMeasureModeManager().isVerticalMode();

		for (DataBean dBean : dbList) {

			String name = "";
			if (changeFlag != dBean.getHoleId()) {
				String siteName = mLocalDao.getSite(dBean.getSiteId()).getSiteName();
				String holeName = mLocalDao.getHole(dBean.getHoleId()).getHoleName();
				name = siteName + "_" + holeName + ".acf";
			}

			if (!isVertical) {
				dBean.setB0(0f);
				dBean.setB180(0f);
			}

			// A stored date that does not parse in the dotted pattern is printed as stored,
			// because toDateString passes it back unchanged.
			String formattedDate = toDateString(dBean.getDate(), "yyyy.MM.dd. HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

			if (name.equalsIgnoreCase(filename)) {
				if (!isDate) {
					buffer.append("Initial Date/Time = " + formattedDate + ",,,,,,\r\n");
					isDate = true;
				}
				// A new block starts whenever a reading's date string differs from the one before
				// it; each block adds a blank row, a "DataN" line with N counting from 1, and the
				// column header.
				if (date.equalsIgnoreCase("")
						|| !date.substring(0, date.length()).equalsIgnoreCase(dBean.getDate().substring(0, dBean.getDate().length()))) {
					date = dBean.getDate();
					buffer.append(",,,,,,\r\n");
					count++;
					buffer.append("Data" + count + " = " + formattedDate + ",,,,,,\r\n");
					buffer.append("Depth, A0,A180, B0, B180,Checksum A,Checksum B\r\n");
				}

				// Locale.ENGLISH keeps "." as the decimal mark so commas stay field separators;
				// the checksums are A0+A180 and B0+B180, for example 1.25 and -1.20 give 0.05.
				buffer.append(String.format(Locale.ENGLISH, "%.1f", dBean.getDepth()) + ","
						+ String.format(Locale.ENGLISH, "%.2f", dBean.getA0()) + ","
						+ String.format(Locale.ENGLISH, "%.2f", dBean.getA180()) + ","
						+ String.format(Locale.ENGLISH, "%.2f", dBean.getB0()) + ","
						+ String.format(Locale.ENGLISH, "%.2f", dBean.getB180()) + ","
						+ String.format(Locale.ENGLISH, "%.2f", (dBean.getA0() + dBean.getA180())) + ","
						+ String.format(Locale.ENGLISH, "%.2f", (dBean.getB0() + dBean.getB180())) + "\r\n");

			}
		}

		writeFile(file, String.valueOf(buffer).getBytes());
		new SingleMediaScanner(context, file);

		return Uri.fromFile(file);
	}

	/**
	 * From Android N on, a content Uri from FileProvider with authority package name plus
	 * ".fileprovider" is returned; that provider must be declared for the call to succeed.
	 */
	public static Uri getFileUri(Context context, File file) {
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	public static String getToday(String format) {
		if (format == null)
			format = "yyyyMMdd";

		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		java.util.Date time = new java.util.Date();
		return sdf.format(time);
	}

	/**
	 * Input that does not parse in strDateFormat comes back unchanged instead of throwing, which
	 * callers depend on to pass through values already in another form.
	 */
	public static String toDateString(String strData, String strDateFormat, String strNewDateFormat) {
		SimpleDateFormat df = new SimpleDateFormat(strDateFormat);
		SimpleDateFormat df2 = new SimpleDateFormat(strNewDateFormat);
		try {
			return df2.format(df.parse(strData));
		} catch (ParseException e) {
			return strData;
		}
	}

	public static String toDefaultDateString(String strData) {

		// Two passes: the first turns the dotted form with a trailing dot into "yyyy.MM.dd
		// HH:mm:ss", the second turns the dashed form into the same; each pass lets non-matching
		// input through, so either source form ends up dotted.
		return toDateString(toDateString(strData, "yyyy.MM.dd. HH:mm:ss", "yyyy.MM.dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm:ss");
	}

	public static File makeDirectory(String dir_path) {
		File dir_file = new File(dir_path);
		if (dir_file != null && !dir_file.exists()) {
			dir_file.mkdirs();
		}
		return dir_file;
	}

	/**
	 * Returns null when dirPath is not a directory; an existing file is left as it is, and a
	 * failed create is only printed, so the returned File may not exist.
	 */
	public static File makeFile(File dirPath, String file_path) {
		File file = null;
		if (dirPath.isDirectory()) {
			file = new File(file_path);
			if (file != null && !file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	public static boolean isFile(File file) {
		boolean isSuccess = false;
		if (file != null && file.exists() && file.isFile()) {
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Does not create the file: a missing file gives false. An existing file is overwritten, not
	 * appended to.
	 */
	public static boolean writeFile(File file, byte[] file_content) {
		boolean isSuccess = false;

		if (file != null && file.exists() && file_content != null) {
			try {
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(file_content);
					fos.flush();
					fos.close();
					// Set only when opening and writing went through.
					isSuccess = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;
	}

	/**
	 * Returns true whenever the file existed, whatever delete() reports.
	 */
	public static boolean deleteFile(File file) {
		boolean isSuccess = false;

		if (file != null && file.exists()) {
			file.delete();
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * An I/O failure is rethrown unchecked; bytes are decoded with the platform default charset.
	 */
	public static String ReadTextFile(File file) {

		String text = "";
		try {
			FileInputStream fis = new FileInputStream(file);
			Reader in = new InputStreamReader(fis);
			// available() gives the byte count; multi-byte characters decode to fewer chars, so
			// the buffer is read until the end and only the chars read are kept.
			int size = fis.available();
			char[] buffer = new char[size];
			int length = 0, read;
			while ((read = in.read(buffer, length, size - length)) > 0)
				length += read;

			in.close();
			text = new String(buffer, 0, length);

		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		return text;
	}

	/**
	 * filepath is appended to the external storage root with no separator added, so it must start
	 * with one. A missing or unreadable folder gives an empty list; otherwise the list is
	 * fixed-size, backed by the listFiles array.
	 */
	public static List<File> fileList(Context context, String filepath) {

		// 폴더 위치
		String path = Environment.getExternalStorageDirectory() + filepath;
		// 접근
		File f = new File(path);
		File[] files = f.listFiles();

		if (files != null) {
			List<File> fileList = Arrays.asList(files);

			if (fileList != null) {
				return fileList;
			}
		}

		return new ArrayList<File>();
	}

	public static List<File> fileList(Context context, String filepath, String fileformat) {

		// 폴더 위치
		String path = Environment.getExternalStorageDirectory() + filepath;
		// 접근
		File f = new File(path);
		List<File> fileList = new ArrayList<>();
		File[] files = f.listFiles();

		if (files == null) {
			return fileList;
		}

		for (File file : files) {
			String filePath = file.getAbsolutePath();
			// The extension is whatever follows the last "." of the absolute path and is compared
			// ignoring case, so "acf" also matches "X.ACF".
			int indexpath = filePath.lastIndexOf(".");
			String extension = filePath.substring(indexpath + 1);

			// 파일에서 해당 확장자 찾기
			if (extension.equalsIgnoreCase(fileformat)) {
				fileList.add(file);
			}
		}

		return fileList;
	}

	/**
	 * The hole name comes from the source file name between "_" and the first "."; the destination
	 * is created when missing, and nothing is written if creation reports false.
	 */
	public static void modifyFileData(File fromFileName, File toFileName, String newSiteName) {
		boolean isSuccessCreate = true;
		if (!isFile(toFileName)) {
			try {
				isSuccessCreate = toFileName.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!isSuccessCreate)
			return;

		String[] arr1 = fromFileName.getName().split("_");

		String locationName = arr1[1].split("\\.")[0];

		String arrText[] = ReadTextFile(fromFileName).split("\r\n");

		String resultText = "Site / Hole = " + newSiteName + ":" + locationName + ",,,,,,\r\n";
		// Starting at 1 drops the old header line, which the new site header replaces.
		for (int i = 1; i < arrText.length; i++) {
			resultText += arrText[i] + "\r\n";
		}

		boolean isSuccess = writeFile(toFileName, resultText.getBytes());

		if (isSuccess) {
			fromFileName.delete();
		}
	}
}

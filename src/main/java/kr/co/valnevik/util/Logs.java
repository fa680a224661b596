/*
 * Sends app log messages to android.util.Log, under either a default tag or one the caller gives,
 * and drops every call when the copied flag is off. Each level's one-argument form adds the
 * default tag and forwards to its two-argument form, which does the flag check. The exception,
 * JSON and intent dumpers add a random number to the tag and write many lines through d or w, so
 * the lines of one dump can be told apart. The JSON and intent dumpers also put a separator line
 * before and after their output.
 */
package kr.co.valnevik.util;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Logs {

	private final static String TAG = "VALNEVIK_LOG";

	/**
	 * Read once, when this class is first initialized, so a later change to Constants.LOG_ENABLED
	 * does not reach it.
	 */
	private static boolean ENABLED = Constants.LOG_ENABLED;

	public static void e(String string) {
		e(TAG, string);
	}

	/**
	 * Log e
	 * @param tag
	 * @param string
	 */
	public static void e(String tag, String string) {
		if (!ENABLED)
			return;
		Log.e(tag, string);
	}

	public static void w(Exception e) {
		w(TAG, e);
	}

	/**
	 * Log w for Exception
	 * @param tag
	 * @param e
	 */
	public static void w(String tag, Exception e) {
		if (!ENABLED)
			return;
		// Math.random() is in [0, 1), so the cast gives 0 to 9999; for example, 0.12345 * 10000 =
		// 1234.5 truncates to 1234.
		int uniqueKey = (int) ((Math.random() * 10000));
		tag = tag + " (" + uniqueKey + ")";
		// This goes through the string overload, which checks the flag again, so each line is
		// written at warn level under the keyed tag.
		Logs.w(tag, "message : " + e.getMessage());
		StackTraceElement[] listStackTrace = e.getStackTrace();
		// Writes one line per stack frame, starting from the top frame of the array.
		for (StackTraceElement stackTraceElement : listStackTrace) {
			Logs.w(tag, stackTraceElement.toString());
		}
	}

	public static void w(String string) {
		w(TAG, string);
	}

	/**
	 * Log w
	 * @param tag
	 * @param string
	 */
	public static void w(String tag, String string) {
		if (!ENABLED)
			return;
		Log.w(tag, string);
	}

	public static void i(String string) {
		i(TAG, string);
	}
	/**
	 * Log i
	 * @param tag
	 * @param string
	 */
	public static void i(String tag, String string) {
		if (!ENABLED)
			return;
		Log.i(tag, string);
	}

	public static void d(String string) {
		d(TAG, string);
	}

	/**
	 * Log d
	 * @param tag
	 * @param string
	 */
	public static void d(String tag, String string) {
		if (!ENABLED)
			return;
		Log.d(tag, string);
	}

	public static void v(String string) {
		v(TAG, string);
	}

	/**
	 * Log v
	 * @param tag
	 * @param string
	 */
	public static void v(String tag, String string) {
		if (!ENABLED)
			return;
		Log.v(tag, string);
	}

	/**
	 * Object을 Log로 출력한다.
	 * @param jsonObject
	 */
	public static void json(JSONObject jsonObject) {
		json(TAG, jsonObject);
	}

	/**
	 * Object을 Log로 출력한다.
	 * @param tag
	 * @param jsonObject
	 */
	public static void json(String tag, JSONObject jsonObject) {
		if (!ENABLED)
			return;
		int uniqueKey = (int) ((Math.random() * 10000));
		tag = tag + " jsonObject(" + uniqueKey + ")";
		String line = "=============================================================================================================================";
		Logs.d(tag, line);
		try {
			// Throwing here sends the null case into the catch, so "json is null" still appears
			// between the two separators.
			if (jsonObject == null) {
				throw new Exception("json is null");
			}
			Logs.d(tag, jsonObject.toString());
		} catch (Exception e) {
			Logs.d(tag, e.getMessage());
		} finally {
			// Runs on both paths, so the closing separator is always written once the opening one
			// is.
			Logs.d(tag, line);
		}
	}

	/**
	 * Array을 Log로 출력한다.
	 * @param jsonArray
	 */
	public static void json(JSONArray jsonArray) {
		json(TAG, jsonArray);
	}

	/**
	 * Array을 Log로 출력한다.
	 * @param tag
	 * @param jsonArray
	 */
	public static void json(String tag, JSONArray jsonArray) {
		if (!ENABLED)
			return;
		int uniqueKey = (int) ((Math.random() * 10000));
		tag = tag + " jsonArray(" + uniqueKey + ")";
		String line = "=============================================================================================================================";
		Logs.d(tag, line);
		try {
			if (jsonArray == null) {
				throw new Exception("json is null");
			}
			// An empty array skips the loop and is written whole, as its toString form.
			if (jsonArray.length() != 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// Each element is read through Json.Arr.getJSONObject, which returns null for
					// a non-object element; the toString call then throws, and the catch logs the
					// message and ends the loop at that index.
					Logs.d(tag + " [" + i + "]", Json.Arr.getJSONObject(jsonArray, i).toString());
				}
			} else {
				Logs.d(tag, jsonArray.toString());
			}
		} catch (Exception e) {
			Logs.d(tag, e.getMessage());
		} finally {
			Logs.d(tag, line);
		}
	}

	/**
	 * Intent uri-data, string-extra, key/value pair를 Log로 출력한다.
	 * @param intent
	 */
	public static void intent(Intent intent) {
		intent(TAG, intent);
	}

	/**
	 * Intent uri-data, string-extra, key/value pair를 Log로 출력한다.
	 * @param tag
	 * @param intent
	 */
	public static void intent(String tag, Intent intent) {
		if (!ENABLED)
			return;
		int uniqueKey = (int) ((Math.random() * 10000));
		tag = tag + " intent(" + uniqueKey + ")";
		String line = "=============================================================================================================================";
		Logs.d(tag, line);
		try {
			if (intent == null) {
				throw new Exception("intent is null");
			}
			Logs.d(tag, "action : " + intent.getAction());
			if (intent.getData() != null) {
				Logs.d(tag, "data : " + intent.getData().toString());
			}

			// Bundle keys are walked in the key set's own order, and each value is typed by the
			// instanceof chain below.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {

				Set<String> ks = bundle.keySet();
				Iterator<String> iterator = ks.iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					Object keyObj = bundle.get(key);

					if (keyObj instanceof String) {
						Logs.d(tag, "extra(String)      : " + key + "=" + (String) keyObj);
					} else if (keyObj instanceof Integer) {
						Logs.d(tag, "extra(Integer)     : " + key + "=" + (Integer) keyObj);
					} else if (keyObj instanceof Boolean) {
						Logs.d(tag, "extra(Boolean)     : " + key + "=" + (Boolean) keyObj);
					} else if (keyObj instanceof Double) {
						Logs.d(tag, "extra(Double)      : " + key + "=" + (Double) keyObj);
					} else if (keyObj instanceof Long) {
						Logs.d(tag, "extra(Long)        : " + key + "=" + (Long) keyObj);
					} else if (keyObj instanceof Float) {
						Logs.d(tag, "extra(Float)       : " + key + "=" + (Float) keyObj);
					} else if (keyObj instanceof ArrayList<?>) {
						Logs.d(tag, "extra(ArrayList<?>): " + key + "=" + (ArrayList<?>) keyObj);
					} else {
						// The value of any type not in the chain, including a null value, is
						// hidden as "???".
						Logs.d(tag, "extra(UnknownType) : " + key + "=???");
					}
				}
			} else {
				// Written when getExtras returns null.
				Logs.d(tag, "extras : empty");
			}
		} catch (Exception e) {
			Logs.d(tag, e.getMessage());
		} finally {
			Logs.d(tag, line);
		}
	}

}

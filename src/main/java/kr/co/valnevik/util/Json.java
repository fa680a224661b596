package kr.co.valnevik.util;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-tolerant wrappers around org.json. Failures are logged and turned into null, a type default
 * or the caller's default.
 */
public class Json {

	//###########
	// JSONArray
	//###########
	/**
	 * Json 관련 정적 Method
	 *
	 */
	public static class Arr {
		/**
		 * intent의 extra에서 JSONArray를 만들어서 리턴
		 * @param intent
		 * @param key
		 * @return JSONArray
		 */
		public static JSONArray create(Intent intent, String key) {
			if(intent == null) return null;
			String string = intent.getStringExtra(key);
			return create(string);
		}
		
		/**
		 * String 값으로 JSONArray 만들어서 리턴
		 * @param string
		 * @return
		 */
		public static JSONArray create(String string) {
			// Empty or malformed text yields null, so callers must check before use.
			if(Valid.empty(string)) return null;
			JSONArray json = null;
			try {
				json = new JSONArray(string);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return json;
		}
		
		/**
		 * 배열 objJsonArr에서 idx의 JSONObject를 받아온다. 에러 또는 idx가 배열 범위를 벗어나는 경우 null을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] JSONObject형 값
		 */
		public static JSONObject getJSONObject(JSONArray objJsonArr, int idx) {
			// A null or empty array returns null without logging. An out-of-range idx on a
			// non-empty array also ends as null, via the logged JSONException.
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return null;
			}
			JSONObject value = null;
			try {
				value = objJsonArr.getJSONObject(idx);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}
		
		/**
		 * 배열 objJsonArr에서 idx의 JSONArray를 받아온다. 에러 또는 idx가 배열 범위를 벗어나는 경우 null을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] JSONArray형 값
		 */
		public static JSONArray getJSONArray(JSONArray objJsonArr, int idx) {
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return null;
			}
			JSONArray value = null;
			try {
				value = objJsonArr.getJSONArray(idx);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 배열 objJsonArr에서 idx의 String 값을 받아온다. "null" 문자열은 빈값으로 바꾼다.
		 * 배열이 null이거나 비어있는 경우 null을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] String형 값
		 */
		public static String getString(JSONArray objJsonArr, int idx) {
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return null;
			}
			String value = null;
			try {
				// Only an element whose whole text is "null" becomes empty. Text such as
				// "nullable" is kept.
				value = objJsonArr.getString(idx).replaceAll("^null$", "");
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 값을 가져올 수 없는 경우 빈값을 리턴한다.
		 *
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @return objJsonObj[idx][key] String형 값
		 */
		public static String getString(JSONArray objJsonArr, int idx, String key) {
			return getString(objJsonArr, idx, key, "");
		}

		/**
		 * 배열 objJsonArr에서 idx의 객체(JSONObject)의 key에 해당하는 값을 받아온다. 에러 발생시
		 * parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[idx][key] String형 값 또는 strDefault 값
		 */
		public static String getString(JSONArray objJsonArr, int idx, String key, String strDefault) {
			// A missing element becomes a null object, so Obj.getString falls back to strDefault.
			JSONObject obj = getJSONObject(objJsonArr, idx);
			return Obj.getString(obj, key, strDefault);
		}


		/**
		 * 배열 objJsonArr에서 idx의 boolean 값을 받아온다. 에러 또는 배열이 비어있는 경우 false를 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] boolean형 값
		 */
		public static boolean getBoolean(JSONArray objJsonArr, int idx) {
			// As with the other index getters, a failure returns false, which cannot be told apart
			// from a stored false.
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return false;
			}
			boolean value = false;
			try {
				value = objJsonArr.getBoolean(idx);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 값을 가져올 수 없는 경우 false를 리턴한다.
		 *
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static boolean getBoolean(JSONArray objJsonArr, int idx, String key) {
			return getBoolean(objJsonArr, idx, key, false);
		}

		/**
		 * 배열 objJsonArr에서 idx의 객체(JSONObject)의 key에 해당하는 값을 받아온다. 에러 발생시
		 * parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[idx][key] boolean형 값 또는 strDefault 값
		 */
		public static boolean getBoolean(JSONArray objJsonArr, int idx, String key, boolean strDefault) {
			JSONObject obj = getJSONObject(objJsonArr, idx);
			return Obj.getBoolean(obj, key, strDefault);
		}

		/**
		 * 배열 objJsonArr에서 idx의 int 값을 받아온다. 에러 또는 배열이 비어있는 경우 0을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] int형 값
		 */
		public static int getInt(JSONArray objJsonArr, int idx) {
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return 0;
			}
			int value = 0;
			try {
				// A double or a numeric string is coerced to int by org.json, so 3.9 becomes 3.
				value = objJsonArr.getInt(idx);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 값을 가져올 수 없는 경우 0을 리턴한다.
		 *
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static int getInt(JSONArray objJsonArr, int idx, String key) {
			return getInt(objJsonArr, idx, key, 0);
		}

		/**
		 * 배열 objJsonArr에서 idx의 객체(JSONObject)의 key에 해당하는 값을 받아온다. 에러 발생시
		 * parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[idx][key] int형 값 또는 strDefault 값
		 */
		public static int getInt(JSONArray objJsonArr, int idx, String key, int strDefault) {
			JSONObject obj = getJSONObject(objJsonArr, idx);
			return Obj.getInt(obj, key, strDefault);
		}

		/**
		 * 배열 objJsonArr에서 idx의 double 값을 받아온다. 에러 또는 배열이 비어있는 경우 0.0을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 idx
		 * @return objJsonArr[idx] double형 값
		 */
		public static double getDouble(JSONArray objJsonArr, int idx) {
			if (objJsonArr == null || objJsonArr.length() == 0) {
				return 0.0;
			}
			double value = 0.0;
			try {
				value = objJsonArr.getDouble(idx);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 값을 가져올 수 없는 경우 0.0을 리턴한다.
		 *
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static double getDouble(JSONArray objJsonArr, int idx, String key) {
			return getDouble(objJsonArr, idx, key, 0.0);
		}

		/**
		 * 배열 objJsonArr에서 idx의 객체(JSONObject)의 key에 해당하는 값을 받아온다. 에러 발생시
		 * parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonArr 배열 JSONArray
		 * @param idx 배열 index
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[idx][key] double형 값 또는 strDefault 값
		 */
		public static double getDouble(JSONArray objJsonArr, int idx, String key, double strDefault) {
			JSONObject obj = getJSONObject(objJsonArr, idx);
			return Obj.getDouble(obj, key, strDefault);
		}
	}

	//############
	// JSONObject
	//############
	/**
	 * Json 관련 정적 Method
	 *
	 */
	public static class Obj {
		/**
		 * intent의 extra에서 JSONObject를 만들어서 리턴
		 * @param intent
		 * @param key
		 * @return JSONObject
		 */
		public static JSONObject create(Intent intent, String key) {
			if(intent == null) return null;
			String string = intent.getStringExtra(key);
			return create(string);
		}
		
		/**
		 * String 값으로 JSONObject 만들어서 리턴
		 * @param string
		 * @return
		 */
		public static JSONObject create(String string) {
			// A malformed string is logged and returns null, the same as empty input.
			if(Valid.empty(string)) return null;
			JSONObject obj = null;
			try {
				obj = new JSONObject(string);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return obj;
		}
		
		/**
		 * JSONObject 객체 obj에 key와 함께 값값 이 들어가 있는지 여부를 리턴한다.
		 * @param obj
		 * @param key
		 * @return
		 */
		public static boolean has(JSONObject obj, String key) {
			// A null object is treated as having no keys.
			if (obj == null) return false;
			return obj.has(key);
		}
	

		/**
		 * 객체 objJsonObj안에 key가 있는 인스턴트를 받아온다. 에러 발생시 null을 리턴한다.
		 * @param objJsonObj 객체형 JSONObject 문자열
		 * @param key -> 값을 가져오기 위한 key
		 * @return objJsonObj[key] JSONObject형 값 또는 에러 발생 또는 key값이 없을 시 null을 리턴
		 */
		public static JSONObject getJSONObject(String objJsonObj, String key) {
			// Parses the text first. Malformed text gives null, which the overload turns into
			// null.
			return getJSONObject(create(objJsonObj), key);
		}

		/**
		 * 객체 objJsonObj안에 key가 있는 인스턴트를 받아온다. 에러 발생시 null을 리턴한다.
		 * @param objJsonObj 객체형 JSONObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return objJsonObj[key] JSONObject형 값 또는 에러 발생 또는 key값이 없을 시 null을 리턴
		 */
		public static JSONObject getJSONObject(JSONObject objJsonObj, String key) {
			if (objJsonObj == null) {
				return null;
			}
			JSONObject value = null;
			try {
				value = objJsonObj.getJSONObject(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 객체 objJsonObj안에 key가 있는 인스턴트를 받아온다. 에러 발생시 null을 리턴한다.
		 * @param objJsonObj 객체형 JSONObject 문자열
		 * @param key -> 값을 가져오기 위한 key
		 * @return objJsonObj[key] JSONArray형 값 또는 에러 발생 또는 key값이 없을 시 null을 리턴
		 */
		public static JSONArray getJSONArray(String objJsonObj, String key) {
			return getJSONArray(create(objJsonObj), key);
		}

		/**
		 * 객체 objJsonObj안에 key가 있는 인스턴트를 받아온다. 에러 발생시 null을 리턴한다.
		 * @param objJsonObj 객체형 JSONObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return objJsonObj[key] JSONArray형 값 또는 에러 발생 또는 key값이 없을 시 null을 리턴
		 */
		public static JSONArray getJSONArray(JSONObject objJsonObj, String key) {
			if (objJsonObj == null) {
				return null;
			}
			JSONArray value = null;
			try {
				value = objJsonObj.getJSONArray(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 객체 objJsonObj의 key에 해당하는 String값을 받아옴
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static String getString(JSONObject objJsonObj, String key) {
			return getString(objJsonObj, key, "");
		}

		/**
		 * 객체 objJsonObjdml key에 해당하는 값을 받아온다. 에러 발생시 parameter로 넘어온 strDefault 값을 리턴한다.
		 * "null" 문자열은 빈값으로 바꾼다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[key] String형 값 또는 strDefault 값
		 */
		public static String getString(JSONObject objJsonObj, String key, String strDefault) {
			if (objJsonObj == null) {
				return strDefault;
			}
			String value = strDefault;
			try {
				// A missing key keeps strDefault, but a JSON null stored under the key yields ""
				// rather than strDefault.
				value = objJsonObj.getString(key).replaceAll("^null$", "");
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 객체 objJsonObj의 key에 해당하는 boolean값을 받아옴
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static boolean getBoolean(JSONObject objJsonObj, String key) {
			return getBoolean(objJsonObj, key, false);
		}

		/**
		 * 객체 objJsonObjdml key에 해당하는 값을 받아온다. 에러 발생시 parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[key] boolean형 값 또는 strDefault 값
		 */
		public static boolean getBoolean(JSONObject objJsonObj, String key, boolean strDefault) {
			if (objJsonObj == null) {
				return strDefault;
			}
			boolean value = strDefault;
			try {
				// Besides true and false, org.json also accepts the strings "true" and "false"
				// here.
				value = objJsonObj.getBoolean(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}
		
		/**
		 * 객체 objJsonObj의 key에 해당하는 int값을 받아옴
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static int getInt(JSONObject objJsonObj, String key) {
			return getInt(objJsonObj, key, 0);
		}

		/**
		 * 객체 objJsonObjdml key에 해당하는 값을 받아온다. 에러 발생시 parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[key] int형 값 또는 strDefault 값
		 */
		public static int getInt(JSONObject objJsonObj, String key, int strDefault) {
			if (objJsonObj == null) {
				return strDefault;
			}
			int value = strDefault;
			try {
				// A key present with a non-numeric value falls back to strDefault, the same as a
				// missing key.
				value = objJsonObj.getInt(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 객체 objJsonObj의 key에 해당하는 long값을 받아옴
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static long getLong(JSONObject objJsonObj, String key) {
			// The literal 0 widens to long.
			return getLong(objJsonObj, key, 0);
		}

		/**
		 * 객체 objJsonObjdml key에 해당하는 값을 받아온다. 에러 발생시 parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[key] long형 값 또는 strDefault 값
		 */
		public static long getLong(JSONObject objJsonObj, String key, long strDefault) {
			if (objJsonObj == null) {
				return strDefault;
			}
			long value = strDefault;
			try {
				value = objJsonObj.getLong(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}

		/**
		 * 객체 objJsonObj의 key에 해당하는 double값을 받아옴
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static double getDouble(JSONObject objJsonObj, String key) {
			return getDouble(objJsonObj, key, 0.0);
		}

		/**
		 * 객체 objJsonObjdml key에 해당하는 값을 받아온다. 에러 발생시 parameter로 넘어온 strDefault 값을 리턴한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @param strDefault 값을 가져올 수 없을 때 리턴될 기본값
		 * @return objJsonObj[key] double형 값 또는 strDefault 값
		 */
		public static double getDouble(JSONObject objJsonObj, String key, double strDefault) {
			if (objJsonObj == null) {
				return strDefault;
			}
			double value = strDefault;
			try {
				value = objJsonObj.getDouble(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}
		
		/**
		 * 객체 objJsonObj의 key에 해당하는 값(Object)을 받아옴. 에러 발생시 null을 리턴한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key -> 값을 가져오기 위한 key
		 * @return
		 */
		public static Object get(JSONObject objJsonObj, String key) {
			if (objJsonObj == null) {
				return null;
			}
			Object value = null;
			try {
				// Returns the raw value, so a stored JSON null comes back as JSONObject.NULL, not
				// as null.
				value = objJsonObj.get(key);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
			return value;
		}
		
		/**
		 * 객체 objJsonObj에 key, value를 setting한다.
		 * @param objJsonObj 객체형 JsonObject
		 * @param key
		 * @param value
		 */
		public static void put(JSONObject objJsonObj, String key, Object value) {
			if (objJsonObj == null) return;
			try {
				// Writes into the caller's object. A null target is silently ignored, and a
				// non-finite number is rejected with a logged warning.
				objJsonObj.put(key, value);
			} catch (JSONException e) {
				Logs.w(e.getMessage());
			}
		}		
	}
}

package com.calledor.ace.view.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calledor.ace.common.constants.Constants;

import org.json.JSONObject;

/**
 * 설정 파일<br>
 * 값을 저장하고 불러옵니다.
 *
 */
public class PrefUtil {
    /**
     * Every key below lives in this one private preferences file, so a key renamed here orphans
     * whatever value is already stored under the old name.
     */
    public static final String DATA_PRIVATE = "spu.private";

    private static final String KEY_USER_ID = "userId";
    private static final String KEY_USER_PW = "userPw";
    private static final String KEY_USER_URL = "userUrl";
    private static final String KEY_USER_NICK = "userNick";
    private static final String KEY_USER_TALL = "userTall";
    private static final String KEY_USER_ADDRESS = "userAddress";
    private static final String KEY_LOGIN = "login";
    private static final String KEY_AUTO_LOGIN = "autoLogin";
    private static final String KEY_SAVE_ID = "saveId";
    /**
     * No getter reads this key: getStableCount returns a fixed number, so a count stored through
     * putStableCount is never read back.
     */
    private static final String KEY_STABLE_COUNT = "stableCount"; //고정값
    /**
     * Only read, never written in this class, so getStableRange always yields its default until
     * some other writer stores a float under this key.
     */
    private static final String KEY_STABLE_RANGE = "stableRange"; //고정값
    private static final String KEY_SAVING_TIME = "savingTime";
    private static final String KEY_AUTO_TIME_DELAY = "autoTimeDelay";
    private static final String KEY_VERSION = "version";
    private static final String KEY_OPTION = "option";
    private static final String KEY_ENTER_SOUND = "enterSound";
    private static final String KEY_SAVED_SOUND = "savedSound";
    private static final String KEY_BASE = "base";					//자동측정기준 (상/하)
    private static final String KEY_READING = "reading";
    private static final String KEY_PUSH_ACTIVATION = "pushActivation";

    private static final String TEMP_DATA = "tempData";
    private static final String MEASURE_MODE = "measureMode";

    /**
     * 새로운 사용자의 데이터를 저장합니다.<br>
     * 아이디, 패스워드, 업로드 주소, 닉네임, 신장, 주소를 모두 저장합니다.
     *
     * @param context
     * @param id
     * @param pw
     */
    public static void putUser(Context context, String id, String pw, String url, String nick, String tall, String address) {
        // All seven values go into one editor and a single commit, so they are written together;
        // an empty or "0" argument is stored as given, not removed.
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_ID, id);
        editor.putString(KEY_USER_PW, pw);
        editor.putString(KEY_USER_URL, url);
        editor.putString(KEY_USER_NICK, nick);
        editor.putString(KEY_USER_TALL, tall);
        editor.putString(KEY_USER_ADDRESS, address);
        // commit() writes synchronously and blocks the calling thread until the file is written;
        // every setter here does the same.
        editor.commit();
    }

    /**
     * 아이디를 저장합니다.
     *
     * @param context
     * @param id
     */
    public static void putUserId(Context context, String id) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_ID, id);
        editor.commit();
    }

    /**
     * 패스워드를 저장합니다.
     *
     * @param context
     * @param pw
     */
    public static void putUserPw(Context context, String pw) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_PW, pw);
        editor.commit();
    }

    /**
     * 사용자 업로드 주소을 저장합니다.
     *
     * @param context
     * @param url
     */
    public static void putUserUrl(Context context, String url) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_URL, url);
        editor.commit();
    }

    /**
     * 사용자의 닉네임을 저장합니다.
     *
     * @param context
     * @param nick
     */
    public static void putUserNick(Context context, String nick) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_NICK, nick);
        editor.commit();
    }

    /**
     * 사용자의 신장을 저장합니다.
     *
     * @param context
     * @param tall
     */
    public static void putUserTall(Context context, String tall) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_TALL, tall);
        editor.commit();
    }

    /**
     * 주소 정보를 저장합니다.
     *
     * @param context
     * @param address
     */
    public static void putUserAddress(Context context, String address) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_USER_ADDRESS, address);
        editor.commit();
    }

    /**
     * 로그인 상태 값을 저장합니다.
     *
     * @param context
     * @param login
     */
    public static void putUserLogin(Context context, boolean login) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_LOGIN, login);
        editor.commit();
    }

    /**
     * 자동 로그인 체크 상태 값을 저장합니다.
     *
     * @param context
     * @param set
     */
    public static void putAutoLogin(Context context, boolean set) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_AUTO_LOGIN, set);
        editor.commit();
    }

    /**
     * ID저장 체크 상태 값을 저장합니다.
     *
     * @param context
     * @param set
     */
    public static void putSaveID(Context context, boolean set) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SAVE_ID, set);
        editor.commit();
    }

    /**
     * 현재 측정 안정화 횟수를 저장합니다.
     * (현재 비 사용중)
     *
     * @param context
     * @param count
     */
    public static void putStableCount(Context context, int count) {
        // The stored count is never read back, since getStableCount ignores it.
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_STABLE_COUNT, count);
        editor.commit();
    }

    /**
     * 현재 측정 저장 시간 주기를 저장합니다.
     *
     * @param context
     * @param savingTime
     */
    public static void putSavingTime(Context context, int savingTime) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_SAVING_TIME, savingTime);
        editor.commit();
    }

    /**
     * 현재 측정 자동 시작까지 흐르는 시간을 저장합니다.
     *
     * @param context
     * @param autoTimeDelay
     */
    public static void putAutoTimeDelay(Context context, int autoTimeDelay) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_AUTO_TIME_DELAY, autoTimeDelay);
        editor.commit();
    }

    /**
     * 현재 측정 시작 방식을 저장합니다.
     *
     * @param context
     * @param option
     */
    public static void putOption(Context context, String option) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_OPTION, option);
        editor.commit();
    }

    /**
     * 현재 진입 사운드 상태를 저장합니다.
     *
     * @param context
     * @param sound
     */
    public static void putEnterSound(Context context, String sound) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_ENTER_SOUND, sound);
        editor.commit();
    }

    /**
     * 현재 저장 사운드 상태를 저장합니다.
     *
     * @param context
     * @param sound
     */
    public static void putSavedSound(Context context, String sound) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_SAVED_SOUND, sound);
        editor.commit();
    }

    /**
     * 기기 착용 기준 여부를 저장합니다.
     *
     * @param context
     * @param base
     */
    public static void putBase(Context context, String base) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_BASE, base);
        editor.commit();
    }

    /**
     * 저장 방식을 저장합니다.
     *
     * @param context
     * @param reading
     */
    public static void putReading(Context context, String reading) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_READING, reading);
        editor.commit();
    }

    /**
     * 사용자 아이디를 적재의 가져옵니다.
     *
     * @param context
     * @return 아이디
     */
    public static String getUserID(Context context) {
        // Returns "" when no ID was ever saved or after clear(), so callers test for empty rather
        // than null.
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_ID, "");
    }

    /**
     * 사용자 비밀번호를 적재의 가져옵니다.
     *
     * @param context
     * @return 패스워드
     */
    public static String getUserPW(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // The password is stored and returned as the same plain string that putUser or putUserPw
        // received.
        return sp.getString(KEY_USER_PW, "");
    }

    /**
     * 사용자 업로드 url를 적재의 가져옵니다.
     *
     * @param context
     * @return 업로드 url
     */
    public static String getUserUrl(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_URL, "");
    }

    /**
     * 사용자 닉네임를 적재의 가져옵니다.
     *
     * @param context
     * @return 닉네임
     */
    public static String getUserNick(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_NICK, "");
    }

    /**
     * 사용자 신장을 적재의 가져옵니다.
     *
     * @param context
     * @return 신장
     */
    public static String getUserTall(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to "0", not "", matching what clear() and clearSaveID() store, so a cleared
        // height always reads back as "0".
        return sp.getString(KEY_USER_TALL, "0");
    }

    /**
     * 사용자 주소를 적재의 가져옵니다.
     *
     * @param context
     * @return 주소
     */
    public static String getUserAddress(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(KEY_USER_ADDRESS, "");
    }

    /**
     * 아이디 저장 체크 상태를 얻습니다.
     *
     * @param context
     * @return 아이디 저장 상태
     */
    public static boolean isSetSaveID(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getBoolean(PrefUtil.KEY_SAVE_ID, false);
    }

    /**
     * 자동 로그인 체크 상태를 얻습니다.
     *
     * @param context
     * @return 자동 로그인 저장 상태
     */
    public static boolean isSetAutoLogin(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getBoolean(PrefUtil.KEY_AUTO_LOGIN, false);
    }

    /**
     * 로그인 체크 상태를 얻습니다.
     *
     * @param context
     * @return 로그인 저장 상태
     */
    public static boolean isSetLogin(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getBoolean(PrefUtil.KEY_LOGIN, false);
    }

    /**
     * 현재 측정 안정화 횟수를 얻습니다.
     * (저장된 값과 상관없이 6을 반환합니다.)
     *
     * @param context
     * @return 안정화 횟수
     */
    public static int getStableCount(Context context) {
        // The preferences are fetched but not used; the result is always 6 whatever putStableCount
        // stored.
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return 6;
    }

    /**
     * 현재 측정 안정화 범위를 얻습니다.
     *
     * @param context
     * @return 안정화 범위
     */
    public static float getStableRange(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // The default depends on the build constant Constants.TYPE: STABLE_RANGE_TYPE1 when it is
        // TYPE1, otherwise STABLE_RANGE_TYPE2.
        return sp.getFloat(PrefUtil.KEY_STABLE_RANGE, Constants.TYPE == Constants.TYPE1 ? Constants.STABLE_RANGE_TYPE1 : Constants.STABLE_RANGE_TYPE2);
    }

    /**
     * 현재 측정 저장 시간 주기를 얻습니다.
     *
     * @param context
     * @return 저장 시간 주기
     */
    public static int getSavingTime(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to 1 when no saving period has been stored.
        return sp.getInt(PrefUtil.KEY_SAVING_TIME, Constants.SAVING_TIME);
    }

    /**
     * 현재 측정 자동 시작까지 흐르는 시간을 얻습니다.
     *
     * @param context
     * @return 자동 시작 시간
     */
    public static int getAutoTimeDelay(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to 2 when no auto-start delay has been stored.
        return sp.getInt(PrefUtil.KEY_AUTO_TIME_DELAY, Constants.AUTO_TIME_DELAY);
    }

    /**
     * 현재 측정 시작 방식을 얻습니다.
     *
     * @param context
     * @return 측정 시작 방식
     */
    public static String getOption(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to "manual"; putOption stores any string, so callers must compare against the
        // same literals.
        return sp.getString(PrefUtil.KEY_OPTION, "manual");
    }

    /**
     * 기기 착용 사운드 상태를 얻습니다.
     *
     * @param context
     * @return 기기 착용 사운드 상태
     */
    public static String getEnterSound(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(PrefUtil.KEY_ENTER_SOUND, "on");
    }


    /**
     * 측정 저장 사운드 상태를 얻습니다.
     *
     * @param context
     * @return 측정 저장 사운드 상태
     */
    public static String getSavedSound(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(PrefUtil.KEY_SAVED_SOUND, "on");
    }

    /**
     * 저장 방식을 얻습니다.
     *
     * @param context
     * @return 저장 방식
     */
    public static String getReading(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // The default packs two parts into one string, "on" and "0.05" joined by "_", so whoever
        // reads it must split on "_".
        return sp.getString(PrefUtil.KEY_READING, "on_0.05");
    }

    /**
     * 사용자 기기 착용 부위를 얻습니다.
     *
     * @param context
     * @return 기기 착용 부위
     */
    public static String getBase(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to "bottom" when no base has been stored.
        return sp.getString(PrefUtil.KEY_BASE, "bottom");
    }

    /**
     * 푸시 허용 여부를 저장합니다.
     *
     * @param context
     * @param activation
     */
    public static void putPushActivation(Context context, boolean activation) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PUSH_ACTIVATION, activation);
        editor.commit();
    }

    /**
     * 푸시 허용 여부를 반환합니다.
     *
     * @param context
     * @return
     */
    public static boolean isPushActivation(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Push defaults to true, so a user who never chose is treated as having allowed it.
        return sp.getBoolean(PrefUtil.KEY_PUSH_ACTIVATION, true);
    }

    /**
     * 최신 버전 값을 저장합니다.
     *
     * @param context
     * @param version
     */
    public static void putNewVersion(Context context, float version) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(KEY_VERSION, version);
        editor.commit();
    }

    /**
     * 최신 버전 값을 불러옵니다.
     *
     * @param context
     * @return
     */
    public static float getNewVersion(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Returns 0 when no version has been stored, so any real version compares as newer.
        return sp.getFloat(PrefUtil.KEY_VERSION, 0);
    }

    /**
     * 측정 모드를 저장합니다.
     *
     * @param context
     * @param mode
     */
    public static void putMeasureMode(Context context, String mode) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(MEASURE_MODE, mode);
        editor.commit();
    }

    /**
     * 측정 모드를 불러옵니다.
     *
     * @param context
     * @return
     */
    public static String getMeasureMode(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        // Defaults to "v" when no measure mode has been stored.
        return sp.getString(MEASURE_MODE, "v");
    }

    /**
     * 저장된 사용자의 정보를 초기화 합니다.<br>
     * 로그인 상태의 값을 false 됩니다.
     *
     * @param context
     */
    public static void clear(Context context) {
        // Resets all six user fields in one commit, ID and password included; height becomes "0"
        // to match getUserTall's default.
        putUser(context, "", "", "", "", "0", "");
        // This is a second commit, so the login flag is written after the user fields, not
        // atomically with them.
        putUserLogin(context, false);
    }

    /**
     * Like clear(), but keeps the stored ID and password; each field is committed separately, five
     * writes in all.
     */
    public static void clearSaveID(Context context) {
        putUserUrl(context, "");
        putUserNick(context, "");
        putUserAddress(context, "");
        putUserTall(context, "0");
        putUserLogin(context, false);
    }

    /**
     * Stores the object's toString() form, so obj must not be null; getTempData returns the same
     * text, or "" if none was saved.
     */
    public static void putTempData(Context context, JSONObject obj) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(TEMP_DATA, obj.toString());
        editor.commit();
    }

    public static String getTempData(Context context) {
        final SharedPreferences sp = context.getSharedPreferences(DATA_PRIVATE, Context.MODE_PRIVATE);
        return sp.getString(TEMP_DATA, "");
    }

}

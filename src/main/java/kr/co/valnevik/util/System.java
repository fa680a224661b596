package kr.co.valnevik.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * This name hides java.lang.System inside this package, so java.lang.System must be written out in
 * full wherever it is needed here.
 */
public class System {

    /**
     * 현재 단말의 android Id를 리턴한다. 값이 없으면 빈값을 리턴한다.
     * @return String android Id
     */
    public static String androidId(Context context) {
        // Returns "" instead of null, so callers can concatenate the result without a check.
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(androidID == null) androidID = "";
        return androidID;
    }

    /**
     * application Version name을 리턴한다.
     *
     * @param context
     * @return
     */
    public static String versionName(Context context) {
        String version = "";
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, version stays "". versionName itself can still be null
            // if the manifest leaves it unset.
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * application Version code을 리턴한다.
     *
     * @param context
     * @return
     */
    public static int versionCode(Context context) {
        int version = 0;
        PackageInfo pi;
        try {
            pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**
     * 단말의 화면 사용 상태를 리턴한다.
     * @param context
     * @param tag
     * @return
     */
    public static boolean isScreenOn(Context context, String tag) {
        // The tag parameter is not used.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        return isScreenOn;
    }

    /**
     * UI 실행 task 관련 정적 메소드 모음.
     */
    public static class Task {

        /**
         * 현재 실행중인 ActivityTask들 중에서 className(Activity)가 포함된 RunningTaskInfo을 리턴한다.
         * @param context
         * @param className
         * @return RunningTaskInfo
         */
        public static ActivityManager.RunningTaskInfo running(Context context, ComponentName className) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // At most 100 tasks are examined. On newer platforms this call may return only the
            // caller's own tasks.
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(100);

            if (rti == null) {
                return null;
            }

            for (int i = 0; i < rti.size(); i++) {
                ActivityManager.RunningTaskInfo temp = rti.get(i);
                String baseAct = temp.baseActivity.getClassName()
                        .toString();
                // The result is discarded. If topActivity is null, this line still throws a
                // NullPointerException.
                temp.topActivity.getClassName()
                        .toString();

                // Matches by substring of the package name against the base activity's class name,
                // and returns the first match in the order the platform lists tasks.
                if (baseAct.contains(className.getPackageName())) {
                    return temp;
                }
            }
            return null;
        }

        /**
         * 현재 실행중인 ActivityTask들 중에서 className(Activity)가 포함된 RunningTaskInfo들의 list를 리턴한다.
         * @param context
         * @param className
         * @return ArrayList<RunningTaskInfo>
         */
        public static ArrayList<ActivityManager.RunningTaskInfo> runningList(Context context,
                                                             ComponentName className) {
            ArrayList<ActivityManager.RunningTaskInfo> retList = new ArrayList<ActivityManager.RunningTaskInfo>();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only 15 tasks are examined here, unlike running(). The list is not null-checked
            // before the loop, even though the later check suggests it could be null.
            List<ActivityManager.RunningTaskInfo> info = activityManager.getRunningTasks(15);
            for (ActivityManager.RunningTaskInfo temp : info) {
                String baseAct = temp.baseActivity.getClassName()
                        .toString();
                temp.topActivity.getClassName()
                        .toString();

                if (baseAct.contains(className.getPackageName())) {
                    retList.add(temp);
                }
            }
            if (info != null) {
                // Clearing the platform's returned list does not affect retList, which holds its
                // own references.
                info.clear();
            }

            return retList;
        }
    }

    /**
     * 전화기능 관련 정적 메소드 모음.
     */
    public static class Telephony {
        /**
         * (Android Manifest -> uses-permission : android.permission.READ_PHONE_STATE)
         * @param context
         * @return String Device Id
         */
        public static String deviceId(Context context) {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return deviceId(telManager);
        }
        /**
         * (Android Manifest -> uses-permission : android.permission.READ_PHONE_STATE)
         * @param telManager
         * @return String Device Id
         */
        public static String deviceId(TelephonyManager telManager) {
            // Throws a SecurityException when READ_PHONE_STATE has not been granted. A null result
            // becomes "".
            String retVal = telManager.getDeviceId(); // Requires Permission: READ_PHONE_STATE
            if(retVal == null) retVal = "";
            return retVal;
        }

        /**
         * (Android Manifest -> uses-permission : android.permission.READ_PHONE_STATE)
         * @param context
         * @return String Line Number
         */
        public static String lineNumber(Context context) {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return lineNumber(telManager);
        }
        /**
         * (Android Manifest -> uses-permission : android.permission.READ_PHONE_STATE)
         * @param telManager
         * @return String Line Number
         */
        public static String lineNumber(TelephonyManager telManager) {
            // Many SIMs do not store the number, so an empty result is common.
            String retVal = telManager.getLine1Number(); // Requires Permission: READ_PHONE_STATE
            if(retVal == null) retVal = "";
            return retVal;
        }

        /**
         * (Android) sim 운영자 명을 받아오는 함수
         *
         * @param context
         * @return
         */
        public static String simOperatorName(Context context) {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return simOperatorName(telManager);
        }
        /**
         * (Android) sim 운영자 명을 받아오는 함수
         *
         * @param telManager
         * @return
         */
        public static String simOperatorName(TelephonyManager telManager) {
            // Needs no permission. The name is empty when no SIM is present.
            String retVal = telManager.getSimOperatorName();
            if(retVal == null) retVal = "";
            return retVal;
        }
    }

}

/*
 * Collects unrelated static helpers: package version lookups, string trimming and zero padding,
 * the device's Android ID, dp to pixel conversion, EXIF orientation and width reads, bitmap
 * rotation, JPEG saving into the app's external files folder, date parsing, and finding buttons in
 * a RadioGroup by index, text or tag. The radio helpers cast every child of the group to
 * RadioButton. Saving runs from saveBitmapToFileName through saveBitmapToFile to
 * getOutputMediaFile. None of the helpers hold state.
 */
package com.calledor.ace.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Utils {

    /**
     * Returns 0 if the package manager cannot find this app's own package.
     */
    public static int versionCode(Context context) {
        int v = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            v = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    /**
     * Returns "" when the package lookup fails.
     */
    public static String versionName(Context context){
        String v = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            v = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v;
    }

    /**
     * Null becomes "" and anything else is trimmed, so "  ab " gives "ab".
     */
    public static String getTrimmedString(String str){
        if(str == null || str.equals(""))
            return "";
        else
            return str.trim();
    }

    /**
     * Never returns null; a missing setting gives "".
     */
    public static String androidId(Context context) {
        String android = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (android == null) {
            android = "";
        }
        return android;
    }

    /**
     * dp 값을 px 로 변환
     * @param context context
     * @param dip dip
     * @return pixel
     */
    public static float dipToPixel(Context context, float dip) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /**
     * Maps only the three EXIF rotation values to 90, 180 and 270 degrees; normal, flipped or
     * transposed orientations, a missing tag, a null path and an unreadable file all give 0.
     */
    public static int getPhotoOrientationDegree(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        if (filepath == null) return degree;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
            System.out.println("Error: " + e.getMessage());
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }
        return degree;
    }

    /**
     * Gives 0 for a null path or an unreadable file but -1 when the file has no width tag, so
     * callers see two different no-value results.
     */
    public static int getPhotoWidth(String filepath) {
        int width = 0;
        ExifInterface exif = null;
        if (filepath == null) return width;
        try {
            exif = new ExifInterface(filepath);
        } catch (IOException e) {
        }
        if (exif != null) {
            width = exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);

        }
        return width;
    }

    /**
     * Rotates around the origin, and createBitmap sizes the result to the rotated bounds, so 90 or
     * 270 degrees swaps width and height; true turns on filtering.
     */
    public static final Bitmap degree(Bitmap src, int deg) {
        Matrix mat = new Matrix();
        mat.postRotate(deg);
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), mat, true);
    }


    /**
     * When saving fails, saveBitmapToFile returns null and the NullPointerException from
     * getAbsolutePath is caught here, so null means the bitmap was not saved.
     */
    public static String saveBitmapToFileName(Context context, Bitmap bit) {
        try {
            File file = saveBitmapToFile(context, bit);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static File saveBitmapToFile(Context context, Bitmap bit) {
        try {
            File photoFile = getOutputMediaFile(context);
            FileOutputStream fos = new FileOutputStream(photoFile);
            // Writes JPEG at quality 100, the highest setting; any alpha in the bitmap is lost
            // because JPEG has none.
            bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            return photoFile;
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException", e.getMessage());
        }

        // Reached only after a file error was logged, so null means nothing usable was written.
        return null;
    }

    public static File getOutputMediaFile(Context context) {
        // A random UUID without its dashes gives 32 hex characters, so each call names a new file;
        // the file itself is created only when it is written.
        String picName = UUID.randomUUID().toString().replaceAll("-", "") + ".jpg";
        File folder = context.getExternalFilesDir(null);
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }
        File photoFile = new File(folder, picName);
        return photoFile;
    }

    public static Date parseDate(String dataString) {
        return parseDate(dataString, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Uses the default locale and returns null when the text does not fit the pattern.
     */
    public static Date parseDate(String dateString, String simpleDataFormat) {
        SimpleDateFormat transFormat;
        transFormat = new SimpleDateFormat(simpleDataFormat);
        try {
            return transFormat.parse(dateString);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * get the count of items, if list is null or empty return 0; else return list.size().
     * @param list list
     * @return count
     */
    public static int getItemCount(List list) {
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    public static String getRadioGroupSelectedButtonString(RadioGroup group) {
        int idx = getRadioGroupSelectedIdx(group);
        // getRadioGroupSelectedIdx returns 0 when nothing is checked, so the group itself is asked.
        if (group.getCheckedRadioButtonId() == -1) {
            return "";
        }
        RadioButton rb = (RadioButton) group.getChildAt(idx);
        return rb.getText().toString();
    }

    public static String getRadioGroupSelectedButtonString(RadioGroup group, int idx) {
        RadioButton rb = (RadioButton) group.getChildAt(idx);
        return rb.getText().toString();
    }

    /**
     * Returns 0 both when nothing is checked and when the first child is checked, so the result
     * alone cannot tell these apart.
     */
    public static int getRadioGroupSelectedIdx(RadioGroup rg) {
        int radioButtonID = rg.getCheckedRadioButtonId();
        if (radioButtonID == -1) {
            return 0;
        }
        View radioButton = rg.findViewById(radioButtonID);
        // indexOfChild gives the position among direct children and is -1 if the checked button is
        // not a direct child.
        return rg.indexOfChild(radioButton);
    }

    public static int getRadioButtonIdxByText(RadioGroup radioGroup, String text) {
        if (TextUtils.isEmpty(text)) return -1;

        // Each child is cast to RadioButton, so any other kind of view in the group throws; the
        // first exact text match wins.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            if (rb.getText().toString().equals(text)) {
                return radioGroup.indexOfChild(rb);
            }
        }
        return -1;
    }

    public static RadioButton getRadioButtonByText(RadioGroup radioGroup, String text) {
        // On no match the index is -1, for which getChildAt returns null, so the result is null.
        return (RadioButton) radioGroup.getChildAt(getRadioButtonIdxByText(radioGroup, text));
    }

    public static RadioButton getRadioButtonByTag(RadioGroup radioGroup, String tag) {
        return (RadioButton) radioGroup.getChildAt(getRadioButtonIdxByTag(radioGroup, tag));
    }

    public static int getRadioButtonIdxByTag(RadioGroup radioGroup, String tag) {
        if (TextUtils.isEmpty(tag)) return -1;

        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
            // Each child checked before a match must have a tag, since toString is called on it.
            if (rb.getTag().toString().equals(tag)) {
                return radioGroup.indexOfChild(rb);
            }
        }
        return -1;
    }

    public static RadioButton getRadioButtonByIdx(RadioGroup radioGroup, int idx) {
        return (RadioButton) radioGroup.getChildAt(idx);
    }

    /**
     * 빈자리 0으로 채우기
     *
     * @param value  값
     * @param length 길이
     * @return 빈자리 채워진 결과
     */
    public static String fill(long value, int length) {
        return fill(String.valueOf(value), length);
    }

    /**
     * 빈자리 0으로 채우기
     *
     * @param value  값
     * @param length 길이
     * @return 빈자리 채워진 결과
     */
    public static String fill(String value, int length) {
        String str = value;
        // Prepends one zero per missing character: fill("7", 3) gives "007", a value already 3 or
        // more long comes back unchanged, and fill(-5, 3) gives "0-5" because the sign counts as a
        // character.
        for (int zeroNum = length - str.length(); zeroNum > 0; zeroNum--) {
            str = "0" + str;
        }
        return str;
    }

    /**
     * 에디트 텍스트 활성 비활성 변경
     *
     * @param context  컨텍스트
     * @param editText 에디트 텍스트
     * @param enable   활성화 여부
     */
    public static void toggleEditable(Context context, EditText editText, boolean enable) {
        // Only the enabled state of the field changes.
        editText.setEnabled(enable);
    }
}

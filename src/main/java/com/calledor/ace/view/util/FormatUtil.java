/*
 * Groups static helpers in nested classes: text emptiness checks, casts that fall back to a
 * default, regex checks for e-mail, password, ID and nickname input, date formatting and parsing,
 * and phone-number grouping by a prefix table. Failures are swallowed: callers get the default,
 * null, an empty string or false rather than an exception.
 */
package com.calledor.ace.view.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {

  /**
   * check null
   *
   * @param text text
   * @return boolean
   */
  public static boolean isNullorEmpty(String text) {
    // Also treats the literal text "null" as empty after trimming, so " null " gives true.
    return (text == null || text.trim().equals("") || text.trim().equals("null"));
  }

  public static class Cast {
    public static <T> T to(Object value) {
      // Unchecked: a value of the wrong type fails with ClassCastException only where the caller
      // assigns the result.
      return (T) value;
    }

    /**
     * Null becomes "null" and fails to parse, as does "12.5", so both return def.
     */
    public static int toInt(Object value, int def) {
      int ret = def;
      try {
        ret = Integer.valueOf(String.valueOf(value));
      } catch (Exception e) { }

      return ret;
    }

    public static String toString(Object value, String def) {
      String ret = def;
      try {
        if (value != null)
          ret = String.valueOf(value);
      } catch (Exception e) { }

      return ret;
    }

    /**
     * def must not be null: it is unboxed before the try.
     */
    public static double toDouble(Object value, Double def) {
      double ret = def;

      try {
        ret = Double.valueOf(toString(value,String.valueOf(def)));
      } catch (Exception e) {
      }

      return ret;
    }

    public static Float toFloat(Object value, Float def) {
      Float ret = def;

      try {
        ret = Float.valueOf(toString(value,String.valueOf(def)));
      } catch (Exception e) {
      }

      return ret;
    }

    public static boolean toBoolean(Object value, boolean def) {
      boolean ret = def;

      try {
        // Only "true" or "false", in any case, is read; any other text gives def.
        String text = toString(value, String.valueOf(def));
        if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
          ret = Boolean.valueOf(text);
      } catch (Exception e) {
      }

      return ret;
    }
  }

  public static class Text {
    public static boolean isEmpty(String val) {

      if (val == null) {
        return true;
      }
      if ("".equals(val)) {
        return true;
      }
      return false;
    }

    // noinspection ForLoopReplaceableByForEach
    public static boolean isEmpty(String val, String... emptyRules) {
      if (val == null) {
        return true;
      }

      for (int i = 0; i < emptyRules.length; i++) {
        if (emptyRules[i].equals(val)) {
          return true;
        }
      }

      if ("".equals(val)) {
        return true;
      }

      return false;

    }

    public static boolean isEmail(String val) {

      if (val == null) {
        return false;
      }

      // The local part is letters, digits, "_" and "-", in parts joined by ".".
      String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@(?:\\w+\\.)+\\w+$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(val);

      return m.matches();
    }

    /**
     * Both bounds are inclusive and apply to the character count.
     */
    public static boolean isRange(String val, int min, int max) {
      if (val == null) {
        return false;
      }

      return val.length() >= min && val.length() <= max;

    }

    /**
     * ASCII letters and digits only, 6 to 12 characters; the empty string matches the pattern but
     * fails the length check.
     */
    public static boolean isPassword(String val) {
      if (val == null) {
        return false;
      }
      String regex = "^[a-zA-Z0-9]*$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(val);
      return m.matches() && val.length() >= 6 && val.length() <= 12;
    }

    /**
     * Same character set as isPassword, but 5 to 12 characters.
     */
    public static boolean isID(String val) {
      if (val == null) {
        return false;
      }
      String regex = "^[a-zA-Z0-9]*$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(val);
      return m.matches() && val.length() >= 5 && val.length() <= 12;
    }

    /**
     * Also allows Hangul syllables in the range 가 to 힣; 2 to 10 characters.
     */
    public static boolean isNick(String val) {
      if (val == null) {
        return false;
      }
      String regex = "^[가-힣a-zA-Z0-9]*$";
      Pattern p = Pattern.compile(regex);
      Matcher m = p.matcher(val);
      return m.matches() && val.length() >= 2 && val.length() <= 10;
    }
  }

  public static class Date {

    public static String format(java.util.Date date, String format) {

      // A bad pattern throws here, outside the try; only a failure in format, such as a null date,
      // yields "".
      SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
      String formatted = "";
      try {
        formatted = df.format(date);
      } catch (Exception e) { }
      return formatted;
    }

    /**
     * Returns null when str does not parse; parsing uses the default locale.
     */
    public static java.util.Date parse(String str, String format) {

      SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
      java.util.Date dt = null;
      try {
        dt = df.parse(str);
      } catch (ParseException e) { }
      return dt;
    }

  }

  public static class Phone {

    /**
     * Checked in order and the first prefix that matches wins, so "02" is tried before the
     * three-digit ones.
     */
    private static final String[] LOCAL_NUMBERS = {"02", "051", "053", "032", "062", "042", "052", "044", "031", "033", "043", "041", "063", "061", "054", "055", "064",
        "010", "011", "012", "013", "015", "016", "017", "018", "019", "070", "060", "070", "080"};

    public static String format(String phoneNumber) {
      return format(phoneNumber, "-");
    }

    /**
     * Non-digits are stripped first. With 9 to 11 digits the matched prefix forms the first group,
     * then 3 or 4 digits, then 4: "01012345678" gives "010-1234-5678" and "021234567" gives
     * "02-123-4567". With no prefix match, or for other lengths, the digits come back ungrouped. A
     * null phoneNumber throws.
     */
    public static String format(String phoneNumber, String delimiter) {

      String s = phoneNumber.replaceAll("\\D", "");
      int phoneNumberLen = s.length();

      if (phoneNumberLen >= 9 && phoneNumberLen <= 11) {
        for (String localNumber : LOCAL_NUMBERS) {
          if (s.startsWith(localNumber))
            return s.replaceAll("(\\d{" + localNumber.length() + "})(\\d{3,4})(\\d{4})", "$1" + delimiter + "$2" + delimiter + "$3");
        }
        return s;
      }

      // 7 or 8 digits split before the last four: "12345678" gives "1234-5678".
      if (phoneNumberLen >= 7 && phoneNumberLen < 9) {
        s = s.replaceAll("(\\d{3,4})(\\d{4})", "$1" + delimiter + "$2");
      }

      return s;
    }

    public static String pure(String phoneNumber) {

      // Null or empty input gives "", so unlike format this accepts null.
      if (Text.isEmpty(phoneNumber)) {
        return "";
      }

      return phoneNumber.replaceAll("\\D", "");
    }
  }

}

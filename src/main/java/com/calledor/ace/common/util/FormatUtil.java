/*
 * Groups stateless static helpers. Cast turns any object into a number, string or boolean with a
 * fallback value, and its converters reuse Cast.toString. Text checks strings for emptiness,
 * length and regex rules. Date parses and formats with the default locale. Phone strips non-digits
 * and inserts separators by a table of leading prefixes, using Text.isEmpty.
 */
package com.calledor.ace.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtil {
    public static class Cast {
        /**
         * The cast is unchecked: because of erasure it does nothing here, and a wrong type fails
         * only as a ClassCastException where the caller uses the result.
         */
        public static <T> T to(Object obj) {
            return (T) obj;
        }

        public static int toInt(Object obj, int def) {
            int result = def;
            try {
                // Parses the object's text form; null becomes "null", and text like "12.5" or " 3"
                // fails to parse, so all of these give def.
                result = Integer.valueOf(String.valueOf(obj));
            } catch (Exception e) {

            }
            return result;
        }

        public static String toString(Object obj, String def) {
            String result = def;
            try {
                if (obj != null)
                    result = String.valueOf(obj);
            } catch (Exception e) {

            }
            return result;
        }

        public static double toDouble(Object obj, double def) {
            double result = def;
            try {
                // A null obj gives the text of def, so def is used.
                result = Double.valueOf(toString(obj, String.valueOf(def)));
            } catch (Exception e) {

            }
            return result;
        }

        /**
         * def is unboxed before the try, so a null def throws rather than being returned.
         */
        public static long toLong(Object obj, Long def) {
            long result = def;
            try {
                result = Long.valueOf(toString(obj, String.valueOf(def)));
            } catch (Exception e) {

            }
            return result;
        }

        public static Float toFloat(Object obj, float def) {
            Float result = def;
            try {
                // Returns a boxed Float, unlike the other converters; a null obj yields def
                // through its text form.
                result = Float.valueOf(toString(obj, String.valueOf(def)));
            } catch (Exception e) {

            }
            return result;
        }

        public static boolean toBoolean(Object obj, boolean def) {
            boolean result = def;
            try {
                // Only "true" or "false", in any case, is read; any other text gives def.
                String text = toString(obj, String.valueOf(def));
                if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))
                    result = Boolean.valueOf(text);
            } catch (Exception e) {

            }
            return result;
        }
    }

    public static class Text {
        /**
         * True for null, for any string equal to one of nullRule, or for the empty string; for
         * example isEmpty("-", "-") is true. Each nullRule entry must be non-null, because equals
         * is called on it.
         */
        public static boolean isEmpty(String val, String... nullRule) {
            if (val == null) {
                return true;
            }

            for (String rule : nullRule) {
                if (rule.equals(val)) {
                    return true;
                }
            }

            if ("".equals(val)) {
                return true;
            }

            return false;
        }

        public static boolean isEmpty(String val) {
            if (val == null) {
                return true;
            }

            if ("".equals(val)) {
                return true;
            }

            return false;
        }

        public static boolean isEmail(String email) {
            if (email == null) {
                return false;
            }

            // Before @ come one or more dot-separated runs of letters, digits, _ and -; after @
            // come at least two word-character runs joined by dots, so a domain with no dot or
            // with a hyphen fails.
            String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@(?:\\w+\\.)+\\w+$";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(email);
            return m.matches();
        }

        /**
         * Both bounds are inclusive: with 2 and 4, lengths 2, 3 and 4 pass.
         */
        public static boolean isRange(String val, int startLen, int endLen) {
            if (val == null) {
                return false;
            }
            if (val.length() >= startLen && val.length() <= endLen) {
                return true;
            }

            return false;
        }

        public static boolean isPassword(String password) {
            if (password == null) {
                return false;
            }

            // This requires 6 to 12 word characters with at least one digit and one letter.
            String regex = "^(?=\\w{6,12}$)(?=.*\\d)(?=.*[A-Za-z]).*";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(password);
            return m.matches();
        }

        public static boolean isID(String userid) {
            if (userid == null) {
                return false;
            }

            // Letters and digits only; the length must be 5 to 12.
            String regex = "^[a-zA-Z0-9]*$";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(userid);

            // The regex accepts the empty string, so only the length check rejects it.
            if (m.matches() && userid.length() >= 5 && userid.length() <= 12) {
                return true;
            }

            return false;
        }

        public static boolean isNick(String userid) {
            if (userid == null) {
                return false;
            }

            // Accepts only complete Hangul syllables and Latin letters, with no digits or spaces;
            // the length of 2 to 9 is checked below.
            String regex = "^[가-힣a-zA-Z]*$";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(userid);

            if (m.matches() && userid.length() >= 2 && userid.length() <= 9) {
                return true;
            }

            return false;
        }
    }

    public static class Date {
        public static java.util.Date parse(String src, final String parseFormat) {
            // An invalid pattern throws here, outside the try, while text that does not fit the
            // pattern gives null.
            SimpleDateFormat df = new SimpleDateFormat(parseFormat, Locale.getDefault());
            java.util.Date dt = null;
            try {
                dt = df.parse(src);
            } catch (ParseException e) {
            }
            return dt;
        }

        public static String format(java.util.Date date, final String parseFormat) {
            SimpleDateFormat df = new SimpleDateFormat(parseFormat, Locale.getDefault());
            // Any exception while formatting, such as a null date, gives the empty string; a bad
            // pattern still throws from the constructor above.
            String dt = "";
            try {
                dt = df.format(date);
            } catch (Exception e) {
            }
            return dt;
        }
    }

    public static class Phone {
        /**
         * Prefixes are tried in order and the first match wins; none of them begins another, so
         * the order does not change the result.
         */
        private static final String LOCAL_NUMBERS[] = {
                "02", "051", "053", "032", "062", "042", "052", "044", "031",
                "033", "043", "041", "063", "061", "054", "055", "064", "010",
                "011", "012", "013", "015", "016", "017", "018", "019","070","060","070","080"
        };

        public static String format(String src) {
            return format(src, "-");
        }

        public static String format(String src, String seperator) {
            // All non-digits are removed first, so src must not be null; for example "(02)
            // 123-4567" becomes "021234567".
            String num = src.replaceAll("\\D", "");
            String result = null;
            int phoneNumberLen = num.length();

            if (phoneNumberLen >= 9 && phoneNumberLen <= 11) { // 지역번호 포함 번호
                // 지역번호 체크
                for (String city : LOCAL_NUMBERS) {
                    if (num.startsWith(city)) {
                        // The prefix length fixes the first group, the middle group takes 3 or 4
                        // digits greedily and the last takes 4: "0212345678" gives "02-1234-5678",
                        // "021234567" gives "02-123-4567", and "01012345678" gives
                        // "010-1234-5678".
                        result = num.replaceAll("(\\d{" + city.length() + "})(\\d{3,4})(\\d{4})",
                                "$1" + seperator + "$2" + seperator + "$3");
                        break;
                    }
                }

                // A number of 9 to 11 digits with no listed prefix is returned as bare digits.
                if (Text.isEmpty(result)) { // 위에서 맞는 규칙이 없을 경우
                    result = num;
                }
            } else if (phoneNumberLen >= 7 && phoneNumberLen < 9) { // 지역번호 없는 번호
                // Seven digits split 3-4 and eight split 4-4, so "1234567" gives "123-4567" and
                // "12345678" gives "1234-5678".
                result = num.replaceAll("(\\d{3,4})(\\d{4})", "$1" + seperator + "$2");
            } else {
                // Fewer than 7 or more than 11 digits are returned unformatted.
                result = num;
            }

            return result;
        }

        /**
         * Unlike format, a null or empty src gives "" instead of throwing.
         */
        public static String pure(String src) {
            String result = "";

            if (Text.isEmpty(src)) {
                return result;
            }

            result = src.replaceAll("\\D", "");

            return result;
        }
    }
}

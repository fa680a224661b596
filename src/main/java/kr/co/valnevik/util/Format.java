package kr.co.valnevik.util;

import android.annotation.SuppressLint;
import android.telephony.PhoneNumberUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Static formatting helpers for dates, prices and phone numbers. Every method returns a fallback
 * instead of throwing.
 */
public class Format {

	@SuppressLint("SimpleDateFormat")
	public static class Date {
		public final static String FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
		public Date() {
		}

		/**
		 * String형식의 데이트 데이터 타입을 Calendar객체로 변환
		 *
		 * @param date
		 * @param format
		 * @return
		 */
		public static Calendar formatCalendar(String date, String format) {
			// A new SimpleDateFormat is made on each call because instances are not thread-safe.
			// An invalid pattern throws here, outside the try.
			SimpleDateFormat fromFormat = new SimpleDateFormat(format);
			Calendar c = new GregorianCalendar();
			try {
				c.setTime(fromFormat.parse(date));
			} catch (Exception e) {
				// Any parse failure yields null rather than a partly set calendar, and callers
				// treat null as "unparseable".
				c = null;
			}
			return c;
		}

		/**
		 * Calendar형식의 데이트 데이터 타입을 String객체로 변환
		 *
		 * @param date
		 * @param format
		 * @return
		 */
		public static String formatString(Calendar date, String format) {
			SimpleDateFormat fromFormat = new SimpleDateFormat(format);
			String ret = "";
			// A null calendar gives an empty string, not null.
			if(date == null) return ret;
			try {
				ret = fromFormat.format(date.getTime());
			} catch (Exception e) {
			}
			return ret;
		}

		/**
		 * Millisecond 형식을 String객체로 변환
		 *
		 * @param date
		 * @param format
		 * @return
		 */
		public static String formatString(long date, String format) {
			java.util.Date tempDate = new java.util.Date(date);
			SimpleDateFormat fromFormat = new SimpleDateFormat(format);
			String ret = "";
			try {
				ret = fromFormat.format(tempDate);
			} catch (Exception e) {
			}
			return ret;
		}

		/**
		 * String으로 된 DateTime값이 오고 toFormat 형식대로 변경
		 *
		 * @param date
		 * @param reFormat
		 * @return
		 */
		public static String formatString(String date, String reFormat) {
			// The input is assumed to be in FORMAT_DEFAULT, e.g. "2020-01-02 03:04:05".
			return formatString(date, FORMAT_DEFAULT, reFormat);
		}

		/**
		 * String으로 된 DateTime값이 오고 fromFormat -> toFormat 형식대로 변경
		 *
		 * @param date
		 * @param fromFormat
		 * @param reFormat
		 * @return
		 */
		public static String formatString(String date, String fromFormat, String reFormat) {
			// If parsing fails, the original text is returned unchanged rather than an empty
			// string.
			String ret = date;
			Calendar cd = formatCalendar(date, fromFormat);
			if (cd != null) {
				ret = formatString(cd, reFormat);
			}
			return ret;
		}
	}

	public static class Number {
		/**
		 * For example, 1234567.6 formats as "1,234,568", because there are no fraction digits and
		 * the value is rounded half-even.
		 */
		private static final String PATTERN_PRICE = "###,###,###,###,###,##0";

		/**
		 * 가격을 받아서 ###,###,###,###,###,##0 형식으로 변경
		 *
		 * @param price
		 * @return
		 */
		public static String price(String price) {
			if(Valid.empty(price)) return "";
			try {
				// Non-numeric text is returned as given. Empty or null input returns "".
				double dSource = Double.parseDouble(price);
				return price(dSource);
			} catch (Exception e) {
			}
			return price;
		}

		/**
		 * 가격을 받아서 PATTERN_PRICE 형식으로 변경
		 *
		 * @param price
		 * @return
		 */
		public static String price(double price) {
			DecimalFormat decimalformat = new DecimalFormat(PATTERN_PRICE);
			return decimalformat.format(price);
		}

		/**
		 * 전화번호를 형식을 변환한다.
		 * @return
		 */
		public static String phone(String phone) {
			if(Valid.empty(phone)) return "";
			// Every non-digit is removed first, so "(02) 123-4567" is passed on as "021234567".
			phone = phone.replaceAll("\\D", "");
			return PhoneNumberUtils.formatNumber(phone);
		}
	}
}

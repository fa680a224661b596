/*
 * Holds the switch that Logs copies at class load to enable output.
 */
package kr.co.valnevik.util;

public class Constants {

	public static boolean LOG_ENABLED = false;
}

package kr.co.valnevik.util;

/**
 * Plain checks on input values. Nothing here throws on null.
 */
public class Valid {

	/**
	 * True for null or "". Whitespace-only text and the text "null" count as not empty.
	 */
	public static boolean empty(String string) {
		// The null check comes first, so length() is never called on null.
		return string == null || string.length() == 0;
	}
}

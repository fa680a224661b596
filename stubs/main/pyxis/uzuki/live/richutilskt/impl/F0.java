// A stand-in written for this project, replacing the RichUtilsKt library's
// pyxis.uzuki.live.richutilskt.impl.F0, with only the member the app calls (invoke).
package pyxis.uzuki.live.richutilskt.impl;

/**
 * A callback with no arguments and no result.
 */
public interface F0 {
	void invoke();
}

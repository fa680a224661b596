package com.calledor.ace;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.ace.probe.Probe;
import com.calledor.ace.probe.ShadowProbeDevice;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric, the phone's stand-in. It bonds a probe stand-in, launches
 * UIGate as the launcher would, follows the activities it starts, prints the home screen's texts,
 * lets BTApplication connect to the probe by itself and saves a picture of the home screen under
 * target/. Run it with: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProbeDevice.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	/**
	 * Runs this class without a test runner; the exit code is 0 only when every test passed, so
	 * the exec step fails otherwise.
	 */
	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Probe probe = Host.bondProbe("ACEDB01");
		Activity home = Host.launch();
		System.out.println("Screen: " + home.getClass().getSimpleName());
		View root = home.getWindow().getDecorView();
		printTexts(root);

		// The Bluetooth setup runs 3 s after start, so the clock is moved past that before waiting
		// for the toast.
		Host.idle(Duration.ofSeconds(3));
		boolean connected = Host.waitFor(() -> "bluetooth status connected".equals(ShadowToast.getTextOfLatestToast()));
		// Both the toast and the probe's own link must agree before the probe counts as connected.
		System.out.println(connected && probe.isLinked() ? "Probe connected: ACEDB01" : "Probe not connected");

		// A window not yet laid out has width and height 0, and a bitmap of size 0 cannot be made,
		// so 720 by 1280 is used then.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Hidden views and everything they hold are left out, as are empty texts.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}

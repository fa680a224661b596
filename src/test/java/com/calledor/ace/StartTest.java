/*
 * Checks the launch path from the launcher to the home screen and its entries, and that the home
 * screen stays open through the Bluetooth setup run three seconds after start while Bluetooth is
 * off.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calledor.ace.view.ui.UIMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLeadsToHomeScreenWithItsEntries() {
		Activity home = Host.launch();

		assertTrue(home instanceof UIMain);
		assertEquals("Data", ((TextView) home.findViewById(R.id.btnStorage)).getText().toString());
		assertEquals("View", ((TextView) home.findViewById(R.id.btnView)).getText().toString());
		assertTrue(home.findViewById(R.id.btnMail).isShown());
		assertTrue(home.findViewById(R.id.btnImportData).isShown());
	}

	/** Bluetooth's setup 3 s after start, with Bluetooth off and no task of the app listed. */
	@Test
	public void withBluetoothOffTheHomeScreenStays() {
		Activity home = Host.launch();
		// Three seconds lets the delayed setup run before the screen is checked.
		Host.idle(Duration.ofSeconds(3));
		assertTrue(home instanceof UIMain && !home.isFinishing());
	}
}

/*
 * Checks the app's Bluetooth link to a bonded Probe under Robolectric, with ShadowProbeDevice
 * installed. Each test bonds a probe through Host, opens a screen, then watches the "send"
 * broadcasts the app emits, whose "flag" extra names the event (connect, disconnect, write, read)
 * and whose "msg" extra carries its text. Probe.current is shared state that decides which probe,
 * if any, is in range. The @After method clears it and drops any live link, so each test starts
 * unlinked.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.calledor.ace.common.app.BTApplication;
import com.calledor.ace.common.app.UICommonTitle;
import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.probe.Probe;
import com.calledor.ace.probe.ShadowProbeDevice;
import com.calledor.ace.view.ui.UIBat;
import com.calledor.ace.view.ui.UIGate;
import com.calledor.ace.view.ui.UITest;
import com.calledor.ace.view.ui.UITestFile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The probe link: BTApplication and BluetoothService against the probe stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProbeDevice.class)
public class ProbeLinkTest {

	/**
	 * Switches the probe off, so that the service's reader thread ends here (Robolectric's socket
	 * close does not end it) and nothing of this test's link reaches the next test.
	 */
	@After
	public void switchProbeOff() throws IOException {
		// Probe.current is read and cleared before the drop, so no probe is in range for a
		// reconnect afterwards.
		Probe probe = Probe.current;
		Probe.current = null;
		if (probe != null && probe.isLinked()) {
			// Disconnects counted so far; the wait below needs one more, produced by this drop.
			int lost = sent("disconnect").size();
			probe.drop();
			Host.waitFor(() -> sent("disconnect").size() > lost);
		}
	}

	/** The "msg" of each "send" broadcast with that flag, in order. */
	private static List<String> sent(String flag) {
		// Scans every broadcast the application has sent in this test, keeping action "send" with
		// the given flag; an empty list means none yet.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "send".equals(i.getAction()) && flag.equals(i.getStringExtra("flag")))
				.map(i -> i.getStringExtra("msg")).collect(Collectors.toList());
	}

	/**
	 * The three-second idle lets the Bluetooth setup that runs after start take place before the
	 * toast is polled.
	 */
	private static boolean connectsAtStart() {
		Host.idle(Duration.ofSeconds(3));
		return Host.waitFor(() -> "bluetooth status connected".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Action 1 makes UIGate start the screen with the five probe command buttons, returned here as
	 * a UICommonTitle.
	 */
	private static UICommonTitle testLauncher() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UIGate.class).putExtra("action", 1);
		return (UICommonTitle) Host.follow(Robolectric.buildActivity(UIGate.class, intent).setup().get());
	}

	@Test
	public void connectsByItselfAtStartAndAgainAfterALostLink() throws Exception {
		Probe probe = Host.bondProbe("ACEDB01");
		Host.launch();

		assertTrue(connectsAtStart());
		// Exactly one connect so far, carrying the bonded probe's name.
		assertEquals(List.of("ACEDB01"), sent("connect"));
		assertTrue(probe.isLinked());

		// A lost link must yield one disconnect, then a second connect without any action from the
		// test.
		probe.drop();
		assertTrue(Host.waitFor(() -> sent("disconnect").size() == 1));
		assertTrue(Host.waitFor(() -> sent("connect").size() == 2 && probe.isLinked()));
		((BTApplication) RuntimeEnvironment.getApplication()).sendMessage(Constants.MSG_BAT);
		assertTrue(Host.waitFor(() -> sent("read").equals(List.of("100 [%]"))));
	}

	@Test
	public void testLauncherSendsItsFiveCommandsGetsEachReplyAndOpensItsTestScreens() {
		Probe probe = Host.bondProbe("ACEDB01");
		probe.setTilt(0.1234, -0.5678);
		probe.setTemperature(23.5);
		probe.setBattery(85);
		UICommonTitle main = testLauncher();
		assertTrue(connectsAtStart());
		List<String> got = new ArrayList<>();
		// Records each write and read as "flag msg", trimmed, so the expected list pairs every
		// command with its reply.
		main.setOnConnectMsgListener((flag, msg) -> got.add(flag + " " + msg.trim()));

		int[] buttons = {R.id.btnAngle, R.id.btnTemp, R.id.btnState, R.id.btnBat, R.id.btnErr};
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// Each click adds two entries, its write and its read, so after button i (from 0)
			// there are 2*(i+1), e.g. 6 after the third.
			int replies = 2 * (i + 1);
			assertTrue(Host.waitFor(() -> got.size() == replies));
		}
		assertEquals(List.of("angle?", "temp?", "state?", "bat?", "err?"), probe.received());
		// The angle reply joins both tilt values and the temperature with commas; battery carries
		// " [%]".
		assertEquals(List.of("write angle?", "read 0.1234,-0.5678,23.5", "write temp?", "read 23.5",
				"write state?", "read 0", "write bat?", "read 85 [%]", "write err?", "read 0"), got);

		// The same screen also opens UITest and UITestFile, checked as the activities it starts
		// next.
		main.findViewById(R.id.btn).performClick();
		assertTrue(Host.follow(main) instanceof UITest);
		main.findViewById(R.id.btnfile).performClick();
		assertTrue(Host.follow(main) instanceof UITestFile);
	}

	@Test
	public void batteryMenuShowsTheProbesAndThePhonesBattery() {
		Host.bondProbe("ACEDB01").setBattery(85);
		// The sticky battery broadcast with level 60 is what the battery screen shows as the
		// phone's level.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 60));
		Activity home = Host.launch();
		assertTrue(connectsAtStart());

		home.findViewById(R.id.goMenu).performClick();
		home.findViewById(R.id.btnBat).performClick();
		Activity bat = Host.follow(home);

		assertTrue(bat instanceof UIBat);
		// Window focus is given by hand before the levels are read.
		bat.onWindowFocusChanged(true);
		TextView probeLevel = bat.findViewById(R.id.txtProgInc);
		// The probe level arrives over the link, so it is polled, while the phone's level is
		// asserted at once.
		assertTrue(Host.waitFor(() -> " 85%".equals(probeLevel.getText().toString())));
		assertEquals(" 60%", ((TextView) bat.findViewById(R.id.txtProgReader)).getText().toString());
	}

	@Test
	public void withNoProbeInRangeNothingIsSentAndItConnectsOnceTheProbeIsBack() {
		Host.bondProbe("ACEDB01");
		// Clearing Probe.current after bonding leaves the probe paired but out of range, so the
		// start ends in one disconnect.
		Probe.current = null;
		UICommonTitle main = testLauncher();
		Host.idle(Duration.ofSeconds(3));
		assertTrue(Host.waitFor(() -> sent("disconnect").size() == 1));

		main.findViewById(R.id.btnAngle).performClick();
		// Without a link a command only raises the disconnect toast; no write broadcast goes out.
		assertEquals("bluetooth status disconnect", ShadowToast.getTextOfLatestToast());
		assertTrue(sent("write").isEmpty());

		// A new Probe made current is back in range; the app connects to it on its own.
		Probe probe = new Probe();
		Probe.current = probe;
		assertTrue(Host.waitFor(() -> sent("connect").size() == 1 && probe.isLinked()));
	}
}

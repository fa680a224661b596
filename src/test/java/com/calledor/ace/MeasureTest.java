/*
 * End-to-end Robolectric tests of measuring a hole. Each test starts the app with a bonded Probe
 * under ShadowProbeDevice, creates site S1 and hole H1, opens the hole from the hole list, and
 * drives the screens with clicks, key events and tilt changes. The Probe records each command in
 * received(), and setTilt sets the angles it reports. The link answers from other threads, so the
 * waits combine idling the main looper with real sleeps through Host.waitFor. Results are checked
 * on screen, in tbl_data rows, in the initial and current dates, and in S1_H1.acf under
 * Constants.STRSAVEPATH.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.probe.Probe;
import com.calledor.ace.probe.ShadowProbeDevice;
import com.calledor.ace.view.ui.UIMain;
import com.calledor.ace.view.ui.UIMeasureContinue;
import com.calledor.ace.view.ui.UIMeasureEnd;
import com.calledor.ace.view.ui.UIMeasureStart;
import com.calledor.ace.view.ui.UIMeasuring;
import com.calledor.ace.view.ui.UIMeasuringEdit;
import com.calledor.ace.view.ui.UIStorHList;
import com.calledor.ace.view.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Measuring a hole (issue 5) through the real screens, from the hole list to the saved set, with
 * the probe stand-in answering. The millimetres are worked out by hand: interval 0.5 m * 1000 *
 * sin(angle * 1.00009), the app's temperature factor at the stand-in's 20 degrees, so in degrees
 * -> mm: 1.0 -> 8.73, 1.003 -> 8.75, 0.8 -> 6.98, 0.7 -> 6.11, 0.6 -> 5.24, -0.1 -> -0.87,
 * -0.2 -> -1.75, -0.3 -> -2.62, -0.5 -> -4.36, -0.98 -> -8.55, 0.52 -> 4.54, -0.79 -> -6.89,
 * 0.31 -> 2.71, -0.61 -> -5.32, 0.12 -> 1.05.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowProbeDevice.class)
public class MeasureTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private Probe probe;
	private LocalDao dao;
	private long siteId, holeId;
	/**
	 * Enter-sound plays counted when the last save began; ready() waits for the count to pass it,
	 * so it sees a ring that came after the save.
	 */
	private int rings;

	@Before
	public void freshState() throws Exception {
		Host.freshInstall();
		// Each test gets its own bonded device named ACEDB01. openHole puts probe back as
		// Probe.current, since a test may first swap in a subclass.
		probe = Host.bondProbe("ACEDB01");
	}

	/**
	 * Connects the probe as the start does, tilted 1.0 and -0.5 degrees, makes hole H1 of site S1
	 * (top 1 m, interval 0.5 m) and taps it in the hole list.
	 */
	private UIMeasureStart openHole(String mode, float bottom) {
		Probe.current = probe;
		// 1.0 and -0.5 degrees give +8.73 and -4.36 mm at the first depth.
		probe.setTilt(1.0, -0.5);
		PrefUtil.putMeasureMode(app, mode);
		Host.launch();
		// Three seconds of looper time for the app to connect, then real waiting until the
		// connected toast shows.
		Host.idle(Duration.ofSeconds(3));
		assertTrue(Host.waitFor(() -> "bluetooth status connected".equals(ShadowToast.getTextOfLatestToast())));
		dao = LocalDao.instance(app);
		SiteBean site = new SiteBean();
		site.setSiteName("S1");
		siteId = dao.insertSite(site);
		HoleBean hole = new HoleBean();
		hole.setSiteId(siteId);
		hole.setSiteName("S1");
		hole.setHoleName("H1");
		hole.setBottomDepth(bottom);
		hole.setTopDepth(1f);
		hole.setInterval(0.5f);
		hole.setDirection(mode);
		holeId = dao.insertHole(hole);
		// The hole list is built directly from the site's id and name. Tapping baseName in row 0
		// starts UIMeasureStart, which follow(null) then creates.
		Intent list = new Intent(app, UIStorHList.class).putExtra("site_id", siteId).putExtra("site_name", "S1");
		ListView holes = Robolectric.buildActivity(UIStorHList.class, list).setup().get().findViewById(R.id.list);
		holes.getAdapter().getView(0, null, holes).findViewById(R.id.baseName).performClick();
		return (UIMeasureStart) Host.follow(null);
	}

	private static UIMeasuring start(UIMeasureStart screen) {
		screen.findViewById(R.id.btnStart).performClick();
		return (UIMeasuring) Host.follow(screen);
	}

	/** Waits for a new stable reading: Enter ready and its sound played once more. */
	private void ready(UIMeasuring m) {
		// A new ring shows a reading taken after the last save, and the enabled Enter shows that
		// the reading counts as stable.
		assertTrue(Host.waitFor(() -> played(m, "ring", R.raw.enter_sound_01) > rings && m.findViewById(R.id.btnEnter).isEnabled()));
	}

	/** After a save was asked for: turns the probe to the next depth's tilt and lets the saving time pass. */
	private void saving(UIMeasuring m, double nextA, double nextB) {
		probe.setTilt(nextA, nextB);
		// The count is taken after the tilt changes, so the next ready() waits for a ring that
		// comes later.
		rings = played(m, "ring", R.raw.enter_sound_01);
		// A little over one second of looper time, enough for the save to finish and the next
		// depth to show.
		Host.idle(Duration.ofMillis(1100));
	}

	private void enter(UIMeasuring m, double nextA, double nextB) {
		ready(m);
		m.findViewById(R.id.btnEnter).performClick();
		saving(m, nextA, nextB);
	}

	/** Leaves the screen for the one it started, as the system does: pauses it and creates the next one. */
	private static Activity next(Activity from) {
		// follow() only creates the new activity; pausing the old one is left to this call.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
		return Host.follow(from);
	}

	/** Hands the finished child's result to its parent, which resumes unless the result ends it too. */
	private static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		if (!parent.isFinishing())
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(parent);
	}

	/** How many times the screen was started for a result, since the last look. */
	private static int launches(Activity from, Class<? extends Activity> screen) {
		int n = 0;
		for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; )
			n += next.intent.getComponent().getClassName().equals(screen.getName()) ? 1 : 0;
		return n;
	}

	private static boolean savingShown() {
		// Only the most recently shown dialog is looked at.
		Dialog latest = ShadowDialog.getLatestDialog();
		return latest != null && latest.isShowing();
	}

	private String started() {
		// Takes one entry off the application's started-activity queue, the same queue Host.follow
		// drains.
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	/** Polling has stopped: no command goes out while the probe has time to answer. */
	private void assertStill() throws InterruptedException {
		// Idling together with a real sleep lets any poll timer fire and the probe answer. Equal
		// counts across the second window mean no command went out.
		Host.idle(Duration.ofSeconds(1));
		Thread.sleep(200);
		int sent = probe.received().size();
		Host.idle(Duration.ofSeconds(1));
		Thread.sleep(200);
		assertEquals(sent, probe.received().size());
	}

	private static String text(Activity a, int... ids) {
		StringBuilder out = new StringBuilder();
		for (int id : ids)
			out.append(out.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		return out.toString();
	}

	private static int played(UIMeasuring m, String pool, int sound) {
		try {
			// Reads UIMeasuring's private SoundPool field by its name ("ring" or "saveRing") and
			// counts the plays of one sound resource that the shadow recorded.
			Field f = UIMeasuring.class.getDeclaredField(pool);
			f.setAccessible(true);
			return shadowOf((SoundPool) f.get(m)).getResourcePlaybacks(sound).size();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The hole's rows in tbl_data, "depth A0 A180 B0 B180" each, and their dates. */
	private String rows(TreeSet<String> dates) {
		StringBuilder out = new StringBuilder();
		for (DataBean d : dao.getDataList(siteId, holeId)) {
			dates.add(d.getDate());
			// Two decimals in the English locale, so -0.87 mm prints the same under any default
			// locale.
			out.append(String.format(Locale.ENGLISH, "%.1f %.2f %.2f %.2f %.2f\n", d.getDepth(), d.getA0(), d.getA180(), d.getB0(), d.getB180()));
		}
		return out.toString();
	}

	private static String acf() throws IOException {
		return new String(Files.readAllBytes(new File(Constants.STRSAVEPATH, "S1_H1.acf").toPath()));
	}

	/** A date as the .acf file writes it: 2020.01.01. 10:00:00 as 2020-01-01 10:00:00. */
	private static String when(String date) {
		// The first ten characters have their dots turned into dashes, and index 10 (the dot after
		// the day) is dropped, keeping the space and the time.
		return date.substring(0, 10).replace('.', '-') + date.substring(11);
	}

	/** The .acf block of one data set: its heading line and rows. */
	private static String block(int n, String date, String... rows) {
		// Each block opens with a row of six commas, then its heading rows. Lines end in CRLF,
		// including one after the last row.
		return ",,,,,,\r\nData" + n + " = " + when(date) + ",,,,,,\r\nDepth, A0,A180, B0, B180,Checksum A,Checksum B\r\n" + String.join("\r\n", rows) + "\r\n";
	}

	@Test
	public void measuresBothPassesAndSavesTheSet() throws Exception {
		UIMeasureStart start = openHole("v", 2f);
		// txtDepth shows 2.0, the bottom depth, where the first pass begins.
		assertEquals("S1 - H1 2.0", text(start, R.id.txtName, R.id.txtDepth));

		UIMeasuring m = start(start);
		// flag_way 0 is the first pass, headed A0 and B0; after Continue the headings become A180
		// and B180.
		assertEquals(0, m.getIntent().getIntExtra("flag_way", -1));
		assertEquals("A0(mm) B0(mm)", text(m, R.id.txtA, R.id.txtB));
		assertEquals(View.VISIBLE, m.findViewById(R.id.graphFrameLayout).getVisibility());
		ready(m);
		// Exactly six "angle?" polls went out before the first stable reading rang.
		assertEquals(Collections.nCopies(6, "angle?"), probe.received());
		assertEquals("2.0 +8.73 -4.36", text(m, R.id.txtDepth, R.id.txtA0, R.id.txtB0));
		m.findViewById(R.id.btnEnter).performClick();
		saving(m, 0.8, -0.3);
		assertEquals(1, played(m, "saveRing", R.raw.save_sound_01));
		assertEquals("2.0 +8.73 -4.36", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0));
		// One of three depths (2.0, 1.5, 1.0) is done, so progress is 33%.
		assertEquals("1.5  33%", text(m, R.id.txtDepth, R.id.txtProg1));

		ready(m);
		// Volume up saves just as Enter does; it saves 1.5 m at 0.8/-0.3, that is +6.98 -2.62.
		m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		saving(m, 0.6, -0.1);
		assertEquals("1.5 +6.98 -2.62", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0));
		// Saves 1.0 m at 0.6/-0.1 (+5.24 -0.87) and sets the tilt for the bottom of the return
		// pass.
		enter(m, -0.98, 0.52);
		assertEquals("100%", text(m, R.id.txtProg1));
		// The first pass ends at 100% with exactly one UIMeasureContinue request.
		assertEquals(1, launches(m, UIMeasureContinue.class));

		Activity cont = next(m);
		assertEquals("1.0 +5.24 -0.87", text(cont, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0));
		// Back with the menu open only closes the menu; the screen does not finish.
		cont.findViewById(R.id.goMenu).performClick();
		cont.onBackPressed();
		assertFalse(cont.isFinishing());
		cont.findViewById(R.id.btnContinue).performClick();
		// Continue's result turns UIMeasuring to the second pass, starting again at 2.0 m.
		back(m, cont);
		assertEquals("A180(mm) B180(mm) 2.0", text(m, R.id.txtA, R.id.txtB, R.id.txtDepth));
		enter(m, -0.79, 0.31);
		// -0.98/0.52 at 2.0 m gives -8.55 and +4.54.
		assertEquals("2.0 -8.55 +4.54  33%", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0, R.id.txtProg2));
		enter(m, -0.61, 0.12);
		enter(m, 0, 0);
		// Six saves in all, three for each pass.
		assertEquals(6, played(m, "saveRing", R.raw.save_sound_01));
		assertEquals(1, launches(m, UIMeasureEnd.class));

		Activity end = next(m);
		assertTrue(end instanceof UIMeasureEnd);
		assertEquals("1.0 -5.32 +1.05", text(end, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0));
		end.findViewById(R.id.btnOk).performClick();
		TreeSet<String> dates = new TreeSet<>();
		// Each row joins both passes under one date. At 2.0 m, for example: A0 8.73, A180 -8.55,
		// B0 -4.36, B180 4.54.
		assertEquals("1.0 5.24 -5.32 -0.87 1.05\n1.5 6.98 -6.89 -2.62 2.71\n2.0 8.73 -8.55 -4.36 4.54\n", rows(dates));
		assertEquals(1, dates.size());
		// With no earlier set, the saved set becomes the initial and no current is added.
		assertEquals(dates.first(), dao.getInitial(siteId, holeId).getDate());
		assertTrue(dao.getCurrentList(siteId, holeId).isEmpty());
		// The checksum columns are A0 + A180 and B0 + B180. At 2.0 m: 8.73 - 8.55 = 0.18 and -4.36
		// + 4.54 = 0.18. At 1.0 m: 5.24 - 5.32 = -0.08.
		assertEquals("Site / Hole = S1:H1,,,,,,\r\nInitial Date/Time = " + when(dates.first()) + ",,,,,,\r\n"
				+ block(1, dates.first(), "1.0,5.24,-5.32,-0.87,1.05,-0.08,0.18", "1.5,6.98,-6.89,-2.62,2.71,0.09,0.09",
						"2.0,8.73,-8.55,-4.36,4.54,0.18,0.18"), acf());
		// OK on the end screen starts UIMain, and the end screen's result also finishes
		// UIMeasuring.
		assertEquals(UIMain.class.getName(), started());
		back(m, end);
		assertTrue(m.isFinishing());
	}

	@Test
	public void startScreenOfAMissingHoleOpensBlank() {
		// No hole has id 99 in the new database, so the name stays empty and the screen still
		// opens.
		Intent missing = new Intent(app, UIMeasureStart.class).putExtra("hole_id", 99L);
		assertEquals("", text(Robolectric.buildActivity(UIMeasureStart.class, missing).setup().get(), R.id.txtName));
	}

	@Test
	public void autoModeSavesByItselfAndCopyFillsTheOppositeSide() throws Exception {
		// Auto saving, with the enter and saved sounds and reading all turned off.
		PrefUtil.putOption(app, "auto");
		PrefUtil.putEnterSound(app, "off");
		PrefUtil.putSavedSound(app, "off");
		PrefUtil.putReading(app, "off");
		UIMeasureStart start = openHole("h", 2f);
		String before = "2020.01.01. 10:00:00";
		// An earlier set at 1.0, 1.5 and 2.0 m (A0 1, A180 -1) is made the initial, so the new set
		// is saved as a current.
		for (float depth = 1f; depth <= 2f; depth += 0.5f) {
			DataBean old = new DataBean();
			old.setSiteId(siteId);
			old.setHoleId(holeId);
			old.setDepth(depth);
			old.setA0(1f);
			old.setA180(-1f);
			old.setDate(before);
			dao.insertData(old);
		}
		InitialBean initial = new InitialBean();
		initial.setSiteId(siteId);
		initial.setHoleId(holeId);
		initial.setDate(before);
		dao.insertInitial(initial);

		UIMeasuring m = start(start);
		// Horizontal mode shows one column headed 0(mm) and hides B0 and the graph.
		assertEquals("0(mm)", text(m, R.id.txtA));
		assertEquals(View.GONE, m.findViewById(R.id.txtB0).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.graphFrameLayout).getVisibility());
		// Enter is selected but not enabled: in auto mode no press is needed.
		assertTrue(Host.waitFor(() -> m.findViewById(R.id.btnEnter).isSelected()));
		assertFalse(m.findViewById(R.id.btnEnter).isEnabled());
		// No save has started within 1.5 s of Enter being selected.
		Host.idle(Duration.ofMillis(1500));
		assertFalse(savingShown());
		// Each pass of the loop waits for the automatic save at one depth, then sets the tilt for
		// the next: three depths, three saves.
		double[][] tilts = {{0.8, -0.3}, {0.6, -0.1}, {0, 0}};
		for (double[] tilt : tilts) {
			assertTrue(Host.waitFor(MeasureTest::savingShown));
			probe.setTilt(tilt[0], tilt[1]);
			Host.idle(Duration.ofMillis(1100));
		}
		assertEquals("1.5 +6.98 100%", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtProg1));
		// With both sounds off, neither pool played anything.
		assertEquals(0, played(m, "ring", R.raw.enter_sound_01) + played(m, "saveRing", R.raw.save_sound_01));

		Activity cont = next(m);
		// Copy of opposite side fills A180 and B180 from the first pass with the sign turned.
		cont.findViewById(R.id.btnCopy).performClick();
		Dialog copy = ShadowDialog.getLatestDialog();
		assertEquals("Copy of opposite side", ((TextView) copy.findViewById(R.id.txtTitle)).getText().toString());
		copy.findViewById(R.id.btnLeft).performClick();
		TreeSet<String> dates = new TreeSet<>();
		// The old set comes first, then the new one, whose A180 and B180 are the negatives of A0
		// and B0.
		assertEquals("1.0 1.00 -1.00 0.00 0.00\n1.5 1.00 -1.00 0.00 0.00\n2.0 1.00 -1.00 0.00 0.00\n"
				+ "1.0 5.24 -5.24 -0.87 0.87\n1.5 6.98 -6.98 -2.62 2.62\n2.0 8.73 -8.73 -4.36 4.36\n", rows(dates));
		// The initial keeps its date, and the new set is the hole's only current.
		assertEquals(before, dao.getInitial(siteId, holeId).getDate());
		assertEquals(1, dao.getCurrentList(siteId, holeId).size());
		assertEquals(dates.last(), dao.getCurrentList(siteId, holeId).get(0).getDate());
		// In the file the new block shows 0.00 for both B columns. Each checksum is 0.00, for
		// example 5.24 - 5.24 at 1.0 m.
		assertTrue(acf().endsWith(block(2, dates.last(), "1.0,5.24,-5.24,0.00,0.00,0.00,0.00",
				"1.5,6.98,-6.98,0.00,0.00,0.00,0.00", "2.0,8.73,-8.73,0.00,0.00,0.00,0.00")));
		assertEquals(UIMain.class.getName(), started());
		back(m, cont);
		assertTrue(m.isFinishing());
	}

	@Test
	public void pausesRemeasuresAnEarlierDepthAndStops() throws Exception {
		// Bottom 3 m gives five depths, 3.0 down to 1.0, so each depth is 20%.
		UIMeasuring m = start(openHole("v", 3f));
		enter(m, 0.8, -0.3);
		enter(m, 0.6, -0.1);
		enter(m, 0.5, 0.2);
		ready(m);

		m.findViewById(R.id.btnPause).performClick();
		// While paused, neither Enter nor the dot can save.
		assertFalse(m.findViewById(R.id.btnEnter).isEnabled() || m.findViewById(R.id.btnDot).isEnabled());
		assertStill();
		int sent = probe.received().size();
		m.findViewById(R.id.btnPause).performClick();
		// Resuming restarts polling: more than five new commands go out.
		assertTrue(Host.waitFor(() -> probe.received().size() > sent + 5));

		m.findViewById(R.id.txtBeforeDepth).performLongClick();
		Dialog depths = ShadowDialog.getLatestDialog();
		ListView list = depths.findViewById(R.id.list);
		// The long-click dialog has three entries, one for each depth saved so far.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		// Tilt 0.7/-0.2 gives +6.11 -1.75 for the depth measured again.
		probe.setTilt(0.7, -0.2);
		rings = played(m, "ring", R.raw.enter_sound_01);
		depths.findViewById(R.id.btnOk).performClick();
		// Item 1 is 2.5 m. The screen goes back there at 20%, and the before fields show the 3.0 m
		// reading.
		assertEquals("2.5 3.0 +8.73 -4.36  20%", text(m, R.id.txtDepth, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0, R.id.txtProg1));
		enter(m, 0.5, 0.2);
		assertEquals("2.0 2.5 +6.11 -1.75  40%", text(m, R.id.txtDepth, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0, R.id.txtProg1));
		TreeSet<String> dates = new TreeSet<>();
		// Every depth has a row. After measuring again, only 3.0 and 2.5 hold values, and the 2.0
		// m row reads 0.00.
		assertEquals("1.0 0.00 0.00 0.00 0.00\n1.5 0.00 0.00 0.00 0.00\n2.0 0.00 0.00 0.00 0.00\n"
				+ "2.5 6.11 0.00 -1.75 0.00\n3.0 8.73 0.00 -4.36 0.00\n", rows(dates));
		assertEquals(1, dates.size());

		// Back asks for confirmation, and its OK finishes the screen.
		m.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertTrue(m.isFinishing());
	}

	/**
	 * The stand-in in a shaking hand: while shaking, its A swings by 0.003 degrees from one reply to
	 * the next, within TYPE1's spread of 0.004 but outside TYPE2's 0.002 either side.
	 */
	static class Shaky extends Probe {
		/**
		 * While true, the tilt flips after each reply.
		 */
		volatile boolean shaking = true;
		volatile int replies;

		@Override
		public void plug(InputStream fromApp, OutputStream toApp) {
			// Each reply to the app passes through this write. After it is forwarded, the tilt
			// flips between 1.003 and 1.0, so consecutive readings differ by 0.003 degrees.
			super.plug(fromApp, new FilterOutputStream(toApp) {
				@Override
				public void write(byte[] b, int off, int len) throws IOException {
					out.write(b, off, len);
					if (shaking)
						setTilt(replies % 2 == 0 ? 1.003 : 1.0, -0.5);
					// replies counts every write, also after the shaking stops, so the test can
					// tell when each command has been answered.
					replies++;
				}
			});
		}
	}

	@Test
	public void unstableReadingsSaveNothingButTheDotSavesTheLatestAtOnce() throws Exception {
		Shaky shaky = new Shaky();
		probe = shaky;
		UIMeasureStart start = openHole("v", 2f);
		// Tapping txtType changes the type to TYPE2, as the measuring screen then shows.
		start.findViewById(R.id.txtType).performClick();
		UIMeasuring m = start(start);
		assertEquals("TYPE2", text(m, R.id.txtType));
		// Over twenty polls and a value shown, yet Enter stays disabled: under TYPE2 no reading
		// counts as stable.
		assertTrue(Host.waitFor(() -> probe.received().size() > 20 && text(m, R.id.txtA0).length() > 0));
		assertFalse(m.findViewById(R.id.btnEnter).isEnabled());
		// Pressing the disabled Enter saves nothing: no progress and no rows.
		m.findViewById(R.id.btnEnter).performClick();
		Host.idle(Duration.ofSeconds(2));
		assertEquals("", text(m, R.id.txtProg1));
		assertEquals("", rows(new TreeSet<>()));

		String shown = text(m, R.id.txtA0, R.id.txtB0);
		// The shown value comes from whichever tilt came last: 1.0 gives +8.73 and 1.003 gives
		// +8.75.
		assertTrue(shown, shown.equals("+8.73 -4.36") || shown.equals("+8.75 -4.36"));
		// The dot saves the reading on screen at once, stable or not.
		m.findViewById(R.id.btnDot).performClick();
		Host.idle(Duration.ofMillis(100));
		// Waits until every command has its reply, so no flip comes after the setTilt in saving().
		assertTrue(Host.waitFor(() -> shaky.replies == probe.received().size()));
		shaky.shaking = false;
		saving(m, 0.8, -0.3);
		assertEquals("2.0 " + shown + "  33%", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0, R.id.txtProg1));
		enter(m, 0, 0);
		assertEquals("1.5 +6.98 -2.62  66%", text(m, R.id.txtBeforeDepth, R.id.txtBeforeA0, R.id.txtBeforeB0, R.id.txtProg1));
		// shown.substring(1, 5) drops the plus sign, so "+8.75" becomes "8.75".
		assertEquals("1.0 0.00 0.00 0.00 0.00\n1.5 6.98 0.00 -2.62 0.00\n2.0 " + shown.substring(1, 5) + " 0.00 -4.36 0.00\n",
				rows(new TreeSet<>()));
	}

	/** How often the view's selection flips in two seconds. */
	private static int blinks(View dot) throws InterruptedException {
		int n = 0;
		boolean was = dot.isSelected();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			Host.idle(Duration.ofMillis(100));
			// Samples every 100 ms of both real and looper time, twenty times, counting each
			// change of selection.
			if (dot.isSelected() != was) {
				was = !was;
				n++;
			}
		}
		return n;
	}

	/** The older measuring screen, which the flow no longer starts, opened on the hole directly. */
	@Test
	public void olderMeasuringScreenClosesItsMenuOnBackAndStopsBlinkingOnceLeft() throws Exception {
		openHole("v", 2f);
		Intent edit = new Intent(app, UIMeasuringEdit.class).putExtra("hole_id", holeId);
		ActivityController<UIMeasuringEdit> screen = Robolectric.buildActivity(UIMeasuringEdit.class, edit).setup();
		UIMeasuringEdit e = screen.get();
		e.findViewById(R.id.goMenu).performClick();
		// The first back only closes the menu.
		e.onBackPressed();
		assertFalse(e.isFinishing());
		assertTrue(blinks(e.findViewById(R.id.btnDot)) > 0);
		e.onBackPressed();
		assertTrue(e.isFinishing());
		screen.pause().stop().destroy();
		// After destroy, the dot no longer flips, so no blink timer outlives the screen.
		assertEquals(0, blinks(e.findViewById(R.id.btnDot)));
	}

	@Test
	public void incomingCallPausesMeasuring() throws Exception {
		UIMeasuring m = start(openHole("v", 2f));
		ready(m);
		// A ringing phone-state broadcast pauses measuring: polling stops and both save buttons
		// are disabled.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		assertStill();
		assertFalse(m.findViewById(R.id.btnEnter).isEnabled() || m.findViewById(R.id.btnDot).isEnabled());
	}
}

/*
 * Exercises the settings reached from the home screen's slide menu. Each test walks screens
 * through the static helpers menu, click, type and row, which click views, idle the main looper so
 * posted work runs, and return Host.follow's result, the same screen when nothing new was started.
 * Results are read back through PrefUtil, the private shared preferences and LocalDao, so the
 * tests check what was stored rather than what is shown. Covered are the option, adjust, sound and
 * reading preferences, the user list, the version dialog, the measure-mode switch and the exit
 * paths.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.UserBean;
import com.calledor.ace.view.di.DIVersion;
import com.calledor.ace.view.ui.UIGate;
import com.calledor.ace.view.ui.UIImport;
import com.calledor.ace.view.ui.UIMain;
import com.calledor.ace.view.util.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/** Opens the slide menu of a screen, clicks one of its items and follows what it starts. */
	static Activity menu(Activity a, int item) {
		a.findViewById(R.id.goMenu).performClick();
		// Looking the item up inside menuslide confines the click to the menu's own view with that
		// id.
		a.findViewById(R.id.menuslide).findViewById(item).performClick();
		// Idling lets work the click posted run before the started activity is followed.
		ShadowLooper.idleMainLooper();
		return Host.follow(a);
	}

	/** Clicks the views of a screen in turn and follows what they start. */
	static Activity click(Activity a, int... ids) {
		for (int id : ids)
			a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		return Host.follow(a);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The edit field of row i of the five-row list (UIMail, UIUser). */
	static EditText row(Activity a, int i) {
		// getChildAt counts only laid-out rows and returns null past them, so an i at or beyond
		// the child count fails here.
		return ((ListView) a.findViewById(R.id.list)).getChildAt(i).findViewById(R.id.edit);
	}

	@Test
	public void preferenceScreensStoreWhatIsChosen() {
		Activity s = menu(Host.launch(), R.id.btnOption);
		// Choosing auto and confirming stores "auto" and returns to home, which the next step
		// reuses.
		Activity home = click(s, R.id.radAuto, R.id.btnOk);
		assertEquals("auto", PrefUtil.getOption(home));

		s = menu(home, R.id.btnAdjust);
		type(s, R.id.editSavingTime, "3");
		type(s, R.id.editAutoTimeDelay, "4");
		type(s, R.id.editStable, "5");
		home = click(s, R.id.btnOk);
		assertEquals(3, PrefUtil.getSavingTime(home));
		assertEquals(4, PrefUtil.getAutoTimeDelay(home));
		// stableCount is read straight from DATA_PRIVATE; 0 would mean nothing was stored.
		assertEquals(5, home.getSharedPreferences(PrefUtil.DATA_PRIVATE, 0).getInt("stableCount", 0));

		// Both sound radios are set off and saved with one OK.
		home = click(menu(home, R.id.btnSound), R.id.enterRadOff, R.id.savedRadOff, R.id.btnOk);
		assertEquals("off", PrefUtil.getEnterSound(home));
		assertEquals("off", PrefUtil.getSavedSound(home));

		// Reading off stores "off"; on stores "on_" plus the typed value, e.g. 0.1 gives "on_0.1".
		home = click(menu(home, R.id.btnReading), R.id.radioOff, R.id.btnOk);
		assertEquals("off", PrefUtil.getReading(home));
		s = menu(home, R.id.btnReading);
		type(s, R.id.editReadValue, "0.1");
		home = click(s, R.id.radioOn, R.id.btnOk);
		assertEquals("on_0.1", PrefUtil.getReading(home));
	}

	@Test
	public void adjustRefusesValuesBelowOne() {
		Activity s = menu(Host.launch(), R.id.btnAdjust);
		type(s, R.id.editSavingTime, "0");
		// OK starting nothing makes click return the same screen, so the refusal shows as
		// identity.
		assertTrue(click(s, R.id.btnOk) == s);
		assertEquals("Please enter a value greater than zero.", ShadowToast.getTextOfLatestToast());
		// The stored saving time stays 1 after the refused 0.
		assertEquals(1, PrefUtil.getSavingTime(s));
	}

	@Test
	public void usersAreStoredAndShownAgain() {
		Activity s = menu(Host.launch(), R.id.btnUser);
		// Five rows, empty ones included, are laid out at the default screen size.
		assertEquals(5, ((ListView) s.findViewById(R.id.list)).getChildCount());
		// Rows 0 and 4 are filled with the middle left empty; only the two filled rows are stored.
		row(s, 0).setText("Kim");
		row(s, 4).setText("Lee");
		Activity home = click(s, R.id.btnOk);
		assertEquals(2, LocalDao.instance(home).getUserList().size());

		s = menu(home, R.id.btnUser);
		// On reopening the stored users fill the first rows in order, so row 4's name moves to row
		// 1.
		assertEquals("Kim", row(s, 0).getText().toString());
		assertEquals("Lee", row(s, 1).getText().toString());
	}

	/** On a short screen the list lays out only some rows; the others keep their stored user. */
	@Test
	@Config(qualifiers = "h320dp")
	public void userRowsTheListHasNotLaidOutAreKept() {
		Activity home = Host.launch();
		for (String name : new String[] { "Kim", "Lee", "Park", "Choi", "Jung" }) {
			UserBean user = new UserBean();
			user.setUser(name);
			LocalDao.instance(home).insertUser(user);
		}
		Activity s = menu(home, R.id.btnUser);
		// At 320dp height fewer than five rows are laid out, which is the case under test.
		assertTrue(((ListView) s.findViewById(R.id.list)).getChildCount() < 5);
		// Only the first row is changed; the expected list shows the rows not laid out keep their
		// names and order after OK.
		row(s, 0).setText("Han");
		click(s, R.id.btnOk);
		ArrayList<String> stored = new ArrayList<>();
		for (UserBean user : LocalDao.instance(s).getUserList())
			stored.add(user.getUser());
		assertEquals(Arrays.asList("Han", "Lee", "Park", "Choi", "Jung"), stored);
	}

	@Test
	public void applicationItemShowsTheVersion() {
		menu(Host.launch(), R.id.btnApplication);
		Dialog d = ShadowDialog.getLatestDialog();
		// The Application item opens a DIVersion dialog rather than a new activity.
		assertTrue(d instanceof DIVersion && d.isShowing());
		assertEquals("Version 1.0", ((TextView) d.findViewById(R.id.txtVersion)).getText().toString());
		d.findViewById(R.id.btnOk).performClick();
		// OK on the dialog dismisses it.
		assertTrue(!d.isShowing());
	}

	@Test
	public void longPressOnModeSwitchesToHorizontal() throws Exception {
		Activity home = Host.launch();
		// The long press opens a confirmation dialog; its OK stores "h", swaps the button's
		// drawable and changes the description text.
		home.findViewById(R.id.selectMode).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		assertEquals("h", PrefUtil.getMeasureMode(home));
		assertEquals(R.drawable.ic_horizontal, shadowOf(home.findViewById(R.id.selectMode).getBackground()).getCreatedFromResId());
		assertTrue(((TextView) home.findViewById(R.id.txtDescription)).getText().toString().contains("5481H"));

		// An empty .acf file in the horizontal load folder; with it the import list is expected to
		// count 2 entries.
		new File(Environment.getExternalStorageDirectory(), "AceInstrument/AceInstrumentLoad_H/S_H.acf").createNewFile();
		Activity imp = click(home, R.id.btnImportData);
		assertTrue(imp instanceof UIImport);
		assertEquals(2, ((ListView) imp.findViewById(R.id.listView)).getCount());
	}

	@Test
	public void menuExitAndBackTwiceCloseTheAppThroughTheGate() {
		Activity home = Host.launch();
		// Exit asks for confirmation; after OK the started activity is UIGate, already finishing.
		menu(home, R.id.btnExit);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
		Activity gate = Host.follow(home);
		assertTrue(gate instanceof UIGate && gate.isFinishing());

		home = Host.launch();
		// The first back press starts UIMain again instead of leaving; the second goes through
		// UIGate, which finishes.
		home.onBackPressed();
		assertTrue(Host.follow(home) instanceof UIMain);
		home.onBackPressed();
		gate = Host.follow(home);
		assertTrue(gate instanceof UIGate && gate.isFinishing());
	}
}

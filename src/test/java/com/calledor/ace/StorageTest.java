/*
 * Tests site and hole storage behind the home screen's Data button: adding, renaming and deleting
 * sites, adding and editing holes, and deleting a hole's data sets. Each test starts from a fresh
 * install with a LocalDao on the application, then seed writes rows straight into the DAO and,
 * when it has dates, the hole's .acf file under AceInstrument on external storage. The helpers
 * shown, rows and row find list rows by their visible text after a short idle, and fill types into
 * the latest dialog and clicks one of its buttons. Assertions read back through the DAO, the files
 * on disk and the visible rows.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.view.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Sites and holes (issue 4): Data on the home screen, its lists, dialogs and the hole's data sets. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	/**
	 * Three data-set dates in the app's text form; seed makes the first one it gets the initial
	 * set.
	 */
	private static final String D1 = "2024.01.01. 10:00:00", D2 = "2024.02.01. 10:00:00", D3 = "2024.03.01. 10:00:00";
	/**
	 * Set before each test and shared by seed, dates and the assertions.
	 */
	private LocalDao dao;
	/**
	 * Null until open(int) first launches it; reused so every screen of a test starts from one
	 * home screen.
	 */
	private Activity home;

	@Before
	public void open() {
		Host.freshInstall();
		dao = LocalDao.instance(RuntimeEnvironment.getApplication());
	}

	/** A site in dao with one hole holding a data set per date (the first the initial) and its .acf file. */
	private HoleBean seed(String site, String hole, String... dates) {
		SiteBean s = new SiteBean();
		s.setSiteName(site);
		s.setDirection("v");
		HoleBean h = new HoleBean();
		// insertSite's result becomes the hole's site id, and insertHole's below becomes its id.
		h.setSiteId(dao.insertSite(s));
		h.setSiteName(site);
		h.setHoleName(hole);
		h.setBottomDepth(2f);
		h.setInterval(0.5f);
		h.setDirection("v");
		h.setId(dao.insertHole(h));
		for (String date : dates)
			for (float depth = 0.5f; depth <= 1f; depth += 0.5f) {
				DataBean d = new DataBean();
				d.setSiteId(h.getSiteId());
				d.setHoleId(h.getId());
				d.setDepth(depth);
				d.setA0(1.25f);
				d.setA180(-1.2f);
				d.setDate(date);
				d.setDirection("v");
				dao.insertData(d);
			}
		// With no dates no initial, current or file is made, so such a hole holds no data and has
		// no file.
		if (dates.length > 0) {
			InitialBean i = new InitialBean();
			i.setSiteId(h.getSiteId());
			i.setHoleId(h.getId());
			i.setDate(dates[0]);
			dao.insertInitial(i);
			CurrentBean c = new CurrentBean();
			c.setSiteId(h.getSiteId());
			c.setHoleId(h.getId());
			dao.insertCurrentLatest(c);
			// The file is named site_hole.acf, e.g. North_H1.acf, the names the rename and delete
			// tests check.
			FileUtils.makeFile(RuntimeEnvironment.getApplication(), site + "_" + hole + ".acf", dir(), dao, h.getId(), h.getSiteId());
		}
		return h;
	}

	private static String dir() {
		// External storage root plus AceInstrument/, where seed writes and the tests look for
		// files.
		return Environment.getExternalStorageDirectory() + "/AceInstrument/";
	}

	/** From the start: home screen, then the button's screen. */
	private Activity open(int button) {
		if (home == null)
			home = Host.launch();
		home.findViewById(button).performClick();
		return Host.follow(home);
	}

	/** From the start: Data, then the site's holes. */
	private Activity holes(String site) {
		Activity sites = open(R.id.btnStorage);
		// Clicking the site's name row opens that site's holes screen, returned by follow.
		row(sites, R.id.list, R.id.txtSite, site, R.id.txtSite).performClick();
		return Host.follow(sites);
	}

	/** The shown rows of the screen's list that have a view textId. */
	private static List<View> shown(Activity screen, int listId, int textId) {
		// A short idle lets posted list updates reach the views before their children are read.
		Host.idle(Duration.ofMillis(100));
		ViewGroup list = screen.findViewById(listId);
		List<View> rows = new ArrayList<>();
		// Only laid-out children are seen; rows lacking textId, or with it hidden, are skipped.
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i).findViewById(textId) != null && list.getChildAt(i).findViewById(textId).isShown())
				rows.add(list.getChildAt(i));
		return rows;
	}

	private static List<String> rows(Activity screen, int listId, int textId) {
		List<String> texts = new ArrayList<>();
		for (View row : shown(screen, listId, textId))
			texts.add(((TextView) row.findViewById(textId)).getText().toString());
		return texts;
	}

	/** The view viewId of the shown row whose view textId holds the text. */
	private static View row(Activity screen, int listId, int textId, String text, int viewId) {
		// Both lists come from the same shown rows, so indexes match; a text not shown gives -1
		// and get throws.
		return shown(screen, listId, textId).get(rows(screen, listId, textId).indexOf(text)).findViewById(viewId);
	}

	/** Types into the latest dialog's fields (id, text, id, text ...) and clicks its view. */
	private static void fill(int click, Object... fields) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// fields alternates an Integer view id with its String text; an odd count fails on the
		// missing text.
		for (int i = 0; i < fields.length; i += 2)
			((TextView) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		dialog.findViewById(click).performClick();
		// Idling after the click lets the dialog's save reach the list before assertions.
		Host.idle(Duration.ofMillis(100));
	}

	@Test
	public void addedSiteIsStoredAndListedInItsModeOnly() {
		Activity sites = open(R.id.btnStorage);
		sites.findViewById(R.id.btnAddSite).performClick();
		fill(R.id.btnSave, R.id.editSite, "North");
		// A new site takes the current measure mode as its direction, "v" here.
		assertEquals("v", dao.isExistSite("North").getDirection());
		assertEquals(List.of("North"), rows(sites, R.id.list, R.id.txtSite));

		// Closing the list and confirming the long press on selectMode switches to horizontal; the
		// reopened list then shows only "h" sites.
		sites.finish();
		home.findViewById(R.id.selectMode).performLongClick();
		fill(R.id.btnOk);
		sites = open(R.id.btnStorage);
		assertEquals(List.of(), rows(sites, R.id.list, R.id.txtSite));
		sites.findViewById(R.id.btnAddSite).performClick();
		fill(R.id.btnSave, R.id.editSite, "East");
		assertEquals("h", dao.isExistSite("East").getDirection());
		assertEquals(List.of("East"), rows(sites, R.id.list, R.id.txtSite));
	}

	@Test
	public void refusedSiteNamesAreNotStored() {
		// Seeded without dates, so this site has no file.
		seed("North", "H1");
		Activity sites = open(R.id.btnStorage);
		// Blank, underscore and duplicate names are each refused with their own toast message.
		for (String[] refused : new String[][] { { " ", "SITE name is a required field" },
				{ "A_B", "특수문자 제외 올바른 이름을 입력해주세요." }, { "North", "The site name exists already." } }) {
			sites.findViewById(R.id.btnAddSite).performClick();
			fill(R.id.btnSave, R.id.editSite, refused[0]);
			assertEquals(refused[1], ShadowToast.getTextOfLatestToast());
		}
		// Saving the edit dialog unchanged is refused as a duplicate of the site's own name.
		row(sites, R.id.list, R.id.txtSite, "North", R.id.btnEdit).performLongClick();
		fill(R.id.btnSave);
		assertEquals("The site name exists already.", ShadowToast.getTextOfLatestToast());
		// None of the refused names reached the DAO.
		assertEquals(1, dao.getSiteList().size());
		assertEquals(List.of("North"), rows(sites, R.id.list, R.id.txtSite));
	}

	@Test
	public void renamedSiteRenamesItsFilesAndRewritesTheirHeader() throws Exception {
		HoleBean hole = seed("Old", "H1", D1);
		Activity sites = open(R.id.btnStorage);
		row(sites, R.id.list, R.id.txtSite, "Old", R.id.btnEdit).performLongClick();
		fill(R.id.btnSave, R.id.editSite, "New");

		assertEquals("New", dao.getSite(hole.getSiteId()).getSiteName());
		assertEquals(List.of("New"), rows(sites, R.id.list, R.id.txtSite));
		// Renaming moves Old_H1.acf to New_H1.acf and rewrites its first line with the new site;
		// the sixth line, the depth 0.5 row, is kept.
		assertFalse(new File(dir(), "Old_H1.acf").exists());
		List<String> lines = Files.readAllLines(new File(dir(), "New_H1.acf").toPath());
		assertEquals("Site / Hole = New:H1,,,,,,", lines.get(0));
		assertEquals("0.5,1.25,-1.20,0.00,0.00,0.05,0.00", lines.get(5));
	}

	@Test
	public void deletedSiteTakesItsHolesDataAndFiles() {
		HoleBean gone = seed("Gone", "H1", D1);
		seed("Kept", "H1", D1);
		Activity sites = open(R.id.btnStorage);
		row(sites, R.id.list, R.id.txtSite, "Gone", R.id.btnDelete).performLongClick();
		fill(R.id.btnDelete);

		assertNull(dao.getSite(gone.getSiteId()));
		assertNull(dao.getHole(gone.getId()));
		// The site's data rows are gone along with its hole.
		assertEquals(0, dao.getDataList(gone.getSiteId(), gone.getId()).size());
		assertFalse(new File(dir(), "Gone_H1.acf").exists());
		// Another site's file stays.
		assertTrue(new File(dir(), "Kept_H1.acf").exists());
		assertEquals(List.of("Kept"), rows(sites, R.id.list, R.id.txtSite));
	}

	@Test
	public void siteWhoseNameEndsAnothersTouchesOnlyItsOwnFiles() {
		// NorthRidge ends with Ridge and OldDam with Dam, so renaming Ridge to Dam and then
		// deleting Dam must leave both of those files alone.
		seed("NorthRidge", "H1", D1);
		seed("Ridge", "H2", D1);
		seed("OldDam", "H3", D1);
		Activity sites = open(R.id.btnStorage);
		row(sites, R.id.list, R.id.txtSite, "Ridge", R.id.btnEdit).performLongClick();
		fill(R.id.btnSave, R.id.editSite, "Dam");
		assertTrue(new File(dir(), "NorthRidge_H1.acf").exists());
		assertTrue(new File(dir(), "Dam_H2.acf").exists());

		row(sites, R.id.list, R.id.txtSite, "Dam", R.id.btnDelete).performLongClick();
		fill(R.id.btnDelete);
		assertFalse(new File(dir(), "Dam_H2.acf").exists());
		assertTrue(new File(dir(), "OldDam_H3.acf").exists());
	}

	@Test
	public void renamedFileIsWrittenWholeOrKept() throws Exception {
		// A non-ASCII site name is renamed to an ASCII one.
		seed("서울", "H1", D1);
		Activity sites = open(R.id.btnStorage);
		row(sites, R.id.list, R.id.txtSite, "서울", R.id.btnEdit).performLongClick();
		fill(R.id.btnSave, R.id.editSite, "Seoul");
		List<String> lines = Files.readAllLines(new File(dir(), "Seoul_H1.acf").toPath());
		// The last line is the depth 1.0 row, showing the renamed file was written whole.
		assertEquals("1.0,1.25,-1.20,0.00,0.00,0.05,0.00", lines.get(lines.size() - 1));
		// a full disk: the write is not reported as done, so modifyFileData keeps the source
		assertFalse(FileUtils.writeFile(new File("/dev/full"), "data".getBytes()));
	}

	@Test
	public void addedHoleIsListedWithItsDepthAndSeedsTheNextForm() {
		seed("North", "H1");
		Activity holes = holes("North");
		holes.findViewById(R.id.btnAddHole).performClick();
		// Bottom 30, top 0.5 and interval 0.5, with description and memo.
		fill(R.id.btnSave, R.id.editHoleName, "H2", R.id.editBottom, "30", R.id.editTop, "0.5",
				R.id.editInterval, "0.5", R.id.editDesc, "east slope", R.id.editMemo, "new");

		HoleBean added = dao.isExistHole("H2", "North");
		// Floats print with one decimal, e.g. 30 as "30.0", and the hole takes the current mode
		// "v".
		assertEquals("30.0 0.5 0.5 east slope new v", added.getBottomDepth() + " " + added.getTopDepth() + " "
				+ added.getInterval() + " " + added.getDescription() + " " + added.getMemo() + " " + added.getDirection());
		assertEquals(List.of("H1", "H2"), rows(holes, R.id.list, R.id.txtName));
		// The depth column is the bottom depth plus "m": the seeded 2.0 and the new 30.0.
		assertEquals(List.of("2.0m", "30.0m"), rows(holes, R.id.list, R.id.txtM));

		holes.findViewById(R.id.btnAddHole).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		// The next add form starts with an empty name but keeps the last saved hole's bottom depth
		// and description.
		assertEquals("", ((TextView) form.findViewById(R.id.editHoleName)).getText().toString());
		assertEquals("30.0", ((TextView) form.findViewById(R.id.editBottom)).getText().toString());
		assertEquals("east slope", ((TextView) form.findViewById(R.id.editDesc)).getText().toString());
	}

	@Test
	public void refusedHoleInputsAreNotStored() {
		seed("North", "H1");
		Activity holes = holes("North");
		// Each row holds name, bottom, top, interval and the expected toast; an interval of 0 or
		// 0.0 counts as missing, and an existing hole name gets the site-exists message.
		for (String[] refused : new String[][] { { "", "30", "0", "0.5", "HOLE name is a required field" },
				{ "H2", "", "0", "0.5", "Bottom depth(m) is a required field" },
				{ "H2", "30", "", "0.5", "Top depth(m) is a required field" },
				{ "H2", "30", "0", "0.0", "Interval(m) is a required field" },
				{ "H2", "30", "0", "0", "Interval(m) is a required field" },
				{ "H_2", "30", "0", "0.5", "특수문자 제외 올바른 이름을 입력해주세요." },
				{ "H1", "30", "0", "0.5", "The site name exists already." } }) {
			holes.findViewById(R.id.btnAddHole).performClick();
			fill(R.id.btnSave, R.id.editHoleName, refused[0], R.id.editBottom, refused[1], R.id.editTop, refused[2],
					R.id.editInterval, refused[3]);
			assertEquals(refused[4], ShadowToast.getTextOfLatestToast());
		}
		// Only the seeded hole remains after all refusals.
		assertEquals(1, dao.getHoleList().size());
	}

	@Test
	public void editedHoleIsStoredUnlessItHoldsData() {
		HoleBean hole = seed("North", "H1");
		Activity holes = holes("North");
		// The modify dialog opens filled with the hole's current values.
		row(holes, R.id.list, R.id.txtName, "H1", R.id.btnModify).performLongClick();
		assertEquals("2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.editBottom)).getText().toString());
		fill(R.id.btnSave, R.id.editBottom, "40", R.id.editMemo, "deeper");
		assertEquals("40.0 deeper", dao.getHole(hole.getId()).getBottomDepth() + " " + dao.getHole(hole.getId()).getMemo());
		assertEquals(List.of("40.0m"), rows(holes, R.id.list, R.id.txtM));

		// Once the hole holds a data row, the edit is refused with a toast and the depth stays 40.
		DataBean reading = new DataBean();
		reading.setSiteId(hole.getSiteId());
		reading.setHoleId(hole.getId());
		reading.setDate(D1);
		dao.insertData(reading);
		row(holes, R.id.list, R.id.txtName, "H1", R.id.btnModify).performLongClick();
		fill(R.id.btnSave, R.id.editBottom, "50");
		assertEquals("Because there is not possible to modify the measurement data", ShadowToast.getTextOfLatestToast());
		assertEquals(40f, dao.getHole(hole.getId()).getBottomDepth(), 0f);
	}

	@Test
	public void deletedHoleTakesOnlyItsOwnFile() {
		seed("North", "H1", D1);
		// H10 begins with H1 and East also has an H1, so deletion must match both the site and the
		// whole hole name.
		seed("South", "H10", D1);
		seed("East", "H1", D1);
		Activity holes = holes("North");
		row(holes, R.id.list, R.id.txtName, "H1", R.id.btnDelete).performLongClick();
		// The long press on delete opens the data-set screen; All, OK and the dialog's Delete
		// remove the hole.
		Activity sets = Host.follow(holes);
		sets.findViewById(R.id.checkBoxAll).performClick();
		sets.findViewById(R.id.btnOk).performClick();
		fill(R.id.btnDelete);
		assertFalse(new File(dir(), "North_H1.acf").exists());
		assertTrue(new File(dir(), "South_H10.acf").exists());
		assertTrue(new File(dir(), "East_H1.acf").exists());
	}

	/**
	 * Distinct dates of the hole's data rows in DAO order; each date is one data set.
	 */
	private List<String> dates(HoleBean hole) {
		List<String> dates = new ArrayList<>();
		for (DataBean d : dao.getDataList(hole.getSiteId(), hole.getId()))
			if (!dates.contains(d.getDate()))
				dates.add(d.getDate());
		return dates;
	}

	@Test
	public void dataSetsAreDeletedSelectedAllButInitialOrAllWithTheHole() {
		HoleBean hole = seed("North", "H1", D1, D2, D3);
		Activity holes = holes("North");
		row(holes, R.id.list, R.id.txtName, "H1", R.id.btnDelete).performLongClick();
		// The start intent is peeked before following, so it can be paired with the result later.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		Activity sets = Host.follow(holes);
		assertEquals(List.of(D1, D2, D3), rows(sets, R.id.listView, R.id.txtDate));

		// Selecting the initial set and deleting it makes the next set the initial one.
		row(sets, R.id.listView, R.id.txtDate, D1, R.id.base).performClick();
		sets.findViewById(R.id.btnOk).performClick();
		fill(R.id.btnDelete);
		assertEquals(List.of(D2, D3), dates(hole));
		assertEquals(D2, dao.getInitial(hole.getSiteId(), hole.getId()).getDate());
		assertEquals(List.of(D2, D3), rows(sets, R.id.listView, R.id.txtDate));

		// checkBoxInitial with OK deletes every set but the initial one, leaving only the second
		// date.
		sets.findViewById(R.id.checkBoxInitial).performClick();
		sets.findViewById(R.id.btnOk).performClick();
		fill(R.id.btnDelete);
		assertEquals(List.of(D2), dates(hole));
		assertEquals(List.of(D2), rows(sets, R.id.listView, R.id.txtDate));

		// All deletes the hole with its data and file and finishes the data-set screen.
		sets.findViewById(R.id.checkBoxAll).performClick();
		sets.findViewById(R.id.btnOk).performClick();
		fill(R.id.btnDelete);
		assertNull(dao.getHole(hole.getId()));
		assertEquals(List.of(), dates(hole));
		assertFalse(new File(dir(), "North_H1.acf").exists());
		assertTrue(sets.isFinishing());
		// Robolectric passes no result back on finish, so it is delivered to holes by hand, after
		// which the hole list refreshes empty.
		shadowOf(holes).receiveResult(started, shadowOf(sets).getResultCode(), null);
		assertEquals(List.of(), rows(holes, R.id.list, R.id.txtName));
	}
}

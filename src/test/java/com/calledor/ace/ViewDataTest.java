/*
 * Robolectric tests for the screens that show a hole's stored data: the site list, readings with
 * checksums, choosing the initial and current sets, the base setting, cumulative tables,
 * displacement and checksum graphs, and the scale dialog. Each test seeds the database through
 * hole(mode), which fills the shared dao, siteId, holeId and mode fields that set, measured and
 * current then read, so it must run first. The test then walks from the home screen with list()
 * and open(). It reads the result back as row text through rows and shown, as plotted points
 * through series, or as pixels through drawsThreeLines.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calledor.ace.common.app.MeasureModeManager;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.ScaleBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.view.ui.UIViewCurrent;
import com.calledor.ace.view.util.PrefUtil;
import com.calledor.ace.view.widget.Graph;
import com.calledor.ace.view.widget.HorizontalGraph;
import com.calledor.ace.view.widget.OldHorizontalGraph;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * View a hole's data. Each hole holds three sets over depths 1, 2, 3 m: one imported (dashed date,
 * as UIImport writes it) and two measured (dotted date, as UIMeasureEnd writes it).
 * Deviation (A0-A180)/2 by depth: A 10 15 10 | 20 20 10 | 30 25 15; B 5 0 -10 | 10 5 -10 | 15 5 -10.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewDataTest {

	/**
	 * The screens print these strings unchanged in the set headers and the choice rows, so
	 * expected text is built from them. The graph captions print each date in one dotted form with
	 * no dot after the day.
	 */
	static final String IMPORTED = "2024-01-10 09:00:00", FEB = "2024.02.10. 09:00:00", MAR = "2024.03.10. 09:00:00";
	/** per set, per depth: A0, A180, B0, B180 */
	static final float[][][] SETS = {
		{ { 15, -5, 5, -5 }, { 20, -10, 0, 0 }, { 10, -10, -10, 10 } },
		{ { 25, -15, 10, -10 }, { 20, -20, 5, -5 }, { 15, -5, -5, 15 } },
		{ { 40, -20, 20, -10 }, { 30, -20, 5, -5 }, { 15, -15, -10, 10 } } };

	/**
	 * One Robolectric application serves the DAO, MeasureModeManager and PrefUtil, so a setting
	 * saved by one test step is seen by the screens opened afterwards.
	 */
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by hole(); a second hole() call in the same test replaces siteId, holeId and mode, so
	 * later helpers write to the newer hole.
	 */
	LocalDao dao;
	long siteId, holeId;
	String mode;

	/**
	 * JUnit runs this before every test, so each test seeds its own hole on top of what
	 * Host.freshInstall leaves.
	 */
	@Before
	public void fresh() {
		Host.freshInstall();
		dao = LocalDao.instance(app);
	}

	/** Site North, hole H1 in this mode: the import's set, initial and current, then two measured saves. */
	void hole(String mode) {
		this.mode = mode;
		// The saved mode filters the View list: only sites whose direction matches are shown, as
		// the list test checks by switching to "h".
		new MeasureModeManager(app).saveMode(mode);
		SiteBean site = new SiteBean();
		site.setSiteName("North");
		site.setDirection(mode);
		siteId = dao.insertSite(site);
		HoleBean hole = new HoleBean();
		hole.setSiteId(siteId);
		hole.setSiteName("North");
		hole.setHoleName("H1");
		// Interval 1 from depth 1 to 3 matches the three rows set() writes at depths 1, 2 and 3.
		hole.setInterval(1f);
		hole.setTopDepth(1f);
		hole.setBottomDepth(3f);
		hole.setImported(1);
		hole.setDirection(mode);
		holeId = dao.insertHole(hole);
		set(IMPORTED, SETS[0]);
		InitialBean initial = new InitialBean();
		initial.setSiteId(siteId);
		initial.setHoleId(holeId);
		initial.setDate(IMPORTED);
		initial.setDirection(mode);
		dao.insertInitial(initial);
		// The imported set goes in through insertCurrent, while measured() uses
		// insertCurrentLatest, so all three sets end up current.
		dao.insertCurrent(current(IMPORTED));
		// Order matters: the third set is saved last and is the newest, which the current list's
		// newest-first order relies on.
		measured(FEB, SETS[1]);
		measured(MAR, SETS[2]);
	}

	/** A set's rows, top down, as the import and UIMeasureEnd insert them. */
	void set(String date, float[][] readings) {
		// Row d is written at depth d + 1, so readings[0] lands at 1 m and readings[2] at 3 m.
		for (int d = 0; d < 3; d++) {
			DataBean row = new DataBean();
			row.setSiteId(siteId);
			row.setHoleId(holeId);
			row.setDate(date);
			row.setDirection(mode);
			row.setDepth(d + 1f);
			row.setA0(readings[d][0]);
			row.setA180(readings[d][1]);
			row.setB0(readings[d][2]);
			row.setB180(readings[d][3]);
			dao.insertData(row);
		}
	}

	/** Saved as UIMeasureEnd saves a run, the hole having an initial already. */
	void measured(String date, float[][] readings) {
		set(date, readings);
		// insertCurrentLatest is the call that keeps only the newest runs current; the current-set
		// test adds seven more runs to reach that limit.
		dao.insertCurrentLatest(current(date));
	}

	CurrentBean current(String date) {
		CurrentBean current = new CurrentBean();
		current.setSiteId(siteId);
		current.setHoleId(holeId);
		current.setDate(date);
		current.setDirection(mode);
		return current;
	}

	/** Home -> View: UIViewList. */
	Activity list() {
		// The home screen's View button starts the list; follow returns that started screen so it
		// can be clicked on in turn.
		Activity home = Host.launch();
		home.findViewById(R.id.btnView).performClick();
		return Host.follow(home);
	}

	/** The list's hole (row 0 is its site) -> each button in turn; the last screen opened. */
	Activity open(int... buttons) {
		Activity screen = list();
		// Row 1 is the hole only while one site matches the mode; with no buttons given, open()
		// returns the hole's sub screen.
		row(screen, 1).findViewById(R.id.baseHole).performClick();
		screen = Host.follow(screen);
		for (int button : buttons) {
			screen.findViewById(button).performClick();
			screen = Host.follow(screen);
		}
		return screen;
	}

	/** Row i of the screen's list, as its adapter draws it. */
	static View row(Activity screen, int i) {
		ListView list = screen.findViewById(R.id.list);
		// Passing a null convert view builds a fresh row each call, so a row read after a click
		// reflects the adapter's current selection state.
		return list.getAdapter().getView(i, null, list);
	}

	static List<String> rows(Activity screen) {
		List<String> rows = new ArrayList<>();
		// Each row becomes the visible text of its views, joined by spaces, with the trailing
		// space trimmed.
		for (int i = 0; i < ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount(); i++)
			rows.add(shown(row(screen, i)).trim());
		return rows;
	}

	/**
	 * A hidden view and all of its children add nothing, so a row's hidden columns are absent from
	 * the text.
	 */
	static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		// A TextView ends the recursion with its text and one space, e.g. the hole row gives "H1 "
		// then "3.0m ", trimmed to "H1 3.0m".
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		String text = "";
		// A leaf that is neither a TextView nor a ViewGroup adds an empty string.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			text += shown(((ViewGroup) v).getChildAt(i));
		return text;
	}

	/**
	 * A second site in mode "h" must stay out of the "v" list; its hole's bottom depth 20 shows as
	 * "20.0m".
	 */
	@Test
	public void listShowsTheSitesOfTheModeAndOpensAHole() {
		hole("v");
		SiteBean east = new SiteBean();
		east.setSiteName("East");
		east.setDirection("h");
		HoleBean e1 = new HoleBean();
		e1.setSiteId(dao.insertSite(east));
		e1.setHoleName("E1");
		e1.setBottomDepth(20f);
		dao.insertHole(e1);

		assertEquals(List.of("North", "H1 3.0m"), rows(list()));
		Activity sub = open();
		assertEquals("UIViewSub", sub.getClass().getSimpleName());
		assertEquals("North - H1", ((TextView) sub.findViewById(R.id.txtTitle)).getText().toString());

		new MeasureModeManager(app).saveMode("h");
		assertEquals(List.of("East", "E1 20.0m"), rows(list()));
	}

	/**
	 * Three sets, each a header plus three depths, give 12 rows. Row 1's sums are 15 + -5 = 10 for
	 * A and 5 + -5 = 0 for B. Row 7 is the second set at 3 m: 15 - 5 = 10 and -5 + 15 = 10.
	 */
	@Test
	public void readingsShowEachSetUnderItsDateWithChecksums() {
		hole("v");
		List<String> rows = rows(open(R.id.btnRead));
		assertEquals(12, rows.size());
		assertEquals("Data_1 " + IMPORTED + " A reading B reading Sum A Sum B", rows.get(0));
		assertEquals("1.0 +15.00 -5.00 +5.00 -5.00 +10.00 0.00", rows.get(1));
		assertEquals("Data_2 " + FEB + " A reading B reading Sum A Sum B", rows.get(4));
		assertEquals("3.0 +15.00 -5.00 -5.00 +15.00 +10.00 +10.00", rows.get(7));
		assertEquals("Data_3 " + MAR + " A reading B reading Sum A Sum B", rows.get(8));
		assertEquals("1.0 +40.00 -20.00 +20.00 -10.00 +20.00 +10.00", rows.get(9));

		// A second hole in mode "h" shows only the A columns. Row 10 is the third set at 2 m: 30 +
		// -20 = 10.
		hole("h");
		rows = rows(open(R.id.btnRead));
		assertEquals("Data_1 " + IMPORTED + " Reading Sum", rows.get(0));
		assertEquals("1.0 +15.00 -5.00 +10.00", rows.get(1));
		assertEquals("2.0 +30.00 -20.00 +10.00", rows.get(10));
	}

	/**
	 * The stored initial, the imported set, starts selected. The rows are the three sets, a blank
	 * row and OK.
	 */
	@Test
	public void initialIsChosenAmongTheSetsAndStored() {
		hole("v");
		Activity initial = open(R.id.btnProfile, R.id.btnInitial);
		assertEquals(List.of("● " + IMPORTED, "● " + FEB, "● " + MAR, "", "OK"), rows(initial));
		assertTrue(row(initial, 0).findViewById(R.id.base).isSelected());

		// A click moves the single selection from row 0 to row 1; OK stores that set's date as the
		// initial and closes the screen.
		row(initial, 1).findViewById(R.id.base).performClick();
		assertTrue(row(initial, 1).findViewById(R.id.base).isSelected());
		assertFalse(row(initial, 0).findViewById(R.id.base).isSelected());
		initial.findViewById(R.id.btnOk).performClick();
		assertTrue(initial.isFinishing());
		assertEquals(FEB, dao.getInitial(siteId, holeId).getDate());
	}

	@Test
	public void currentSetsAreChosenOrAllAndNeedAnInitial() {
		hole("h");
		Activity current = open(R.id.btnProfile, R.id.btnCurrent);
		// the initial and both measured sets, which the saves made current, are checked
		assertEquals(List.of("● " + IMPORTED, "● " + FEB, "● " + MAR, "", "OK"), rows(current));
		for (int i = 0; i < 3; i++)
			assertTrue(row(current, i).findViewById(R.id.base).isSelected());
		// Unchecking the second set and pressing OK leaves only the third set stored as current.
		row(current, 1).findViewById(R.id.base).performClick();
		assertFalse(row(current, 1).findViewById(R.id.base).isSelected());
		current.findViewById(R.id.btnOk).performClick();
		assertTrue(current.isFinishing());
		assertEquals(List.of(MAR), dates(dao.getCurrentList(siteId, holeId)));

		// seven more runs: the saves keep the 8 newest current
		for (int day = 11; day < 18; day++)
			measured("2024.04." + day + ". 09:00:00", SETS[2]);
		// After the seven extra runs the list holds ten sets. The all box first clears every row,
		// then checks every row; row 2 samples both states.
		current = open(R.id.btnProfile, R.id.btnCurrent);
		View all = current.findViewById(R.id.chkAll);
		all.performClick();
		assertFalse(row(current, 2).findViewById(R.id.base).isSelected());
		all.performClick();
		assertTrue(row(current, 2).findViewById(R.id.base).isSelected());
		// February would be a ninth
		row(current, 1).findViewById(R.id.base).performClick();
		assertFalse(row(current, 1).findViewById(R.id.base).isSelected());
		current.findViewById(R.id.btnOk).performClick();
		// Stored dates come back newest first: the last added run heads the list and MAR closes it
		// at index 7.
		List<String> dates = dates(dao.getCurrentList(siteId, holeId));
		assertEquals(8, dates.size());
		assertEquals("2024.04.17. 09:00:00", dates.get(0));
		assertEquals(MAR, dates.get(7));

		// With no initial left, UIViewCurrent shows a toast and closes itself.
		dao.deleteInitial(siteId, holeId);
		open(R.id.btnProfile).findViewById(R.id.btnCurrent).performClick();
		// it finishes in onCreate, so Android goes no further (Host.follow would show it)
		current = Robolectric.buildActivity(UIViewCurrent.class, shadowOf(app).getNextStartedActivity()).create().get();
		assertEquals("please select Initial data first.", ShadowToast.getTextOfLatestToast());
		assertTrue(current.isFinishing());
	}

	/**
	 * Both screens stay open while the hole and its data are deleted straight through the DAO. The
	 * stale list row and the profile's Current button then open screens whose title is empty.
	 */
	@Test
	public void aHoleDeletedWhileItsScreensAreOpenShowsNoTitle() {
		hole("v");
		Activity list = list(), profile = open(R.id.btnProfile);
		// Data's hole data list, All: the hole and its data go, its initial stays
		dao.deleteHole(holeId);
		dao.deleteDataFromHole(holeId);
		row(list, 1).findViewById(R.id.baseHole).performClick();
		assertEquals("", ((TextView) Host.follow(list).findViewById(R.id.txtTitle)).getText().toString());
		profile.findViewById(R.id.btnCurrent).performClick();
		assertEquals("", ((TextView) Host.follow(profile).findViewById(R.id.txtTitle)).getText().toString());
	}

	/**
	 * Keeps the DAO's order, so the assertions on it check the stored order too.
	 */
	static List<String> dates(List<CurrentBean> list) {
		List<String> dates = new ArrayList<>();
		for (CurrentBean bean : list)
			dates.add(bean.getDate());
		return dates;
	}

	/**
	 * Bottom is the default base; choosing top stores "top" in the preferences.
	 */
	@Test
	public void baseIsStoredAndMovesWhereTheSumsStart() {
		hole("v");
		Activity base = open(R.id.btnProfile, R.id.btnBase);
		assertTrue(base.findViewById(R.id.radBottom).isSelected());
		base.findViewById(R.id.radTop).performClick();
		base.findViewById(R.id.btnOk).performClick();
		assertTrue(base.isFinishing());
		assertEquals("top", PrefUtil.getBase(app));

		// March from the top: relative A 20, 30, 35; B 10, 15, 15
		List<String> rows = rows(open(R.id.btnCumu));
		assertEquals("1.0 +30.00 +20.00 +20.00 +15.00 +10.00 +10.00", rows.get(9));
		assertEquals("3.0 +15.00 +5.00 +35.00 -10.00 0.00 +15.00", rows.get(11));
	}

	/**
	 * Each depth row reads: A deviation, A increment, A sum, then the same three for B.
	 */
	@Test
	public void cumulativeTableSumsIncrementsFromTheBottomAndSwitchesToAbsolute() {
		hole("v");
		Activity cumulative = open(R.id.btnCumu);
		List<String> rows = rows(cumulative);
		assertEquals("Data_1 " + IMPORTED + " A axis B axis", rows.get(0));
		// The imported set is the initial, so at 1 m A has deviation (15 - -5)/2 = 10 with
		// increment and sum 0, and B has deviation 5 with increment and sum 0.
		assertEquals("1.0 +10.00 0.00 0.00 +5.00 0.00 0.00", rows.get(1));
		// March: deviation, increment from January, relative sum from the bottom (the default base)
		assertEquals("Data_3 " + MAR + " A axis B axis", rows.get(8));
		// A increments 20, 10, 5 are summed from 3 m up: 5, then 15, then 35 at 1 m. B increments
		// 10, 5, 0 give 0, 5, 15.
		assertEquals(List.of("1.0 +30.00 +20.00 +35.00 +15.00 +10.00 +15.00",
				"2.0 +25.00 +10.00 +15.00 +5.00 +5.00 +5.00",
				"3.0 +15.00 +5.00 +5.00 -10.00 0.00 0.00"), rows.subList(9, 12));

		Spinner spin = cumulative.findViewById(R.id.spin);
		assertEquals("Relative Cumulative data", spin.getSelectedItem());
		// Selecting index 1 switches to absolute; idling the main looper delivers the selection
		// callback before the rows are read.
		spin.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// absolute: the deviations summed from the bottom
		assertEquals(List.of("1.0 +30.00 +20.00 +70.00 +15.00 +10.00 +10.00",
				"2.0 +25.00 +10.00 +40.00 +5.00 +5.00 -5.00",
				"3.0 +15.00 +5.00 +15.00 -10.00 0.00 -10.00"), rows(cumulative).subList(9, 12));

		// In mode "h" the header reads "Profile" and each row keeps only the A triple.
		hole("h");
		rows = rows(open(R.id.btnCumu));
		assertEquals("Data_3 " + MAR + " Profile", rows.get(8));
		assertEquals("1.0 +30.00 +20.00 +35.00", rows.get(9));
	}

	@Test
	public void aDepthTheFirstSetLacksHasNoIncrement() {
		hole("v");
		// March also read 4 m, which January did not: deviation A 10, B 0
		DataBean deeper = new DataBean();
		deeper.setSiteId(siteId);
		deeper.setHoleId(holeId);
		deeper.setDate(MAR);
		deeper.setDirection(mode);
		deeper.setDepth(4f);
		deeper.setA0(10f);
		deeper.setA180(-10f);
		dao.insertData(deeper);

		// Row 12 follows the 12 original rows. With no initial value at 4 m both increments and
		// sums are 0. The 0 becomes the new bottom, so the sums above keep 35, 15, 5.
		assertEquals("4.0 +10.00 0.00 0.00 0.00 0.00 0.00", rows(open(R.id.btnCumu)).get(12));
		assertTrue(series(left(open(R.id.btnRelative))).endsWith("| 35.0@1.0 15.0@2.0 5.0@3.0 0.0@4.0"));
	}

	/** The x of each point, a line per date, and the left graph drawn into a bitmap. */
	static String series(View graph) {
		List<List<Map<String, Float>>> lines = graph instanceof Graph ? ((Graph) graph).getValueList()
				: ((OldHorizontalGraph) graph).getValueList();
		String text = "";
		for (List<Map<String, Float>> line : lines) {
			text += "|";
			for (Map<String, Float> point : line)
				text += " " + point.get("x") + "@" + point.get("y");
		}
		return text;
	}

	/** Draws the graph as the screen laid it out; true when each date's colour is on it. */
	static boolean drawsThreeLines(View graph) {
		// The graph must already be laid out, otherwise the bitmap would have no size.
		assertTrue(graph.getWidth() > 0 && graph.getHeight() > 0);
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		int found = 0;
		// Only exact colour matches count, so blended edge pixels are ignored. The inner loop
		// stops at a colour's first pixel, so found counts distinct colours, not pixels.
		for (int color : new int[] { Color.rgb(0x01, 0x00, 0xFF), Color.RED, Color.rgb(0x1D, 0xDB, 0x16) })
			for (int pixel : pixels)
				if (pixel == color) {
					found++;
					break;
				}
		return found == 3;
	}

	@Test
	public void graphsDrawEachPointWhateverTheDepthRange() {
		List<Integer> colors = List.of(Color.rgb(0x01, 0x00, 0xFF), Color.RED, Color.rgb(0x1D, 0xDB, 0x16));
		// three sets read at the top only, depth 0
		Graph graph = new Graph(app);
		// One single-point line per colour, all at depth 0, so every line sits on the top edge of
		// the depth range.
		graph.setValueList(List.of(List.of(Map.of("x", 0f, "y", 0f)), List.of(Map.of("x", 10f, "y", 0f)),
				List.of(Map.of("x", -20f, "y", 0f))), colors);
		graph.setMaxValue(42, 0, 0);
		// Setting the bounds directly gives the view a size without a parent or measure pass.
		graph.layout(0, 0, 340, 600);
		assertTrue(drawsThreeLines(graph));
		// a largest depth whose fifth prints as 8.0E-4
		graph.setMaxValue(42, 0.004f, 0);
		assertTrue(drawsThreeLines(graph));

		// a flat line over distances 0 to 5: a dot on each of its six points
		List<Map<String, Float>> flat = new ArrayList<>();
		for (float distance = 0; distance <= 5; distance++)
			flat.add(Map.of("x", 0f, "y", distance));
		HorizontalGraph horizontal = new HorizontalGraph(app);
		horizontal.setValueList(List.of(flat), colors);
		horizontal.setMaxValue(42, 5, 0, 1);
		horizontal.layout(0, 0, 600, 300);
		Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
		horizontal.draw(new Canvas(bitmap));
		int line = 0, dots = 0;
		// Scans down the middle column for the first pixel in the line's colour, which marks the
		// line's row.
		while (bitmap.getPixel(300, line) != colors.get(0))
			line++;
		// Three pixels above the line, each start of a run in the line's colour counts once. Only
		// dots drawn on the points reach that row, so six points give six runs.
		for (int x = 1; x < 600; x++)
			if (bitmap.getPixel(x, line - 3) == colors.get(0) && bitmap.getPixel(x - 1, line - 3) != colors.get(0))
				dots++;
		assertEquals(6, dots);
	}

	/**
	 * The first child of the A container is a Graph in vertical mode and an OldHorizontalGraph in
	 * horizontal mode.
	 */
	static View left(Activity displace) {
		return ((ViewGroup) displace.findViewById(R.id.Agraph)).getChildAt(0);
	}

	@Test
	public void displacementGraphsDrawALinePerDateOnTheComputedAxes() {
		hole("v");
		Activity relative = open(R.id.btnRelative);
		// The caption lists every current set, two per line, including the initial.
		assertEquals("Initial Data : 2024.01.10 09:00:00", ((TextView) relative.findViewById(R.id.txtInit)).getText().toString());
		assertEquals("a 2024.01.10 09:00:00    a 2024.02.10 09:00:00    \na 2024.03.10 09:00:00    ",
				((TextView) relative.findViewById(R.id.txtCurrent)).getText().toString());
		Graph a = (Graph) left(relative), b = relative.findViewById(R.id.Bgraph);
		// relative sums from the bottom; the largest, 35, gives an axis of 40 * 1.05
		assertEquals("| 0.0@1.0 0.0@2.0 0.0@3.0| 15.0@1.0 5.0@2.0 0.0@3.0| 35.0@1.0 15.0@2.0 5.0@3.0", series(a));
		assertEquals("| 0.0@1.0 0.0@2.0 0.0@3.0| 10.0@1.0 5.0@2.0 0.0@3.0| 15.0@1.0 5.0@2.0 0.0@3.0", series(b));
		// B's largest sum is only 15, yet both axes come out at 42, so the B graph takes the same
		// range as A.
		assertEquals(42f, a.getMaxValueX(), 0f);
		assertEquals(42f, b.getMaxValueX(), 0f);
		assertTrue(drawsThreeLines(a) && drawsThreeLines(b));

		Activity absolute = open(R.id.btnAbsolute);
		// Absolute values are deviations summed from the bottom: for the imported set 10, 10 + 15
		// = 25, 25 + 10 = 35.
		assertEquals("| 35.0@1.0 25.0@2.0 10.0@3.0| 50.0@1.0 30.0@2.0 10.0@3.0| 70.0@1.0 40.0@2.0 15.0@3.0", series(left(absolute)));
		// The largest absolute value, 70, gives 80 * 1.05 = 84, in the same way that 35 gives 42.
		assertEquals(84f, ((Graph) left(absolute)).getMaxValueX(), 0f);
		assertTrue(drawsThreeLines(left(absolute)));

		Activity checksum = open(R.id.btnCheckSum);
		// Checksums are A0 + A180 per depth, e.g. the third set gives 40 - 20 = 20, 30 - 20 = 10,
		// 15 - 15 = 0; B uses B0 + B180.
		assertEquals("| 10.0@1.0 10.0@2.0 0.0@3.0| 10.0@1.0 0.0@2.0 10.0@3.0| 20.0@1.0 10.0@2.0 0.0@3.0", series(left(checksum)));
		assertEquals("| 0.0@1.0 0.0@2.0 0.0@3.0| 0.0@1.0 0.0@2.0 10.0@3.0| 10.0@1.0 0.0@2.0 0.0@3.0",
				series(checksum.findViewById(R.id.Bgraph)));
		assertTrue(drawsThreeLines(left(checksum)));
	}

	@Test
	public void horizontalGraphIsLandscapeAndTheScaleRedrawsItAndIsStored() {
		hole("h");
		Activity relative = open(R.id.btnRelative);
		// Horizontal mode forces landscape and hides the right-hand B panel, leaving one graph
		// labelled "Profile".
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, relative.getRequestedOrientation());
		assertEquals(View.GONE, relative.findViewById(R.id.baseRight).getVisibility());
		assertEquals("Profile", ((TextView) relative.findViewById(R.id.txtGraphAName)).getText().toString());
		OldHorizontalGraph graph = (OldHorizontalGraph) left(relative);
		assertEquals("| 0.0@1.0 0.0@2.0 0.0@3.0| 15.0@1.0 5.0@2.0 0.0@3.0| 35.0@1.0 15.0@2.0 5.0@3.0", series(graph));
		assertEquals(42f, graph.getMaxValueX(), 0.01f);
		assertTrue(drawsThreeLines(graph));

		// The scale dialog hides its B fields in this mode and fills the A fields with the current
		// axis, ±42.
		relative.findViewById(R.id.btnS).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, dialog.findViewById(R.id.layoutBAxis).getVisibility());
		assertEquals("Scale(mm)", ((TextView) dialog.findViewById(R.id.labelA)).getText().toString());
		EditText min = dialog.findViewById(R.id.editAmin), max = dialog.findViewById(R.id.editAmax);
		assertEquals("-42.0", min.getText().toString());
		assertEquals("42.0", max.getText().toString());
		min.setText("-20");
		max.setText("");
		dialog.findViewById(R.id.btnOk).performClick();

		// the empty field counts as 0, so the axis is the larger of 20 and 0
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(20f, graph.getMaxValueX(), 0f);
		assertTrue(drawsThreeLines(graph));
		// The scale is stored per site and hole exactly as entered, with the empty maximum saved
		// as 0.
		ScaleBean scale = dao.getScale(siteId, holeId);
		assertEquals(-20f, scale.getMinA(), 0f);
		assertEquals(0f, scale.getMaxA(), 0f);
	}
}

package com.calledor.ace;

import static com.calledor.ace.SettingsTest.click;
import static com.calledor.ace.SettingsTest.menu;
import static com.calledor.ace.SettingsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calledor.ace.common.constants.Constants;
import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.view.di.DIImported;
import com.calledor.ace.view.di.DIMessage;
import com.calledor.ace.view.ui.UIImportRead;
import com.calledor.ace.view.ui.UIMain;
import com.calledor.ace.view.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.UnaryOperator;

@RunWith(RobolectricTestRunner.class)
public class SendImportTest {

	@Before
	public void freshInstall() {
		Host.freshInstall();
	}

	/** Stores hole name:H1 measured on two dates as UIMeasureEnd does; writes its file. */
	static File measuredHole(Context c, String name, String direction) {
		// Two dates with depths 0.5 and 1.0. A0 = 1.25·i and A180 = -1.2·i, so checksum A is 0.05
		// and 0.10. No bottom depth is set.
		LocalDao dao = LocalDao.instance(c);
		SiteBean site = new SiteBean();
		site.setSiteName(name);
		site.setDirection(direction);
		long sId = dao.insertSite(site);
		HoleBean hole = new HoleBean();
		hole.setSiteId(sId);
		hole.setSiteName(name);
		hole.setHoleName("H1");
		hole.setDirection(direction);
		long hId = dao.insertHole(hole);
		for (String date : new String[] {"2024.05.01. 10:00:00", "2024.06.01. 11:00:00"})
			for (int i = 1; i <= 2; i++) {
				DataBean d = new DataBean();
				d.setSiteId(sId);
				d.setHoleId(hId);
				d.setDepth(0.5f * i);
				d.setA0(1.25f * i);
				d.setA180(-1.2f * i);
				d.setB0(0.5f);
				d.setB180(-0.25f);
				d.setDate(date);
				d.setDirection(direction);
				dao.insertData(d);
			}
		FileUtils.makeFile(c, name + "_H1.acf", Constants.STRSAVEPATH, dao, hId, sId);
		return new File(Constants.STRSAVEPATH, name + "_H1.acf");
	}

	@Test
	public void mailAddressesAreStoredAndShownAgain() {
		Activity s = menu(Host.launch(), R.id.btnMail);
		// Rows 0 and 3 are filled, and the gap is closed on storing: row 1 shows the second
		// address.
		row(s, 0).setText("kim@ace.co.kr");
		row(s, 3).setText("lee_1@mail.com");
		Activity home = click(s, R.id.btnOk);
		assertTrue(home instanceof UIMain);
		assertEquals(2, LocalDao.instance(home).getMailList().size());

		s = menu(home, R.id.btnMail);
		assertEquals("kim@ace.co.kr", row(s, 0).getText().toString());
		assertEquals("lee_1@mail.com", row(s, 1).getText().toString());
		assertEquals("", row(s, 2).getText().toString());
	}

	@Test
	public void malformedMailAddressIsRefusedAndUpperCaseIsTaken() {
		Activity s = menu(Host.launch(), R.id.btnMail);
		row(s, 0).setText("kim@ace.co.kr");
		for (String bad : new String[] { "kim@ace", "kim lee@ace.co.kr" }) {
			row(s, 1).setText(bad);
			// Returning the same screen means the input was refused. Nothing is stored, not even
			// the good row 0.
			assertTrue(click(s, R.id.btnOk) == s);
			assertEquals(0, LocalDao.instance(s).getMailList().size());
		}
		// Upper case and dots in the local part are accepted.
		row(s, 1).setText("Kim.Lee@ace.co.kr");
		assertTrue(click(s, R.id.btnOk) instanceof UIMain);
		assertEquals(2, LocalDao.instance(s).getMailList().size());
	}

	/** On a short screen the list lays out only some rows; the others keep their stored address. */
	@Test
	@Config(qualifiers = "h320dp")
	public void mailRowsTheListHasNotLaidOutAreKept() {
		Activity home = Host.launch();
		for (String address : new String[] { "a@ace.kr", "b@ace.kr", "c@ace.kr", "d@ace.kr", "e@ace.kr" }) {
			MailBean mail = new MailBean();
			mail.setMailAddress(address);
			LocalDao.instance(home).insertMail(mail);
		}
		Activity s = menu(home, R.id.btnMail);
		// Fewer than five rows laid out is the case under test.
		assertTrue(((ListView) s.findViewById(R.id.list)).getChildCount() < 5);
		row(s, 0).setText("kim@ace.kr");
		assertTrue(click(s, R.id.btnOk) instanceof UIMain);
		ArrayList<String> stored = new ArrayList<>();
		for (MailBean mail : LocalDao.instance(s).getMailList())
			stored.add(mail.getMailAddress());
		// Row 0 is replaced and the rows never laid out keep their order.
		assertEquals(Arrays.asList("kim@ace.kr", "b@ace.kr", "c@ace.kr", "d@ace.kr", "e@ace.kr"), stored);
	}

	@Test
	public void sendStartsMailWithChosenAddressesAndFilesOfTheMode() {
		Activity home = Host.launch();
		MailBean mail = new MailBean();
		mail.setMailAddress("kim@ace.co.kr");
		LocalDao.instance(home).insertMail(mail);
		measuredHole(home, "S1", "v");
		measuredHole(home, "S2", "h");

		Activity s = click(home, R.id.btnMail);
		ListView mails = s.findViewById(R.id.listMail), files = s.findViewById(R.id.listData);
		assertEquals(1, mails.getCount());
		// S2's "h" hole is not offered, only the file of S1.
		assertEquals(1, files.getCount());
		assertEquals("S1_H1.acf", files.getItemAtPosition(0));

		s.findViewById(R.id.btnSend).performClick();
		// The address is checked before the file, and neither failure starts anything.
		assertEquals("Please choose the mail sending address.", ShadowToast.getTextOfLatestToast());
		mails.getChildAt(0).findViewById(R.id.base).performClick();
		s.findViewById(R.id.btnSend).performClick();
		assertEquals("Select the file that you attach to your mail.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());

		files.getChildAt(0).findViewById(R.id.base).performClick();
		Host.idle(Duration.ofMillis(100)); // the lists lay out their rows again
		assertTrue(mails.getChildAt(0).findViewById(R.id.base).isSelected());
		assertTrue(files.getChildAt(0).findViewById(R.id.base).isSelected());
		s.findViewById(R.id.btnSend).performClick();
		Intent sent = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
		assertEquals(Arrays.asList("kim@ace.co.kr"), Arrays.asList(sent.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The attachment goes through the app's FileProvider, not as a file path.
		assertEquals(Arrays.asList(Uri.parse("content://com.calledor.ace.fileprovider/external_files/AceInstrument/S1_H1.acf")), uris);
	}

	@Test
	public void importReadsAMeasuredHoleFileIntoTheDatabase() {
		Activity home = Host.launch();
		File made = measuredHole(home, "S1", "v");
		File load = new File(Constants.STRSAVEPATH, "AceInstrumentLoad_V/S1_H1.acf");
		assertTrue(made.renameTo(load));
		LocalDao.instance(home).deleteAll(); // as on another phone

		Activity imp = click(home, R.id.btnImportData);
		((ListView) imp.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.base).performClick();
		Activity read = click(imp, R.id.btnLoad);
		assertTrue(read instanceof UIImportRead);
		ListView sets = read.findViewById(R.id.listView);
		// Each set takes a heading and its two rows, plus one entry more: 2 × 3 + 1.
		assertEquals(6 + 1, sets.getCount());
		assertEquals("1@2024-05-01 10:00:00", sets.getItemAtPosition(0));
		assertEquals("2@2024-06-01 11:00:00", sets.getItemAtPosition(3));

		read.findViewById(R.id.btnLoad).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Host.idle(Duration.ofMillis(200));
		// A progress dialog first, then DIImported, then the home screen.
		assertTrue(ShadowDialog.getLatestDialog() instanceof DIImported);
		Host.idle(Duration.ofMillis(1000));
		assertTrue(Host.follow(read) instanceof UIMain);

		LocalDao dao = LocalDao.instance(read);
		SiteBean site = dao.getSiteByName("S1");
		HoleBean hole = dao.getHoleList(site.getId()).get(0);
		assertEquals("H1", hole.getHoleName());
		assertEquals(1, hole.getImported());
		// The bottom depth comes from the deepest row, 1.0.
		assertEquals(1.0f, hole.getBottomDepth(), 0);
		assertEquals(4, dao.getDataList(site.getId(), hole.getId()).size());
		// The older set becomes initial and the later one the current set.
		assertEquals("2024-05-01 10:00:00", dao.getInitial(site.getId(), hole.getId()).getDate());
		assertEquals(1, dao.getCurrentList(site.getId(), hole.getId()).size());
		// The import writes the hole's file again, and the load file is removed.
		assertTrue(FileUtils.ReadTextFile(made).contains("Data2 = 2024-06-01 11:00:00"));
		assertFalse(load.exists());
	}

	@Test
	public void importOfAnExistingHoleIsRefused() {
		Activity home = Host.launch();
		assertTrue(measuredHole(home, "S1", "v").renameTo(new File(Constants.STRSAVEPATH, "AceInstrumentLoad_V/S1_H1.acf")));

		Activity imp = click(home, R.id.btnImportData);
		((ListView) imp.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.base).performClick();
		// The same screen stays and a message is shown. No second hole is made.
		assertTrue(click(imp, R.id.btnLoad) == imp);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DIMessage);
		assertEquals(1, LocalDao.instance(imp).getHoleList().size());
	}

	/** A load file S1_H1.acf in the vertical load folder, made from a measured hole's file by the edit. */
	private static File loadFile(Activity home, UnaryOperator<String> edit) throws Exception {
		File made = measuredHole(home, "S1", "v");
		File load = new File(Constants.STRSAVEPATH, "AceInstrumentLoad_V/S1_H1.acf");
		Files.write(load.toPath(), edit.apply(FileUtils.ReadTextFile(made)).getBytes());
		LocalDao.instance(home).deleteAll(); // as on another phone
		return load;
	}

	@Test
	public void importOfAFileWithAnUnreadableDateIsRefused() throws Exception {
		Activity home = Host.launch();
		File load = loadFile(home, t -> t.replace("Data1 = 2024-05-01", "Data1 = 01/05/2024"));

		Activity imp = click(home, R.id.btnImportData);
		((ListView) imp.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.base).performClick();
		assertTrue(click(imp, R.id.btnLoad) == imp);
		assertTrue(ShadowDialog.getLatestDialog() instanceof DIMessage);
		// A refused file stays in the load folder.
		assertTrue(load.exists());
	}

	@Test
	public void importOfAFileWithoutRowsShowsNoRows() throws Exception {
		Activity home = Host.launch();
		// Cut just before the first set's block, leaving only the file's heading.
		loadFile(home, t -> t.substring(0, t.indexOf(",,,,,,\r\nData1")));

		Activity imp = click(home, R.id.btnImportData);
		((ListView) imp.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.base).performClick();
		Activity read = click(imp, R.id.btnLoad);
		assertTrue(read instanceof UIImportRead);
		// The list still holds its one extra entry when there are no rows.
		assertEquals(0 + 1, ((ListView) read.findViewById(R.id.listView)).getCount());
	}
}

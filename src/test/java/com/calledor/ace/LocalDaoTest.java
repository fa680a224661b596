/*
 * Robolectric tests of LocalDao against a new database for each test. They cover sites and holes,
 * data sets with their initial and current dates, and the mail and user lists. The @Before method
 * calls Host.freshInstall before LocalDao.instance, so rows from one test never reach the next.
 * The helpers insert rows with only the fields the tests check.
 */
package com.calledor.ace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calledor.ace.common.dao.LocalDao;
import com.calledor.ace.common.dao.bean.CurrentBean;
import com.calledor.ace.common.dao.bean.DataBean;
import com.calledor.ace.common.dao.bean.HoleBean;
import com.calledor.ace.common.dao.bean.InitialBean;
import com.calledor.ace.common.dao.bean.MailBean;
import com.calledor.ace.common.dao.bean.SiteBean;
import com.calledor.ace.common.dao.bean.UserBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocalDaoTest {

	private LocalDao dao;

	@Before
	public void open() {
		Host.freshInstall();
		dao = LocalDao.instance(RuntimeEnvironment.getApplication());
	}

	private long site(String name) {
		SiteBean site = new SiteBean();
		site.setSiteName(name);
		// Lowercase "v", as the screens store it, not the bean's "V" default.
		site.setDirection("v");
		return dao.insertSite(site);
	}

	private long hole(long siteId, String site, String name) {
		HoleBean hole = new HoleBean();
		hole.setSiteId(siteId);
		hole.setSiteName(site);
		hole.setHoleName(name);
		hole.setBottomDepth(3f);
		hole.setTopDepth(1f);
		hole.setInterval(0.5f);
		return dao.insertHole(hole);
	}

	private void data(long siteId, long holeId, String date, float depth, float a0) {
		DataBean bean = new DataBean();
		bean.setSiteId(siteId);
		bean.setHoleId(holeId);
		bean.setDate(date);
		bean.setDepth(depth);
		bean.setA0(a0);
		// A180 is stored as the negative of A0, so the two A readings of a row are opposite.
		bean.setA180(-a0);
		dao.insertData(bean);
	}

	@Test
	public void sitesAndHolesAreStoredUpdatedAndDeleted() {
		long north = site("North");
		long south = site("South");
		long h1 = hole(north, "North", "H1");
		hole(south, "South", "H1");

		assertEquals("North", dao.getSite(north).getSiteName());
		assertEquals(north, dao.isExistSite("North").getId());
		assertNull(dao.isExistSite("East"));
		// a hole is known by its name with its site's name
		assertEquals(h1, dao.isExistHole("H1", "North").getId());
		assertNull(dao.isExistHole("H2", "North"));
		assertEquals(1, dao.getHoleList(north).size());

		SiteBean renamed = dao.getSite(north);
		renamed.setSiteName("West");
		dao.updateSite(renamed);
		assertEquals("West", dao.getSite(north).getSiteName());
		HoleBean changed = dao.getHole(h1);
		changed.setInterval(1f);
		dao.updateHole(changed);
		assertEquals(1f, dao.getHole(h1).getInterval(), 0f);

		// The holes go first. The second deleteSite returns false because no row matches, and only
		// South with its one hole is left.
		assertTrue(dao.deleteHoleFromSite(north));
		assertTrue(dao.deleteSite(north));
		assertFalse(dao.deleteSite(north));
		assertEquals(1, dao.getSiteList().size());
		assertEquals(1, dao.getHoleList().size());
	}

	@Test
	public void currentSetsFollowTheInitialAndStopAtEight() {
		long s = site("S");
		long h = hole(s, "S", "H");
		// Four sets of two rows each. dates[3] is the newest, and getDataListSorted returns its
		// rows first.
		String[] dates = { "2026.01.01. 10:00:00", "2026.01.02. 10:00:00", "2026.01.03. 10:00:00", "2026.01.04. 10:00:00" };
		for (String date : dates) {
			data(s, h, date, 1f, 2f);
			data(s, h, date, 1.5f, 3f);
		}
		// Eight rows: two depths for each of the four dates.
		assertEquals(8, dao.getDataList((long) s, (long) h).size());
		assertEquals(dates[3], dao.getDataListSorted((long) s, (long) h).get(0).getDate());

		InitialBean initial = new InitialBean();
		initial.setSiteId(s);
		initial.setHoleId(h);
		// The second date becomes the initial, so only the third and fourth sets are newer than
		// it.
		initial.setDate(dates[1]);
		dao.insertInitial(initial);
		assertEquals(dates[1], dao.getInitial(s, h).getDate());

		CurrentBean request = new CurrentBean();
		request.setSiteId(s);
		request.setHoleId(h);
		// Only site and hole are set on the request; the current dates come from the stored sets.
		dao.insertCurrentLatest(request);
		// one current per set newer than the initial, newest first
		ArrayList<CurrentBean> current = dao.getCurrentList(s, h);
		assertEquals(2, current.size());
		assertEquals(dates[3], current.get(0).getDate());
		assertEquals(dates[2], current.get(1).getDate());

		// This adds eight more currents. With the two above that makes ten offered, yet the count
		// asserted is eight.
		for (int i = 0; i < 8; i++) {
			CurrentBean bean = new CurrentBean();
			bean.setSiteId(s);
			bean.setHoleId(h);
			bean.setDate("2026.02.0" + (i + 1) + ". 10:00:00");
			dao.insertCurrent(bean);
		}
		assertEquals(8, dao.getCurrentCount(s, h));

		// Deleting the first date removes its two rows, so 8 becomes 6.
		assertTrue(dao.deleteData(s, h, dates[0]));
		assertEquals(6, dao.getDataList((long) s, (long) h).size());
		// Removing one current date takes the count from 8 to 7.
		assertTrue(dao.deleteCurrentData(s, h, dates[3]));
		assertEquals(7, dao.getCurrentCount(s, h));
		assertTrue(dao.deleteInitial(s, h));
		assertNull(dao.getInitial(s, h));
		// with no initial, one current per set left
		dao.insertCurrentLatest(request);
		// Three sets remain (dates[1] to dates[3]). The count is 3, not 7 + 3, so this call
		// replaced the earlier currents.
		assertEquals(3, dao.getCurrentCount(s, h));
		assertTrue(dao.deleteDataFromHole(h));
		assertTrue(dao.deleteCurrent(s, h));
		assertEquals(0, dao.getDataList().size());
	}

	@Test
	public void mailAndUsersAreKeptAndCleared() {
		MailBean mail = new MailBean();
		mail.setMailAddress("crew@example.com");
		// insertMail's return is kept as the row id, so updateMail finds the row it changes.
		mail.setId(dao.insertMail(mail));
		mail.setMailAddress("office@example.com");
		dao.updateMail(mail);
		assertEquals("office@example.com", dao.getMailList().get(0).getMailAddress());

		UserBean user = new UserBean();
		user.setUser("Kim");
		assertNotNull(dao.insertUser(user));
		assertEquals("Kim", dao.getUserList().get(0).getUser());

		// Both lists are cleared; a second deleteUser returns false because nothing is left.
		assertTrue(dao.deleteMail());
		assertTrue(dao.deleteUser());
		assertEquals(0, dao.getMailList().size());
		assertFalse(dao.deleteUser());
	}
}

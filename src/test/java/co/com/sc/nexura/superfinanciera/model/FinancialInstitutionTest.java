/*
 * Unit tests of FinancialInstitution's per-user password bookkeeping, run on a plain object with
 * no database. They check that each user's history holds SHA-1 hashes in insertion order and keeps
 * the newest five. They also check that renewal falls due three months after the recorded change,
 * and how old and unparseable dates are handled.
 */
package co.com.sc.nexura.superfinanciera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

import co.com.sc.utils.PasswordUtils;

public class FinancialInstitutionTest {

	/**
	 * Milliseconds in a day, 86,400,000, used to turn time spans into whole days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	/**
	 * JUnit 4 builds a new test instance for each test method, so every test starts with empty
	 * histories.
	 */
	private final FinancialInstitution institution = new FinancialInstitution();

	private static String sha1(String password) {
		return PasswordUtils.getSha1HashFromPassword(password);
	}

	@Test
	public void passwordHistoryIsKeptPerUser() {
		institution.addNewPasswordByUser("ana", "clave1");
		institution.addNewPasswordByUser("luis", "secreto1");
		institution.addNewPasswordByUser("ana", "clave2");

		assertEquals(Arrays.asList(sha1("clave1"), sha1("clave2")), institution.loadPasswordHistory().get("ana"));
		assertEquals(Arrays.asList(sha1("secreto1")), institution.loadPasswordHistory().get("luis"));
		// Pins the helper to the standard SHA-1 of "abc" in lowercase hex, so a change of case or
		// encoding fails here.
		assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", sha1("abc"));
		assertTrue(institution.checkPasswordsRepository("ana", sha1("clave1")));
		assertFalse(institution.checkPasswordsRepository("ana", sha1("secreto1")));
		assertFalse(institution.checkPasswordsRepository("ana", sha1("clave3")));
		// A user with no history gives false, not an error.
		assertFalse(institution.checkPasswordsRepository("pedro", sha1("clave1")));
	}

	@Test
	public void sixthPasswordDropsTheUsersOldest() {
		// ana's oldest stands first in the history, luis's oldest in the middle
		institution.addNewPasswordByUser("ana", "a1");
		institution.addNewPasswordByUser("luis", "l1");
		// Ana reaches six entries with a6, so her first one, a1, must go, while luis's l1 stays
		// until l6 arrives.
		for (int i = 2; i <= 6; i++) {
			institution.addNewPasswordByUser("ana", "a" + i);
		}
		for (int i = 2; i <= 6; i++) {
			institution.addNewPasswordByUser("luis", "l" + i);
		}

		assertEquals(Arrays.asList(sha1("a2"), sha1("a3"), sha1("a4"), sha1("a5"), sha1("a6")),
				institution.loadPasswordHistory().get("ana"));
		assertEquals(Arrays.asList(sha1("l2"), sha1("l3"), sha1("l4"), sha1("l5"), sha1("l6")),
				institution.loadPasswordHistory().get("luis"));
		assertFalse(institution.checkPasswordsRepository("ana", sha1("a1")));
		// Dropping an entry must not leave a leading or doubled '|' separator in the stored
		// string.
		assertFalse(institution.getPasswordHistory().startsWith("|"));
		assertFalse(institution.getPasswordHistory().contains("||"));
	}

	@Test
	public void renewalIsDueThreeMonthsAfterTheLastChange() {
		// A user with no recorded change is due at once and has no due date.
		assertTrue(institution.isChangePasswordNow("ana"));
		assertNull(institution.newDateWhenChangePassword("ana"));

		// The call sits between two clock readings, so days must lie between the whole days left
		// before the due date counted from after and from before.
		long before = System.currentTimeMillis();
		institution.addLastDateForChangePassword("ana");
		int days = institution.daysResultFromChangePassword("ana");
		long after = System.currentTimeMillis();

		Calendar due = Calendar.getInstance();
		due.setTime(institution.loadLastDatesHistory().get("ana"));
		due.add(Calendar.MONTH, 3);
		assertEquals(due.getTime(), institution.newDateWhenChangePassword("ana"));
		assertFalse(institution.isChangePasswordNow("ana"));
		assertTrue(days <= (due.getTimeInMillis() - before) / DAY);
		assertTrue(days >= (due.getTimeInMillis() - after) / DAY);

		institution.addLastDateForChangePassword("luis");
		// A second user gets its own entry beside ana's instead of replacing it.
		assertEquals(2, institution.loadLastDatesHistory().size());
		assertFalse(institution.isChangePasswordNow("luis"));
	}

	@Test
	public void oldOrMalformedDates() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// 100 days back is beyond any three-month span, which is at most 92 days, so both users
		// are overdue.
		String old = format.format(new Date(System.currentTimeMillis() - 100 * DAY));
		institution.setLastPasswordChange("ana:" + old + "|luis:" + old);

		assertTrue(institution.isChangePasswordNow("ana"));
		// An overdue user gets a negative day count.
		assertTrue(institution.daysResultFromChangePassword("ana") < 0);

		// Renewing ana rewrites only her entry, and luis keeps his old date.
		institution.addLastDateForChangePassword("ana");
		assertFalse(institution.isChangePasswordNow("ana"));
		assertTrue(institution.isChangePasswordNow("luis"));

		// One unparseable date leaves the whole loaded map empty, so ana counts as due again.
		institution.setLastPasswordChange("ana:no-es-fecha");
		assertTrue(institution.loadLastDatesHistory().isEmpty());
		assertTrue(institution.isChangePasswordNow("ana"));
	}
}

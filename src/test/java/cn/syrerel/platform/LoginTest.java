/*
 * Tests the login paths of Platform against the local server: account logins and the stored
 * account list, the ways to log in again with a saved account, guest login with its password file,
 * phone registration with an SMS code, third-party logins, and logins issued before the server
 * time is known. Results are read from the recorded listener calls, and the mark field with sent()
 * checks which request paths the server saw during one step.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import cn.pelletia.HappyHall.GameActivity;
import cn.syrerel.platform.database.AccountBusiness;
import cn.syrerel.platform.http.DataHandler;
import cn.syrerel.platform.util.EvpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Account, guest, phone and third-party logins, and a login parked behind the time sync.
 */
public class LoginTest extends GameTestBase {

	/**
	 * Size of the server's request log at a chosen point; sent() returns the paths logged after
	 * it.
	 */
	private int mark;

	@Test
	public void accountLoginIsSavedLatestFirstAtMostFive() throws Exception {
		// A name built from System.nanoTime() is new on the shared server, so this first login
		// creates the account.
		String first = "u" + System.nanoTime();
		mark = server.requests().size();
		assertTrue(platform.loginWithAccount(first, "pw"));
		// Result 1 with type 1 is a successful account login, and its message is null.
		assertEquals("login:1:1:null", awaitCall("login:"));
		assertEquals(first, platform.getUserInfo().getUserName());
		assertFalse(platform.getSessionID().isEmpty());
		// Index 0 is the latest login; the database row holds the password in a form that
		// EvpUtil.decrypt turns back into "pw".
		AccountBean saved = new AccountBusiness().queryAll().get(0);
		assertEquals(first, saved.getUserName());
		assertEquals("pw", EvpUtil.decrypt(2, saved.password));

		// a wrong password gives the server's message; an empty name sends nothing
		assertTrue(platform.loginWithAccount(first, "bad"));
		// Result 2 carries the server's failure text as the message.
		assertEquals("login:2:1:wrong user name or password", awaitCall("login:"));
		// Returns false and sends nothing, so it adds no request to the count below.
		assertFalse(platform.loginWithAccount("", "pw"));
		String last = null;
		for (int i = 0; i < 5; i++) {
			last = "u" + System.nanoTime();
			login(last, "pw");
		}
		// Seven account-login requests since the mark: the first login, the wrong password and the
		// five new names; the empty name sent none.
		assertEquals(7, Collections.frequency(sent(), "/api/7"));
		// Six accounts have logged in, but the list keeps five, latest first.
		assertEquals(5, platform.getAccountCount());
		assertEquals(last, platform.getAccountAt(0).getUserName());

		// a new start reads the five latest back from the database, the first one dropped
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(5, platform.getAccountCount());
		assertEquals(last, platform.getAccountAt(0).getUserName());
		// Every one of the five entries is checked, so the first name is gone rather than moved
		// down.
		for (int i = 0; i < 5; i++) {
			assertNotEquals(first, platform.getAccountAt(i).getUserName());
		}
		// Index 5 is past the end and gives null rather than throwing.
		assertNull(platform.getAccountAt(5));

		// a login reply whose user has no UserID leaves the user logged out
		DataHandler reply = new DataHandler(2, "POST");
		reply.setResponse("{\"code\":1,\"data\":{\"sessionID\":\"s\",\"user\":{\"UserName\":\"x\"}}}");
		platform.setLoginUserInfoData(reply, true);
		assertNull(platform.getUserInfo());
		// The stored list is untouched: the last saved account is still first.
		assertEquals(last, platform.getAccountAt(0).getUserName());
	}

	@Test
	public void savedAccountLogsInAgainEveryWay() {
		// logged out after the start: no user to log in again with
		assertFalse(platform.loginWithUserInfo());
		String name = "u" + System.nanoTime();
		login(name, "pw");
		int id = platform.getUserInfo().getUserID();
		// A negative id, an empty password for the id and an empty password for the name all
		// return false, which these tests read as no request sent.
		assertFalse(platform.loginWithUserID(-1));
		assertFalse(platform.loginWithUserID(id, ""));
		assertFalse(platform.LoginAccountWithoutRegister(name, ""));

		Set<String> sessions = new HashSet<String>();
		sessions.add(platform.getSessionID());
		// Five ways in turn, each of which must return true and end in a successful login: 0 by
		// name without registering, 1 by id, 2 by id and password, 3 by the current user info, 4
		// by autoLogin(false).
		for (int way = 0; way < 5; way++) {
			boolean sentNow = way == 0 ? platform.LoginAccountWithoutRegister(name, "pw")
					: way == 1 ? platform.loginWithUserID(id)
					: way == 2 ? platform.loginWithUserID(id, "pw")
					: way == 3 ? platform.loginWithUserInfo() : platform.autoLogin(false);
			assertTrue("way " + way, sentNow);
			assertEquals("login:1:1:null", awaitCall("login:"));
			sessions.add(platform.getSessionID());
			// the stored password goes out decrypted
			Map<String, String> params = server.lastParams("/api/5");
			assertEquals(name, params.get("username"));
			assertEquals("pw", params.get("password"));
		}
		// The first login's session plus one per way makes six, so no way reused an earlier
		// session.
		assertEquals(6, sessions.size());
	}

	@Test
	public void guestLoginNeedsTheFlagAndKeepsItsUser() throws Exception {
		// Deleting the guest file first makes the guest login create a new guest instead of
		// reusing one from an earlier test.
		activity.deleteFile("gdf.dt");
		mark = server.requests().size();
		platform.setGuestLogin(false);
		// With the flag off, guestLogin returns false and sends nothing; the count below finds
		// only one /api/6 request.
		assertFalse(platform.guestLogin());
		platform.setGuestLogin(true);
		assertTrue(platform.guestLogin());
		assertEquals("login:1:1:null", awaitCall("login:"));
		assertEquals(1, Collections.frequency(sent(), "/api/6"));
		// No password is sent, so a new guest is made.
		assertNull(server.lastParams("/api/6").get("password"));
		UserInfo guest = platform.getUserInfo();
		assertTrue(guest.isGuestAccount());
		// The guest file holds exactly the user's encryptPassword as UTF-8 text.
		byte[] file = Files.readAllBytes(activity.getFileStreamPath("gdf.dt").toPath());
		assertEquals(guest.encryptPassword, new String(file, "UTF-8"));

		// SD card wiped, so no stored account: autoLogin(true) logs the same guest in again
		for (File f : Environment.getExternalStorageDirectory().listFiles()) {
			wipe(f);
		}
		// The restart finds no accounts on the wiped storage, while the guest file lives in the
		// app's internal files and survives, so autoLogin(true) logs the guest in with its saved
		// password and gets the same user ID back.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(0, platform.getAccountCount());
		assertTrue(platform.autoLogin(true));
		assertEquals("login:1:1:null", awaitCall("login:"));
		assertEquals(guest.getUserID(), platform.getUserInfo().getUserID());
		assertEquals(guest.getPassword(), server.lastParams("/api/6").get("password"));
	}

	@Test
	public void phoneRegistrationNeedsTheIssuedCode() {
		// An 11-digit number: "1" followed by the nanoTime remainder below 10^10, zero-padded to
		// ten digits; a remainder of 42 gives 10000000042.
		String phone = String.format("1%010d", Long.valueOf(Math.abs(System.nanoTime() % 10000000000L)));
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("phone", phone);
		// Command 6 with a phone asks the server for a registration code; success comes back as
		// command type 6.
		platform.submitCommand(6, values);
		assertEquals("command:1:6:null", awaitCall("command:"));
		String code = server.lastSmsCode(phone);
		// A wrong code is sent first: 111111 if the issued code happens to be 000000, else 000000,
		// so the guess always differs from the real code.
		platform.phoneReg(phone, "000000".equals(code) ? "111111" : "000000", "pw");
		assertEquals("login:2:1:wrong verification code", awaitCall("login:"));
		platform.phoneReg(phone, code, "pw");
		assertEquals("login:1:1:null", awaitCall("login:"));
		// After a phone registration the user name is the phone number, and that account is saved
		// first in the list.
		assertEquals(phone, platform.getUserInfo().getUserName());
		assertEquals(phone, platform.getAccountAt(0).getUserName());
	}

	@Test
	public void thirdPartyLoginReportsTypeTwoAndIsNotSaved() {
		login("u" + System.nanoTime(), "pw");
		AccountBean saved = platform.getAccountAt(0);
		int count = platform.getAccountCount();
		String uid = "q" + System.nanoTime();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productid", "p1");
		params.put("channelid", "c1");
		params.put("token", "t1");
		params.put("uid", uid);
		platform.thirdSdkLogin(Constants.SDK_IQIYI, params);
		// Third-party logins report type 2, and the user name is the server's prefix for that
		// login path followed by the uid.
		assertEquals("login:1:2:null", awaitCall("login:"));
		assertEquals("sdk2070_" + uid, platform.getUserInfo().getUserName());
		// The third-party login neither adds an account nor replaces the first one, whether in
		// memory (the same object) or in the database.
		assertEquals(count, platform.getAccountCount());
		assertSame(saved, platform.getAccountAt(0));
		assertEquals(saved.getUserName(), new AccountBusiness().queryAll().get(0).getUserName());
		// an account login after it is saved again
		String next = "u" + System.nanoTime();
		login(next, "pw");
		assertEquals(next, platform.getAccountAt(0).getUserName());
		// the telecom login has its own address, apart from the telecom order
		HashMap<String, String> telecom = new HashMap<String, String>();
		telecom.put("uid", uid);
		platform.thirdSdkLogin(Constants.SDK_TELECOM_EGAME, telecom);
		assertEquals("login:1:2:null", awaitCall("login:"));
		assertEquals("sdk231_" + uid, platform.getUserInfo().getUserName());

		try {
			// An empty map throws before any request is made.
			platform.thirdSdkLogin(Constants.SDK_IQIYI, new HashMap<String, String>());
			fail("empty params");
		}
		catch (RuntimeException e) {
			assertEquals("params is null", e.getMessage());
		}
		try {
			// An unknown type also throws, and its message is matched character for character.
			platform.thirdSdkLogin(999, params);
			fail("unknown type");
		}
		catch (RuntimeException e) {
			assertEquals("login do not suppert the sdkType:999", e.getMessage());
		}
	}

	@Test
	public void loginBeforeTimeSyncIsSentAfterTheTimeReply() {
		String name = "u" + System.nanoTime();
		// a stored account, so the sync reply asks for no account list
		login(name, "pw");
		// Clears the time sync, so the next login has to wait for it.
		forgetServerTime();
		mark = server.requests().size();
		// Returns false, yet the login still goes out later, once the time reply arrives.
		assertFalse(platform.LoginAccountWithoutRegister(name, "pw"));
		assertEquals("login:1:1:null", awaitCall("login:"));
		// Exactly two requests: the time request first, then the login; there is no account-list
		// request in between.
		assertEquals(Arrays.asList("/api/3", "/api/5"), sent());
		assertTrue(RuntimeData.getInstance().isSynchronizedTime());

		// a third-party login waits for the time reply too
		forgetServerTime();
		mark = server.requests().size();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(Constants.PARAM_UID, name);
		params.put(Constants.PARAM_SESSION, "s");
		platform.thirdSdkLogin(Constants.SDK_XIAOMI, params);
		assertEquals("login:1:2:null", awaitCall("login:"));
		// The third-party login follows the same order: /api/3, then its own path.
		assertEquals(Arrays.asList("/api/3", "/api/2160"), sent());
	}

	// paths the server saw since the mark
	private List<String> sent() {
		// Paths since the mark, in the order the server logged them.
		List<String> all = server.requests();
		return all.subList(mark, all.size());
	}

	/**
	 * Deletes depth first, children before the directory itself, because File.delete fails on a
	 * directory that is not empty.
	 */
	private static void wipe(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				wipe(child);
			}
		}
		file.delete();
	}
}

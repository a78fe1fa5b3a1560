/*
 * Tests Platform.submitCommand, whose results arrive as "command:result:type:message" calls.
 * Commands 1, 2, 7 and 8 refuse to run while logged out and only show a login toast, while command
 * 5 runs without a login. Phone binding and password recovery use the SMS code the server
 * recorded, and a password change updates both the in-memory user and the encrypted stored
 * account.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.syrerel.platform.database.AccountBusiness;
import cn.syrerel.platform.util.EvpUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The account commands sent through Platform.submitCommand, answered on the command listener.
 */
public class CommandTest extends GameTestBase {

	private static HashMap<String, String> params(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Arguments are read as name and value pairs; an odd count throws on the last name.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private void command(int cmd, HashMap<String, String> params, String expected) {
		platform.submitCommand(cmd, params);
		// Compares the whole call string of the next command result.
		assertEquals(expected, awaitCall("command:"));
	}

	@Test
	public void loggedOutSessionCommandsAskToLogInFirst() {
		int before = server.requests().size();
		int[] cmds = { 1, 2, 7, 8 };
		for (int cmd : cmds) {
			platform.submitCommand(cmd, params("phone", "13900000000", "code", "1", "password", "p"));
		}
		// the email command needs no login: a bad address comes back with the server's message
		command(5, params("email", "not-an-address"), "command:2:5:invalid email address");
		// (the start's own account list request may still come in)
		List<String> sent = server.requests().subList(before, server.requests().size());
		// Keeps only the account command endpoints, so other requests such as the start's account
		// list do not count.
		sent.retainAll(Arrays.asList("/api/12", "/api/13", "/api/14", "/api/26"));
		assertEquals(0, sent.size());
		// Four toasts, one for each refused command; the failed email command adds none.
		assertEquals(4, ShadowToast.shownToastCount());
		assertEquals("请先登录", lastToast());
		assertFalse(calls.toString().contains("command:"));
	}

	@Test
	public void bindPhoneThenFindPasswordByPhoneOrEmail() {
		String name = "u" + System.nanoTime();
		// A test phone number: "13" followed by up to nine digits taken from nanoTime.
		String phone = "13" + (System.nanoTime() % 1000000000L);
		login(name, "p1");
		// Command 1 binds the phone and has the server record a code for it.
		command(1, params("phone", phone), "command:1:1:null");
		command(2, params("code", "x", "password", "p2"), "command:2:2:wrong verification code");
		// The right code from the server sets the new password, and the in-memory user follows.
		command(2, params("code", server.lastSmsCode(phone), "password", "p2"), "command:1:2:null");
		assertEquals("p2", platform.getUserInfo().getPassword());

		command(3, params("phone", phone), "command:1:3:null");
		// Command 4 resets the password with the phone's latest code, so logging in with p3
		// afterwards proves it.
		command(4, params("phone", phone, "code", server.lastSmsCode(phone), "password", "p3"),
				"command:1:4:null");
		platform.LoginAccountWithoutRegister(name, "p3");
		awaitCall("login:1:1");
		// Command 5 succeeds once the address is well formed.
		command(5, params("email", name + "@mail.example"), "command:1:5:null");
	}

	@Test
	public void changePasswordAndActivationCode() {
		String name = "u" + System.nanoTime();
		login(name, "old");
		command(7, params("password", "new"), "command:1:7:null");
		assertEquals("new", platform.getUserInfo().getPassword());
		// The first stored account is the one just used; its password column holds EvpUtil key-2
		// ciphertext.
		AccountBean saved = new AccountBusiness().queryAll().get(0);
		assertEquals(name, saved.getUserName());
		assertEquals("new", EvpUtil.decrypt(2, saved.password));
		platform.LoginAccountWithoutRegister(name, "new");
		awaitCall("login:1:1");

		String code = "A" + System.nanoTime();
		server.addActivationCode(code);
		command(8, params("code", code), "command:1:8:null");
		// An activation code works once; a second use returns result 2 with the server's message.
		command(8, params("code", code), "command:2:8:invalid or used activation code");
	}
}

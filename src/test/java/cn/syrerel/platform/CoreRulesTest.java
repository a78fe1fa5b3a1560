/*
 * Checks that the server refuses a request signed with the wrong app key, and checks the EvpUtil
 * and StringUtil rules.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.syrerel.platform.util.EvpUtil;
import cn.syrerel.platform.util.StringUtil;

import java.util.HashMap;

import org.junit.Test;

/**
 * The request signature, the device password key and the link query parsing.
 */
public class CoreRulesTest extends GameTestBase {

	@Test
	public void serverAcceptsOnlyRequestsSignedWithItsAppKey() {
		String name = "u" + System.nanoTime();
		RuntimeData data = RuntimeData.getInstance();
		String appKey = data.appKey;
		// A wrong key changes the sign, so login fails with the server's sign error; finally
		// restores the real key so later tests still sign correctly.
		data.appKey = "not" + appKey;
		try {
			platform.loginWithAccount(name, "pw1");
			assertEquals("login:2:1:sign error", awaitCall("login:"));
		}
		finally {
			data.appKey = appKey;
		}
		login(name, "pw1");
		// The login request to /api/7 carries a sign parameter.
		assertNotNull(server.lastParams("/api/7").get("sign"));
	}

	@Test
	public void passwordKeyAndQueryRules() {
		String sealed = EvpUtil.encrypt(2, "密码pw");
		assertEquals("密码pw", EvpUtil.decrypt(2, sealed));
		// Key 1 derives another AES key, so GCM authentication fails and decrypt gives null.
		assertNull(EvpUtil.decrypt(1, sealed));
		// Changing the last byte breaks the GCM tag, so decrypt returns null.
		assertNull(EvpUtil.decrypt(2, sealed.substring(0, sealed.length() - 2) + "00"));
		// This 29-character text passes the 24-character length check but is not hex, so it also
		// gives null.
		assertNull(EvpUtil.decrypt(2, "not hex at all, not hex at all"));

		HashMap<String, String> query = StringUtil.parseHttpQuery("a=1&b=x%20y");
		assertEquals("1", query.get("a"));
		assertEquals("x y", query.get("b"));
		assertEquals(2, query.size());
	}
}

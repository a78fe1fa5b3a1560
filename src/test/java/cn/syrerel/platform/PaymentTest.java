/*
 * Tests the pay calls of Platform: order ids for several pay types, the server's pay sign, order
 * notification, the notify address for each type, and the checks on arguments and login that come
 * before any request. Results arrive as data callbacks whose type is 7 for orders, 9 for
 * notifications and 10 for signs.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.syrerel.platform.util.EvpUtil;

import com.symelor.UnitedPlatform.UnifieCryptoTool;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * Pay orders, pay signs, notify verification and notify addresses.
 */
public class PaymentTest extends GameTestBase {

	/**
	 * Arguments alternate name and value, so their count must be even.
	 */
	private static HashMap<String, String> params(String... pairs) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/** Order id of the reply, after checking the request reached the path with this session. */
	private String order(int type, String path, HashMap<String, String> p) {
		platform.getPayOrderId(type, p);
		// The prefix "data:1:7:" is nine characters, so substring(9) leaves the order id, which
		// must be all digits.
		String id = awaitCall("data:1:7:").substring(9);
		assertTrue(id, id.matches("\\d+"));
		Map<String, String> sent = server.lastParams(path);
		// Every order request must carry the current session and package 7, whichever path the
		// type uses.
		assertEquals(platform.getSessionID(), sent.get("sessionid"));
		assertEquals("7", sent.get("packageid"));
		return id;
	}

	@Test
	public void ordersFromEachChannelAndGoogleNotifyOnce() {
		login("u" + System.nanoTime(), "pw1");
		// Each type goes to its own path: 5 to /api/2161, 101 to /api/2001 together with the
		// channel id, 24 to the mobilepay address, 102 to /api/2010.
		order(5, "/api/2161", params("fee", "6", "packageid", "7"));
		order(101, "/api/2001", params("fee", "6", "packageid", "7"));
		assertEquals(platform.get1SDKChannelid(), server.lastParams("/api/2001").get("SDK1_channelId"));
		order(24, "/mobilepay/uucun/submitpackageid", params("packageid", "7"));
		String google = order(102, "/api/2010", params("fee", "6", "packageid", "7"));

		// The order id returned for type 102 is passed in as the purchase data.
		HashMap<String, String> notify = params("purchaseData", google, "signatureData", "sig");
		platform.verifyPayOrderNotify(102, notify);
		String ok = awaitCall("data:1:9:");
		assertTrue(ok, ok.contains("\"OrderID\":\"" + google + "\""));
		// Sending the same notification again fails, with the server's code as the message.
		platform.verifyPayOrderNotify(102, notify);
		assertEquals("data:2:9:GOOGLE_NOTIFY_ALREADY_SUCCESS", awaitCall("data:2:9:"));
		// An id that was never issued is refused.
		platform.verifyPayOrderNotify(102, params("purchaseData", "123", "signatureData", "sig"));
		assertEquals("data:2:9:unknown order", awaitCall("data:2:9:"));
	}

	@Test
	public void paySignFromTheServerAndNotifyAddresses() {
		login("u" + System.nanoTime(), "pw1");
		platform.getPaySign(6, params("cpOrderId", "c1", "amount", "6", "accountId", "a1"));
		// the server signs the sent fields in order with the app key
		String sign = UnifieCryptoTool.md5("cpOrderId=c1&amount=6&accountId=a1" + APP_KEY);
		assertEquals("data:1:10:" + sign, awaitCall("data:1:10:"));
		assertEquals("c1", server.lastParams("/api/312").get("cpOrderId"));

		// Types and notify paths pair by index; for example, type 30 expects
		// EvpUtil.getHttpUrl(2102).
		int[] types = { 101, 30, 28, 8, 9, 3 };
		int[] ids = { 2001, 2102, 2081, 362, 342, 221 };
		for (int i = 0; i < types.length; i++) {
			assertEquals(EvpUtil.getHttpUrl(ids[i]), Platform.getPayOrderNotifyUrl(types[i]));
		}
		// Types 5 and 102 have no notify address and give null.
		assertNull(Platform.getPayOrderNotifyUrl(5));
		assertNull(Platform.getPayOrderNotifyUrl(102));
	}

	@Test
	public void payCallsCheckTheirArgumentsAndTheLogin() {
		HashMap<String, String> p = params("fee", "6", "packageid", "7");
		// Counts only order, sign and notify requests, so login and other traffic do not change
		// the comparison.
		int before = payRequests();
		platform.getPayOrderId(5, p);
		// Before login the order call shows a toast; the count below checks that none of these
		// calls reached the server.
		assertEquals("请先登录", awaitToast());
		platform.getPaySign(6, p);
		platform.verifyPayOrderNotify(102, p);
		// params are checked before the login
		assertThrows(0, 5, null);
		assertThrows(1, 6, new HashMap<String, String>());
		assertThrows(2, 102, null);
		assertEquals(before, payRequests());

		login("u" + System.nanoTime(), "pw1");
		// Once logged in, a bad type throws: 999 for orders, and 5 for both signs and
		// notifications.
		assertThrows(0, 999, p);
		assertThrows(1, 5, p);
		assertThrows(2, 5, p);
	}

	// order, sign and notify requests the server saw
	private static int payRequests() {
		List<String> sent = server.requests();
		return Collections.frequency(sent, "/api/2161") + Collections.frequency(sent, "/api/312")
				+ Collections.frequency(sent, "/api/2011");
	}

	// call 0 order, 1 sign, 2 notify
	private void assertThrows(int call, int type, HashMap<String, String> p) {
		try {
			if (call == 0) {
				platform.getPayOrderId(type, p);
			} else if (call == 1) {
				platform.getPaySign(type, p);
			} else {
				platform.verifyPayOrderNotify(type, p);
			}
		}
		catch (RuntimeException e) {
			return;
		}
		fail("no exception for call " + call + " type " + type);
	}
}

/*
 * Checks how the platform reports a server that cannot be reached or answers too slowly: logins
 * give result 4 or 3 with type 0, plus a toast. The @After method restores the shared server as
 * proxy with no delay, because both the server and the proxy properties outlive each test.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;

import cn.syrerel.platform.server.PlatformServer;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

/**
 * A server that cannot be reached or answers too late.
 */
public class NetworkErrorTest extends GameTestBase {

	@After
	public void restoreServer() {
		server.setDelayMillis(0);
		server.useAsProxy();
	}

	@Test
	public void unreachableServerGivesErrorToTheListenerOfEachKind() {
		// Started and then stopped to get a port where nothing listens, which then becomes the
		// proxy.
		PlatformServer gone = new PlatformServer(APP_KEY);
		gone.start();
		gone.stop();
		gone.useAsProxy();

		platform.loginWithAccount("u" + System.nanoTime(), "pw1");
		assertEquals("login:4:0:null", awaitCall("login:"));
		assertEquals("网络错误，请检查网络", lastToast());

		HashMap<String, String> phone = new HashMap<String, String>();
		phone.put("phone", "13800000000");
		platform.submitCommand(3, phone);
		assertEquals("command:4:0:null", awaitCall("command:"));

		platform.syncDataConfig(4);
		awaitCall("data:4:0:null");
	}

	@Test
	public void slowServerGivesTimeout() {
		// The delay is long enough to get a timeout result from the client, which still arrives
		// within awaitCall's 15 s.
		server.setDelayMillis(11000);
		platform.loginWithAccount("u" + System.nanoTime(), "pw1");
		assertEquals("login:3:0:null", awaitCall("login:"));
		assertEquals("网络超时，请稍后重试", lastToast());
	}
}

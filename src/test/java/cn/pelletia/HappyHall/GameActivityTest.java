/*
 * Robolectric tests that start GameActivity against the test server and stub SDKs. They check the
 * requests sent at start-up, SDK set-up and lifecycle forwarding, the miPlatform login into the
 * platform, ordering through the stub billing, TalkingData events and the exit prompt. The stub
 * SDK state is reset after each test, so a login, pay or exit result set by one test does not leak
 * into the next.
 */
package cn.pelletia.HappyHall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import cn.syrerel.platform.GameTestBase;
import cn.syrerel.platform.UserInfo;

import com.mi.platform.miPlatform;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;

/**
 * The game shell and its SDKs, started as the app starts.
 */
public class GameActivityTest extends GameTestBase {

	@After
	public void resetXiaomi() {
		MiCommplatform.reset();
	}

	@Test
	public void startInitialisesEverySdk() {
		// a fresh start: the time is synced, then the account list asked for
		final int before = server.requests().size();
		// Clearing the stored server time makes this start send its time request again, so two new
		// requests are expected.
		forgetServerTime();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Requests come from background threads, so the test polls until both have arrived instead
		// of checking at once.
		awaitTrue(new Condition() {
			public boolean met() {
				return server.requests().size() >= before + 2;
			}
		});
		// A list comparison, so the order of the two requests is checked as well as their paths.
		assertEquals(Arrays.asList("/api/3", "/api/19"), server.requests().subList(before, before + 2));
		System.out.println("server saw: " + server.requests().subList(before, before + 2));

		assertEquals(miPlatform.mi_app_id, MiCommplatform.getAppInfo().getAppId());
		assertEquals("1001", platform.getAppID());
		System.out.println("platform appId " + platform.getAppID() + ", channel " + platform.getAppChannel()
				+ ", time " + platform.getRequestTime());
		assertEquals("TD_TEST_APP_ID", TalkingDataGA.getAppId());
		// The channel id is the app id and the channel joined by a dash: "1001" and "xiaomi".
		assertEquals("1001-xiaomi", TalkingDataGA.getChannelId());
		// The TalkingData account is the device's own id.
		assertEquals(TalkingDataGA.getDeviceId(activity), TDGAAccount.getAccountId());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(TalkingDataGA.isResumed());
		assertEquals(activity, MiCommplatform.getMainActivity());
		System.out.println("TalkingData " + TalkingDataGA.getAppId() + " / " + TalkingDataGA.getChannelId()
				+ ", resumed " + TalkingDataGA.isResumed() + "; keep screen on set");

		// isResumed follows the activity through pause and resume.
		controller.pause();
		assertFalse(TalkingDataGA.isResumed());
		controller.resume();
		assertTrue(TalkingDataGA.isResumed());
		controller.pause().stop().destroy();
		// Once the activity is destroyed the stub no longer holds it as the main activity.
		assertNull(MiCommplatform.getMainActivity());
	}

	@Test
	public void xiaomiLoginLogsIntoThePlatform() {
		miPlatform.miLogin();
		// Result 1 is success and type 2 a third-party login, with no message, as
		// LoginProcessListener numbers them.
		assertEquals("login:1:2:null", awaitCall("login:"));
		UserInfo user = platform.getUserInfo();
		// The platform user name is "sdk2160_" followed by the stub account's uid.
		assertEquals("sdk2160_" + MiCommplatform.getLastAccount().getUid(), user.getUserName());
		assertFalse(platform.getSessionID().isEmpty());
	}

	@Test
	public void xiaomiLoginFailureShowsItsToast() {
		// With -102 the stub reports a failed login, and the platform stays logged out.
		MiCommplatform.setLoginResult(-102);
		miPlatform.miLogin();
		assertEquals("登陆失败", lastToast());
		assertNull(platform.getUserInfo());
	}

	@Test
	public void orderGoesToXiaomiBillingWhichAnswersUnpaid() {
		miPlatform.miLogin();
		awaitCall("login:1:2");
		// Waits for the buy info because the order reaches billing only after the server request
		// returns.
		GameActivity.instance.order3("7", "code", 6f, "desc", 5);
		awaitTrue(new Condition() {
			public boolean met() {
				return MiCommplatform.getLastBuyInfo() != null;
			}
		});
		MiBuyInfo buy = MiCommplatform.getLastBuyInfo();
		assertEquals(6, buy.getAmount());
		// cpUserInfo carries the app id 1001.
		assertEquals("1001", buy.getCpUserInfo());
		// The package id goes to the server as packageid on /api/2161 before billing opens.
		assertEquals("7", server.lastParams("/api/2161").get("packageid"));
		assertTrue(buy.getCpOrderId().matches("\\d+"));
		// The stub's default pay result comes back unpaid and shows the cancel toast.
		assertEquals("取消购买", lastToast());

		// With pay result 0 the same order is reported as bought.
		MiCommplatform.setPayResult(0);
		miPlatform.miPay(buy.getCpOrderId(), 6);
		assertEquals("购买成功", lastToast());
	}

	@Test
	public void orderWhileLoggedOutAsksToLogIn() {
		int before = server.requests().size();
		GameActivity.instance.order3("7", "code", 6f, "desc", 5);
		assertEquals("请先登录", awaitToast());
		// Logged out, ordering only shows the login toast: nothing is sent and billing is never
		// opened.
		assertEquals(before, server.requests().size());
		assertNull(MiCommplatform.getLastBuyInfo());
	}

	@Test
	public void selfEventReachesTalkingData() {
		activity.TD_selfEvent("evt", "mi");
		// The newest recorded event is the last one in the list.
		TalkingDataGA.Event event = TalkingDataGA.getEvents().get(TalkingDataGA.getEvents().size() - 1);
		assertEquals("evt", event.getEventId());
		// Each self event carries appid 1001 alongside the channel value passed in.
		assertEquals("1001", event.getData().get("appid"));
		assertEquals("mi", event.getData().get("渠道"));
	}

	@Test
	public void exitEndsTheProcessOnConfirmOnly() {
		// Clears earlier kills so wasKilled reflects only this test.
		ShadowProcess.clearKilledProcesses();
		// With exit code 10002 the process lives on; with 10001 it is killed.
		MiCommplatform.setExitCode(10002);
		miPlatform.getInstance().logout(activity);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		MiCommplatform.setExitCode(10001);
		miPlatform.getInstance().logout(activity);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}

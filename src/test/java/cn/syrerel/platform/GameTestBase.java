/*
 * Base class for the Robolectric tests. Before each test it makes sure one local HTTP server is
 * running and set as the JVM's HTTP proxy, builds and starts GameActivity, and takes the Platform
 * singleton. It then registers itself for login, data and command results and runs the main looper
 * until RuntimeData reports a synchronized server time. Each listener callback appends one
 * colon-joined string to the shared calls list, and awaitCall waits for the first match and
 * removes it, so a test reads results in the order it uses them up. Pay and avatar results are not
 * registered here; they are recorded only when a test passes this object to such a call itself.
 */
package cn.syrerel.platform;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import cn.pelletia.HappyHall.GameActivity;
import cn.syrerel.platform.listener.CommandListener;
import cn.syrerel.platform.listener.CustomAvatarListener;
import cn.syrerel.platform.listener.DataConfigureListener;
import cn.syrerel.platform.listener.LoginProcessListener;
import cn.syrerel.platform.listener.PayProcessListener;
import cn.syrerel.platform.server.PlatformServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the game as Robolectric starts it (MyApplication, then GameActivity) against the platform
 * server stand-in, and records every listener call as "kind:result:type:text".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase implements LoginProcessListener, DataConfigureListener, CommandListener,
		PayProcessListener, CustomAvatarListener {

	/**
	 * Key given to the server; PaymentTest also uses it to compute the pay sign it expects.
	 */
	static final String APP_KEY = "k98test";

	// one server for the JVM: the sandbox keeps its statics from test to test
	protected static PlatformServer server;

	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;
	protected Platform platform;
	/**
	 * Synchronized so that callback adds and the locked scan in awaitCall do not interleave.
	 */
	protected final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void startGame() {
		// Started once and kept in the static field, so later tests reuse it along with everything
		// it has stored; the tests therefore build fresh user names from System.nanoTime().
		if (server == null) {
			server = new PlatformServer(APP_KEY);
			server.start();
		}
		// Set again for every test because a test may have pointed the proxy properties at another
		// port.
		server.useAsProxy();
		// External storage is marked mounted before the activity starts, so start-up code that
		// checks the storage state finds it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// setup() drives the activity through create, start and resume before the platform is
		// used.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		platform = Platform.getInstance();
		platform.registerLoginProcessListener(this);
		platform.registerDataConfigureListener(this);
		platform.registerCommandListener(this);
		// Tests begin only after the start-up time sync, so their requests are not held back;
		// forgetServerTime clears it when a test wants that delay.
		awaitTrue(new Condition() {
			public boolean met() {
				return RuntimeData.getInstance().isSynchronizedTime();
			}
		});
	}

	/** The next initPlatform syncs the server time again. */
	protected static void forgetServerTime() {
		// Both values are cleared; LoginTest shows that the next login then goes out only after a
		// new /api/3 time request.
		RuntimeData.getInstance().synchronizedTime = 0;
		RuntimeData.getInstance().localMachineTime = 0;
	}

	public interface Condition {
		boolean met();
	}

	/** Idles the main looper until the condition holds, at most 15 s. */
	protected static void awaitTrue(Condition condition) {
		// Wall-clock deadline: each pass runs posted main-thread work, checks the condition, then
		// sleeps 20 ms so background replies can arrive; still false after 15 s fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.met()) {
				return;
			}
			try {
				Thread.sleep(20);
			}
			catch (InterruptedException e) {
				// Restores the interrupt flag and keeps polling until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in time");
	}

	/** The first recorded call that starts with the prefix, waited for. */
	protected String awaitCall(final String prefix) {
		// A one-element array lets the anonymous Condition hand the match back out.
		final String[] found = new String[1];
		awaitTrue(new Condition() {
			public boolean met() {
				synchronized (calls) {
					for (String call : calls) {
						if (call.startsWith(prefix)) {
							found[0] = call;
							return true;
						}
					}
				}
				return false;
			}
		});
		// Removed so that a later awaitCall with the same prefix waits for a new result instead of
		// returning this one again.
		calls.remove(found[0]);
		return found[0];
	}

	/** Logs a new account in through the platform and waits for the result. */
	protected void login(String name, String password) {
		platform.loginWithAccount(name, password);
		// Only result 1 with type 1 is accepted; any other login result leaves this wait to run
		// out its 15 s and fail.
		awaitCall("login:1:1");
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Returns the latest toast text as soon as any toast exists; it does not wait for a newer one
	 * if an earlier toast is still recorded.
	 */
	protected static String awaitToast() {
		awaitTrue(new Condition() {
			public boolean met() {
				return lastToast() != null;
			}
		});
		return lastToast();
	}

	/**
	 * A null message is written as "null", which the tests match literally, e.g. "login:1:1:null".
	 */
	public void onPlatformLoginResult(int result, int type, String message) {
		calls.add("login:" + result + ":" + type + ":" + message);
	}

	public void onDataConfigureResult(int result, int type, String data) {
		calls.add("data:" + result + ":" + type + ":" + data);
	}

	public void onCommandResult(int result, int type, String message) {
		calls.add("command:" + result + ":" + type + ":" + message);
	}

	public void onPaymentResult(int result, String message) {
		calls.add("pay:" + result + ":" + message);
	}

	public void onAvatarDownloadResult(int result, int userID, Map<String, String> data) {
		calls.add("download:" + result + ":" + userID + ":" + data);
	}

	public void onAvatarUploadResult(int result, Map<String, String> data) {
		calls.add("upload:" + result + ":" + data);
	}
}

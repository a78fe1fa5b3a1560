/*
 * Checks the web pages the platform opens: each call starts WebViewActivity with an address made
 * from EvpUtil.getHttpUrl plus the session, and before login it shows a toast instead. page()
 * reads the next started intent, open() builds the activity from that intent and keeps its
 * WebView, and link() hands an address to that WebView's client as if a link were tapped. The pay
 * page reports its result only when the page is closed, and a session-invalid link logs in again
 * and reloads the page when the return address is on the same host.
 */
package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.syrerel.platform.util.EvpUtil;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The web pages open WebViewActivity with the session; sccmd:// links report the pay result
 * and log in again.
 */
public class WebViewActivityTest extends GameTestBase {

	/**
	 * WebView of the page last built by open(); link() uses it.
	 */
	private WebView webView;

	/** The next page the game started: its address, checked against the expected one. */
	private Intent page(String url) {
		// Each call takes the next intent off the activity's queue, so pages must be checked in
		// the order they were started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra(WebViewActivity.TAG_URL));
		return intent;
	}

	/** Builds the page from the intent; the real layout inflates and the address is loaded. */
	private WebViewActivity open(Intent intent) {
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		assertNotNull(page.findViewById(R.id.title));
		assertNotNull(page.findViewById(R.id.webview_refresh));
		webView = (WebView) page.findViewById(R.id.web);
		// Setup has already loaded the intent's address into the WebView.
		assertEquals(intent.getStringExtra(WebViewActivity.TAG_URL), shadowOf(webView).getLastLoadedUrl());
		return page;
	}

	private boolean link(String url) {
		WebViewClient client = shadowOf(webView).getWebViewClient();
		return client.shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void pagesOpenWithTheSessionAndReportThePayResult() {
		platform.webMobilePay(activity, this);
		assertEquals("请先登录", awaitToast());
		// Not logged in, so no page starts.
		assertNull(shadowOf(activity).getNextStartedActivity());

		login("u" + System.nanoTime(), "pw1");
		String session = "?sessionid=" + platform.getSessionID();
		platform.webMobilePayWithPackageID("7", activity, this);
		// Extra parameters follow the session: packageid for the package call, rdoAmount for the
		// bank call.
		page(EvpUtil.getHttpUrl(103) + session + "&packageid=7");
		platform.webMobilePayBank(activity, "icbc", this);
		page(EvpUtil.getHttpUrl(102) + session + "&rdoAmount=icbc");
		platform.webMobilePayHistory(activity);
		page(EvpUtil.getHttpUrl(101) + session);
		platform.feedback(activity);
		page(EvpUtil.getHttpUrl(18) + session);
		platform.webMobilePay(activity, this);
		WebViewActivity page = open(page(EvpUtil.getHttpUrl(100) + session));

		assertTrue(link("sccmd://PAY_RESULT/?type=success&msg=ok"));
		// No pay callback yet: the result is held until the page is closed with its back button.
		assertFalse(calls.toString().contains("pay:"));
		page.findViewById(R.id.navigation_back).performClick();
		assertTrue(page.isFinishing());
		// type=success gives result 1 with the msg value as the message; failure below gives 2.
		assertEquals("pay:1:ok", awaitCall("pay:"));

		// no "/" after the type
		platform.webMobilePay(activity, this);
		page = open(page(EvpUtil.getHttpUrl(100) + session));
		assertTrue(link("sccmd://PAY_RESULT?type=failure&msg=no"));
		page.findViewById(R.id.navigation_back).performClick();
		assertEquals("pay:2:no", awaitCall("pay:"));
	}

	@Test
	public void sessionInvalidLinkLogsInAgainAndReloadsTheSameHostPage() throws Exception {
		login("u" + System.nanoTime(), "pw1");
		platform.webMobilePayHistory(activity);
		open(page(EvpUtil.getHttpUrl(101) + "?sessionid=" + platform.getSessionID()));

		String old = platform.getSessionID();
		String history = EvpUtil.getHttpUrl(101);
		// The return address is URL-encoded as the url parameter.
		assertTrue(link("sccmd://ACCOUNT_SESSION_INVALID/?url=" + URLEncoder.encode(history, "UTF-8")));
		// Waits until the login dialog shown by the page has closed.
		awaitLogin();
		String session = platform.getSessionID();
		assertNotEquals(old, session);
		// Same host as the page, so the page reloads the return address with the new session.
		assertEquals(history + "?sessionid=" + session, shadowOf(webView).getLastLoadedUrl());
		// The repeated login used the saved password pw1.
		assertEquals("pw1", platform.getUserInfo().getPassword());

		// another host: the login runs, the page stays
		link("sccmd://ACCOUNT_SESSION_INVALID/?url=" + URLEncoder.encode("http://other.example/x", "UTF-8"));
		awaitLogin();
		// A new session exists, but the last loaded address is still the earlier one.
		assertNotEquals(session, platform.getSessionID());
		assertEquals(history + "?sessionid=" + session, shadowOf(webView).getLastLoadedUrl());

		// a return address with a query gets the session as one more parameter
		String paged = history + "?page=2";
		link("sccmd://ACCOUNT_SESSION_INVALID/?url=" + URLEncoder.encode(paged, "UTF-8"));
		awaitLogin();
		assertEquals(paged + "&sessionid=" + platform.getSessionID(), shadowOf(webView).getLastLoadedUrl());
	}

	/** The page's login dialog closes when the login result arrives. */
	private static void awaitLogin() {
		awaitTrue(new Condition() {
			public boolean met() {
				// Assumes the page showed a dialog; if none was shown, getLatestDialog gives null
				// and this throws.
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
	}
}

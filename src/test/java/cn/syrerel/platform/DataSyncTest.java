package cn.syrerel.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Environment;

import cn.pelletia.HappyHall.GameActivity;
import cn.syrerel.platform.database.AccountBusiness;
import cn.syrerel.platform.util.EvpUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Data sync through Platform, answered on the data listener with the data's type.
 */
public class DataSyncTest extends GameTestBase {

	/** The data of the next successful reply of that type. */
	private String data(int type) {
		return awaitCall("data:1:" + type + ":").substring(9);
	}

	@Test
	public void accountListIsFetchedOnlyWhenNoneIsStored() {
		String name = "u" + System.nanoTime();
		login(name, "p");
		calls.clear();
		int before = server.requests().size();
		// an account is stored: nothing sent; nor for res versions without names
		platform.syncDataConfig(1);
		platform.syncDataConfig(8, new HashMap<String, String>());

		// a start without the SD card has no stored account: the server's list fills it, and
		// the card, back by then, keeps one row for the stored account, its password with it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals(0, platform.getAccountCount());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		platform.syncDataConfig(1);
		assertEquals("null", data(1));
		assertEquals(name, platform.getAccountAt(0).getUserName());
		assertEquals(Arrays.asList("/api/19"), server.requests().subList(before, server.requests().size()));
		Cursor rows = new AccountBusiness().getReadableDatabase().rawQuery(
				"SELECT password FROM account WHERE username = ?", new String[] { name });
		assertEquals(1, rows.getCount());
		rows.moveToFirst();
		assertEquals("p", EvpUtil.decrypt(2, rows.getString(0)));
		rows.close();

		// the server's list holds no password: auto login takes the guest path
		assertTrue(platform.autoLogin(true));
		assertEquals("login:1:1:null", awaitCall("login:"));
		assertEquals("/api/6", server.requests().get(server.requests().size() - 1));
	}

	@Test
	public void onlineConfigIsCachedForTheNextStart() throws Exception {
		String value = "v" + System.nanoTime();
		server.putOnlineConfig("test_value", value);
		platform.syncDataConfig(4);
		data(4);
		OnlineConfig config = platform.getOnlineConfig();
		assertTrue(config.isON("pay"));
		assertTrue(config.isOFF("notice"));
		assertFalse(config.isON("notice") || config.isON("none") || config.isOFF("none"));
		assertEquals(value, config.get("test_value"));
		File file = new File(activity.getFilesDir(), "onlineconfig.dt");
		String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
		assertEquals(value, new JSONObject(text).getString("test_value"));

		// the next start reads the cache (as an earlier run left it), not the server's new value
		server.putOnlineConfig("test_value", "changed");
		Files.write(file.toPath(), text.replace(value, "cached").getBytes("UTF-8"));
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals("cached", platform.getOnlineConfig().get("test_value"));
	}

	@Test
	public void serverDataReachesTheListenerWithItsType() throws Exception {
		platform.syncServerList(true);
		JSONArray list = new JSONArray(data(3));
		assertEquals(1, list.length());
		assertEquals("Sandbox", list.getJSONObject(0).getString("name"));
		platform.syncServerList(false);
		list = new JSONArray(data(3));
		assertEquals(2, list.length());
		assertEquals("S1", list.getJSONObject(0).getString("name"));

		platform.syncDataConfig(2);
		assertEquals("1.0.1", new JSONObject(data(2)).getString("version"));
		platform.checkVersionUpdate();
		assertEquals("http://service.example/download/app.apk", new JSONObject(data(2)).getString("url"));

		// recommend leaves this app (1001) out
		platform.syncDataConfig(5);
		list = new JSONArray(data(5));
		assertEquals(2, list.length());
		assertEquals("1002", list.getJSONObject(0).getString("appid"));
		platform.syncDataConfig(6);
		assertEquals(2, new JSONArray(data(6)).length());

		HashMap<String, String> versions = new HashMap<String, String>();
		versions.put("script", "1");
		versions.put("res", "9");
		platform.syncDataConfig(8, versions);
		assertEquals("{\"script\":\"3\"}", data(8));
	}
}

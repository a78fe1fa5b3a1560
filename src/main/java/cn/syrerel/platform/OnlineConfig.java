/*
 * Wraps a flat JSON object of string settings in a map and answers lookups on it. decode returns
 * null for a null or empty object, or when no entry has both a non-empty name and value, so
 * callers must handle null.
 */
package cn.syrerel.platform;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class OnlineConfig {
	private static final String ON = "on";
	private static final String OFF = "off";

	private OnlineConfig() {

	}

	static final String FILE = "onlineconfig.dt";

	private Map<String, String> map;

	static OnlineConfig decode(JSONObject json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>(json.length());
		Iterator<String> iter = json.keys();
		while (iter.hasNext()) {
			String name = iter.next();
			String value = json.optString(name);
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
				map.put(name, value);
			}
		}
		if (map.isEmpty()) {
			return null;
		}
		OnlineConfig onlineConfig = new OnlineConfig();
		onlineConfig.map = map;
		return onlineConfig;
	}

	public boolean has(String name) {
		return map.containsKey(name);
	}

	/**
	 * Matching ignores case, and a missing name gives false, so isON and isOFF can both be false
	 * for one name.
	 */
	public boolean isON(String name) {
		if (ON.equalsIgnoreCase(map.get(name))) {
			return true;
		}
		return false;
	}

	public boolean isOFF(String name) {
		if (OFF.equalsIgnoreCase(map.get(name))) {
			return true;
		}
		return false;
	}

	public String get(String name) {
		return map.get(name);
	}

}

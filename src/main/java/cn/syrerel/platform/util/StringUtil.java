/*
 * Parses a URL query string into a map of UTF-8 decoded names and values.
 */
package cn.syrerel.platform.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 字符串工具
 */
public final class StringUtil {

	private StringUtil() {
	}

	/**
	 * "a=1&b=x%20y" gives {a=1, b=x y}; a name without '=' maps to "".
	 */
	public static HashMap<String, String> parseHttpQuery(String query) {
		HashMap<String, String> map = new HashMap<String, String>();
		// A null or empty query gives an empty map, not null.
		if (query == null || query.length() == 0) {
			return map;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int index = pair.indexOf('=');
			// Only the first '=' splits, so "k=a=b" maps k to "a=b".
			String name = index < 0 ? pair : pair.substring(0, index);
			String value = index < 0 ? "" : pair.substring(index + 1);
			try {
				// A repeated name keeps its last value because put overwrites; URLDecoder also
				// turns '+' into a space.
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			}
			catch (UnsupportedEncodingException e) {
				LogUtil.log(e);
			}
		}
		return map;
	}
}

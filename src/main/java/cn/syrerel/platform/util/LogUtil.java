package cn.syrerel.platform.util;

import android.util.Log;

/**
 * 日志输出
 */
public final class LogUtil {

	private static final String TAG = "98Platform";

	private LogUtil() {
	}

	public static void log(Throwable t) {
		Log.w(TAG, String.valueOf(t), t);
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	/**
	 * Without args the text is logged as it stands, so a '%' in a reply does not break it.
	 */
	public static void log(String tag, String format, Object... args) {
		String msg = (args == null || args.length == 0) ? format : String.format(format, args);
		Log.d(tag, String.valueOf(msg));
	}
}

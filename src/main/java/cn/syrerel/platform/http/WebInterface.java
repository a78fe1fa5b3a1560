/*
 * Runs each DataHandler's HTTP request off the calling thread. excuteHttpRequest starts a daemon
 * thread that calls request, stores the reply text on the handler, then reports through exactly
 * one of the listener's three callbacks. request sets 10-second connect and read timeouts, writes
 * the form body only for POST, rejects any status but 200 and reads the body as UTF-8. Callbacks
 * run on that worker thread, not on the caller's.
 */
package cn.syrerel.platform.http;

import cn.syrerel.platform.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Sends each request on its own thread and hands the reply to the listener.
 */
public class WebInterface {

	private static final int CONNECT_TIMEOUT = 10000;// 10秒
	private static final int READ_TIMEOUT = 10000;

	private static WebInterface instance;

	private WebInterface() {
	}

	public static synchronized WebInterface getInstance() {
		if (instance == null) {
			instance = new WebInterface();
		}
		return instance;
	}

	/**
	 * receiveData on a JSON reply; timeoutNotify on a socket timeout; errorNotify on any other
	 * failure (no connection, a status other than 200, a body that is not JSON).
	 */
	public void excuteHttpRequest(final String url, final DataHandler handler, final DataListener listener) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// setResponse throws JSONException when the reply is not a JSON object; that
					// reaches the general catch and so errorNotify.
					handler.setResponse(request(url, handler));
				}
				catch (SocketTimeoutException e) {
					LogUtil.log(e);
					listener.timeoutNotify(handler);
					return;
				}
				catch (Exception e) {
					LogUtil.log(e);
					listener.errorNotify(handler);
					return;
				}
				// Reached only when the reply parsed, since both catches return first.
				listener.receiveData(handler);
			}
		});
		// A daemon thread does not keep the process alive while a request is pending.
		thread.setDaemon(true);
		thread.start();
	}

	private static String request(String url, DataHandler handler) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(handler.getMethod());
			// For any other method nothing is written, so the handler's parameters go out only
			// with POST.
			if ("POST".equals(handler.getMethod())) {
				byte[] body = handler.getRequestBody().getBytes("UTF-8");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body);
				os.close();
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				// Turned into an IOException so a non-200 reply ends in errorNotify, not
				// receiveData.
				throw new IOException("HTTP " + code);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = is.read(buf)) != -1) {
				bos.write(buf, 0, len);
			}
			is.close();
			return bos.toString("UTF-8");
		}
		finally {
			conn.disconnect();
		}
	}
}

/*
 * Fetches and sends user avatar images and keeps a local copy of each in one head-image directory
 * on external storage. A download is queued on a two-thread pool, requested from a path built from
 * a zero-padded user id, written under that id, and reported through the listener. An upload runs
 * on a new thread as a multipart POST; on a success code it copies the same file into the head
 * directory under the returned user id. Both paths report through the avatarListener field, which
 * each call replaces before its work starts.
 */
package cn.syrerel.platform;

import android.os.Environment;
import android.text.TextUtils;

import cn.syrerel.platform.listener.CustomAvatarListener;
import cn.syrerel.platform.util.EvpUtil;
import cn.syrerel.platform.util.LogUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

public class AvatarAgent {

	private static final String HEAD_IMAGE_PREFERENCE_NAME = "headimage_preference";
	private static final String LASTMODIFIE_PREFERENCE_NAME = "lastModifiedDate_preference";
	private Platform platform;
	/**
	 * Set by each download or upload call and read by the background work when it finishes, so it
	 * holds the listener passed to the most recent call.
	 */
	private CustomAvatarListener avatarListener;
	/**
	 * Two core threads for downloads; uploads do not use it and start their own thread.
	 */
	private ScheduledExecutorService executor;
	/**
	 * Generated once when the class loads, so every upload in the process uses the same multipart
	 * boundary string.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString();
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data";
	private static final int CONNECT_TIMEOUT = 10000;// 10秒
	private static final int READ_TIMEOUT = 10000;

	AvatarAgent(Platform platform) {
		this.platform = platform;
		executor = new ScheduledThreadPoolExecutor(2);
	}

	/**
	 * Resolves the head-image directory under external storage; it may not exist yet, so callers
	 * create it before use.
	 */
	private static File getHeadPath() {
		File file = Environment.getExternalStorageDirectory();
		return new File(file, EvpUtil.getDataPath(2));
	}

	/**
	 * Returns the full path of an existing file in the head directory, or an empty string when it
	 * is missing; it also creates the directory as a side effect.
	 */
	public String getHeadPathByFileName(String fileName) {
		File path = getHeadPath();
		if (!path.exists()) {
			path.mkdirs();
		}
		File file = new File(path, fileName);
		if (file.exists()) {
			return file.getPath();
		}
		return "";
	}
	
	protected void downloadCustomHeadImageWithUserID(final String userid,
			final String fileName, CustomAvatarListener avatarListener) {
		// An empty or null user id starts nothing and never calls the listener.
		if (TextUtils.isEmpty(userid)) {
			return;
		}
		File path = getHeadPath();
		if (!path.exists()) {
			path.mkdirs();
		}
		// mkdirs can fail, so the check repeats; without a usable directory no download starts and
		// the listener is not called.
		if (!path.exists() || !path.isDirectory()) {
			return;
		}
		File file = new File(path, fileName);
		// Skips the download when a file named fileName is already in the head directory, again
		// with no listener call.
		if (file.exists()) {
			return;
		}
		// The listener is stored before the task is queued so the worker thread sees it when it
		// reports.
		this.avatarListener = avatarListener;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				downloadImageWithUID(userid, fileName);
			}
		});
	}

	/**
	 * Blocking network work that runs on an executor thread after
	 * downloadCustomHeadImageWithUserID has checked its input. The body is saved under the uid,
	 * while md5 only travels back to the listener in the result map.
	 */
	private void downloadImageWithUID(String uid, String md5) {
		InputStream is = null;
		try {
			String requestURL = getRequestURLWithUID(uid);
			URL url = new URL(requestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			conn.connect();
			// Any other status leaves no file and calls no listener.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
				File dir = getHeadPath();
				File file = new File(dir, uid);
				// The canonical-path check keeps a uid holding separators or '..' from writing
				// outside the head directory; such a uid just returns.
				if (!isInside(dir, file)) {
					return;
				}
				byte[] buf = new byte[1024];
				int len;
				// 读取中断时关闭并删除不完整的文件
				try (FileOutputStream fos = new FileOutputStream(file)) {
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
					}
					fos.flush();
				} catch (IOException e) {
					// The rethrow skips the listener call and lands in the outer catch, which only
					// logs it.
					file.delete();
					throw e;
				}
				if (avatarListener != null) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("md5", md5);
					// A uid that does not parse as an int throws here after the file is already
					// written, and the catch below only logs it.
					avatarListener.onAvatarDownloadResult(Constants.SUCCESS,
							Integer.parseInt(uid), map);
				}
			}
		} catch (Exception e) {
			LogUtil.log(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e2) {
					LogUtil.log(e2);
				}
			}
		}
	}

	/**
	 * Compares canonical paths, so '..' and symlinks are resolved first. A separator is added to
	 * the base so a sibling such as /x/head2 does not pass as inside /x/head.
	 */
	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base
				+ File.separator);
	}

	/**
	 * Left-pads the uid with zeros to 11 characters, splits it with slashes after the 3rd, 6th and
	 * 9th digits, and prepends the download prefix. For uid 12345: 00000012345, then
	 * 000/000/123/45_avatar_large after the inserts and suffix. A uid longer than 11 characters
	 * gets no padding but is split the same way.
	 */
	private String getRequestURLWithUID(String uid) {
		int len = 11 - uid.length();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			sb.append("0");
		}
		sb.append(uid);
		// Each insert shifts later characters by one, which is why the offsets are 3, 7 and 11
		// rather than 3, 6 and 9.
		sb.insert(3, "/");
		sb.insert(7, "/");
		sb.insert(11, "/");
		sb.append("_avatar_large");
		sb.insert(0, EvpUtil.getHttpUrl(HttpDefine.HTTP_DOWNLOAD_IMAGE_PREFIX));
		return sb.toString();
	}

	/**
	 * Stores the listener and resolves the upload URL, then hands off to the File overload; a null
	 * path returns without calling the listener.
	 */
	protected void uploadFile(String filePath, String fileKey,
			Map<String, String> param, CustomAvatarListener avatarListener) {
		if (filePath == null) {
			return;
		}
		this.avatarListener = avatarListener;
		String RequestURL = EvpUtil.getHttpUrl(HttpDefine.HTTP_UPLOAD_IMAGE);
		try {
			File file = new File(filePath);
			uploadFile(file, fileKey, RequestURL, param);
		} catch (Exception e) {
			LogUtil.log(e);
		}
	}

	protected void uploadFile(final File file, final String fileKey,
			final String RequestURL, final Map<String, String> param) {
		// The listener is not called in this case.
		if (file == null || !file.exists()) {
			return; // 如果文件不存在，返回
		}
		// Each upload gets its own thread, unlike downloads, which share the executor.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					toUploadFile(file, fileKey, RequestURL, param);
				} catch (Exception e) {
					LogUtil.log(e);
				}
			}
		}).start();
	}

	/**
	 * 上传文件到服务器
	 * 
	 * @param file
	 * @param RequestURL
	 */
	private void toUploadFile(File file, String fileKey, String RequestURL,
			Map<String, String> param) {
		// Writes the multipart body in order: one part per entry of param, then the file part,
		// then the closing boundary, and only then reads the status code.
		try {
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", "UTF-8"); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);
			/** 当文件不为空，把文件包装并且上传 */
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// 首先组拼文本类型的参数
			if (param != null && param.size() > 0) {
				Iterator<String> it = param.keySet().iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = param.get(key);
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"" + key
							+ "\"" + LINE_END);
					sb.append(LINE_END);
					sb.append(value);
					sb.append(LINE_END);
					// getBytes() without a charset uses the platform default encoding for the part
					// headers and values.
					dos.write(sb.toString().getBytes());
				}
			}

			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);

			// The file part always carries filename avatar_large and type image/pjpeg, whatever
			// the local file is called.
			sb.append("Content-Disposition:form-data; name=\"" + fileKey
					+ "\"; filename=\"avatar_large\"" + LINE_END);
			sb.append("Content-Type:image/pjpeg" + LINE_END);
			sb.append(LINE_END);
			dos.write(sb.toString().getBytes());
			InputStream is = new FileInputStream(file);
			byte[] bytes = new byte[1024];
			int len = 0;
			while ((len = is.read(bytes)) != -1) {
				dos.write(bytes, 0, len);
			}
			is.close();
			dos.write(LINE_END.getBytes());
			// The boundary with -- on both sides is the closing delimiter that ends the multipart
			// body.
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
					.getBytes();
			dos.write(end_data);
			dos.flush();

			int res = conn.getResponseCode(); // 得到响应码
			if (res == HttpURLConnection.HTTP_OK) {
				InputStream inStream = conn.getInputStream();
				StringBuffer sb1 = new StringBuffer();
				int ss;
				// The response is read one character at a time into a buffer before it is parsed
				// as JSON.
				Reader reader = new InputStreamReader(inStream, "UTF-8");
				while ((ss = reader.read()) != -1) {
					sb1.append((char) ss);
				}
				String result = sb1.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// On "1000" the uploaded file is copied into the head directory under the
					// returned userid, so getHeadPathByFileName(userid) finds it. Any other code
					// reports FAILURE, and so does a JSON error or a failed local copy.
					if ("1000".equals(code)) {
						String userid = jsonObject.getString("userid");
						File path = getHeadPath();
						if (!path.exists()) {
							path.mkdirs();
						}
						File f = new File(path, userid);
						if (!isInside(path, f)) {
							if (avatarListener != null) {
								avatarListener.onAvatarUploadResult(Constants.FAILURE, null);
							}
							LogUtil.log(result);
							return;
						}
						is = new FileInputStream(file);
						FileOutputStream fos = new FileOutputStream(f);
						while ((len = is.read(bytes)) != -1) {
							fos.write(bytes, 0, len);
						}
						fos.flush();
						fos.close();
						is.close();
						if (avatarListener != null) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("md5", jsonObject.getString("avatar_md5"));
							map.put("userID", userid);
							avatarListener.onAvatarUploadResult(Constants.SUCCESS, map);
						}
					} else {
						if (avatarListener != null) {
							avatarListener.onAvatarUploadResult(Constants.FAILURE, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (avatarListener != null) {
						avatarListener.onAvatarUploadResult(Constants.FAILURE, null);
					}
				}
				LogUtil.log(result);
				return;
			}
			// A non-200 response or a network failure reports ERROR.
			if (avatarListener != null) {
				avatarListener.onAvatarUploadResult(Constants.ERROR, null);
			}
		} catch (MalformedURLException e) {
			LogUtil.log(e);
		} catch (IOException e) {
			LogUtil.log(e);
			if (avatarListener != null) {
				avatarListener.onAvatarUploadResult(Constants.ERROR, null);
			}
		}
	}
}

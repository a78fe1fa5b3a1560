/*
 * Reports avatar transfers: a result code, the downloaded user's id, and reply fields as a map.
 */
package cn.syrerel.platform.listener;

import java.util.Map;

/**
 * 头像上传/下载结果
 */
public interface CustomAvatarListener {
	void onAvatarDownloadResult(int result, int userID, Map<String, String> data);

	void onAvatarUploadResult(int result, Map<String, String> data);
}

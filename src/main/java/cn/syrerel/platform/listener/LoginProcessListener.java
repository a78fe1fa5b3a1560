package cn.syrerel.platform.listener;

/**
 * 登录结果: result 1成功 2失败 3超时 4网络错误; type 1平台登录 2第三方登录
 */
public interface LoginProcessListener {
	void onPlatformLoginResult(int result, int type, String message);
}

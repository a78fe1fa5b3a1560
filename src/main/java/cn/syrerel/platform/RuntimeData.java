/*
 * Keeps one shared set of app, device and timing values that the platform uses when it builds
 * requests. setContext must be called first: it keeps the context, which the app-info, device and
 * package reads all need. Server time is kept as the last server timestamp together with the local
 * clock at that moment, so getRequestTime can estimate the current server time without another
 * request.
 */
package cn.syrerel.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import cn.syrerel.platform.http.DataHandler;
import cn.syrerel.platform.util.DeviceUtil;
import cn.syrerel.platform.util.EvpUtil;
import cn.syrerel.platform.util.LogUtil;

/**
 * 用于存储平台基本数据, <br>
 * 
 */
class RuntimeData {
	/**
	 * 平台所在运行环境
	 */
	Context context;

	String appId;

	String uuid = "";
	String imei = "";
	String imsi = "";
	String mac;
	String model;

	String appKey = "";
	String serverId;
	String version = "";
	int versionCode;
	String source = "platform"; // 推广渠道

	/**
	 * Both time fields are in seconds and stay 0 until receiveServerTime succeeds.
	 */
	long localMachineTime;// 本机的时间
	long synchronizedTime;// 平台同步后的时间

	String jvxiangwan_uuid = "";

	private static RuntimeData instance;

	static RuntimeData getInstance() {
		if (instance == null) {
			instance = new RuntimeData();
		}
		return instance;
	}

	private RuntimeData() {
	}

	/**
	 * Context is stored before the three loaders run, since each of them reads it; loadAppInfo
	 * throws a RuntimeException when the resource is missing or malformed.
	 */
	void setContext(Context context, String channel) {
		this.context = context;

		loadAppInfo();
		initDeviceInfo();
		readPackageInfo(channel);
	}

	void receiveServerTime(DataHandler handler) {
		// Failed responses and negative timestamps keep the previous sync values.
		if (handler == null || !handler.isSuccess())
			return;
		// 解析时间
		final long ts = handler.getLong("ts");
		if (ts < 0)
			return;
		// 更新服务器信息
		synchronizedTime = ts;
    	// 记录同步时的本机时间，用于计算时间误差
		localMachineTime = System.currentTimeMillis() / 1000;
	}

	long getRequestTime() {
		// 时差校正
		final long adjustTime = System.currentTimeMillis() / 1000 - localMachineTime;
		return synchronizedTime + adjustTime;
	}

	boolean isSynchronizedTime() {
		// Both values must be non-zero, which only happens after a successful receiveServerTime.
		return synchronizedTime != 0l && localMachineTime != 0l;
	}

	String getMacAddress() {
		return TextUtils.isEmpty(mac) ? DeviceUtil.getMacAddress() : mac;
	}

	private void loadAppInfo() {
		final String appinfo = context.getString(R.string._98_app_info);
		if (TextUtils.isEmpty(appinfo)) {
			throw new RuntimeException("please set _98_app_info in string.xml");
		}
		String text = EvpUtil.getAppInfo(appinfo);
		// The decoded text needs at least three comma-separated parts: digits-only appId and
		// serverId, then a non-empty appKey; extra parts are ignored.
		String[] arr = text.split(",");
		if (arr == null || arr.length < 3) {
			throw new RuntimeException("_98_app_info is invalid");
		}
		if (!TextUtils.isDigitsOnly(arr[0]) || !TextUtils.isDigitsOnly(arr[1]) || TextUtils.isEmpty(arr[2])) {
			throw new RuntimeException("_98_app_info format is invalid");
		}
		appId = arr[0];
		serverId = arr[1];
		appKey = arr[2];
		LogUtil.log("Log", "appId=%s,serverId=%s", arr[0], arr[1]);
	}

	/**
	 * 设置appinfo
	 * 
	 */
	public void initAppInfo(String _appId, String _appKey, String _serverId) {
		// Called after setContext by initPlatform, so these replace the values loadAppInfo read
		// from the resource.
		appId = _appId;
		appKey = _appKey;
		serverId = _serverId;
	}

	/**
	 * 设置设备信息
	 * 
	 */
	public void initDeviceInfo(){
		uuid = DeviceUtil.getUUID(context);
		imsi = DeviceUtil.getSubscriberId(context);
		mac = DeviceUtil.getMacAddressFromWifi(context);
		model = DeviceUtil.getDeviceType();
	}

	/**
	 * 设置imei
	 * 
	 */
	public void setImei(String _imei){
		imei = _imei;
	}

	/**
	 * 设置推广渠道
	 * 
	 */
	public void setChannel(String _channel){
		Log.i("runtimeData 设置channel：",_channel);
		source = _channel;
	}

	private void readPackageInfo(String channel) {
		try {
			PackageManager pm = context.getPackageManager();
			final String packageName = context.getPackageName();
			PackageInfo pi = pm.getPackageInfo(packageName, 0);
			version = pi.versionName;
			versionCode = pi.versionCode;
			// source is set only when the package lookup succeeds; otherwise the previous channel
			// remains.
			source = channel;
		}
		catch (PackageManager.NameNotFoundException e) {
			LogUtil.log(e);
		}

	}
}

/*
 * Holds the platform's single shared state: login flag, session id, user info, the locally stored
 * account list and the online point configuration. initPlatform must run first, because it fills
 * RuntimeData, loads the saved accounts and cached configuration, and starts server time sync.
 * Login, payment and sync calls check their input and pass the work to BackgroundTask. Replies
 * come back through the package-private setters, which update the session, the user info and the
 * account list and write them to local storage when external storage is mounted. Web pages open in
 * WebViewActivity, only when logged in, with the session id in the query string, and
 * webviewPayFinish reports the payment outcome.
 */
package cn.syrerel.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import cn.syrerel.platform.database.AccountBusiness;
import cn.syrerel.platform.http.DataHandler;
import cn.syrerel.platform.listener.CommandListener;
import cn.syrerel.platform.listener.CustomAvatarListener;
import cn.syrerel.platform.listener.DataConfigureListener;
import cn.syrerel.platform.listener.LoginProcessListener;
import cn.syrerel.platform.listener.PayProcessListener;
import cn.syrerel.platform.util.EvpUtil;
import cn.syrerel.platform.util.LogUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 98游戏平台
 */
public class Platform {


	public static final String CY_PLATFORM_VERSION = "2.0.0";

	// 背景任务
	private BackgroundTask backgroundTask = new BackgroundTask(this);
	// 用户信息
	UserInfo userInfo;
	// sessionId
	String sessionId = "";
	/**
	 * Set only by setLoginUserInfoData and reset by initPlatform; getSessionID, getUserInfo and
	 * checkLoginStatus all read it, so stale sessionId or userInfo values stay hidden while it is
	 * false.
	 */
	boolean logedin;

	// 帐号列表
	private List<AccountBean> accountList;

	public String defaultChannelid = "{F52F35C5-A04A1876}";
	/**
	 * Fields are initialized in declaration order, so this copies defaultChannelid as it is at
	 * construction; later changes to defaultChannelid do not reach it, only set1SDKChannelid does.
	 */
	private String _1sdkChannelid = defaultChannelid;

	// 点数配置数据
	private OnlineConfig onlineConfig;

	// 支付完成处理器
	PayProcessListener payProcessListener;

	/**
	 * Set and cleared by the register and remove methods below; it is package-private so other
	 * classes in this package can read it.
	 */
	LoginProcessListener loginProcessListener;

	DataConfigureListener dataConfigureListener;

	CommandListener commandListener;

	// 头像代理
	private AvatarAgent avatarAgent = new AvatarAgent(this);

	// 是否访客登录
	boolean guestLogin;

	static {
		// Runs once, when the class is first initialized and before any instance exists; if the
		// library cannot be loaded, class initialization fails with an UnsatisfiedLinkError.
		System.loadLibrary("_98platform");
	}

	private static Platform instance;

	private Platform() {
	}

	/**
	 * Created lazily on the first call and reused afterwards; there is no locking around the null
	 * check.
	 */
	public static Platform getInstance() {
		if (instance == null) {
			instance = new Platform();
		}
		return instance;
	}

	/**
	 * 获取AppId
	 * */
	public String getAppID() {
		return RuntimeData.getInstance().appId;
	}

	public String getAppVersion() {
		return RuntimeData.getInstance().version;
	}

	public int getAppVersionCode() {
		return RuntimeData.getInstance().versionCode;
	}

	public String getAppChannel() {
		return RuntimeData.getInstance().source;
	}

	/**
	 * 获取同步后的时间, 单位为秒
	 * 
	 * @return 同步后的时间
	 */
	public long getRequestTime() {
		// Server seconds from the last sync plus the local seconds that have passed since then;
		// see RuntimeData.getRequestTime.
		return RuntimeData.getInstance().getRequestTime();
	}

	/**
	 * 获取SessionID，一般用于与第三方验证接口
	 * 
	 * @return SessionID，如果用户未登录，则返回一个空串""
	 */
	public String getSessionID() {
		return logedin ? sessionId : "";
	}

	/**
	 * 获取用户登录成功后服务器返回的用户信息，如果用户未成功登录则返回null
	 * 
	 */
	public UserInfo getUserInfo() {
		if (logedin) {
			return userInfo;
		}
		return null;
	}

	public AccountBean getAccountAt(int index) {
		// Negative or too-large indexes return null instead of throwing; accountList exists only
		// after initPlatform.
		if (index > -1 && index < accountList.size()) {
			return accountList.get(index);
		}
		return null;
	}

	public int getAccountCount() {
		// Throws NullPointerException if initPlatform has not run, since accountList starts out
		// null.
		return accountList.size();
	}

	/**
	 * 设置imei
	 * 
	 */
	public void setImei(String imei) {
		RuntimeData.getInstance().setImei(imei);
	}

	/**
	 * 设置推广渠道
	 * 
	 */
	public void setChannel(String channel) {
		RuntimeData.getInstance().setChannel(channel);
	}

	/**
	 * 初始化平台
	 * 
	 * @param activity
	 *            运行环境
	 * @param appId
	 *            游戏appId
	 * @param appKey
	 *            appKey
	 * @param serverId
	 *            区ID
	 * @param source
	 *            推广渠道
	 */
	public void initPlatform(Activity activity, String appId, String appKey, String serverId, String source) {
		logedin = false;
		Context context = activity.getApplicationContext();

		RuntimeData runtimeData = RuntimeData.getInstance();
		// setContext reads appId, serverId and appKey from the app-info string resource, then
		// initAppInfo replaces all three with the arguments, so the arguments win.
		runtimeData.setContext(context, source);
		runtimeData.initAppInfo(appId, appKey, serverId);

		accountList = null;
		// The stored list is read only when external storage is mounted; a read failure is logged
		// and, like an unmounted card, leaves an empty list sized to ACCOUNT_LIMIT.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				accountList = new AccountBusiness().queryAll();
			}
			catch (Exception e) {
				LogUtil.log(e);
			}
		}
		if (accountList == null) {
			accountList = new ArrayList<AccountBean>(AccountBusiness.ACCOUNT_LIMIT);
		}
		// A missing or unreadable cache file is logged and leaves onlineConfig as it was, which is
		// null on the first run.
		loadLocalOnlineConfig(activity);

		backgroundTask.initServerTime();
	}

	public void setGuestLogin(boolean guestLogin) {
		this.guestLogin = guestLogin;
	}

	/**
	 * 设置登录处理器
	 * 
	 */
	public void registerLoginProcessListener(LoginProcessListener loginProcessListener) {
		this.loginProcessListener = loginProcessListener;
	}

	/**
	 * 清除登录处理器
	 * 
	 */
	public void removeLoginProcessListener() {
		this.loginProcessListener = null;
	}

	/**
	 * 注册数据更新通知
	 * 
	 */
	public void registerDataConfigureListener(DataConfigureListener listener) {
		this.dataConfigureListener = listener;
	}

	/**
	 * 清除数据更新通知
	 * 
	 */
	public void removeDataConfigureListener() {
		this.dataConfigureListener = null;
	}

	/**
	 * 设置远程命令接受者
	 * 
	 */
	public void registerCommandListener(CommandListener commandListener) {
		this.commandListener = commandListener;
	}

	/**
	 * 删除远程命令接受者
	 * 
	 */
	public void removeCommandListener(CommandListener commandListener) {
		// Clears whichever listener is registered; the argument is not compared with it.
		this.commandListener = null;
	}

	/**
	 * 点数配置
	 * 
	 */
	public OnlineConfig getOnlineConfig() {
		return this.onlineConfig;
	}

	/**
	 * 切换区
	 * 
	 * @param serverId 区号
	 */
	public void switchServer(int serverId) {
		// The number is stored as its decimal text, so 12 becomes "12" for later requests.
		RuntimeData.getInstance().serverId = String.format("%d", serverId);
	}

	/**
	 * 打开玩家点数充值页面
	 * 
	 * @param activity
	 *            WebView运行环境, 不能为空
	 * @param payProcessListener
	 *            支付完成处理方法
	 */
	public void webMobilePay(Context activity, PayProcessListener payProcessListener) {
		// The listener is stored before enterWebview checks login, so it stays set even when the
		// page does not open.
		this.payProcessListener = payProcessListener;
		String url = HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_PAY_INDEX) + String.format("?sessionid=%s", sessionId);
		enterWebview(activity, url);
	}

	/**
	 * 通过packageID打开玩家点数充值页面
	 * @param packageID 代币对应的包裹ID
	 * @param activity WebView运行环境, 不能为空
	 * @param payProcessListener 充值完成回调
	 */
	public void webMobilePayWithPackageID(String packageID, Context activity,
			PayProcessListener payProcessListener) {
		// An empty package id returns before the listener is stored, so no callback will come.
		if (TextUtils.isEmpty(packageID)) {
			return;
		}
		this.payProcessListener = payProcessListener;
		String url = HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_PAY_PACKAGE) + String.format("?sessionid=%s&packageid=%s", sessionId, packageID);
		enterWebview(activity, url);
	}

	/**
	 * 通过银行类型打开玩家点数充值页面
	 * @param bankType 银行类型
	 * @param activity WebView运行环境, 不能为空
	 * @param payProcessListener 充值完成回调
	 */
	public void webMobilePayBank(Context activity, String bankType,
			PayProcessListener payProcessListener) {
		this.payProcessListener = payProcessListener;
		// bankType is sent as the rdoAmount query parameter.
		String url = HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_PAY_BANK) + String.format("?sessionid=%s&rdoAmount=%s", sessionId, bankType);
		enterWebview(activity, url);
	}

	/**
	 * 打开充值记录界面
	 * 
	 * @param activity
	 *            WebView运行环境, 不能为空
	 */
	public void webMobilePayHistory(Context activity) {
		String url = HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_PAY_HISTORY) + String.format("?sessionid=%s", sessionId);
		enterWebview(activity, url);
	}

	/**
	 * 意见反馈界面
	 * 
	 * @param activity
	 *            WebView运行环境, 不能为空
	 */
	public void feedback(Context activity) {
		String url = HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_SERVICE_FEEDBACK) + String.format("?sessionid=%s", sessionId);
		enterWebview(activity, url);
	}

	/**
	 * 同步区信息
	 * 
	 */
	public void syncServerList(boolean first) {
		backgroundTask.syncServerList(first);
	}

	/**
	 * 同步数据
	 * 
	 */
	public void syncDataConfig(int type) {
		backgroundTask.syncDataConfig(type, null);
	}

	/**
	 * 同步数据，用于执行command
	 * 
	 * @param commandParams
	 *            命令参数
	 * 
	 */
	public void syncDataConfig(int type, HashMap<String, String> commandParams) {
		backgroundTask.syncDataConfig(type, commandParams);
	}

	/**
	 * 检测软版本更新
	 * 
	 */
	public void checkVersionUpdate() {
		// Uses the same data-sync path as syncDataConfig, with type DATA_VERSION_UPDATE and no
		// command parameters.
		backgroundTask.syncDataConfig(Constants.DATA_VERSION_UPDATE, null);
	}

	/**
	 * 采用当前登录用户信息重新登录
	 * 
	 */
	public boolean loginWithUserInfo() {
		// checkLoginStatus shows a toast when not logged in; the stored user name and password
		// must both be non-empty for a new login to start.
		if (checkLoginStatus()) {
			String accountName = userInfo.getUserName();
			String passwd = userInfo.getPassword();
			if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(passwd)) {
				backgroundTask.accountLogin(accountName, passwd);
				return true;
			}
		}
		return false;
	}

	/**
	 * 使用用户帐号名, 密码登录
	 * 
	 */
	public boolean loginWithAccount(String accountName, String passwd) {
		if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(passwd)) {
			// Returns BackgroundTask's result from accountMerge, while LoginAccountWithoutRegister
			// goes through accountLogin instead.
			return backgroundTask.accountMerge(accountName, passwd);
		}
		return false;
	}

	/**
	 * 使用用户帐号名, 密码登录, 但不需要事先注册
	 * 
	 */
	public boolean LoginAccountWithoutRegister(String accountName, String passwd) {
		if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(passwd)) {
			return backgroundTask.accountLogin(accountName, passwd);
		}
		return false;
	}

	/**
	 * 采用之前保存于本地的登录用户信息进行登录
	 * 
	 */
	public boolean loginWithUserID(int userID) {
		AccountBean account = findAccountByUserID(userID);
		if (account != null && !TextUtils.isEmpty(account.userName) && !TextUtils.isEmpty(account.password)) {
			// The stored password was encrypted with argument 2 in setLoginUserInfoData and
			// updateLoginedUserPassword, so it is decrypted with the same argument here.
			String passwd = EvpUtil.decrypt(2, account.password);
			return backgroundTask.accountLogin(account.userName, passwd);
		}
		return false;
	}

	/**
	 * 如果知道用户的id, 密码, 也可以登录
	 * 
	 */
	public boolean loginWithUserID(int userID, String passwd) {
		if (TextUtils.isEmpty(passwd)) {
			return false;
		}
		AccountBean account = findAccountByUserID(userID);
		if (account != null && !TextUtils.isEmpty(account.userName)) {
			// Here the caller's password is passed on as given; only the user name comes from the
			// stored account.
			return backgroundTask.accountLogin(account.userName, passwd);
		}
		return false;
	}

	/**
	 * 访客登录
	 * 
	 */
	public boolean guestLogin() {
		// Returns false until guest login has been allowed through setGuestLogin or autoLogin.
		if (guestLogin) {
			return backgroundTask.guestLogin();
		}
		return false;
	}

	/**
	 * 自动登录
	 * 
	 */
	public boolean autoLogin(boolean guestLogin) {
		this.guestLogin = guestLogin;
		// With no stored accounts, or none with a password (a list from the server keeps none),
		// this falls back to guest login, which still requires the flag just set. Otherwise entry
		// 0 is used, because updateAccountList always puts the latest login first.
		if (accountList.isEmpty()) {
			return guestLogin();
		}
		AccountBean account = accountList.get(0);
		String passwd = EvpUtil.decrypt(2, account.password);
		if (TextUtils.isEmpty(passwd)) {
			return guestLogin();
		}
		return backgroundTask.accountLogin(account.userName, passwd);
	}

	/**
	 * 手机注册
	 * 
	 */
	public void phoneReg(String phone, String authCode, String passwd) {
		backgroundTask.phoneReg(phone, authCode, passwd);
	}

	/**
	 * 第三方平台用户帐号登录
	 * 
	 */
	 public void thirdSdkLogin(int loginType, HashMap<String, String> attachData) {
		 // The third argument is always false on this public path.
		 backgroundTask.sdkLogin(loginType, attachData, false);
	 }

	/**
	 * 提交远程命令
	 * 
	 * @param cmdType
	 *            命令类型
	 * @param values
	 *            命令参数
	 * 
	 */
	public void submitCommand(int cmdType, HashMap<String, String> values) {
		// A null or empty map is ignored silently, unlike the payment methods below, which throw.
		if (values != null && !values.isEmpty()) {
			backgroundTask.submitCommand(cmdType, values);
		}
	}

	/**
	 * 上传头像
	 * 
	 */
	public void uploadAvatarImage(String imageFile, CustomAvatarListener resultListener) {
		// Nothing happens unless the user is logged in; the server gets the current session id as
		// the sessionid form field.
		if (checkLoginStatus()) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("sessionid", sessionId);
			avatarAgent.uploadFile(imageFile, "avatarpic", params, resultListener);
		}
	}

	/**
	 * 按文件名获取本地头像
	 * 
	 */
	public String getAvatarImagePathWithName(String fileName) {
		return avatarAgent.getHeadPathByFileName(fileName);
	}

	/**
	 * 下载服务器上的头像图片
	 * 
	 */
	public void dowloadAvatarImageWithUserID(int userid, String imageName, CustomAvatarListener resultListener) {
		avatarAgent.downloadCustomHeadImageWithUserID(String.valueOf(userid), imageName, resultListener);
	}

	/**
	 * 创建支付订单
	 * 
	 */
	public void getPayOrderId(int payType, HashMap<String, String> params) {
		// The params check comes before the login check, so bad params throw even when the user is
		// logged out.
		if (params == null || params.isEmpty()) {
			throw new RuntimeException("params is null");
		}
		if (checkLoginStatus()) {
			backgroundTask.getPayOrderId(payType, params);
		}
	}

	/**
	 * 请求支付签名
	 * 
	 */
	public void getPaySign(int payType, HashMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			throw new RuntimeException("params is null");
		}
		if (checkLoginStatus()) {
			backgroundTask.getPaySign(payType, params);
		}
	}

	/**
	 * 验证支付反馈
	 * 
	 */
	public void verifyPayOrderNotify(int payType, HashMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			throw new RuntimeException("params is null");
		}
		if (checkLoginStatus()) {
			backgroundTask.verifyPayOrderNotify(payType, params);
		}
	}

	/**
	 * Maps each known SDK type to its notify or submit URL; any other payType returns null.
	 */
	public static String getPayOrderNotifyUrl(int payType) {
		switch (payType) {
		case Constants.SDK_1SDK:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_1SDK_SUBMIT);
		case Constants.SDK_BADAM:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_BADAM_NOTIFY);
		case Constants.SDK_QIKU:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_QIKU_SUBMIT);
		case Constants.SDK_OPPO:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_OPPO_NOTIFY);
		case Constants.SDK_360:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_360PAY_NOTIFY);
		case Constants.SDK_UNICOM_WO:
			return HttpRequestAgent.getRequestUrl(HttpDefine.HTTP_MOBILEPAY_UNICOM_WO_NOTIFY);
		}
		return null;
	}

    public String get1SDKChannelid(){
    	return _1sdkChannelid;
    }

    public void set1SDKChannelid(String cId){
		_1sdkChannelid = cId;
	}

	private void loadLocalOnlineConfig(Context context) {
		try {
			// Reads the whole file in one buffer sized by available(); any failure, such as a
			// missing file or bad JSON, is logged and leaves onlineConfig unchanged.
			FileInputStream is = context.openFileInput(OnlineConfig.FILE);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			JSONObject obj = new JSONObject(new String(buffer));
			onlineConfig = OnlineConfig.decode(obj);
		}
		catch (Exception e) {
			LogUtil.log(e);
		}
	}

	private void enterWebview(Context activity, String url) {
		if (activity == null) {
			throw new RuntimeException("context is null");
		}
		// When not logged in the page is not opened and checkLoginStatus shows the login toast.
		if (checkLoginStatus()) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra(WebViewActivity.TAG_URL, url);
			activity.startActivity(intent);
		}
	}

	public boolean checkLoginStatus() {
		// Each call made while logged out shows the toast again.
		boolean login = logedin;
		if (!login) {// 提示用户登录
			backgroundTask.toast(R.string._98_toast_login_first);
		}
		return login;
	}

	/**
	 * Builds a new list with the current user first. Any older entry with the same userID is
	 * removed, so the user appears once, and the list is cut to 5 by dropping the last entry.
	 */
	private void updateAccountList() {
		String encryptPassword = userInfo.encryptPassword;
		AccountBean account = new AccountBean(userInfo.getUserID(), userInfo.getUserName(), userInfo.getNickName(),
				encryptPassword, userInfo.getAvatar());
		ArrayList<AccountBean> list = new ArrayList<AccountBean>(AccountBusiness.ACCOUNT_LIMIT);
		list.add(account);
		// The old entry is removed from the current list before it is appended, so a returning
		// user keeps the size unchanged: with [A,B,C], C logging in gives [C,A,B]. A new user adds
		// one entry, and only when that passes ACCOUNT_LIMIT is the last one dropped.
		AccountBean oldAccount = findAccountByUserID(account.userID);
		if (oldAccount != null) {
			accountList.remove(oldAccount);
		}
		list.addAll(accountList);

		if (list.size() > AccountBusiness.ACCOUNT_LIMIT) {
			list.remove(list.size() - 1);
		}
		accountList = list;

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				// The new account is merged into the local store only when external storage is
				// mounted; a failure is logged and the in-memory list is kept.
				new AccountBusiness().mergeAccount(account, encryptPassword);
			}
			catch (Exception e) {
				LogUtil.log(e);
			}
		}
	}

	private AccountBean findAccountByUserID(int userID) {
		// Linear scan that returns the first entry with a matching userID, or null if there is
		// none.
		for (AccountBean account : accountList) {
			if (account.userID == userID) {
				return account;
			}
		}
		return null;
	}

	private void saveGuestPassword() {
		UserInfo info = userInfo;
		// Only guest accounts that already have an encrypted password are written to the guest
		// file.
		if (!info.isGuestAccount() || TextUtils.isEmpty(info.encryptPassword)) {
			return;
		}
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return;
		}
		Context context = RuntimeData.getInstance().context;
		if (context == null) {
			return;
		}
		String text = info.encryptPassword;
		// MODE_PRIVATE replaces any earlier contents, and try-with-resources closes the stream
		// even when the write fails.
		try (FileOutputStream os = context.openFileOutput(Constants.GUEST_DATA_FILE, Context.MODE_PRIVATE)) {
			os.write(text.getBytes());
			os.flush();
		}
		catch (IOException e) {
			LogUtil.log(e);
		}
	}

	// /////////////////////////WebView交互///////////////////////////
	void loginWebview(LoginProcessListener loginProcessListener) {
		backgroundTask.loginWebview(loginProcessListener);
	}

	void webviewPayFinish(String resultCode, String resultDescription) {
		// With no listener registered, the result from the page is dropped.
		if (payProcessListener == null) {
			return;
		}

		// Any other code, including null, maps to ERROR. The listener is cleared afterwards, so
		// each payment reports once.
		int result = Constants.ERROR;
		if (Constants.WEB_SUCCESS.equals(resultCode)) {
			result = Constants.SUCCESS;
		} else if (Constants.WEB_FAILURE.equals(resultCode)) {
			result = Constants.FAILURE;
		}
		payProcessListener.onPaymentResult(result, resultDescription);
		payProcessListener = null;
	}

	void setLoginUserInfoData(DataHandler handler, boolean login) {
		String sessionId = handler.getString("sessionID");
		JSONObject obj = handler.getObject("user");
		// A reply missing the session id or the user object returns early and leaves the previous
		// login state untouched.
		if (TextUtils.isEmpty(sessionId) || obj == null || obj.length() == 0) {
			return;
		}

		this.sessionId = sessionId;
		userInfo = UserInfo.decode(obj);
		logedin = userInfo != null;
		// A user object without a UserID decodes to null: logged out, nothing more to keep.
		if (!logedin) {
			return;
		}
		// Runs with the encrypted password the server sent; a password filled in from the request
		// just below is not written to the guest file by this call.
		saveGuestPassword();

		String password = handler.getRequestParam("password");
		// When the server sent no encrypted password, the plain password from the original request
		// is encrypted and kept on the user info.
		if (TextUtils.isEmpty(userInfo.encryptPassword) && password != null) {
			userInfo.encryptPassword = EvpUtil.encrypt(2, password);
		}
		// With login false the session and user info are updated, but the account list and its
		// storage are not.
		if (!login) {
			return;
		}
		updateAccountList();
	}

	void setAccountListData(JSONArray arr) {
		// A null or empty array keeps the current list; otherwise the list is cleared and rebuilt
		// from the server entries.
		if (arr == null || arr.length() == 0) {
			return;
		}
		accountList.clear();
		for (int i = 0, size = arr.length(); i < size; ++i) {
			JSONObject obj = arr.optJSONObject(i);
			if (obj == null || obj.length() == 0) {
				continue;
			}
			int userID = obj.optInt("UserID");
			String userName = obj.optString("UserName");
			// Entries with a UserID below 1 or an empty UserName are skipped; the kept ones get a
			// null password.
			if (userID < 1 || TextUtils.isEmpty(userName)) {
				continue;
			}
			String nickName = obj.optString("NickName");
			String avatar = obj.optString("Avatar");
			AccountBean account = new AccountBean(userID, userName, nickName, null, avatar);
			accountList.add(account);
		}
		// The rebuilt list is synced to the local store only when external storage is mounted;
		// failures are logged.
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return;
		}
		try {
			AccountBusiness business = new AccountBusiness();
			business.syncAccountList(accountList);
		}
		catch (Exception e) {
			LogUtil.log(e);
		}
	}

	void updateLoginedUserPassword(String password) {
		// Empty input is ignored; otherwise userInfo must already be set by a login.
		if (TextUtils.isEmpty(password)) {
			return;
		}
		String encryptPassword = EvpUtil.encrypt(2, password);
		userInfo.encryptPassword = encryptPassword;
		saveGuestPassword();

		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			try {
				AccountBusiness business = new AccountBusiness();
				// The stored record is found by the current user name and gets the newly encrypted
				// password.
				business.updatePassword(encryptPassword, userInfo.getUserName());
			}
			catch (Exception e) {
				LogUtil.log(e);
			}
		}
	}

	void updateOnlineConfig(DataHandler handler) {
		// Empty data is ignored; otherwise the JSON is cached for loadLocalOnlineConfig on the
		// next initPlatform and decoded even if the write fails.
		JSONObject obj = handler.getDataObject();
		if (obj == null || obj.length() == 0) {
			return;
		}
		String text = obj.toString();
		Context context = RuntimeData.getInstance().context;
		if (context != null && !TextUtils.isEmpty(text)) {
			try (FileOutputStream os = context.openFileOutput(OnlineConfig.FILE, Context.MODE_PRIVATE)) {
				os.write(text.getBytes());
				os.flush();
			}
			catch (IOException e) {
				LogUtil.log(e);
			}
		}
		onlineConfig = OnlineConfig.decode(obj);
	}

	/**
	 * Returns null when storage is not mounted, there is no context, or reading or decrypting
	 * fails; otherwise returns the decrypted contents of the guest file that saveGuestPassword
	 * wrote.
	 */
	public String getSavedGuestPassword() {
		String state = Environment.getExternalStorageState();
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			return null;
		}
		Context context = RuntimeData.getInstance().context;
		if (context == null) {
			return null;
		}
		try {
			FileInputStream is = context.openFileInput(Constants.GUEST_DATA_FILE);
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			String text = new String(buffer);
			return EvpUtil.decrypt(2, text);
		}
		catch (Exception e) {
			LogUtil.log(e);
		}
		return null;
	}
}

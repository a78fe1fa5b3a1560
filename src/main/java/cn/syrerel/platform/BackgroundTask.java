/*
 * Sends the platform's network requests and turns their replies into listener callbacks on the
 * main thread. Each request goes through HttpRequestAgent tagged with a context id, and this
 * object is passed as its DataListener. receiveData, timeoutNotify and errorNotify switch on that
 * id, update Platform or RuntimeData state, and post a Message to a main-looper Handler, whose
 * handleMessage calls the platform's login, command or data listener. Several entry points first
 * call trySyncServerTime: while the server time is unsynchronized, they park one action in
 * actionId and actionParam, and the sync reply replays it through resumeAction. The webview login
 * reports instead to a one-shot listener held in loginTempListener.
 */
package cn.syrerel.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.syrerel.platform.http.DataHandler;
import cn.syrerel.platform.http.DataListener;
import cn.syrerel.platform.listener.LoginProcessListener;
import cn.syrerel.platform.util.DeviceUtil;
import cn.syrerel.platform.util.EvpUtil;
import cn.syrerel.platform.util.LogUtil;

import java.util.HashMap;
import java.util.Map.Entry;

/**
 * Replies come in through the DataListener methods and leave through handleMessage, because this
 * object is both the listener for every request it sends and the Callback of its own handler.
 */
public class BackgroundTask implements DataListener, Handler.Callback {
	private static final String TAG = "BackgroundTask";

	/**
	 * Values of Message.what for the handler. handleMessage switches on them and consumes any
	 * other value without doing anything.
	 */
	private static final int HANDLERID_TOAST = 0;
	private static final int HANDLERID_NETERROR = 1;
	private static final int HANDLERID_LOGIN = 2;
	private static final int HANDLERID_LOGIN_WEBVIEW = 3;
	private static final int HANDLERID_COMMAND = 4;
	private static final int HANDLERID_DATA_CONFIG = 5;


	/**
	 * Tags passed with every request and read back through DataHandler.getContextId to pick the
	 * reply branch in receiveData, timeoutNotify and errorNotify.
	 */
	private static final int CONTEXTID_SYNCTIME = 1;
	private static final int CONTEXTID_LOGIN = 2;
	private static final int CONTEXTID_LOGIN_GUEST = 3;
	private static final int CONTEXTID_LOGIN_3SDK = 4;
	private static final int CONTEXTID_LOGIN_WEBVIEW = 5;
	private static final int CONTEXTID_LOGIN_MERGER = 6;
	private static final int CONTEXTID_PHONE_REG_SMS = 7;
	private static final int CONTEXTID_PHONE_REG = 8;

	private static final int CONTEXTID_CHANGE_PWD = 9;

	private static final int CONTEXTID_BIND_PHONE_SMS = 10;
	private static final int CONTEXTID_BIND_PHONE = 11;

	private static final int CONTEXTID_FIND_PWD_SMS = 12;
	private static final int CONTEXTID_FIND_PWD = 13;
	private static final int CONTEXTID_FIND_PWD_EMAIL = 14;

	private static final int CONTEXTID_DATA_SERVERLIST = 15;
	private static final int CONTEXTID_DATA_ACCOUNTLIST = 16;
	private static final int CONTEXTID_DATA_GETORDERID = 17;
	private static final int CONTEXTID_DATA_MESSAGE = 18;
	private static final int CONTEXTID_DATA_ONLINECONFIG = 19;
	private static final int CONTEXTID_DATA_APPRECOMMEND = 20;
	private static final int CONTEXTID_DATA_APPVERSION = 21;
	private static final int CONTEXTID_DATA_APPRESVERSION = 22;
	private static final int CONTEXTID_LOGIN_DUOLE = 23;
	private static final int CONTEXTID_ACTIVATION_SUBMIT = 24;
	private static final int CONTEXTID_ACTIVATION_GOOGLEPAY_NOTIFY = 25;
	private static final int CONTEXTID_DATA_PAYSIGN = 26;


	/**
	 * Kinds of action that trySyncServerTime can park until the server time is known.
	 * ACTIONID_NULL means nothing is parked.
	 */
	private static final int ACTIONID_NULL = 0;
	private static final int ACTIONID_LOGIN = 1;
	private static final int ACTIONID_GUEST_LOGIN = 2;
	private static final int ACTIONID_3SDK_LOGIN = 3;
	private static final int ACTIONID_LOGIN_MERGER = 4;
	private static final int ACTIONID_PHONE_REG_SMS = 5;
	private static final int ACTIONID_FIND_PWD_SMS = 6;
	private static final int ACTIONID_FIND_PWD_EMAIL = 7;

	/**
	 * Keys in actionParam for parked logins and SDK logins. The password, phone and email entries
	 * use literal keys instead.
	 */
	private static final String HASH_KEY_ACCOUNT = "account";
	private static final String HASH_KEY_PARAMS = "params";
	private static final String HASH_KEY_SDKTYPE = "sdkType";

	/**
	 * Supplies the listeners, session id, user info and saved accounts, and receives login,
	 * password, account list and online config updates from replies.
	 */
	private Platform platform;
	/**
	 * Bound to the main looper in the constructor, so every callback posted through it runs on the
	 * main thread, whichever thread delivers the reply.
	 */
	private Handler handler;

	/**
	 * The action parked by the last trySyncServerTime call that started a sync. A later parking
	 * call replaces it, and resumeAction resets it to ACTIONID_NULL.
	 */
	private int actionId;
	/**
	 * Arguments for the parked action. A parked SDK login stores an Integer and a HashMap here,
	 * and the other actions store Strings.
	 */
	private HashMap<String, Object> actionParam;

	/**
	 * Set by loginWebview and cleared after its first result, whether that result comes from
	 * handleMessage or straight from timeoutNotify or errorNotify. A second loginWebview call
	 * before a result replaces it, and the earlier listener never hears back.
	 */
	private LoginProcessListener loginTempListener;


	BackgroundTask(Platform p) {
		platform = p;
		handler = new Handler(Looper.getMainLooper(), this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Each branch reads its listener from platform when the message is delivered, not when the
		// request was sent. A null listener drops the result.
		switch (msg.what) {
			case HANDLERID_TOAST:
				String toastStr = (String) msg.obj;
				Context context = RuntimeData.getInstance().context;
				// Nothing is shown before a context is set in RuntimeData, or for null or empty
				// text. The message is still consumed.
				if (context != null && !TextUtils.isEmpty(toastStr)) {
					Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show();
				}
				break;
			// arg2 is TIMEOUT (from timeoutNotify) or ERROR (from errorNotify). It picks the toast
			// text and is passed on as the listener's result code, with type 0 and no payload.
			case HANDLERID_NETERROR: {
				// The toast is skipped without a context, but the listener below is still told
				// about the failure.
				Context ncontext = RuntimeData.getInstance().context;
				if (ncontext != null) {

					Toast.makeText(ncontext,
							msg.arg2 == Constants.TIMEOUT ? R.string._98_toast_network_timeout
									: R.string._98_toast_network_error,
							Toast.LENGTH_SHORT).show();
				}
				// arg1 carries the request type of the failed request
				switch (msg.arg1) {
					case Constants.REQUEST_LOGIN:
						if (platform.loginProcessListener != null) {
							platform.loginProcessListener.onPlatformLoginResult(msg.arg2, 0, null);
						}
						break;
					case Constants.REQUEST_CMD:
						if (platform.commandListener != null) {
							platform.commandListener.onCommandResult(msg.arg2, 0, null);
						}
						break;
					case Constants.REQUEST_DATA:
						if (platform.dataConfigureListener != null) {
							platform.dataConfigureListener.onDataConfigureResult(msg.arg2, 0, null);
						}
						break;
					default:
						break;
				}
				break;
			}
			case HANDLERID_LOGIN:
				if (platform.loginProcessListener != null) {
					platform.loginProcessListener.onPlatformLoginResult(msg.arg1, msg.arg2,
							(String) msg.obj);
				}
				break;
			case HANDLERID_LOGIN_WEBVIEW:
				// The listener is called once and then cleared, so a later reply with this context
				// finds no listener and is dropped.
				if (loginTempListener != null) {
					loginTempListener.onPlatformLoginResult(msg.arg1, msg.arg2, (String) msg.obj);
					loginTempListener = null;
				}
				break;
			case HANDLERID_COMMAND:
				if (platform.commandListener != null) {
					platform.commandListener.onCommandResult(msg.arg1, msg.arg2, (String) msg.obj);
				}
				break;
			case HANDLERID_DATA_CONFIG:
				if (platform.dataConfigureListener != null) {
					platform.dataConfigureListener.onDataConfigureResult(msg.arg1, msg.arg2,
							(String) msg.obj);
				}
				break;
			default:
				break;
		}

		// Returning true tells the Handler the message is handled, including any unknown what
		// value.
		return true;
	}

	@Override
	public void receiveData(DataHandler dataHandler) {
		if (dataHandler == null) {
			// A null handler is ignored, so no listener hears about that reply.
			return;
		}

		// The full response text is logged for every reply before dispatch.
		LogUtil.log(TAG, dataHandler.getResponseString());

		// arg1 is the result (1 ok, 2 error), arg2 the type reported to the listener
		int contextId = dataHandler.getContextId();
		switch (contextId) {
			// The reply goes to RuntimeData without an isSuccess check. The server time is
			// recorded first, then the account list is requested (sent only if no account is
			// saved), and then the parked action is replayed.
			case CONTEXTID_SYNCTIME:
				RuntimeData.getInstance().receiveServerTime(dataHandler);
				syncDataConfig(Constants.DATA_ACCOUNT_LIST, null);
				resumeAction();
				break;
			case CONTEXTID_LOGIN:
			case CONTEXTID_LOGIN_MERGER:
			case CONTEXTID_PHONE_REG:
			case CONTEXTID_LOGIN_3SDK:
			case CONTEXTID_LOGIN_GUEST:
			case CONTEXTID_LOGIN_DUOLE: {
				// On success the user data is stored on platform before the message is posted, so
				// the listener already sees the new login.
				Message msg = handler.obtainMessage(HANDLERID_LOGIN);
				if (dataHandler.isSuccess()) {
					// A third-party SDK login is not saved as a local account.
					platform.setLoginUserInfoData(dataHandler, contextId != CONTEXTID_LOGIN_3SDK);
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("登录失败");
					msg.arg1 = Constants.FAILURE;
				}

				// Only the third-party SDK login reports LOGIN_THIRD. Every other login context
				// here reports LOGIN_PLATFORM.
				switch (contextId) {
					case CONTEXTID_LOGIN:
						msg.arg2 = Constants.LOGIN_PLATFORM;
						break;
					case CONTEXTID_LOGIN_MERGER:
						msg.arg2 = Constants.LOGIN_PLATFORM;
						break;
					case CONTEXTID_PHONE_REG:
						msg.arg2 = Constants.LOGIN_PLATFORM;
						break;
					case CONTEXTID_LOGIN_3SDK:
						msg.arg2 = Constants.LOGIN_THIRD;
						break;
					case CONTEXTID_LOGIN_GUEST:
						msg.arg2 = Constants.LOGIN_PLATFORM;
						break;
					case CONTEXTID_LOGIN_DUOLE:
						msg.arg2 = Constants.LOGIN_PLATFORM;
						break;
				}

				msg.sendToTarget();
				Log.i("receiveData"," receiveData(DataHandler dataHandler) --------------- contextId = "+contextId);
				break;
			}
			case CONTEXTID_LOGIN_WEBVIEW: {
				Message msg = handler.obtainMessage(HANDLERID_LOGIN_WEBVIEW);
				if (dataHandler.isSuccess()) {
					// Webview login never saves the account locally, and its result goes to
					// loginTempListener instead of the platform login listener.
					platform.setLoginUserInfoData(dataHandler, false);
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("登录失败");
					msg.arg1 = Constants.FAILURE;
				}

				msg.arg2 = Constants.LOGIN_PLATFORM;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_ACCOUNTLIST: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					platform.setAccountListData(dataHandler.getDataArray());
					msg.arg1 = Constants.SUCCESS;
				} else {
					// A failure passes the error sign, not a message text as most other branches
					// do.
					msg.obj =  dataHandler.getErrorSign();
					msg.arg1 = Constants.FAILURE;
				}

				msg.arg2 = Constants.DATA_ACCOUNT_LIST;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_ONLINECONFIG: {
				// A failed online config reply posts nothing, so the data listener hears only
				// about success.
				if (dataHandler.isSuccess()) {
					platform.updateOnlineConfig(dataHandler);

					Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
					msg.arg1 = Constants.SUCCESS;
					msg.arg2 = Constants.DATA_ONLINE_CONFIG;
					msg.sendToTarget();
				}
				break;
			}
			case CONTEXTID_CHANGE_PWD: {
				Message msg = handler.obtainMessage(HANDLERID_COMMAND);

				if (dataHandler.isSuccess()) {
					// The new password is read from the request that was sent, not from the
					// response, and stored on the logged-in user.
					String newPwd = dataHandler.getRequestParam("newpwd");
					platform.updateLoginedUserPassword(newPwd);
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj =  dataHandler.getErrorMsg("密码修改失败");
					msg.arg1 = Constants.FAILURE;
				}

				msg.arg2 = Constants.CMD_CHANGE_PWD;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_BIND_PHONE:
			case CONTEXTID_BIND_PHONE_SMS:
			case CONTEXTID_FIND_PWD_SMS:
			case CONTEXTID_FIND_PWD:
			case CONTEXTID_FIND_PWD_EMAIL:
			case CONTEXTID_PHONE_REG_SMS:
			case CONTEXTID_ACTIVATION_SUBMIT:
			{
				// These commands only report success or failure. Of them, only binding a phone
				// changes local state.
				Message msg = handler.obtainMessage(HANDLERID_COMMAND);

				if(dataHandler.isSuccess()) {
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj =  dataHandler.getErrorMsg("请求失败");
					msg.arg1 = Constants.FAILURE;
				}

				switch (contextId) {
					case CONTEXTID_BIND_PHONE:
						msg.arg2 = Constants.CMD_BIND_PHONE;

						// A successful bind stores the password sent with the request as the
						// user's password.
						if (dataHandler.isSuccess()) {
							String password = dataHandler.getRequestParam("password");
							platform.updateLoginedUserPassword(password);
						}

						break;
					case CONTEXTID_BIND_PHONE_SMS:
						msg.arg2 = Constants.CMD_BIND_PHONE_SMS;
						break;
					case CONTEXTID_FIND_PWD_SMS:
						msg.arg2 = Constants.CMD_FIND_PWD_SMS;
						break;
					case CONTEXTID_FIND_PWD:
						msg.arg2 = Constants.CMD_FIND_PWD;
						break;
					case CONTEXTID_FIND_PWD_EMAIL:
						msg.arg2 = Constants.CMD_FIND_PWD_EMAIL;
						break;
					case CONTEXTID_PHONE_REG_SMS:
						msg.arg2 = Constants.CMD_PHONE_REG_SMS;
						break;
					case CONTEXTID_ACTIVATION_SUBMIT:
						msg.arg2 = Constants.CMD_ACTIVATION_CODE;
						break;
				}
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_ACTIVATION_GOOGLEPAY_NOTIFY: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					// On success, obj carries the reply's data string as it is.
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					String googleError = "GOOGLE_NOTIFY_ALREADY_SUCCESS";
					// When the error sign equals this text, obj carries the sign itself, so the
					// listener can tell this failure from others, which carry the server message
					// or the default text.
					if(googleError.equals(dataHandler.getErrorSign())){
						msg.obj = dataHandler.getErrorSign();
						msg.arg1 = Constants.FAILURE;
					}else{
						msg.obj = dataHandler.getErrorMsg("订单数据验证失败");
						msg.arg1 = Constants.FAILURE;
					}
				}
				msg.arg2 = Constants.DATA_GOOGLEPAY_NOTIFY;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_SERVERLIST: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					// The server list goes to the listener as the raw data string, unparsed.
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取服务器列表失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_SERVERLIST;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_GETORDERID: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);

				if (dataHandler.isSuccess()) {
					// A reply with a single field yields just its OrderID value. For example, a
					// reply holding only OrderID gives that id as obj, while a reply with two
					// fields passes the whole data string for the caller to parse.
					if (dataHandler.getDataLength() == 1) {
						msg.obj = dataHandler.getString("OrderID");
					} else {
						msg.obj = dataHandler.getDataString();
					}
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取订单失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_PAY_ORDERID;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_PAYSIGN: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);

				if (dataHandler.isSuccess()) {
					// Same choice as for the order id: one field yields the sign value, and more
					// fields yield the whole data string.
					if (dataHandler.getDataLength() == 1) {
						msg.obj = dataHandler.getString("sign");
						Log.i(TAG,dataHandler.getString("sign"));
					} else {
						msg.obj = dataHandler.getDataString();
						Log.i(TAG,dataHandler.getDataString());
					}

					// An empty result string turns a successful reply into FAILURE, with the empty
					// text still passed as obj.
					if (!msg.obj.toString().isEmpty() && msg.obj.toString() != null) {
						msg.arg1 = Constants.SUCCESS;
						Log.i(TAG,"22222222222");
				}else {
					msg.arg1 = Constants.FAILURE;
						Log.i(TAG,"11111111");
				}
				} else {
					msg.obj = dataHandler.getErrorMsg("获取支付签名失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_PAY_SIGN;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_MESSAGE: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取公告失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_MESSAGE;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_APPRECOMMEND: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取应用列表失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_APP_LIST;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_APPVERSION: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取升级配置失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_VERSION_UPDATE;
				msg.sendToTarget();
				break;
			}
			case CONTEXTID_DATA_APPRESVERSION: {
				Message msg = handler.obtainMessage(HANDLERID_DATA_CONFIG);
				if (dataHandler.isSuccess()) {
					// App version and resource version use the same default error text but report
					// different data types.
					msg.obj = dataHandler.getDataString();
					msg.arg1 = Constants.SUCCESS;
				} else {
					msg.obj = dataHandler.getErrorMsg("获取升级配置失败");
					msg.arg1 = Constants.FAILURE;
				}
				msg.arg2 = Constants.DATA_RES_VERSION;
				msg.sendToTarget();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void timeoutNotify(DataHandler dataHandler) {
		if (dataHandler == null) {
			return;
		}

		// Webview login failures go straight to the one-shot listener, not through the handler, so
		// they run on the thread that reports the timeout. Every other request becomes a network
		// error on the main thread.
		switch (dataHandler.getContextId()) {
			case CONTEXTID_LOGIN_WEBVIEW:
				if (loginTempListener != null) {
					loginTempListener.onPlatformLoginResult(Constants.TIMEOUT, Constants.LOGIN_PLATFORM, null);
					loginTempListener = null;
				}
				break;
			// A failed time sync also lands here as a network error. The parked action is not
			// cleared, so it waits for the next successful sync reply.
			default: {
				Message msg = handler.obtainMessage(HANDLERID_NETERROR);

				// getRequestType chooses which listener handleMessage notifies. Types other than
				// login, command and data only show the toast.
				msg.arg1 = dataHandler.getRequestType();
				msg.arg2 = Constants.TIMEOUT;
				msg.sendToTarget();
				break;
			}
		}
	}

	@Override
	public void errorNotify(DataHandler dataHandler) {
		if (dataHandler == null) {
			return;
		}

		// Same routing as timeoutNotify, with ERROR in place of TIMEOUT.
		switch (dataHandler.getContextId()) {
			case CONTEXTID_LOGIN_WEBVIEW:
				if (loginTempListener != null) {
					loginTempListener.onPlatformLoginResult(Constants.ERROR, Constants.LOGIN_PLATFORM, null);
					loginTempListener = null;
				}
				break;
			default: {
				Message msg = handler.obtainMessage(HANDLERID_NETERROR);

				msg.arg1 = dataHandler.getRequestType();
				msg.arg2 = Constants.ERROR;
				msg.sendToTarget();
				break;
			}
		}
	}

	/**
	 * Can be called from any thread. The text is shown on the main thread and dropped there if it
	 * is null or empty or no context is set.
	 */
	void toast(String str) {
		handler.obtainMessage(HANDLERID_TOAST, str).sendToTarget();
	}

	/**
	 * The resource is resolved on the calling thread. With no context in RuntimeData, the method
	 * returns without posting anything.
	 */
	void toast(int strId) {
		Context context = RuntimeData.getInstance().context;
		if (context == null) {
			return;
		}

		toast(context.getString(strId));
	}

	void initServerTime() {
		// Parks ACTIONID_NULL, so the sync reply replays nothing but still records the time and
		// requests the account list.
		trySyncServerTime(ACTIONID_NULL, null);
	}

	/**
	 * Returns true when it sent a sync request and parked the action, and false when the time is
	 * already synchronized and the caller must send its own request now. Callers return early on
	 * true and rely on resumeAction to send the request later.
	 */
	boolean trySyncServerTime(int actionId, HashMap<String, Object> param) {
		if (RuntimeData.getInstance().isSynchronizedTime()) {
			return false;
		}

		HttpRequestAgent.syncServerTime(CONTEXTID_SYNCTIME, this);

		// While the time is still unsynchronized, each call sends another sync and overwrites the
		// parked action, so only the last one is replayed.
		actionParam = param;
		this.actionId = actionId;

		return true;
	}

	void syncServerList(boolean doSubmit) {
		// The reply comes back through the server list branch of receiveData, reported as
		// DATA_SERVERLIST.
		HttpRequestAgent.syncServerList(doSubmit, CONTEXTID_DATA_SERVERLIST, this);
	}

	/**
	 * Returns false when the login is parked behind the time sync and true when it is sent now. In
	 * both cases the result arrives later through the login listener.
	 */
	boolean guestLogin() {
		if (trySyncServerTime(ACTIONID_GUEST_LOGIN, null)) {
			return false;
		}

		// The saved guest password is read when the request is sent, so a parked guest login reads
		// it again in resumeAction.
		String savedGuestPwd = platform.getSavedGuestPassword();
		HttpRequestAgent.requestGuestLogin(savedGuestPwd, CONTEXTID_LOGIN_GUEST, this);

		return true;
	}

	boolean accountLogin(String account, String password) {
		// The credentials are put in the map before the time check so they can be parked. The map
		// goes unused when the request is sent right away.
		HashMap<String, Object> param = new HashMap<String, Object>(2);
		param.put(HASH_KEY_ACCOUNT, account);
		param.put("password", password);

		if (trySyncServerTime(ACTIONID_LOGIN, param)) {
			return false;
		}

		HttpRequestAgent.requestLogin(account, password, CONTEXTID_LOGIN, this);

		return true;
	}

	/**
	 * Same flow as accountLogin, with its own context id. The reply is reported as LOGIN_PLATFORM.
	 */
	boolean accountMerge(String account, String password) {
		HashMap<String, Object> param = new HashMap<String, Object>(2);
		param.put(HASH_KEY_ACCOUNT, account);
		param.put("password", password);

		if (trySyncServerTime(ACTIONID_LOGIN_MERGER, param)) {
			return false;
		}

		HttpRequestAgent.requestLoginMerge(account, password, CONTEXTID_LOGIN_MERGER, this);

		return true;
	}

	/**
	 * Sent without a time check. The reply is handled as a login and stores the user data on
	 * success.
	 */
	void phoneReg(String phone, String code, String password) {
		HttpRequestAgent.requestPhoneReg(phone, code, password, CONTEXTID_PHONE_REG, this);
	}

	/**
	 * Logs in again with the credentials already held in platform.userInfo and reports only to the
	 * given listener, never to the platform login listener.
	 */
	void loginWebview(LoginProcessListener listener) {
		loginTempListener = listener;

		UserInfo userInfo = platform.userInfo;
		HttpRequestAgent.requestLogin(userInfo.getUserName(), userInfo.getPassword(),
				CONTEXTID_LOGIN_WEBVIEW, this);
	}

	/**
	 * isResume is true only when resumeAction replays a parked call. That skips the time check, so
	 * the call cannot park itself again.
	 */
	void sdkLogin(int sdkType, HashMap<String, String> params, boolean isResume) {
		// Null or empty params throw before anything is parked.
		if (params == null || params.isEmpty()) {
			throw new RuntimeException("params is null");
		}
		for (Entry<String, String> entry : params.entrySet()) {
			Log.i("sdkLogin",entry.getKey());
		}

		if (!isResume) {
			HashMap<String, Object> param = new HashMap<String, Object>(2);
			param.put(HASH_KEY_SDKTYPE, sdkType);
			param.put(HASH_KEY_PARAMS, params);

			// The params map is kept by reference in actionParam, so changes the caller makes
			// before the sync reply are seen by the replay.
			if (trySyncServerTime(ACTIONID_3SDK_LOGIN, param)) { // 暂存参数等待时间同步
				return;
			}
		}

		// Each case reads its own keys from params, and a missing key passes null to
		// HttpRequestAgent, since nothing here checks the keys. An unsupported type throws, and
		// when the time is unsynchronized that happens only on replay inside receiveData, after
		// the sync reply.
		switch (sdkType) {
			case Constants.SDK_FZGW:
				HttpRequestAgent.requestFZGWLogin(params.get("sessionid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_MOBILE_GAME:
				// This case sends an empty string as its second argument instead of a value from
				// params.
				HttpRequestAgent.requestMobileGameLogin(params.get("uid"), "", CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_TELECOM_EGAME:
				HttpRequestAgent.requestEGameLogin(params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_UC:
				HttpRequestAgent.requestUCLogin(params.get("sid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_XIAOMI:
				HttpRequestAgent.requestXiaoMiLogin(params.get("uid"), params.get("session"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_GIONEE:
				HttpRequestAgent.requestGioneeLogin(params.get("token"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_OPPO:
				HttpRequestAgent.requestOppoLogin(params.get("token"), params.get("tokenSecret"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_DUOKU:
				HttpRequestAgent.requestDuokuLogin(params.get("uid"), params.get("session"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_ANZHI:
				HttpRequestAgent.requestAnzhiLogin(params.get("sid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_1SDK:
				HttpRequestAgent.request1SDKLogin(params.get("productid"), params.get("channelid"), params.get("token"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_QQ:
				HttpRequestAgent.requestQQLogin(params.get("token"), params.get("openid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_HUAWEI:
				HttpRequestAgent.requestHuaweiLogin(params.get("huawei_appId"),params.get("huawei_cpId"),params.get("huawei_playerId"),params.get("huawei_playerLevel"),params.get("huawei_gameAuthSign"),params.get("huawei_time"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_LENOVO:
				HttpRequestAgent.requestLenovoLogin(params.get("token"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_BAIDU:
				HttpRequestAgent.requestBaiduLogin(params.get("token"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);			
				break;
			case Constants.SDK_COOLPAD:
				HttpRequestAgent.requestCoolpadLogin(params.get("code"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_YINGYONGBAO:
				HttpRequestAgent.requestYingYongBaoLogin(params.get("appid"),
						params.get("loginType"), params.get("openid"),
						params.get("openkey"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_VIVO:
				HttpRequestAgent.requestVivoLogin(params.get("productid"),params.get("channelid"),params.get("token"),params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_SUNGLEVIVO:
				HttpRequestAgent.requestSingleVivoLogin(params.get("productid"),params.get("channelid"),params.get("token"),params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_IQIYI:
				HttpRequestAgent.requestIqiyiLogin(params.get("productid"), params.get("channelid"), params.get("token"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_GFAN:
				HttpRequestAgent.requestGfanLogin(params.get("token"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_KK:
				HttpRequestAgent.requestKKLogin(params.get("uid"), params.get("token"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_WANDOUJIA:
				HttpRequestAgent.requestWandoujiaLogin(params.get("token"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_BAIDUMOBILE:
				HttpRequestAgent.requestBaidumobileLogin(params.get("productid"), params.get("channelid"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_QIKU:
				HttpRequestAgent.requestQikuLogin(params.get("productid"), params.get("channelid"), params.get("loginsource"),params.get("accessToken"),params.get("openId"),params.get("qid"),params.get("taccesstoken"),params.get("tuid"), CONTEXTID_LOGIN_3SDK, this);
				break;
			case Constants.SDK_360:
				HttpRequestAgent.request360Login(params.get("token"), CONTEXTID_LOGIN_3SDK, this);     // 360登录
				break;
			case Constants.SDK_QUICKSDK:
				HttpRequestAgent.requestQuickSdkLogin(params.get("token"), params.get("uid"), CONTEXTID_LOGIN_3SDK, this);  // quick登录
				break;
			case Constants.SDK_QIGUO:
			    HttpRequestAgent.requestQiguoLogin(params.get("uid"), CONTEXTID_LOGIN_3SDK, this);  // 齐果登录
				break;
			case Constants.SDK_BADAM:
				HttpRequestAgent.requestBadamLogin(params.get("appid"), params.get("token"), params.get("openid"), CONTEXTID_LOGIN_3SDK, this); //巴丹登录
				break;
			default:
				throw new RuntimeException(String.format("login do not suppert the sdkType:%d",
						sdkType));
		}
	}

	/**
	 * The account list sends nothing when accounts are already saved, and the resource version
	 * nothing without parameters. Unknown types are ignored. In all these cases the listener gets
	 * no callback.
	 */
	void syncDataConfig(int dataType, HashMap<String, String> param) {
		// The data listener gets each reply under the matching data type; for example, the app
		// recommendation request reports DATA_APP_LIST.
		switch (dataType) {
			case Constants.DATA_ACCOUNT_LIST:
				if (platform.getAccountCount() == 0) {
					HttpRequestAgent.requestAccountList(CONTEXTID_DATA_ACCOUNTLIST, this);
				}
				break;
			case Constants.DATA_APP_LIST:
				HttpRequestAgent.syncAppRecommend(CONTEXTID_DATA_APPRECOMMEND, this);
				break;
			case Constants.DATA_ONLINE_CONFIG:
				HttpRequestAgent.syncOnlineConfig(CONTEXTID_DATA_ONLINECONFIG, this);
				break;
			case Constants.DATA_MESSAGE:
				HttpRequestAgent.syncMessage("0", CONTEXTID_DATA_MESSAGE, this);
				break;
			case Constants.DATA_VERSION_UPDATE:
				HttpRequestAgent.syncAppVersion(CONTEXTID_DATA_APPVERSION, this);
				break;
			case Constants.DATA_RES_VERSION:
				// An empty map is treated like null, and nothing is sent.
				if (param != null && !param.isEmpty()) {
					HttpRequestAgent.syncAppResVersion(param, CONTEXTID_DATA_APPRESVERSION, this);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * param must not be null for any handled command. Binding a phone, changing the password and
	 * the activation code need a logged-in user and otherwise send nothing from here. The SMS and
	 * email requests may be parked behind the time sync.
	 */
	void submitCommand(int command, HashMap<String, String> param) {
		// CMD_FIND_PWD is sent without a time check, unlike the SMS and email requests that come
		// before it in the flow.
		switch (command) {
			case Constants.CMD_FIND_PWD_SMS: {
				String phone = param.get("phone");
				// The phone is copied into an Object-valued map because actionParam holds mixed
				// types. resumeAction reads it back under the same key.
				HashMap<String, Object> params = new HashMap<String, Object>(1);
				params.put("phone", phone);

				if (trySyncServerTime(ACTIONID_FIND_PWD_SMS, params)) {
					return;
				}

				HttpRequestAgent.requestFindpwdSms(phone, CONTEXTID_FIND_PWD_SMS, this);
				break;
			}
			case Constants.CMD_FIND_PWD: {
				HttpRequestAgent.requestFindpwd(param.get("phone"), param.get("code"),
						param.get("password"), CONTEXTID_FIND_PWD, this);
				break;
			}
			case Constants.CMD_FIND_PWD_EMAIL: {
				String email = param.get("email");
				HashMap<String, Object> params = new HashMap<String, Object>(1);
				params.put("email", email);

				if (trySyncServerTime(ACTIONID_FIND_PWD_EMAIL, params)) {
					return;
				}

				HttpRequestAgent.requestFindpwdEmail(email, CONTEXTID_FIND_PWD_EMAIL, this);
				break;
			}
			case Constants.CMD_PHONE_REG_SMS: {
				String phone = param.get("phone");
				HashMap<String, Object> params = new HashMap<String, Object>(1);
				params.put("phone", phone);

				if (trySyncServerTime(ACTIONID_PHONE_REG_SMS, params)) {
					return;
				}

				HttpRequestAgent.requestPhoneRegSms(phone, CONTEXTID_PHONE_REG_SMS, this);
				break;
			}
			case Constants.CMD_CHANGE_PWD:
				// When checkLoginStatus is false nothing is sent, so the command listener gets no
				// callback.
				if (platform.checkLoginStatus()) {
					// The stored password goes through EvpUtil.encrypt with key 1 before it is
					// sent as the old password.
					String savePwd = platform.userInfo.getPassword();
					String savePwdEncrypted = EvpUtil.encrypt(1, savePwd);
					// The new password is sent as given. On success, receiveData reads the newpwd
					// request parameter and stores it as the user's password.
					HttpRequestAgent.requestChangepwd(savePwdEncrypted, param.get("password"),
							platform.sessionId, CONTEXTID_CHANGE_PWD, this);
				}
				break;
			case Constants.CMD_BIND_PHONE_SMS:
				if (platform.checkLoginStatus()) {
					HttpRequestAgent.requestBindphoneSms(param.get("phone"), platform.sessionId,
							CONTEXTID_BIND_PHONE_SMS, this);
				}
				break;
			case Constants.CMD_BIND_PHONE:
				if (platform.checkLoginStatus()) {
					HttpRequestAgent.requestBindPhone(param.get("code"), param.get("password"),
							platform.sessionId, CONTEXTID_BIND_PHONE, this);
				}
				break;
			case Constants.CMD_ACTIVATION_CODE:
				if (platform.checkLoginStatus()) {
					HttpRequestAgent.requestSubmitActivationCode(param.get("code"), platform.sessionId, CONTEXTID_ACTIVATION_SUBMIT, this);
				}
				break;
			default:
				break;
		}
	}

	void getPayOrderId(int sdkType, HashMap<String, String> param) {
		// The session id is read once and passed to the requests below. Every case reads param, so
		// it must not be null, and every reply is reported as DATA_PAY_ORDERID.
		String sessionId = platform.sessionId;
		switch (sdkType) {
			case Constants.SDK_MOBILE_MM:
				HttpRequestAgent.requestMobileMMPayOrderId(param.get("productid"),
						param.get("ordercount"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_TELECOM_EGAME:
				HttpRequestAgent.requestTelecomEgamePayOrderId(param.get("fee"),
						param.get("packageid"), sessionId, param.get("ischild"),
						CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_MOBILE_GAME:
				HttpRequestAgent.requestMobileGamePayOrderId(param.get("consumecode"), sessionId,
						CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_1SDK:
				// This case adds the channel id held by platform instead of taking one from param.
				HttpRequestAgent.request1SDKPayOrderId(param.get("fee"),
						param.get("packageid"), platform.get1SDKChannelid(), sessionId,
						CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_UNICOM_WO: {
				String consumecode = param.get("consumecode");
				// This case reads the device IP and the wifi MAC address itself and takes only the
				// consume code from param.
				HttpRequestAgent.requestUnicomwoPayOrderId(DeviceUtil.getIpAddress(),
						DeviceUtil.getMacAddressFromWifi(RuntimeData.getInstance().context),
						consumecode, sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			}
			case Constants.SDK_XIAOMI:
				HttpRequestAgent.requestXiaoMiPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_UC:
				HttpRequestAgent.requestUCPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_KK:
				HttpRequestAgent.requestKKPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_WECHAT:
				HttpRequestAgent.requestWechatPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_GOOGLE:
				HttpRequestAgent.requestGooglePayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_HUAWEI:
				HttpRequestAgent.requestHuaweiPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_LENOVO:
				HttpRequestAgent.requestLenovoPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_BAIDU:
				HttpRequestAgent.requestBaiduPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_COOLPAD:
				HttpRequestAgent.requestCoolpadPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_ALIPAY:
				HttpRequestAgent.requestAliPayOrderId(param.get("fee"), param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_FZGW:
				HttpRequestAgent.requestFZGWOrderId(param.get("packageid"),
						sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_ANZHI:
				HttpRequestAgent.requestAnzhiPayOrderId(param.get("fee"),
						param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_OPPO:
				HttpRequestAgent.requestOppoPayOrderId(param.get("fee"),
						param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_360:
				HttpRequestAgent.request360PayOrderId(param.get("fee"),
						param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_DUOKU:
				HttpRequestAgent.requestDuokuPayOrderId(param.get("fee"),
						param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_VIVO:
				HttpRequestAgent.requestVivoOrderId(
						param.get("fee"), param.get("packageid"), param.get("productName"), param.get("productDesc"),
						param.get("extuid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_UUC:
				HttpRequestAgent.requestUUCOrderId(param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_YINGYONGBAO:
				for (Entry<String, String> entry : param.entrySet()) {
					Log.i("获取支付订单getOrderID =", entry.getKey());
				}
				HttpRequestAgent.requestYingYongBaoOrderId(param.get("fee"), param.get("packageid"),
						sessionId, param.get("ysdk_logintype"), param.get("ysdk_openid"),
						param.get("ysdk_openkey"), param.get("ysdk_pf"), param.get("ysdk_pfkey"),
						CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_QIKU:
				HttpRequestAgent.requestQikuOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_BAIDUMOBILE:
				HttpRequestAgent.requestBaidumobileOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_IQIYI:
				HttpRequestAgent.requestIqiyiOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_SUNGLEVIVO:
				HttpRequestAgent.requestSingleVivoOrderId(param.get("fee"), param.get("packageid"), param.get("productName"), param.get("productDesc"),
						param.get("extuid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_WANDOUJIA:
				HttpRequestAgent.requestWandoujiaPayOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_GFAN:
				HttpRequestAgent.requestGfanPayOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_QUICKSDK:
				HttpRequestAgent.requestQuickSdkPayOrderId(param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_GIONEE:
				HttpRequestAgent.requestGioneePayOrderId(param.get("uid"), param.get("fee"), param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_QIGUO:
			    HttpRequestAgent.requestQiGuoOrderId(param.get("packageid"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			case Constants.SDK_BADAM:
				HttpRequestAgent.requestBadamOrderId(param.get("packageid"), param.get("fee"), sessionId, CONTEXTID_DATA_GETORDERID, this);
				break;
			// Unknown types throw at once, and nothing is sent.
			default:
				throw new RuntimeException(String.format(
						"getPayOrderID do not suppert the sdkType:%d", sdkType));
		}
	}
	/**
	 * Only UC, Huawei, Qiku and YingYongBao are supported, and others throw. The reply reaches the
	 * data listener as DATA_PAY_SIGN.
	 */
	public void getPaySign(int sdkType,HashMap<String, String> param){
		// Only the last case passes the session id. The others send only values taken from param.
		String sessionId = platform.sessionId;
		switch (sdkType) {
			case Constants.SDK_UC:
				HttpRequestAgent.requestUCPaySign(param.get("cpOrderId"),
						param.get("amount"),//金额
						param.get("callbackInfo"),
						param.get("accountId"),
						param.get("AppID"),
						CONTEXTID_DATA_PAYSIGN, this);
				break;
			case Constants.SDK_HUAWEI:
				for (Entry<String, String> entry : param.entrySet()) {
					Log.i("getPaySign", entry.getKey());
				}
				HttpRequestAgent.requestHuaWeiPaySign(param.get("productName"),
						param.get("productDesc"),
						param.get("applicationID"),
						param.get("requestId"),
						param.get("amount"),
						param.get("merchantId"),
						param.get("sdkChannel"),
						param.get("url"),
						param.get("appid"),
						CONTEXTID_DATA_PAYSIGN, this);
				break;
			case Constants.SDK_QIKU:
				for (Entry<String, String> entry : param.entrySet()) {
					Log.i("getPaySign", entry.getKey());
				}
				HttpRequestAgent.requestQikuPaySign(param.get("appid"),
						param.get("userID"),
						param.get("applicationID"),
						param.get("amount"),
						param.get("productName"),
						param.get("productDesc"),
						param.get("requestId"),
						CONTEXTID_DATA_PAYSIGN, this);
				break;
			case Constants.SDK_YINGYONGBAO:
				for (Entry<String, String> entry : param.entrySet()) {
					Log.i("应用宝获取签名 getPaySign", entry.getKey());
				}
				HttpRequestAgent.requestYingYongBaoPaySign(param.get("openid"),
						param.get("payitem"),
						param.get("goodsmeta"),
						param.get("goodsurl"),
						param.get("pf"),
						param.get("pfkey"),
						param.get("zoneid"),
						param.get("openkey"),
						sessionId,
						CONTEXTID_DATA_PAYSIGN, this);
				break;
			default:
				throw new RuntimeException(String.format(
						"getPaySign do not suppert the sdkType:%d", sdkType));
		}
	}
	/**
	 * Google and Badam share one context id, so both replies reach the same branch of receiveData
	 * and report DATA_GOOGLEPAY_NOTIFY.
	 */
	void verifyPayOrderNotify(int sdkType, HashMap<String, String> param) {
		String sessionId = platform.sessionId;
		// Both cases read purchaseData and signatureData from param and add the session id.
		switch (sdkType) {
			case Constants.SDK_GOOGLE:
				HttpRequestAgent.requestGooglePayNotify(param.get("purchaseData"), param.get("signatureData"),
						sessionId, CONTEXTID_ACTIVATION_GOOGLEPAY_NOTIFY, this);
				break;
			case Constants.SDK_BADAM:
				HttpRequestAgent.requestBadamNotify(param.get("purchaseData"), param.get("signatureData"),
						sessionId, CONTEXTID_ACTIVATION_GOOGLEPAY_NOTIFY, this);
				break;
			default:
				throw new RuntimeException(String.format(
						"verifyPayOrderNotify do not suppert the sdkType:%d",
						sdkType));
		}
	}

	/**
	 * Runs once per sync reply, from receiveData. Each parked request is sent with the same
	 * context id as a direct call, so its reply lands in the same branch. Cases that need
	 * parameters skip silently when none were stored.
	 */
	private void resumeAction() {
		switch (actionId) {
			case ACTIONID_NULL:
				break;
			case ACTIONID_LOGIN: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				HttpRequestAgent.requestLogin((String) actionParam.get(HASH_KEY_ACCOUNT),
						(String) actionParam.get("password"), CONTEXTID_LOGIN, this);
				break;
			}
			// Guest login needs no stored parameters.
			case ACTIONID_GUEST_LOGIN: {
				String savedGuestPwd = platform.getSavedGuestPassword();
				HttpRequestAgent.requestGuestLogin(savedGuestPwd, CONTEXTID_LOGIN_GUEST, this);
				break;
			}
			case ACTIONID_3SDK_LOGIN: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				// The Integer is unboxed for sdkLogin, and isResume true makes it send the request
				// now. If sdkLogin throws, the reset at the end is not reached and the action
				// stays parked.
				Integer sdkType = (Integer) actionParam.get(HASH_KEY_SDKTYPE);
				HashMap<String, String> params = (HashMap<String, String>) actionParam
						.get(HASH_KEY_PARAMS);
				sdkLogin(sdkType, params, true);
				break;
			}
			case ACTIONID_LOGIN_MERGER: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				HttpRequestAgent.requestLoginMerge((String) actionParam.get(HASH_KEY_ACCOUNT),
						(String) actionParam.get("password"), CONTEXTID_LOGIN_MERGER, this);
				break;
			}
			case ACTIONID_PHONE_REG_SMS: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				// Replays the SMS request that submitCommand parked. Both the phone-registration
				// and the find-password SMS actions stored the number under phone.
				HttpRequestAgent.requestPhoneRegSms((String) actionParam.get("phone"),
						CONTEXTID_PHONE_REG_SMS, this);
				break;
			}
			case ACTIONID_FIND_PWD_SMS: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				HttpRequestAgent.requestFindpwdSms((String) actionParam.get("phone"),
						CONTEXTID_FIND_PWD_SMS, this);
				break;
			}
			case ACTIONID_FIND_PWD_EMAIL: {
				if (actionParam == null || actionParam.isEmpty()) {
					break;
				}
				HttpRequestAgent.requestFindpwdEmail((String) actionParam.get("email"),
						CONTEXTID_FIND_PWD_EMAIL, this);
				break;
			}
			default:
				break;
		}

		// Cleared after every replay, including skipped and unknown ones, so a later sync reply
		// replays nothing unless a new action is parked.
		actionId = ACTIONID_NULL;
		actionParam = null;
	}
}

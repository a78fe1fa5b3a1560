/*
 * Builds and sends every HTTP call the platform layer makes. Each static method turns a numeric
 * endpoint id into a URL through EvpUtil, fills a new DataHandler with a method string, a request
 * type and named string parameters, then passes URL, handler and the caller's DataListener to the
 * WebInterface singleton. Shared device and app data comes from the RuntimeData singleton, so it
 * must be filled before any method that reads it is called. Login, registration and account calls
 * also give DataHandler the app key and append the common client fields with a timestamp. Order,
 * notify and signing calls use the two-argument handler and send only their own fields.
 */
package cn.syrerel.platform;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.syrerel.platform.http.DataHandler;
import cn.syrerel.platform.http.DataListener;
import cn.syrerel.platform.http.WebInterface;
import cn.syrerel.platform.util.DeviceUtil;
import cn.syrerel.platform.util.EvpUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 抽象http接口,统一处理赋值接口参数和请求类型
 */
public final class HttpRequestAgent {

	// 使屏蔽类的自动生成默认构造函数失效
	private HttpRequestAgent() {
	}

	// 取请求地址
	static String getRequestUrl(int request_id) {
		// Every method in this class except requestUUCOrderId gets its address through this one
		// lookup, so changing the id-to-URL table in EvpUtil redirects all of them at once.
		return EvpUtil.getHttpUrl(request_id);
	}
	
	// 添加客户端预处理(只能是所有请求的必要参数)参数
    private static void appendClientParam(DataHandler dataHandler,
            boolean hasTimestamp) {
        // RuntimeData is read at call time, so the fields reflect whatever the singleton holds at
        // the moment the request is built. Later edits to RuntimeData do not reach a handler that
        // was already filled.
        RuntimeData runtimeData = RuntimeData.getInstance();
        // Callers run this helper after setting their own parameters, so a key a caller also
        // wrote, such as appid or source, is written a second time here with the RuntimeData
        // value.
        dataHandler.setRequestParam("appid", runtimeData.appId);
        dataHandler.setRequestParam("serverid", runtimeData.serverId);
        dataHandler.setRequestParam("uuid", runtimeData.uuid);
        dataHandler.setRequestParam("ver", runtimeData.version);
        dataHandler.setRequestParam("source", runtimeData.source);
        // os is the only field taken from DeviceUtil rather than RuntimeData, and mac goes through
        // getMacAddress() instead of a plain field read.
        dataHandler.setRequestParam("os", DeviceUtil.getOS());
        dataHandler.setRequestParam("model", runtimeData.model);
        dataHandler.setRequestParam("mac", runtimeData.getMacAddress());
        dataHandler.setRequestParam("imei", runtimeData.imei);
        
        // The sync calls pass false and send no ts. Every caller that passes true also builds its
        // handler with the app key. The long from getRequestTime is written as decimal text, so 42
        // becomes "42".
        if (hasTimestamp) {
            dataHandler.setRequestParam("ts",
                    Long.toString(runtimeData.getRequestTime()));
        }
    }
	
	// 同步服务端时间
	static void syncServerTime(int request_id, DataListener listener) {
		// Unlike every other call, this one uses the one-argument DataHandler: no method string,
		// request type or parameter is set. The URL is always the sync-time endpoint; request_id
		// only goes to the handler.
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_TIME);
		DataHandler handler = new DataHandler(request_id);
		
		// No client fields and no timestamp are attached, so this request does not depend on
		// RuntimeData having been filled.
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 同步服务器列表
	static void syncServerList(boolean sandbox, int request_id, DataListener listener) {
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_SERVERLIST);
		// The sync calls use the two-argument handler without the app key, with REQUEST_DATA and
		// client fields but no ts.
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		// The boolean goes out as text: true sends "1" and false sends "0", so the key is present
		// in both cases.
		handler.setRequestParam("sandbox", sandbox ? "1" : "0");
		appendClientParam(handler, false);
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 同步系统消息
	static void syncMessage(String messages, int request_id, DataListener listener) {
		// messages is passed through unchanged as msgtype. Nothing checks it for null or emptiness
		// before sending.
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_MESSAGE);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("msgtype", messages);
        appendClientParam(handler, false);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 同步平台在线配置
	static void syncOnlineConfig(int request_id, DataListener listener) {
		// This sends nothing beyond the client fields, so the server can tell it apart from the
		// other sync calls only by the endpoint URL.
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_ONLINECONFIG);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        appendClientParam(handler, false);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 同步游戏推荐列表
	static void syncAppRecommend(int request_id, DataListener listener) {
		// Same shape as syncOnlineConfig, aimed at the app-recommend endpoint, with no
		// request-specific parameter.
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_APPRECOMMEND);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        appendClientParam(handler, false);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 同步游戏最新版本信息
	static void syncAppVersion(int request_id, DataListener listener) {
		// Same shape again, for the app-version endpoint. The app's own version still reaches the
		// server through the ver client field.
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_APPVERSION);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        appendClientParam(handler, false);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 提交游戏所有资源版本信息
	static void syncAppResVersion(HashMap<String, String> resvers, int request_id, DataListener listener) {
		// Serialises the whole map into one JSON object string, so a single entry "base"→"3"
		// becomes {"base":"3"} and an empty map becomes {}.
		JSONObject object = new JSONObject(resvers);
        String resversStr = object.toString();
        // Android's JSONObject.toString returns null when encoding fails. In that case the method
        // returns before any handler is built, and the listener is never handed to WebInterface
        // for this request_id.
        if (null == resversStr) {
            return;
        }
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_SYNC_APPRESVERSION);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        // The entire map travels as one string under data rather than as one parameter per entry.
        handler.setRequestParam("data", resversStr);
        appendClientParam(handler, false);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 登录历史账号列表
	static void requestAccountList(int request_id, DataListener listener) {
		// Posts no account field of its own. The server sees only the client fields plus ts, and
		// the handler gets the app key.
		final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_LIST);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_DATA);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	// 普通登录
    static void requestLogin(String username, String psw, int request_id,
            DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        // REQUEST_LOGIN is shared by the plain, guest, merge and phone-registration calls and by
        // every third-party login below. The password goes through exactly as the caller passed
        // it.
        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("username", username);
        handler.setRequestParam("password", psw);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
    
    // 游客模式登录
    static void requestGuestLogin(String psw, int request_id,
            DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_GUESTLOGIN);
        DataHandler handler =
                new DataHandler(request_id,  "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // TextUtils.isEmpty treats null and "" alike. A guest without a stored password therefore
        // sends no password key at all, not an empty one.
        if (!TextUtils.isEmpty(psw)) {
            handler.setRequestParam("password", psw);
        }
        // The guest request can be just the client fields and ts, with the account chosen on the
        // server side from those fields.
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 登录合并
    static void requestLoginMerge(String account, String password,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Sends the same username and password keys as requestLogin; only the endpoint differs.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_LOGINMERGE);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("username", account);
        handler.setRequestParam("password", password);
        // Merge requests carry ts like the other login-type calls, because appendClientParam is
        // called with true.
        appendClientParam(handler,true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求手机注册短信验证码
    static void requestPhoneRegSms(String username, int request_id,
            DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_PHONEREGSMS);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        // REQUEST_CMD is the type used by the SMS, password-recovery, phone-binding,
        // password-change and activation-code calls.
        handler.setRequestType(Constants.REQUEST_CMD);
        // The username argument goes out under the key phone, so the caller must pass a phone
        // number here.
        handler.setRequestParam("phone", username);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	// 手机注册
    static void requestPhoneReg(String username, String activecode,
            String psw, int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_PHONEREG);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // activecode is sent as code, beside username and password. All three are sent without any
        // local check for emptiness.
        handler.setRequestParam("code", activecode);
        handler.setRequestParam("username", username);
        handler.setRequestParam("password", psw);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求找回密码短信验证码
    static void requestFindpwdSms(String phone, int request_id,
            DataListener listener) {
        // This call skips appendClientParam and sets only appid and ts by hand. uuid, mac, imei,
        // model and the other client fields are therefore absent from the request.
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_FINDPWDSMS);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("phone", phone);
        // appid and ts are written the way appendClientParam would write them, so the server sees
        // these two keys in the same form as in the login calls.
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
    
    // 找回密码
    static void requestFindpwd(String phone, String pass, String psw,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Same reduced field set as requestFindpwdSms: appid and ts only, with no other client
        // field.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_FINDPWD);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("phone", phone);
        // pass is sent under code and psw under password, so the argument order is phone, code,
        // new password.
        handler.setRequestParam("code", pass);
        handler.setRequestParam("password", psw);
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 邮箱找回密码
    static void requestFindpwdEmail(String email, int request_id,
            DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Email-based recovery takes no code or new password here; only the email, appid and ts
        // are posted.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_FINDPWDEMAIL);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("email", email);
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
    
    // 绑定手机短信验证码
    static void requestBindphoneSms(String phone, String sessionid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // sessionid is passed through unchanged beside the phone, with the reduced appid-plus-ts
        // field set and no appendClientParam.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_BINDPHONESMS);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("phone", phone);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
    
    // 绑定手机
    static void requestBindPhone(String code, String pwd, String sessionid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // The phone itself is not sent on this call; only code and sessionid identify what is
        // being bound.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_BINDPHONE);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("code", code);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));
        // password is added only when pwd is non-empty, so null and "" both leave the key out. It
        // is set after ts, which does not change the request since keys are named.
        if (!TextUtils.isEmpty(pwd)) {
            handler.setRequestParam("password", pwd);
        }
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 修改密码
    static void requestChangepwd(String oldpwd, String newpwd, String sessionid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Both passwords and the session go as plain parameters, with appid and ts set by hand as
        // in the other recovery-style calls.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACCOUNT_CHANGEPWDE);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        handler.setRequestParam("oldpwd", oldpwd);
        handler.setRequestParam("newpwd", newpwd);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("appid", runtimeData.appId);
        handler.setRequestParam("ts",
                Long.toString(runtimeData.getRequestTime()));

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
    
    // 提交激活码
    static void requestSubmitActivationCode(String code, String sessionid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ACTIVATIONCODE_SUBMIT);
        // This is the only REQUEST_CMD call built with the app key that also appends the full
        // client fields with ts.
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_CMD);
        // The code is sent without any format check, alongside the session it applies to.
        handler.setRequestParam("code", code);
        handler.setRequestParam("sessionid", sessionid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求中国移动平台订单号
    static void requestMobileMMPayOrderId(String productId, String orderCount,
                             String sessionid, int request_id, DataListener listener) {
        // Order calls use the two-argument DataHandler without the app key and attach no client
        // fields. Only the session and the order-specific keys identify the buyer.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_MOBILE_MM_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("productid", productId);
        // isDigitsOnly returns true for "", so it is the isEmpty test that keeps an empty count
        // out; it also runs first so that null never reaches isDigitsOnly. "5" is sent, while
        // "5a", "" and null drop the ordercount key.
        if (!TextUtils.isEmpty(orderCount) && TextUtils.isDigitsOnly(orderCount)) {
            handler.setRequestParam("ordercount", orderCount);
        }
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求中国移动游戏平台订单号
    static void requestMobileGamePayOrderId(String consumecode,
            String sessionid, int request_id, DataListener listener) {
        // Only the session and consumecode are posted. There is no fee or package id on this order
        // call.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_MOBILE_GAME_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("consumecode", consumecode);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 中国移动游戏平台登录
    static void requestMobileGameLogin(String uid, String key,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // uid and key are posted as given, with the app key and timestamped client fields like the
        // other third-party logins.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_MOBILE_GAME_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("uid", uid);
        handler.setRequestParam("key", key);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 电信 游戏平台登录
    static void requestEGameLogin(String teg_code,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // The endpoint id is written as a literal number instead of a HttpDefine constant, so
        // searching HttpDefine names will not lead to this call.
        String url = getRequestUrl(231);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // The caller's code is sent under teg_code with no transformation.
        handler.setRequestParam("teg_code", teg_code);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求联通平台订单号
    static void requestUnicomwoPayOrderId(String deviceip, String devicemac,
            String consumecode,
            String sessionid, int request_id, DataListener listener) {
        // deviceip and devicemac come from the caller and are distinct from the mac client field,
        // which is not sent here because appendClientParam is never called.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_UNICOM_WO_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("deviceip", deviceip);
        handler.setRequestParam("devicemac", devicemac);
        handler.setRequestParam("consumecode", consumecode);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求电信平台订单号
    static void requestTelecomEgamePayOrderId(String fee, String packageid,
            String sessionid, String ischild, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_TELECOM_EGAME_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Both optional fields must be all digits to be sent. packageid "12" goes out, while "p12"
        // or "" is dropped. fee is always sent, even when empty.
        if (!TextUtils.isEmpty(packageid) && TextUtils.isDigitsOnly(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }
        // ischild follows the same rule: "1" is sent, while "yes", "" or null leaves the key out.
        if (!TextUtils.isEmpty(ischild) && TextUtils.isDigitsOnly(ischild)) {
            handler.setRequestParam("ischild", ischild);
        }
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 安智平台登录
    static void requestAnzhiLogin(String sid,
                                  int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // sid is posted under its own name beside the timestamped client fields and the app key.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_ANZHI_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("sid", sid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求安智平台订单号
    static void requestAnzhiPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_ANZHI_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Here packageid only has to be non-empty, with no digit check, so "p12" is sent.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // UC平台登录
    static void requestUCLogin(String sid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Same sid-only login shape as requestAnzhiLogin, aimed at a different endpoint.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_UC_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("sid", sid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求UC平台订单号
    static void requestUCPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_UCPAY_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // fee always goes out; packageid is added only when non-empty. Nearly every third-party
        // order call below repeats this pattern.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // QuickSdk平台登录
    static void requestQuickSdkLogin(String token, String uid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_QUICK_SDK_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // token and uid are both sent, token first, together with the full client fields and ts.
        handler.setRequestParam("token", token);
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求QuickSdk平台订单号
    static void requestQuickSdkPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_QUICK_SDK_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Same optional-packageid rule as the other platform orders: null or "" omits the key.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // OPPO平台登录
    static void requestOppoLogin(String token, String token_secret,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_OPPO_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // token_secret is sent under that exact key alongside token. Neither value is checked
        // before sending.
        handler.setRequestParam("token", token);
        handler.setRequestParam("token_secret", token_secret);
        appendClientParam(handler, true);
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求OPPO平台订单号
    static void requestOppoPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_OPPO_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // fee is sent as the caller's string; no numeric format or range is checked here.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 快快平台登录
    static void requestKKLogin(String uid, String token,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_KK_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // The method signature takes uid before token, but the keys are named, so the order they
        // are set in does not matter.
        handler.setRequestParam("token", token);
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求快快平台订单号
    static void requestKKPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_KK_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Same fee plus optional packageid shape, against its own order endpoint.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 多酷平台登录
    static void requestDuokuLogin(String uid, String session,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_DUOKU_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // The caller's session value goes out under the key session, not sessionid.
        handler.setRequestParam("session", session);
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求多酷平台订单号
    static void requestDuokuPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_DUOKU_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // The optional packageid rule again: a non-empty string is sent as is, whatever characters
        // it holds.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 360平台登录
    static void request360Login(String access_token,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_360_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // The access_token argument is renamed to the key token on the wire.
        handler.setRequestParam("token", access_token);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求360平台订单号
    static void request360PayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_360PAY_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // fee and sessionid are required in practice, since they are always sent; packageid is
        // optional.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 联想平台登录
    static void requestLenovoLogin(String token,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_LENOVO_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Only a token is posted for this login, plus the shared client fields and ts.
        handler.setRequestParam("token", token);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求联想订单号
    static void requestLenovoPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_LENOVO_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Same order shape; an empty packageid simply leaves the key out of the request.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 华为平台登录
    static void requestHuaweiLogin(String appId, String cpId, String playerId, String playerLevel, String sign, String ts,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_HUAWEI_LOGIN);
        DataHandler handler = new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Each argument gets a huawei_ prefixed key. The caller's ts goes out as huawei_time, and
        // appendClientParam still adds its own ts from getRequestTime, so both are sent.
        handler.setRequestParam("huawei_appId", appId);
        handler.setRequestParam("huawei_cpId", cpId);
        handler.setRequestParam("huawei_playerId", playerId);
        handler.setRequestParam("huawei_playerLevel", playerLevel);
        handler.setRequestParam("huawei_gameAuthSign", sign);
        handler.setRequestParam("huawei_time", ts);
        appendClientParam(handler, true);
        
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求华为平台订单号
    static void requestHuaweiPayOrderId(String fee, String packageid,
            String sessionid, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_HUAWEI_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // packageid is dropped when null or "", as in the other order calls.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 金立平台登录
    static void requestGioneeLogin(String token,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_GIONEE_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // A single token identifies the player, with app key and timestamped client fields.
        handler.setRequestParam("token", token);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求金立平台订单号
    static void requestGioneePayOrderId(String account_id,
                                        String fee,
            String packageid, String sessionid,
            int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_GIONEE_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        // account_id is sent under the key uid, so this order call alone carries a user id beside
        // the session.
        handler.setRequestParam("uid", account_id);
        handler.setRequestParam("fee", fee);
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 百度平台登录
    static void requestBaiduLogin(String accessToken, String uid,
                                  int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_BAIDU_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // accessToken is sent under token and uid under its own name.
        handler.setRequestParam("token", accessToken);
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求百度平台订单号
    static void requestBaiduPayOrderId(String fee,
                                   String packageid, String sessionid,
                                   int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_BAIDU_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Same fee plus optional packageid order request, against this method's own endpoint.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 酷派平台登录
    static void requestCoolpadLogin(String code,
                                    int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_COOLPAD_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // The login code goes out under code, the same key the account and SMS calls use for
        // verification codes, but on a different endpoint.
        handler.setRequestParam("code", code);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求酷派平台订单号
    static void requestCoolpadPayOrderId(String fee,
                                     String packageid, String sessionid,
                                     int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_COOLPAD_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // fee is always posted; an absent packageid just means the key is missing.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 机锋平台登录
    static void requestGfanLogin(String token,
                                    int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_GFAN_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Token-only login like the other single-token variants, differing only by endpoint.
        handler.setRequestParam("token", token);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求机锋平台订单号
    static void requestGfanPayOrderId(String fee,
                                       String packageid, String sessionid,
                                       int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_GFAN_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // Standard order shape: session, fee, then packageid only if non-empty.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 豌豆荚平台登录
    static void requestWandoujiaLogin(String token, String uid,
            int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_WANDOUJIA_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // token and uid are both posted; neither is checked for emptiness.
        handler.setRequestParam("token", token);
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 请求豌豆荚平台订单号
    static void requestWandoujiaPayOrderId(String fee,
                                     String packageid, String sessionid,
                                     int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_WANDOUJIA_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionid);
        handler.setRequestParam("fee", fee);
        // An empty or null packageid produces a request with just sessionid and fee.
        if (!TextUtils.isEmpty(packageid)) {
            handler.setRequestParam("packageid", packageid);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	// QQ登陆
	static void requestQQLogin(String accessToken,String openId, int request_id,
            							DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_QQ_LOGIN);
		
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        // openId goes out as openid and accessToken as token, in lower case.
        handler.setRequestParam("openid", openId);
        handler.setRequestParam("token", accessToken);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	//易接SDK登陆
	static void request1SDKLogin(String appId ,String channelId, String token,String userId,
            int request_id, DataListener listener) {
		final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_1SDK_LOGIN);
		
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);
        
        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Keys carry the SDK1_ prefix. requestIqiyiLogin sends the same four keys to its own
        // endpoint.
        handler.setRequestParam("SDK1_appId", appId);
        handler.setRequestParam("SDK1_channelId", channelId);
        handler.setRequestParam("SDK1_userId", userId);
        handler.setRequestParam("SDK1_token", token);
        // The timestamped client fields follow the four SDK1_ keys, so appid and the other shared
        // keys are added on top.
        appendClientParam(handler, true);
		
		Context context = RuntimeData.getInstance().context;
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}

    //VIVO平台登录(联运)
    static void requestVivoLogin(String appId ,String source, String authToken,String openId,
                                 int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_VIVO_LOGIN);

        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        // appendClientParam runs afterwards and writes appid and source again from RuntimeData.
        handler.setRequestParam("appid", appId);
        handler.setRequestParam("source", source);
        handler.setRequestParam("openid", openId);
        // The auth token is renamed to vivogame_authtoken, while openId keeps the key openid.
        handler.setRequestParam("vivogame_authtoken", authToken);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    //VIVO平台登录(单机)
    static void requestSingleVivoLogin(String appId ,String source, String authToken,String openId,
                                 int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        // Same four fields as requestVivoLogin; only the endpoint constant differs.
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_VIVOSINGLE_LOGIN);

        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("appid", appId);
        handler.setRequestParam("source", source);
        handler.setRequestParam("openid", openId);
        handler.setRequestParam("vivogame_authtoken", authToken);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 奇果登录
    static void requestQiguoLogin(String uid, int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_QIGUO_LOGIN);

        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Only the uid is posted, with the app key and the timestamped client fields.
        handler.setRequestParam("uid", uid);
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    // 奇果订单
    static void requestQiGuoOrderId(String packageId, String sessionId, int request_id, DataListener listener) {
        // This order call sends no fee: only the session and, when non-empty, the package id.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_QIGUO_PAY);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionId);
        if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	//百度宝盒登陆
	 static void requestBadamLogin(String appId ,String token, String openId,
	            int request_id, DataListener listener) {
		 final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_BADAM_LOGIN);
		
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("appid", appId);
        handler.setRequestParam("token", token);
        // openId is sent as open_id with an underscore, unlike the openid key used by the other
        // logins.
        handler.setRequestParam("open_id", openId);
        // appendClientParam then writes appid again from RuntimeData, after the caller's appid was
        // set.
        appendClientParam(handler, true);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	 
	 //百度宝盒订单
	 static void requestBadamOrderId(String packageId,String fee, String sessionId,
	            int request_id, DataListener listener) {
       String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_BADAM_PAY);
		
        DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("fee", fee);
        // fee is always sent, even though packageId comes first in the parameter list; packageid
        // is skipped when empty.
        if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	 }
	 
	 //百度宝盒通知充值
	 static void requestBadamNotify(String purchaseData, String signatureData, String sessionId,
	            int request_id, DataListener listener) {
        // Purchase and signature strings are forwarded unchanged under purchasedata and
        // signaturedata. This method does not check them.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_BADAM_NOTIFY);
		
        DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("purchasedata", purchaseData);
        handler.setRequestParam("signaturedata", signatureData);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	 }
	 
	 //爱奇艺登陆
	static void requestIqiyiLogin(String appId ,String channelId, String token,String userId,
            int request_id, DataListener listener) {
		final RuntimeData runtimeData = RuntimeData.getInstance();
		// Same SDK1_ key set as request1SDKLogin, sent to the endpoint for this method.
		String url = getRequestUrl(HttpDefine.HTTP_IQIYI_LOGIN);
		
		DataHandler handler =
		        new DataHandler(request_id, "POST", runtimeData.appKey);
		
		handler.setRequestType(Constants.REQUEST_LOGIN);
		handler.setRequestParam("SDK1_appId", appId);
		handler.setRequestParam("SDK1_channelId", channelId);
		handler.setRequestParam("SDK1_userId", userId);
		handler.setRequestParam("SDK1_token", token);
		appendClientParam(handler, true);
		
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//百度手机登陆
	static void requestBaidumobileLogin(String appId ,String source, String uid,
	            int request_id, DataListener listener) {
		final RuntimeData runtimeData = RuntimeData.getInstance();
		String url = getRequestUrl(HttpDefine.HTTP_BAIDUMOBILE_LOGIN);

		DataHandler handler =
		        new DataHandler(request_id, "POST", runtimeData.appKey);

		handler.setRequestType(Constants.REQUEST_LOGIN);
		// appid and source set here are written again by appendClientParam from RuntimeData.
		handler.setRequestParam("appid", appId);
		handler.setRequestParam("source", source);
		handler.setRequestParam("uid", uid);

		appendClientParam(handler, true);
		// The resolved URL and uid go to the Android log at info level under the tag ddz.
		Log.i("ddz"," 百度手机 登陆 url "+url + "   uid " + uid);
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	// 奇酷登陆
    static void requestQikuLogin(String appId, String source, String loginsource,
								 String accessToken, String openid, String qid, String taccesstoken,
								 String tuid, int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_QIKU_LOGIN);

        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Eight caller values are posted. accessToken keeps its camel-case key, while the rest are
        // lower case.
        handler.setRequestParam("appid", appId);
        handler.setRequestParam("source", source);
        handler.setRequestParam("loginsource", loginsource);
        handler.setRequestParam("accessToken", accessToken);
        handler.setRequestParam("openid", openid);
        handler.setRequestParam("qid", qid);
        handler.setRequestParam("taccesstoken", taccesstoken);
        handler.setRequestParam("tuid", tuid);

        // appendClientParam runs after, adding the client fields and ts and writing appid and
        // source once more.
        appendClientParam(handler, true);
        Log.i("ddz"," 奇酷 登陆 url "+url + "   openid " + openid);
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	// 应用宝登陆
    static void requestYingYongBaoLogin(String appId, String loginType, String openId, String openKey,
                                        int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_YINGYONGBAO_LOGIN);
        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        handler.setRequestParam("appid", appId);
        // loginType is sent with camel case and openKey as lower-case openkey.
        handler.setRequestParam("loginType", loginType);
        handler.setRequestParam("openid", openId);
        handler.setRequestParam("openkey", openKey);

        appendClientParam(handler, true);
        Log.i("ddz"," 应用宝 登陆 url "+url + "   openid " + openId);
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
	
	//应用宝购买
	static void requestYingYongBaoOrderId(String fee, String packageId, String sessionId, String loginType, String openId, String openKey, String pf, String pfKey,
            int request_id, DataListener listener) {
	    String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_YINGYONGBAO_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);

        handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("fee", fee);
        // The login data is sent again under ysdk_ prefixed keys, so this order call depends on
        // the caller still holding those values.
        handler.setRequestParam("ysdk_logintype", loginType);
        handler.setRequestParam("ysdk_openid", openId);
        handler.setRequestParam("ysdk_openkey", openKey);
        handler.setRequestParam("ysdk_pf", pf);
        handler.setRequestParam("ysdk_pfkey", pfKey);
        // packageid is the only optional field here; every ysdk_ key is sent even when null or
        // empty.
        if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//易接SDK购买
	static void request1SDKPayOrderId(String fee,String packageId, String channel, String sessionId, int request_id, DataListener listener) {
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_1SDK_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);

		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		// The fee is written to the Android log before the request is sent.
		Log.i(" 易接SDK 去订单" , " 易接SDK 去订单 fee "+fee);
		if (!TextUtils.isEmpty(packageId)) {
		    handler.setRequestParam("packageid", packageId);
		}
		// channel, when non-empty, goes out as SDK1_channelId, the same key request1SDKLogin uses.
		if (!TextUtils.isEmpty(channel)) {
		    handler.setRequestParam("SDK1_channelId", channel);
		}
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//奇酷购买
	static void requestQikuPayOrderId(String fee,String packageId, String channel, String sessionId, int request_id, DataListener listener) {
		// Shares its endpoint with requestQikuOrderId; this variant also sends qiku_channelId when
		// channel is non-empty.
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_QIKU_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);

		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		Log.i(" 奇酷SDK 去订单" , " 奇酷SDK 去订单 fee "+fee);
		if (!TextUtils.isEmpty(packageId)) {
		    handler.setRequestParam("packageid", packageId);
		}
		if (!TextUtils.isEmpty(channel)) {
		    handler.setRequestParam("qiku_channelId", channel);
		}
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//google充值购买
	static void requestGooglePayOrderId(String fee, String packageid,
										String sessionid, int request_id, DataListener listener) {
		// fee and sessionid are always sent, and packageid only when non-empty.
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_GOOGLE_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionid);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageid)) {
			handler.setRequestParam("packageid", packageid);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	/*
	* google支付时，服务端通知
	* */
    static void requestGooglePayNotify (String purchaseData, String signatureData, String sessionId,
								 int request_id, DataListener listener) {
        // The same purchasedata and signaturedata keys as requestBadamNotify, posted to a
        // different notify endpoint.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_GOOGLE_NOTIFY);
        DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("purchasedata", purchaseData);
        handler.setRequestParam("signaturedata", signatureData);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

	// 请求微信订单号
	static void requestWechatPayOrderId(String fee, String packageid,
										String sessionid, int request_id, DataListener listener) {
		// Standard order shape: fee and session always, packageid only if non-empty.
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_WEIXIN_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionid);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageid)) {
			handler.setRequestParam("packageid", packageid);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}

	// 请求阿里订单号
	static void requestAliPayOrderId(String fee, String packageid,
										String sessionid, int request_id, DataListener listener) {
		// Same three keys as requestWechatPayOrderId, posted to its own endpoint.
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_ALIPAY_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionid);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageid)) {
			handler.setRequestParam("packageid", packageid);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//uu砝码购买  urlHead不变
	static void requestUUCOrderId(String packageId, String sessionId, int request_id, DataListener listener) {
		// This call uses a fixed address string instead of getRequestUrl, so EvpUtil's URL mapping
		// never applies to it. Like requestQiGuoOrderId, it sends no fee.
		String url = "http://service.example/mobilepay/uucun/submitpackageid";
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionId);
		if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
		}
		
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//百度手机购买
	static void requestBaidumobileOrderId(String fee, String packageId, String sessionId, int request_id, DataListener listener) {
		// fee always goes out; packageid only when non-empty.
		String url = getRequestUrl(HttpDefine.HTTP_BAIDUMOBILE_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);

		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageId)) {
		    handler.setRequestParam("packageid", packageId);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//vivo联运购买
	static void requestVivoOrderId(String fee, String packageId, String productName, String productDesc, String extUid,
			String sessionId, int request_id, DataListener listener) {
		String url = getRequestUrl(HttpDefine.HTTP_VIVO_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);

		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		// Only packageid is optional. productName, productDesc and extuid are sent even when null
		// or empty.
		if (!TextUtils.isEmpty(packageId)) {
		    handler.setRequestParam("packageid", packageId);
		}
		
		handler.setRequestParam("productName", productName);
		handler.setRequestParam("productDesc", productDesc);
		handler.setRequestParam("extuid", extUid);

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//vivo单机购买
    static void requestSingleVivoOrderId(String fee, String packageId, String productName, String productDesc, String extUid,
                                   String sessionId, int request_id, DataListener listener) {
        // Same fields as requestVivoOrderId; only the endpoint constant differs.
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_VIVOSINGLE_SUBMIT);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);

        handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("fee", fee);
        if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
        }

        handler.setRequestParam("productName", productName);
        handler.setRequestParam("productDesc", productDesc);
        handler.setRequestParam("extuid", extUid);

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

	//爱奇艺移动sdk购买
	static void requestIqiyiOrderId(String fee, String packageId, String sessionId, int request_id, DataListener listener) {
		// Same fee and optional packageid order request, against the endpoint for this method.
		String url = getRequestUrl(HttpDefine.HTTP_IQIYI_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageId)) {
		    handler.setRequestParam("packageid", packageId);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}

	//奇酷SDK购买
	static void requestQikuOrderId(String fee, String packageId, String sessionId, int request_id, DataListener listener) {
		// Hits the same endpoint as requestQikuPayOrderId but never sends a channel key.
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_QIKU_SUBMIT);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("sessionid", sessionId);
		handler.setRequestParam("fee", fee);
		if (!TextUtils.isEmpty(packageId)) {
			handler.setRequestParam("packageid", packageId);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}
	
	//华为pay
	static void requestHuaWeiPaySign(String productName,String productDesc, String applicationID, String requestId, String amount,
			String merchantId, String sdkChannel, String url, String appId, int request_id, DataListener listener) {
		// The url argument is itself a request parameter, so the endpoint is kept in requestUrl to
		// avoid shadowing it.
		String requestUrl = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_HUAWEI_SIGN);
		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		handler.setRequestParam("productName", productName);
		handler.setRequestParam("productDesc", productDesc);
		handler.setRequestParam("applicationID", applicationID);
		handler.setRequestParam("requestId", requestId);
		handler.setRequestParam("amount", amount);
		handler.setRequestParam("merchantId", merchantId);
		handler.setRequestParam("sdkChannel", sdkChannel);
		// The caller's url string is posted under the key url, next to the signing fields, without
		// any change.
		handler.setRequestParam("url", url);
		handler.setRequestParam("appid", appId);

		WebInterface.getInstance().excuteHttpRequest(requestUrl, handler, listener);
	}

    // UCpay
    static void requestUCPaySign(String cpOrderId, String amount, String callbackInfo, String accountId,
                              String appId, int request_id, DataListener listener) {
        String requestUrl = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_UCPAY_SIGN);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        // Keys are camel case as shown, and appId is sent under AppID with capitals, unlike the
        // lower-case appid used elsewhere.
        handler.setRequestParam("cpOrderId", cpOrderId);
        handler.setRequestParam("amount", amount);
        handler.setRequestParam("callbackInfo", callbackInfo);
        handler.setRequestParam("accountId", accountId);
        handler.setRequestParam("AppID", appId);

        WebInterface.getInstance().excuteHttpRequest(requestUrl, handler, listener);
    }

    //奇酷pay
    static void requestQikuPaySign(String appId, String userId, String applicationId,
                                 String amount, String productName, String productDesc
                                 ,String requestId, int request_id, DataListener listener) {
        String requestUrl = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_QIKU_SIGN);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        // userId goes out as userID, applicationId as applicationID, and appId under lower-case
        // appid.
        handler.setRequestParam("userID", userId);
        handler.setRequestParam("applicationID", applicationId);
        handler.setRequestParam("amount", amount);
        handler.setRequestParam("productName", productName);
        handler.setRequestParam("productDesc", productDesc);
        handler.setRequestParam("requestId", requestId);
        handler.setRequestParam("appid", appId);

        WebInterface.getInstance().excuteHttpRequest(requestUrl, handler, listener);
    }

    //应用宝pay
    static void requestYingYongBaoPaySign(String openId, String payItem, String goodsMeta,
                                          String goodsurl, String pf, String pfkey, String zoneId
            , String openKey, String sessionId, int request_id, DataListener listener) {
        // Nine caller strings are posted as lower-case keys, with no optional checks and no client
        // fields.
        String requestUrl = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_YINGYONGBAO_SIGN);
        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("openid", openId);
        handler.setRequestParam("payitem", payItem);
        handler.setRequestParam("goodsmeta", goodsMeta);
        handler.setRequestParam("goodsurl", goodsurl);
        handler.setRequestParam("pf", pf);
        handler.setRequestParam("pfkey", pfkey);
        handler.setRequestParam("zoneid", zoneId);
        handler.setRequestParam("openkey", openKey);
        handler.setRequestParam("sessionid", sessionId);
        WebInterface.getInstance().excuteHttpRequest(requestUrl, handler, listener);
    }

	/*fzgwsdk登录*/
	static void requestFZGWLogin(String session, int request_id, DataListener listener) {
		final RuntimeData runtimeData = RuntimeData.getInstance();
		String url = getRequestUrl(HttpDefine.HTTP_SERVICE_FZGW_LOGIN);

		DataHandler handler =
				new DataHandler(request_id, "POST", runtimeData.appKey);

		handler.setRequestType(Constants.REQUEST_LOGIN);
		// The session argument is sent as sessionid, as a login credential under REQUEST_LOGIN
		// with the app key.
		handler.setRequestParam("sessionid", session);

		appendClientParam(handler, true);
		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}

	/*fzgwsdk sdk订单*/
	static void requestFZGWOrderId(String packageId, String sessionId, int request_id, DataListener listener) {
		String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_FZGW_SUBMIT);

		DataHandler handler = new DataHandler(request_id, "POST");
		handler.setRequestType(Constants.REQUEST_DATA);
		// No fee is sent; the order carries only the session and an optional package id.
		handler.setRequestParam("sessionid", sessionId);

		if (!TextUtils.isEmpty(packageId)) {
			handler.setRequestParam("packageid", packageId);
		}

		WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
	}

    /*小米登录*/
    static void requestXiaoMiLogin(String Uid, String session, int request_id, DataListener listener) {
        final RuntimeData runtimeData = RuntimeData.getInstance();
        String url = getRequestUrl(HttpDefine.HTTP_SERVICE_XIAOMI_LOGIN);

        DataHandler handler =
                new DataHandler(request_id, "POST", runtimeData.appKey);

        handler.setRequestType(Constants.REQUEST_LOGIN);
        // Uid and session go under lower-case uid and session, followed by the timestamped client
        // fields.
        handler.setRequestParam("uid", Uid);
        handler.setRequestParam("session", session);

        appendClientParam(handler, true);
        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }

    /*小米 sdk订单*/
    static void requestXiaoMiPayOrderId(String fee, String packageId, String sessionId, int request_id, DataListener listener) {
        String url = getRequestUrl(HttpDefine.HTTP_MOBILEPAY_XIAOMI_SUBMIT);

        DataHandler handler = new DataHandler(request_id, "POST");
        handler.setRequestType(Constants.REQUEST_DATA);
        handler.setRequestParam("sessionid", sessionId);
        handler.setRequestParam("fee", fee);

        // packageid is skipped when null or "", so the request then holds only sessionid and fee.
        if (!TextUtils.isEmpty(packageId)) {
            handler.setRequestParam("packageid", packageId);
        }

        WebInterface.getInstance().excuteHttpRequest(url, handler, listener);
    }
}

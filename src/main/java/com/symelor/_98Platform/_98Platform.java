/*
 * Wraps Platform for the game. init splits the app info resource and starts Platform with the
 * fixed channel; PayBySms asks Platform for a pay order and passes the order result to a
 * PayDataListener; LoginXiaoMi hands a third-party uid and session to Platform's SDK login. Apart
 * from its lazily created singleton the class keeps no state, and every result comes back through
 * listeners that Platform calls.
 */
package com.symelor._98Platform;

import android.app.Activity;

import cn.syrerel.platform.Constants;
import cn.syrerel.platform.Platform;
import cn.syrerel.platform.R;
import cn.syrerel.platform.listener.DataConfigureListener;
import cn.syrerel.platform.util.EvpUtil;

import java.util.HashMap;

/**
 * 98平台的游戏侧封装: 初始化, 小米登录, 支付订单
 */
public class _98Platform {

    /** 本包的推广渠道 */
    private static final String CHANNEL = "xiaomi";

    private static _98Platform instance;

    public interface PayDataListener {
        void onPayOrderResult(int payResult, String orderInfo);
    }

    private _98Platform() {
    }

    public static _98Platform getInstance() {
        if (instance == null) {
            instance = new _98Platform();
        }
        return instance;
    }

    /**
     * Initialises the platform with the app's own _98_app_info values ("appId,serverId,appKey").
     */
    public void init(Activity activity) {
        // The fields are appId, serverId, appKey, so index 2 goes before index 1 to match
        // initPlatform's order: "1001,s1,key" passes appId "1001", appKey "key", serverId "s1".
        // Text with fewer than three fields throws ArrayIndexOutOfBoundsException.
        String[] info = EvpUtil.getAppInfo(activity.getString(R.string._98_app_info)).split(",");
        Platform.getInstance().initPlatform(activity, info[0], info[2], info[1], CHANNEL);
    }

    public String getAppID() {
        return Platform.getInstance().getAppID();
    }

    public String getChannel() {
        return Platform.getInstance().getAppChannel();
    }

    /**
     * Asks for a pay order of the type in "channelid"; the order's result and id go to the listener.
     */
    public void PayBySms(HashMap<String, String> params, final PayDataListener listener) {
        Platform platform = Platform.getInstance();
        platform.registerDataConfigureListener(new DataConfigureListener() {
            @Override
            public void onDataConfigureResult(int result, int type, String data) {
                // Only the pay order id result is passed on; other data types reaching this
                // listener are ignored.
                if (type == Constants.DATA_PAY_ORDERID) {
                    listener.onPayOrderResult(result, data);
                }
            }
        });
        // A missing or non-numeric channelid throws NumberFormatException before any request, and
        // the whole params map goes along with the type.
        platform.getPayOrderId(Integer.parseInt(params.get("channelid")), params);
    }

    public void LoginXiaoMi(String uid, String session) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(Constants.PARAM_UID, uid);
        params.put(Constants.PARAM_SESSION, session);
        Platform.getInstance().thirdSdkLogin(Constants.SDK_XIAOMI, params);
    }
}

/* Stand-in for the Xiaomi game SDK's MiCommplatform: init, login, pay and exit answered in process with codes tests can set; no real sign-in or billing. */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class MiCommplatform {

    private static final int DEFAULT_LOGIN = 0;
    private static final int DEFAULT_PAY = -18004; // cancelled: unpaid
    private static final int DEFAULT_EXIT = 10001; // player confirmed

    private static final MiCommplatform instance = new MiCommplatform();
    private static final AtomicLong uidCounter = new AtomicLong(100000000L);

    private static volatile MiAppInfo appInfo = null;
    private static volatile Activity mainActivity = null;
    private static volatile MiBuyInfo lastBuyInfo = null;
    private static volatile MiAccountInfo lastAccount = null;
    private static volatile int loginResult = DEFAULT_LOGIN;
    private static volatile int payResult = DEFAULT_PAY;
    private static volatile int exitCode = DEFAULT_EXIT;

    private MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public static void Init(Context ctx, MiAppInfo info, OnInitProcessListener l) {
        appInfo = info;
        if (l != null) {
            l.finishInitProcess(new ArrayList<String>(), 0);
        }
    }

    public void onMainActivityCreate(Activity activity) {
        mainActivity = activity;
    }

    public void onMainActivityDestory() {
        mainActivity = null;
    }

    public void miAppExit(Activity activity, OnExitListner l) {
        if (l != null) {
            l.onExit(exitCode);
        }
    }

    /**
     * The listener is called synchronously, before this method returns, unlike the real SDK, which
     * shows its sign-in screen and reports the result later.
     */
    public void miLogin(Activity activity, OnLoginProcessListener l) {
        int code = loginResult;
        MiAccountInfo account = null;
        if (code == 0) {
            account = new MiAccountInfo(String.valueOf(uidCounter.incrementAndGet()),
                    UUID.randomUUID().toString());
        }
        lastAccount = account;
        if (l != null) {
            l.finishLoginProcess(code, account);
        }
    }

    /**
     * The pay result is returned to the listener synchronously and nothing is charged, unlike the
     * real SDK, which opens its payment screen and reports back later.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener l) {
        lastBuyInfo = buyInfo;
        if (l != null) {
            l.finishPayProcess(payResult);
        }
    }

    // test hooks
    public static void setLoginResult(int code) {
        loginResult = code;
    }

    public static void setPayResult(int code) {
        payResult = code;
    }

    public static void setExitCode(int code) {
        exitCode = code;
    }

    public static MiAppInfo getAppInfo() {
        return appInfo;
    }

    public static MiBuyInfo getLastBuyInfo() {
        return lastBuyInfo;
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    public static MiAccountInfo getLastAccount() {
        return lastAccount;
    }

    // back to the defaults: login 0, pay -18004, exit 10001; forgets the last buy and account
    public static void reset() {
        lastBuyInfo = null;
        lastAccount = null;
        loginResult = DEFAULT_LOGIN;
        payResult = DEFAULT_PAY;
        exitCode = DEFAULT_EXIT;
    }
}

/*
 * Hosts the game's Cocos2d-x Lua activity and connects it to the payment and analytics SDKs.
 * onCreate stores the activity in the static instance, initialises UnitedPlatform and TalkingData,
 * and keeps the screen on. A purchase runs from order3 to _98Platform.PayBySms, which later calls
 * onPayOrderResult with an order id. That callback reads the price that order3 left in the static
 * fields and passes the order to miPlatform.miPay. Resume and pause are forwarded to
 * UnitedPlatform, and destroy tears down the Xiaomi SDK.
 */
package cn.pelletia.HappyHall;

import android.os.Bundle;
import android.util.Log;

import cn.syrerel.platform.Constants;

import com.velverix.fish.mi.R;
import com.mi.platform.miPlatform;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.symelor.UnitedPlatform.UnitedPlatform;
import com.symelor._98Platform._98Platform;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;

public class GameActivity extends AppActivity implements _98Platform.PayDataListener {

	/**
	 * Holds the channelid from the last order3 call; onPayOrderResult compares it with
	 * Constants.SDK_XIAOMI to decide whether to start the Xiaomi payment.
	 */
	private static int sdkType;
	private static int mPayPrice = 0;
	private static String mPayCode = "";
	private static int payPackageID = 0;
	private static String productDes = "";

	/**
	 * Set to the running activity in onCreate so static code can reach it.
	 */
	public static GameActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;
		UnitedPlatform.getInstance().init(this);
		initTdSdk();

		Cocos2dxHelper.setKeepScreenOn(true);
	}

	/**
	 * Analytics report under a channel id made of the platform app id, a dash, then the channel,
	 * and the device id serves as the account.
	 */
	private void initTdSdk() {
		String ChannelIdStr = _98Platform.getInstance().getAppID() + "-"
				+ _98Platform.getInstance().getChannel();
		TalkingDataGA.init(this, getString(R.string.TD_AppId), ChannelIdStr);
		TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
	}

	public void TD_selfEvent(String eventId, String channel) {
		Map<String, Object> data = new TreeMap<String, Object>();
		data.put("appid", _98Platform.getInstance().getAppID());
		data.put("渠道", channel);
		TalkingDataGA.onEvent(eventId, data);
	}

	public static int curSDKType = Constants.SDK_XIAOMI;

	public void order3(String packageid, String paycode,
			float fee, String desc, int channelid)
	{
		try {
			// Orders are placed only while curSDKType is the Xiaomi value; any other value makes
			// the call do nothing.
			if (curSDKType == Constants.SDK_XIAOMI) {
				HashMap<String, String> payParams = new HashMap<String, String>();
				payParams.put("fee", Float.toString(fee));
				payParams.put("packageid", packageid);
				payParams.put("channelid", Integer.toString(channelid));
				mPayCode = paycode;
				// The cast truncates toward zero, so a fee of 6.5 is stored as 6, and this integer
				// is the amount later handed to miPay.
				mPayPrice = (int) fee;
				sdkType = channelid;
				// A non-numeric packageid throws NumberFormatException here, after the code, price
				// and channel fields are already updated; the catch below logs it and PayBySms is
				// not called.
				payPackageID = Integer.valueOf(packageid);
				productDes = desc;

				_98Platform.getInstance().PayBySms(payParams, this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPayOrderResult(int payResult, String orderInfo) {
		// Runs once PayBySms has produced an order, and relies on sdkType and mPayPrice still
		// holding the values from the matching order3 call.
		if (sdkType == Constants.SDK_XIAOMI) {
			Log.i("---mi sdk---", "请求支付订单回调 orderID:" + orderInfo + " 价格："
					+ mPayPrice);
			miPlatform.getInstance().miPay(orderInfo, mPayPrice);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnitedPlatform.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UnitedPlatform.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initAppActivity, telling the Xiaomi SDK that the main activity is going away.
		miPlatform.getInstance().destorySDK();
	}

	@Override
	public void finish() {
		super.finish();
	}

}

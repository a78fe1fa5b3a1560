/*
 * Wraps the Xiaomi game-center SDK behind a lazily created singleton that covers initialisation,
 * login, payment, exit and teardown. initApplication runs first with the app id and key.
 * initAppActivity then stores the activity in the static mCtx, which miLogin and miPay pass to
 * their SDK calls and toasts. A successful login is forwarded to _98Platform with the account's
 * uid and session id, while each login failure and every payment result is only logged and shown
 * as a toast.
 */
package com.mi.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.symelor._98Platform._98Platform;

import java.util.List;

public class miPlatform {
	/**
	 * Built by initApplication; stays null until that has run.
	 */
	public static MiAppInfo appInfo ;
	private static Activity mCtx = null;
	/**
	 * volatile so a thread that reads a non-null instance outside the lock also sees it fully
	 * constructed.
	 */
	private static volatile miPlatform instance = null;
	public static String mi_app_id = "YOUR_MI_APP_ID";
	public static String mi_app_key = "YOUR_MI_APP_KEY";
	
	private miPlatform(){
		
	}

	/**
	 * Double-checked locking: once the instance exists, the unlocked null test skips
	 * synchronisation, and the second test inside the lock stops two threads that both saw null
	 * from each creating one.
	 */
	public static miPlatform getInstance() {
		if (instance == null) {
			synchronized (miPlatform.class) {
				if (instance == null) {
					instance = new miPlatform();
				}
			}
		}
		return instance;
	}
	
	public void initApplication(Application ctx){
		appInfo = new MiAppInfo();
		appInfo.setAppId(mi_app_id);
		appInfo.setAppKey(mi_app_key);
		// The callback writes the same log line whatever statusCode and messages it receives.
		MiCommplatform.Init(ctx,appInfo, new OnInitProcessListener() {  
		    public void finishInitProcess(List<String> messages, int statusCode) {
		    	Log.i("---mi sdk---", "initApplication success");
		    }
		    public void onMiSplashEnd() {
		    }
		});
	}
	
	/**
	 * Must run before miLogin or miPay, because both use the stored mCtx; it also reports
	 * main-activity creation to the SDK, which destorySDK later balances.
	 */
	public void initAppActivity(Activity ctx){
		mCtx = ctx;
		MiCommplatform.getInstance().onMainActivityCreate(mCtx);
	}
	
	public void destorySDK(){
		MiCommplatform.getInstance().onMainActivityDestory();
	}
	
	/**
	 * Shows the SDK's exit prompt; any code other than 10001 leaves the process running.
	 */
	public void logout(Activity ctx){
		MiCommplatform.getInstance().miAppExit(ctx, new OnExitListner() {
			@Override
			public void onExit(int code) {
				// 10001: the player confirmed exiting
				if (code == 10001) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}
		});
	}
	
	
	public static void miLogin(){
		MiCommplatform.getInstance().miLogin(mCtx, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				// Only code 0 reads accountInfo; every other branch logs and toasts a message
				// without touching it.
				switch (code) {
				case 0:
					String uid = accountInfo.getUid();
					String sessionid = accountInfo.getSessionId();
					Log.i("---mi sdk---", "登录成功 uid:"+uid);
					_98Platform.getInstance().LoginXiaoMi(uid, sessionid);
					break;
				case -12:
					Log.i("---mi sdk---", "取消登录");
					Toast.makeText(mCtx,"取消登录",Toast.LENGTH_SHORT).show();
					break;
				case -102:
					Log.i("---mi sdk---", "登陆失败");
					Toast.makeText(mCtx,"登陆失败",Toast.LENGTH_SHORT).show();
					break;
				case -18006:
					Log.i("---mi sdk---", "登录操作正在进");
					Toast.makeText(mCtx,"登录操作正在进",Toast.LENGTH_SHORT).show();
					break;
				default:
					Log.i("---mi sdk---", "登录失败，未知错误");
					Toast.makeText(mCtx,"登录失败",Toast.LENGTH_SHORT).show();
					break;
	
				}
	
			}
		});
	}
	
	/**
	 * Builds a purchase from the game's order id and an integer amount, with the platform app id
	 * as user info; for example, an order3 fee of 6.5 arrives here as 6.
	 */
	public static void miPay(String orderId, int itemPrice){
        MiBuyInfo mBuyInfoAmount = new MiBuyInfo();  
        mBuyInfoAmount.setCpOrderId(orderId);
        mBuyInfoAmount.setCpUserInfo(_98Platform.getInstance().getAppID());
        mBuyInfoAmount.setAmount(itemPrice); //设置支付金额  
        // The extra info attaches fixed role fields that do not depend on the player.
        Bundle mBundle = new Bundle();   
        mBundle.putString("balance", "0");  
        mBundle.putString("vip", "0");  
        mBundle.putString("lv", "0");   
        mBundle.putString("partyName", "none");   
        mBundle.putString("roleName", "player");  
        mBundle.putString("roleId", "123456");     
        mBundle.putString("serverName", "捕鱼");     
        mBuyInfoAmount.setExtraInfo(mBundle);
		// Each result code only produces a log line and a toast; nothing here tells the game or
		// _98Platform the outcome.
		MiCommplatform.getInstance().miUniPay(mCtx, mBuyInfoAmount, new OnPayProcessListener() {
		    @Override  
		    public void finishPayProcess(int code) {  
		    switch(code){
		    case -18006:  
		    	Log.i("---mi sdk---", "操作正在进"); 
		    	Toast.makeText(mCtx,"操作正在进",Toast.LENGTH_SHORT).show();
		        break;  
		    case -18003:  
		    	Log.i("---mi sdk---", "购买失败"); 
		    	Toast.makeText(mCtx,"购买失败",Toast.LENGTH_SHORT).show();
		        break;  
		    case -18004:  
		    	Log.i("---mi sdk---", "取消购买");
		    	Toast.makeText(mCtx,"取消购买",Toast.LENGTH_SHORT).show();
		        break;
		    case 0:
		    	Log.i("---mi sdk---", "购买成功");
		    	Toast.makeText(mCtx,"购买成功",Toast.LENGTH_SHORT).show();
		        break;  
		     default:
		    	 Log.i("---mi sdk---", "购买失败,原因未知");
			     Toast.makeText(mCtx,"购买失败",Toast.LENGTH_SHORT).show();
		    }  
		    }            
		});  
	}
}

/*
 * Initialises the Xiaomi SDK once at application start, before any activity is created.
 */
package cn.pelletia.HappyHall;

import android.app.Application;

import com.mi.platform.miPlatform;

public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		miPlatform.getInstance().initApplication(this);
	}
}

/*
 * A lazily created singleton that passes the host activity to the SDKs. init starts the
 * _98Platform wrapper and then miPlatform with the activity, while onResume and onPause go only to
 * TalkingDataGA so its session follows the activity's foreground state.
 */
package com.symelor.UnitedPlatform;

import android.app.Activity;

import com.mi.platform.miPlatform;
import com.symelor._98Platform._98Platform;
import com.tendcloud.tenddata.TalkingDataGA;

/**
 * 各SDK的统一入口
 */
public class UnitedPlatform {

    private static UnitedPlatform instance;

    private UnitedPlatform() {
    }

    public static UnitedPlatform getInstance() {
        if (instance == null) {
            instance = new UnitedPlatform();
        }
        return instance;
    }

    public void init(Activity activity) {
        _98Platform.getInstance().init(activity);
        miPlatform.getInstance().initAppActivity(activity);
    }

    public void onResume(Activity activity) {
        TalkingDataGA.onResume(activity);
    }

    public void onPause(Activity activity) {
        TalkingDataGA.onPause(activity);
    }
}

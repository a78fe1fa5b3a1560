/* Stand-in for the Cocos2d-x engine's Cocos2dxHelper: keeps the running engine activity and sets its keep-screen-on flag. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.WindowManager;

public class Cocos2dxHelper {

    private static volatile Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    // forget the activity if it is still the running one
    public static void clear(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void setKeepScreenOn(final boolean value) {
        final Activity activity = sActivity;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (value) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }
}

/* Stand-in for the Cocos2d-x Lua engine's AppActivity: a plain Activity that registers itself as the running engine activity. */
package org.cocos2dx.lua;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the engine keeps its running activity
        Cocos2dxHelper.init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Cocos2dxHelper.clear(this);
    }
}

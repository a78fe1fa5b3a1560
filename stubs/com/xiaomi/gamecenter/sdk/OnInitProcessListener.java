/* Stand-in for the Xiaomi game SDK's OnInitProcessListener: init result callback. */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> messages, int statusCode);

    void onMiSplashEnd();
}

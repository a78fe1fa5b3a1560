/* Stand-in for the Xiaomi game SDK's OnExitListner (spelled as the caller does): exit dialog result callback. */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}

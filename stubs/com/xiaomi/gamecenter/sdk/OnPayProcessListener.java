/* Stand-in for the Xiaomi game SDK's OnPayProcessListener: pay result callback. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}

/*
 * Stand-in for the TNK ad SDK's listener (an ad service, not rebuilt here).
 */
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onClose(int type);

    void onFailure(int errCode);

    void onLoad();

    void onShow();
}

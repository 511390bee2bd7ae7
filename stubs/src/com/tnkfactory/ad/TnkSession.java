/*
 * Stand-in for the TNK ad SDK's session (an ad service, not rebuilt here): an interstitial ad is a
 * plain dialog titled with its placement name.
 */
package com.tnkfactory.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class TnkSession {

    public static void showInterstitialAd(Activity activity, String logicName, final TnkAdListener listener) {
        listener.onLoad();
        new AlertDialog.Builder(activity)
                .setTitle(logicName)
                .setMessage("광고")
                .setPositiveButton("닫기", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        listener.onClose(0);
                    }
                })
                .show();
        listener.onShow();
    }
}

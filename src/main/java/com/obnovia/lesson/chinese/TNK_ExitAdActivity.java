/*
 * Hosts an interstitial ad: onCreate asks TnkSession to show the "Logic1" placement, and the
 * activity finishes when the ad closes or fails, so it lasts only as long as the ad.
 */
package com.obnovia.lesson.chinese;

import android.app.Activity;
import android.os.Bundle;

import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

public class TNK_ExitAdActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TnkSession.showInterstitialAd(this, "Logic1", new TnkAdListener() {
		public void onClose(int type) {
			finish();
		}

		@Override
		public void onFailure(int errCode) {
			finish();
		}

		@Override
		public void onLoad() {
		}

		@Override
		public void onShow() {
		}
	});
			
	}

}

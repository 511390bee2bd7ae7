/*
 * Starts MyNetworkService, sends a connectivity broadcast and checks whether the receiver showed
 * the disconnected Toast, with and without an active network.
 */
package com.obnovia.lesson.chinese;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyNetworkServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void startAndBroadcast() {
        // Splash 처럼 서비스를 시작한 뒤 연결 상태 변경을 알린다
        Robolectric.buildService(MyNetworkService.class, new Intent(app, MyNetworkService.class)).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void disconnectedNetworkShowsToast() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startAndBroadcast();

        assertEquals(app.getString(R.string.network_disconnected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void connectedNetworkShowsNoToast() {
        // Relies on Robolectric's default active network being connected, so the receiver shows
        // nothing.
        startAndBroadcast();

        assertEquals(0, ShadowToast.shownToastCount());
    }
}

/*
 * Drives Splash against a local HTTP server on port 8080 that answers /settings with a JSON body
 * built from the shared settings file. Each test edits the settings first. launch() then starts
 * the server and sets Splash up with AsyncTask work inlined. click() presses a button of the
 * latest dialog, and afterCountdown() advances the clock 200 ms and reports which activity Splash
 * started. The asserts cover the request query, saved preferences, the started service, update
 * dialogs and the next screen.
 */
package com.obnovia.lesson.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Read fresh in setUp, so edits in one test never reach another.
     */
    private JSONObject settings;
    private HttpServer server;
    /**
     * Query string of the last /settings request; stays null when Splash sends none.
     */
    private String query;

    @Before
    public void setUp() throws Exception {
        // 설정 서버 대역의 설정을 바탕으로 각 테스트가 자기 설정을 version_chk_url 의 포트에서 내준다
        settings = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/settings/com.obnovia.lesson.chinese.json")), StandardCharsets.UTF_8));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Frees port 8080 for the next test; every test must call launch, since server is only set
        // there.
        server.stop(0);
    }

    private Splash launch(int code) throws Exception {
        // The body is fixed here, so settings edits must come before launch.
        byte[] body = settings.toString().getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/settings", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // Length -1 sends headers with no body, so a 404 answer carries nothing for Splash to
            // parse.
            exchange.sendResponseHeaders(code, code == 200 ? body.length : -1);
            if (code == 200) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        Splash splash = Robolectric.setupActivity(Splash.class);
        // Runs whatever setup left queued on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    private static void click(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String afterCountdown(Splash splash) {
        // Moves the paused clock 200 ms so delayed posts in that window run; returns the activity
        // started last, or null if none was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchSavesSettingsAndOpensMainActivity() throws Exception {
        Splash splash = launch(200);

        assertEquals("pack_name=com.obnovia.lesson.chinese", query);
        assertEquals(MyNetworkService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        AdSettingsPreference pref = new AdSettingsPreference(splash);
        assertEquals(settings.getString("end_Popup_url"), pref.getValue("end_Popup_url", null));
        // NavItem_List is saved as a string that wraps the array in a NavItem_List object, the
        // shape MainActivity unwraps.
        assertEquals("{NavItem_List:" + settings.getJSONArray("NavItem_List") + "}", pref.getValue("NavItem_List", null));
        // banner_interval is saved as an int, so only getInt reads it; getValue would throw.
        assertEquals(60, splash.getSharedPreferences("ad_settings", 0).getInt("banner_interval", 0));
        assertEquals(MainActivity.class.getName(), afterCountdown(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void declinedRequiredUpdateClosesWithoutMainActivity() throws Exception {
        // With versionCode 2 and upgradeRequired T, the negative button closes Splash and no
        // MainActivity follows.
        settings.put("versionCode", "2").put("upgradeRequired", "T");
        Splash splash = launch(200);

        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(afterCountdown(splash));
    }

    @Test
    public void declinedOptionalUpdateGoesOnToMainActivity() throws Exception {
        // The same update but with F: declining only dismisses the dialog, and the countdown still
        // leads to MainActivity.
        settings.put("versionCode", "2").put("upgradeRequired", "F");
        Splash splash = launch(200);

        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(MainActivity.class.getName(), afterCountdown(splash));
    }

    @Test
    public void acceptedUpdateOpensMarketPage() throws Exception {
        settings.put("versionCode", "2");
        Splash splash = launch(200);

        click(DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.obnovia.lesson.chinese", market.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void missingSettingsSaveNothingAndStillOpenMainActivity() throws Exception {
        Splash splash = launch(404);

        // A 404 leaves the preferences file with no keys at all.
        assertTrue(splash.getSharedPreferences("ad_settings", 0).getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), afterCountdown(splash));
    }

    @Test
    public void launchWithoutNetworkStillOpensMainActivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Splash splash = launch(200);

        // With no active network Splash never sends a request, so query stays null.
        assertNull(query);
        assertEquals(MainActivity.class.getName(), afterCountdown(splash));
    }

    @Test
    public void newerVersionWithoutUpgradeRequiredStillOpensMainActivity() throws Exception {
        settings.put("versionCode", "2").remove("upgradeRequired");
        Splash splash = launch(200);

        assertEquals(MainActivity.class.getName(), afterCountdown(splash));
    }
}

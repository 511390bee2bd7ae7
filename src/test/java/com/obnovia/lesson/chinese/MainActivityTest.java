/*
 * Checks MainActivity under Robolectric by saving settings through AdSettingsPreference before the
 * activity is set up. It then reads the list, the WebView's last url, the title, the started
 * activities and whether the activity is finishing. It also checks that the exit ad activity shows
 * a dialog and finishes once that dialog is closed.
 */
package com.obnovia.lesson.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric gives each test a fresh application, so the ad_settings file starts empty and
     * only the keys a test puts are set.
     */
    private final AdSettingsPreference pref = new AdSettingsPreference(RuntimeEnvironment.getApplication());

    @Test
    public void listShowsSavedItemsAndClickLoadsUrl() {
        // org.json accepts the unquoted keys and single quotes, and the outer NavItem_List object
        // matches what onCreate unwraps.
        pref.put("NavItem_List", "{NavItem_List:[{text:'발음',url:'http://localhost/a'},{text:'회화',url:'http://localhost/b'}]}");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.nav_list);

        assertEquals(2, list.getCount());
        assertEquals("발음", list.getItemAtPosition(0).toString());
        assertEquals("회화", list.getItemAtPosition(1).toString());
        // Position 1 reaches onItemClick, which takes items.get(1), so the WebView loads /b and
        // the title becomes 회화.
        shadowOf(list).performItemClick(1);
        assertEquals("http://localhost/b", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("회화", main.getTitle().toString());
    }

    @Test
    public void noSavedItemsOpensWithEmptyList() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals(0, ((ListView) main.findViewById(R.id.nav_list)).getCount());
        assertFalse(main.isFinishing());
        // Null because start_Popup is unset, so onCreate started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void startPopupOpensWhenSet() {
        pref.put("start_Popup", "T");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertEquals(Popup_Start.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensEndPopupAndExitAdThenFinishes() {
        pref.put("end_Popup", "T");
        pref.put("end_AD", "T");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();

        ShadowActivity shadow = shadowOf(main);
        // 가장 나중에 시작된 것부터
        assertEquals(TNK_ExitAdActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(Popup_End.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void exitAdShowsLogic1AndFinishesWhenClosed() {
        TNK_ExitAdActivity exitAd = Robolectric.setupActivity(TNK_ExitAdActivity.class);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();

        assertEquals("Logic1", shadowOf(ad).getTitle().toString());
        assertFalse(exitAd.isFinishing());
        // The dismiss listener runs from a posted message, so the looper must be idled before the
        // finish can be seen.
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(exitAd.isFinishing());
    }
}

/*
 * Runs the same check on both popups. It stores their page and link urls and sets the popup up. It
 * then expects the popup to load the page, and on the first touch to finish and open the link with
 * ACTION_VIEW.
 */
package com.obnovia.lesson.chinese;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

    @Test
    public void startPopupShowsItsPageAndOpensItsLinkOnTouch() {
        check(Popup_Start.class, "start", R.id.webPopup_start);
    }

    @Test
    public void endPopupShowsItsPageAndOpensItsLinkOnTouch() {
        check(Popup_End.class, "end", R.id.webPopup_end);
    }

    private static void check(Class<? extends Activity> popup, String which, int webViewId) {
        AdSettingsPreference pref = new AdSettingsPreference(RuntimeEnvironment.getApplication());
        // Keys are built from which, so "end" gives end_Popup_page holding the .html page and
        // end_Popup_url holding the link it opens.
        pref.put(which + "_Popup_page", "http://localhost/" + which + ".html");
        pref.put(which + "_Popup_url", "http://localhost/" + which);
        Activity activity = Robolectric.setupActivity(popup);
        WebView webView = activity.findViewById(webViewId);

        assertEquals("http://localhost/" + which + ".html", shadowOf(webView).getLastLoadedUrl());
        // A single ACTION_DOWN at (1, 1), with down and event time 0, is the only touch sent.
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(activity.isFinishing());
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://localhost/" + which, link.getDataString());
    }
}

/*
 * Follows the app's chain of screens from its launcher activity. Each activity is built and
 * resumed, the main looper's clock is advanced, and the activity it started last becomes the next
 * one, until one starts nothing. For MainActivity it also prints every menu entry.
 */
package com.obnovia.lesson.chinese;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as a phone's launcher would, under Robolectric, against the running settings
 * server stand-in, and prints each screen that opens. Not part of `mvn test`: run it with
 * `java stubs/SettingsServer.java &` then `mvn test -Dtest=LaunchApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Makes AsyncTask work run inline on the calling thread, so background work finishes
        // during setup and the looper idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context app = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, which ends the loop at once.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // 설정 다운로드와 카운트다운이 끝나도록
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("화면: " + activity.getLocalClassName());
            if (activity instanceof MainActivity) {
                ListView navList = activity.findViewById(R.id.nav_list);
                for (int i = 0; i < navList.getCount(); i++) {
                    System.out.println("  메뉴: " + navList.getItemAtPosition(i));
                }
            }
            // Only the most recently started activity is followed; with start_Popup set,
            // MainActivity's next screen is Popup_Start.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}

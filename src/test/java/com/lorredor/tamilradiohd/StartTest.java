/*
 * Checks that the manifest's launcher activity is SplashActivity, that it opens MainActivity only
 * once 3 s have passed, and that MainActivity lists 28 station names in sorted order, printing
 * each one.
 */
package com.lorredor.tamilradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the launcher does: the manifest's launcher activity, then, after its 3 s,
 * the activity it opens; prints the stations that MainActivity lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The class named in the launch intent is only known at run time, so it is cast to
     * Class<Activity> unchecked.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void launcherOpensMainActivityWithTheSortedStations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        assertEquals(SplashActivity.class, splash.getClass());
        // Nothing may start before the delay has elapsed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moves the main looper's clock forward 3000 ms so the delayed start runs.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();

        ListView list = main.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with a null convertView inflates every row from the adapter, so all 28 are
            // read whatever the screen height, unlike ListView children.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.text);
            names.add(name.getText().toString());
            System.out.println((i + 1) + ". " + name.getText());
        }
        assertEquals(28, names.size());
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted);
        // Collections.sort uses String's natural, case-sensitive order, so the list must already
        // be in that order.
        assertEquals(sorted, names);
    }
}

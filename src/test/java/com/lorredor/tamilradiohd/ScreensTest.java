/*
 * Drives the radio app through its screens under Robolectric and checks what they show, save and
 * play. Each test first builds SplashActivity to fill the station array, then launches
 * MainActivity and clicks its views, dialogs or notification controls. After each click, deliver()
 * passes the queued service intents to one NotificationService, creating it on first use. Results
 * are read from the default preferences (JSON lists under "noti_list" and "fvt"), from the ints in
 * the "sp" file ("current" and "ck"), from the resource ids of view images, and from the inflated
 * content view of the last foreground notification.
 */
package com.lorredor.tamilradiohd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's features, used through its screens; the intents that MainActivity
 * starts are handed, in order, to one real NotificationService, as the system would.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created lazily by deliver() on the first queued intent, then reused for every later intent
     * in the same test, including after it has stopped itself.
     */
    private NotificationService service;
    private MainActivity main;
    /**
     * Entries have the form "name,,,url", and indices match the row positions on the stations tab,
     * as firstLaunchListsStationsAndAsksForOne checks for row 0.
     */
    private List<String> stations;

    @Before
    public void fillStations() {
        // Static state lives on from one test to the next.
        Constants.FAV_LIST.clear();
        NotificationService.player = null;
        NotificationService.bigViews = null;
        // Setting up the splash screen fills SplashActivity.Station_Array, and the new ArrayList
        // takes a copy of it.
        Robolectric.buildActivity(SplashActivity.class).setup();
        stations = new ArrayList<>(SplashActivity.Station_Array);
    }

    private void launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void save(String key, List<String> list) {
        // commit writes synchronously, so the list is stored before the next launch reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(key, new Gson().toJson(list)).commit();
    }

    private List<String> saved(String key) {
        // The key must already have been saved, since a missing key gives a null array and
        // Arrays.asList then throws.
        return Arrays.asList(new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(app).getString(key, null), String[].class));
    }

    private int savedInt(String key) {
        // -1 marks a key that was never written, which keeps it apart from the 0 and 1 stored
        // under "ck".
        return app.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt(key, -1);
    }

    private String name(int position) {
        return stations.get(position).split(",,,")[0];
    }

    private void expectStream(String entry) {
        // Registers the URL half with a 1000 ms duration and a 0 ms preparation delay; without
        // media info the shadow player rejects that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(entry.split(",,,")[1]), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Hands the service intents started so far to the running service. */
    private void deliver() {
        Intent intent;
        // Drains the queue until it is empty, so intents started while an earlier one is handled
        // are delivered in the same pass.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(NotificationService.class).create().get();
            }
            service.onStartCommand(intent, 0, 1);
            // Mirrors the system: a service that called stopSelf gets onDestroy, but the field
            // still holds it, so later intents go to the same object.
            if (shadowOf(service).isStoppedBySelf()) {
                service.onDestroy();
            }
        }
        // Runs work posted to the main thread, such as the player's 0 ms prepared callback and UI
        // refreshes, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPlaying(String entry) {
        assertEquals(DataSource.toDataSource(entry.split(",,,")[1]), shadowOf(NotificationService.player).getDataSource());
        assertTrue(NotificationService.player.isPlaying());
        // "ck" is 1 while a station plays and 0 after pause, as
        // playPauseStopsAndRestartsTheStation shows.
        assertEquals(1, savedInt("ck"));
    }

    private View row(int position) {
        ListView list = main.findViewById(R.id.list);
        // Idling lets the ListView lay out its children; getChildAt counts visible children, which
        // equal adapter positions only while the list is unscrolled.
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position);
    }

    private String rowName(int position) {
        return ((TextView) row(position).findViewById(R.id.text)).getText().toString();
    }

    private int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private View notificationView() {
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // Inflates the notification's RemoteViews into a fresh FrameLayout so its texts and images
        // can be read and its buttons clicked; clicking sends their pending intents into the queue
        // that deliver() drains.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private void pick(int position) {
        // The stream must be registered before the click, because playback starts inside
        // deliver().
        expectStream(stations.get(position));
        row(position).findViewById(R.id.imglayi).performClick();
        deliver();
    }

    private Dialog openPlayer() {
        launch();
        // Opening the player needs a station playing, so station 0 is picked first and then the
        // bottom bar opens the dialog.
        pick(0);
        main.findViewById(R.id.bottombar).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void relaunchWith(List<String> notiList, int current) {
        // Seeds the state of an earlier session (the play list and its current index) before
        // MainActivity reads it on launch.
        save("noti_list", notiList);
        app.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putInt("current", current).commit();
        launch();
    }

    @Test
    public void firstLaunchListsStationsAndAsksForOne() {
        launch();
        assertEquals("Select Station For Play Radio", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.bottombar).getVisibility());
        // 28 is the full station list on the stations tab.
        assertEquals(28, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(name(0), rowName(0));
        // Only the first row's thumb is selected when nothing has been picked yet.
        assertTrue(row(0).findViewById(R.id.thumb).isSelected());
        assertFalse(row(1).findViewById(R.id.thumb).isSelected());
        assertEquals(R.drawable.unfav, image(row(0), R.id.favi));
    }

    @Test
    public void laterLaunchShowsTheLastStationAndPlaysIt() {
        // A two-entry list with index 1 should restore station 1 into the bottom bar without
        // playing it until play is pressed.
        relaunchWith(stations.subList(0, 2), 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottombar).getVisibility());
        assertEquals(name(1), text(main.findViewById(R.id.bottombar), R.id.rad_name));

        expectStream(stations.get(1));
        main.findViewById(R.id.play).performClick();
        deliver();
        assertPlaying(stations.get(1));
    }

    @Test
    public void pickingAStationPlaysItInTheForeground() {
        launch();
        pick(2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification channel id is the package name.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(app.getPackageName()).getImportance());
        assertTrue(row(2).findViewById(R.id.thumb).isSelected());
        assertFalse(row(0).findViewById(R.id.thumb).isSelected());
        assertEquals(name(2), text(main.findViewById(R.id.bottombar), R.id.rad_name));
        assertEquals(name(2), MainActivity.d_stname.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottombar).getVisibility());
        // Picking from the stations tab saves the whole 28-entry list as the play list, with the
        // row index as "current".
        assertEquals(stations, saved("noti_list"));
        assertEquals(2, savedInt("current"));
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(name(2), text(notificationView(), R.id.status_bar_track_name));
        assertPlaying(stations.get(2));
        // Pins the exact entry format, including the space before ",,,".
        assertEquals("Anirudh Radio ,,,http://southradios.net:9090/anirudhradio", stations.get(2));
    }

    @Test
    public void heartAddsAndRemovesAFavourite() {
        launch();
        row(3).findViewById(R.id.favi).performClick();
        // Favourites are appended in click order and saved as JSON under "fvt".
        assertEquals(Arrays.asList(stations.get(3)), saved("fvt"));
        assertEquals(R.drawable.fav, image(row(3), R.id.favi));
        row(4).findViewById(R.id.favi).performClick();
        assertEquals(Arrays.asList(stations.get(3), stations.get(4)), saved("fvt"));

        row(3).findViewById(R.id.favi).performClick();
        assertEquals(Arrays.asList(stations.get(4)), saved("fvt"));
        // The removal refreshes the favourites tab.
        assertEquals(R.drawable.favourite_press, image(main.getWindow().getDecorView(), R.id.fav));
        // Only stations.get(4) remains, so the favourites list shows one row.
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void favouritesTabListsEachFavouriteOnceAndStepsThroughThem() {
        // Station 5 appears twice in the saved favourites.
        save("fvt", Arrays.asList(stations.get(5), stations.get(1), stations.get(5)));
        launch();
        View screen = main.getWindow().getDecorView();
        main.findViewById(R.id.fav).performClick();
        assertEquals(R.drawable.station_unpress, image(screen, R.id.stations));
        assertEquals(R.drawable.favourite_press, image(screen, R.id.fav));
        // The tab shows each entry once in first-seen order, 5 then 1, so row 1 is station 1.
        assertEquals(2, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
        assertEquals(name(1), rowName(1));

        expectStream(stations.get(1));
        row(1).findViewById(R.id.imglayi).performClick();
        deliver();
        // Playing from the favourites tab saves that deduplicated list, not the raw saved one, as
        // the play list.
        assertEquals(Arrays.asList(stations.get(5), stations.get(1)), saved("noti_list"));
        assertPlaying(stations.get(1));

        expectStream(stations.get(5));
        // Next from index 1 of a two-entry list wraps to index 0, station 5.
        main.findViewById(R.id.nexts).performClick();
        deliver();
        assertPlaying(stations.get(5));

        main.findViewById(R.id.stations).performClick();
        assertEquals(R.drawable.station_press, image(screen, R.id.stations));
        assertEquals(28, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void playPauseStopsAndRestartsTheStation() {
        launch();
        pick(0);
        main.findViewById(R.id.play).performClick();
        deliver();
        // Pause releases the player and clears the static reference rather than just pausing it.
        assertNull(NotificationService.player);
        assertEquals(0, savedInt("ck"));
        assertEquals(R.drawable.play, image(main.findViewById(R.id.bottombar), R.id.play));
        assertEquals(R.drawable.play, shadowOf(MainActivity.d_play.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.play, image(notificationView(), R.id.status_bar_play));

        // Station 0's stream is still registered from pick(0), so the new player can prepare it
        // again.
        main.findViewById(R.id.play).performClick();
        deliver();
        assertPlaying(stations.get(0));
        assertEquals(R.drawable.pause, image(main.findViewById(R.id.bottombar), R.id.play));
        assertEquals(R.drawable.pause, image(notificationView(), R.id.status_bar_play));
    }

    @Test
    public void playerShowsTheStationAndStepsToTheNext() {
        Dialog player = openPlayer();
        assertTrue(player.isShowing());
        assertEquals(name(0), text(player.getWindow().getDecorView(), R.id.dst_name));

        expectStream(stations.get(1));
        // Next from index 0 moves to index 1, and the dialog's name and the saved index both
        // follow.
        player.findViewById(R.id.dnext).performClick();
        deliver();
        assertEquals(name(1), text(player.getWindow().getDecorView(), R.id.dst_name));
        assertEquals(1, savedInt("current"));
        assertPlaying(stations.get(1));

        player.findViewById(R.id.back).performClick();
        assertFalse(player.isShowing());
    }

    @Test
    public void bottomBarPrevAndNextWrapAroundTheSavedList() {
        relaunchWith(stations.subList(0, 2), 1);
        expectStream(stations.get(0));
        // From index 1 of two entries, next wraps to 0; prev from 0 below wraps back to 1.
        main.findViewById(R.id.nexts).performClick();
        deliver();
        assertEquals(0, savedInt("current"));
        assertEquals(name(0), text(main.findViewById(R.id.bottombar), R.id.rad_name));
        assertPlaying(stations.get(0));

        expectStream(stations.get(1));
        main.findViewById(R.id.prevs).performClick();
        deliver();
        assertEquals(1, savedInt("current"));
        assertEquals(name(1), text(main.findViewById(R.id.bottombar), R.id.rad_name));
        assertPlaying(stations.get(1));
    }

    @Test
    public void notificationControlsDriveTheService() {
        launch();
        pick(0);
        expectStream(stations.get(1));
        notificationView().findViewById(R.id.status_bar_next).performClick();
        deliver();
        assertEquals(name(1), text(main.findViewById(R.id.bottombar), R.id.rad_name));
        assertEquals(name(1), text(notificationView(), R.id.status_bar_track_name));
        assertPlaying(stations.get(1));

        notificationView().findViewById(R.id.status_bar_prev).performClick();
        // Station 0's stream was registered by pick(0), so prev needs no new expectStream.
        deliver();
        assertEquals(0, savedInt("current"));

        notificationView().findViewById(R.id.status_bar_play).performClick();
        deliver();
        // The notification's play button pauses in the same way as the bottom bar, releasing the
        // player.
        assertNull(NotificationService.player);

        Intent open = shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent();
        // Tapping the notification body reopens MainActivity.
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // A sticky restart hands the service a null intent.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));

        notificationView().findViewById(R.id.status_bar_play).performClick();
        deliver();
        // Kept because collapsing can clear the static field, yet its state must still be checked
        // afterwards.
        MediaPlayer playing = NotificationService.player;
        notificationView().findViewById(R.id.status_bar_collapse).performClick();
        deliver();
        // Collapse takes the service out of the foreground and stops it; deliver() has then run
        // onDestroy, and END shows the player was released.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(R.drawable.play, image(main.findViewById(R.id.bottombar), R.id.play));
    }

    @Test
    public void backAsksBeforeClosingAndShares() {
        launch();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // "No" only dismisses the exit dialog and keeps the activity open.
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.shares).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // Share goes through a chooser whose text ends with the app's store path.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.lorredor.tamilradiohd"));

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void activityPostsTheControlsNotification() {
        launch();
        Constants.radio_name = "Star FM ";
        // showNotification1 reads the station name from Constants.radio_name and the icon from
        // "ck": 1 shows pause, 0 shows play.
        main.save_INT("ck", 1);
        MainActivity.showNotification1();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(app.getPackageName()).getImportance());
        View posted = shadowOf(manager).getNotification(101).contentView.apply(app, new FrameLayout(app));
        assertEquals("Star FM ", text(posted, R.id.status_bar_track_name));
        assertEquals(R.drawable.pause, image(posted, R.id.status_bar_play));

        main.save_INT("ck", 0);
        MainActivity.showNotification1();
        posted = shadowOf(manager).getNotification(101).contentView.apply(app, new FrameLayout(app));
        assertEquals(R.drawable.play, image(posted, R.id.status_bar_play));
    }

    // The rules these features rest on.

    @Test
    public void playerPrevAndNextWrapAroundTheList() {
        Dialog player = openPlayer();
        expectStream(stations.get(27));
        // With 28 stations, prev from index 0 wraps to 27 and next from 27 wraps back to 0.
        player.findViewById(R.id.dprev).performClick();
        deliver();
        assertEquals(27, savedInt("current"));
        assertPlaying(stations.get(27));

        player.findViewById(R.id.dnext).performClick();
        deliver();
        assertEquals(0, savedInt("current"));
        assertPlaying(stations.get(0));
    }

    @Test
    public void removingAFavouriteRemovesEveryCopy() {
        save("fvt", Arrays.asList(stations.get(0), stations.get(4), stations.get(0)));
        launch();
        // Removing station 0 from [0, 4, 0] drops both copies, leaving [4].
        row(0).findViewById(R.id.favi).performClick();
        assertEquals(Arrays.asList(stations.get(4)), saved("fvt"));
        assertEquals(1, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
    }
}

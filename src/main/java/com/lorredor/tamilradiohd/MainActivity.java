/*
 * Main screen of a radio player. It lists stations or favourites and remembers which list and
 * which entry were chosen. Playback control for a tapped station goes to NotificationService as
 * action intents, not to this activity's own player. A tap saves the shown list as "noti_list" in
 * the default preferences, and saves the index as "current" and the play flag "ck" in the "sp"
 * preferences. The bottom bar, the full-screen player dialog and the status-bar notification all
 * read that stored state back. Views and the context live in static fields so static helpers such
 * as CHANGE_STATION, get_INT and showNotification1 work without an instance, which means onCreate
 * must run before any of them.
 */
package com.lorredor.tamilradiohd;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class MainActivity extends Activity {

    ImageView STATION;
    /**
     * Static so that static methods such as CHANGE_IMAGE, CHANGE_STATION and REFRESHMENT can
     * update the bar, the dialog and the favourites tab; they stay null until onCreate assigns
     * them.
     */
    public static ImageView plays, d_play, d_prev, d_next, FAV;
    ImageView prev, nxt;
    public static ListView list;
    AudioManager audioManager;
    /**
     * Application context assigned in onCreate; every static preference helper and
     * showNotification1 dereference it, so they can only be used after onCreate has run.
     */
    static public Context cn;
    public static FontTextView tv_radio, d_stname;
    MediaPlayer player;
    LinearLayout bottombar;
    /**
     * Index into Noti_station_List of the selected station; it mirrors the "current" preference
     * and is reloaded from it whenever the player dialog opens.
     */
    int CURRENTVALUE;
    Dialog mDialog;
    /**
     * Position of the row last tapped in a list, written to "current" so the dialog's prev and
     * next start from the tapped station.
     */
    int posi = 0;
    public static RadioAdapter fradioAdapter;
    boolean playing = false;
    int j = 0;
    ArrayList<String> myCurrent = new ArrayList<String>();
    private String link;
    /**
     * In-memory copy of the saved "noti_list"; each entry holds the station name before its first
     * ",,," separator, which is the part read back as se[0].
     */
    ArrayList<String> Noti_station_List = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Hides the system status bar while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cn = getApplicationContext();
        list = findViewById(R.id.list);
        STATION = findViewById(R.id.stations);
        FAV = findViewById(R.id.fav);
        tv_radio = findViewById(R.id.rad_name);
        plays = findViewById(R.id.play);
        prev = findViewById(R.id.prevs);
        nxt = findViewById(R.id.nexts);
        bottombar = findViewById(R.id.bottombar);
        // The player dialog is built once and reused; its views go into the static d_ fields so
        // the play icon and station name can be changed while the dialog is hidden.
        mDialog = new Dialog(MainActivity.this, android.R.style.Theme_NoTitleBar_Fullscreen);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.activity_play_radio);
        d_play = mDialog.findViewById(R.id.dplay);
        d_prev = mDialog.findViewById(R.id.dprev);
        d_next = mDialog.findViewById(R.id.dnext);
        d_stname = mDialog.findViewById(R.id.dst_name);
        // Both play icons start from a drawable id stored under "BTN", falling back to the pause
        // image when nothing has been stored.
        plays.setImageResource(get_INT("BTN", R.drawable.pause));
        d_play.setImageResource(get_INT("BTN", R.drawable.pause));

        STATION.setImageResource(R.drawable.station_press);
        FAV.setImageResource(R.drawable.favourite_unpress);

        // The tab images are sized from a 1080-pixel-wide design; see SetUILinear for the
        // arithmetic.
        SetUILinear(STATION, 230, 70);
        SetUILinear(FAV, 230, 70);

        CURRENTVALUE = get_INT("current", 0);
        // getArrayList gives null when "noti_list" was never saved, that is, before any station
        // has been picked; there is then nothing for the bar to show, so it is hidden and the user
        // is asked to choose a station.
        if (getArrayList("noti_list") == null) {


            Toast.makeText(cn, "Select Station For Play Radio", Toast.LENGTH_SHORT).show();
           bottombar.setVisibility(View.GONE);
        } else {
            Noti_station_List.clear();
            Noti_station_List = getArrayList("noti_list");
            // Takes the name before the ",,," separator in the entry at the saved index, so the
            // bar and dialog show the last chosen station after a restart.
            String[] se = Noti_station_List.get(CURRENTVALUE).split(",,,");
            Constants.radio_name = se[0];
            d_stname.setText(Constants.radio_name);
            tv_radio.setText(Constants.radio_name);
            bottombar.setVisibility(View.VISIBLE);
            // The service builds its notification before the bar's play, prev and next reach it.
            startService();
        }
        // Player used by setSource; list taps go through the service instead.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Station tab: swaps the tab images and rebuilds the list from
        // SplashActivity.Station_Array with the same callback steps as the initial adapter further
        // down.
        STATION.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                STATION.setImageResource(R.drawable.station_press);
                FAV.setImageResource(R.drawable.favourite_unpress);
                RadioAdapter radioAdapter = new RadioAdapter(MainActivity.this,SplashActivity.Station_Array,new Radiointerface() {
                    @Override
                    public void radioLink(int position, String rad_name, String rad_link) {
                        CHANGE_STATION(rad_name);
                        posi = position;
                        startService();
                        Constants.radio_name = rad_name;
                        d_stname.setText(Constants.radio_name);
                        // The whole station list is stored as "noti_list" and the tapped position
                        // as "current", so later prev and next steps move through this list
                        // starting at the tapped row.
                        saveArrayList(SplashActivity.Station_Array,"noti_list");
                        save_INT("current", posi);
                        plays.setImageResource(R.drawable.pause);
                        // The play action is sent once before and once after "ck" is set to 1;
                        // every play or pause path in this class uses this same two-send pattern
                        // around the flag write.
                        playpauseService();
                        save_INT("ck", 1);
                        playpauseService();
                        bottombar.setVisibility(View.VISIBLE);
                    }
                });
                list.setAdapter(radioAdapter);
            }
        });
        // Favourites tab: reloads favourites from the "fvt" key on each tap, so entries saved
        // elsewhere appear after a tap or after REFRESHMENT.
        FAV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                STATION.setImageResource(R.drawable.station_unpress);
                FAV.setImageResource(R.drawable.favourite_press);
                SplashActivity.Favourite_Array.clear();
                if(getArrayList("fvt")!=null){
                    SplashActivity.Favourite_Array.addAll(getArrayList("fvt"));
                }
                // Removes later duplicates and keeps the first occurrence; j-- re-checks the
                // element that shifted into slot j after a removal. Example: [A,B,A,A] loses index
                // 2 twice and ends as [A,B].
                for(int i = 0; i < SplashActivity.Favourite_Array.size(); i++) {
                    for(int j = i + 1; j < SplashActivity.Favourite_Array.size(); j++) {
                        if(SplashActivity.Favourite_Array.get(i).equals(SplashActivity.Favourite_Array.get(j))) {
                            SplashActivity.Favourite_Array.remove(j);
                            j--;
                        }
                    }
                }
                RadioAdapter fradioAdapter = new RadioAdapter(MainActivity.this,SplashActivity.Favourite_Array,new Radiointerface() {
                    @Override
                    public void radioLink(int position, String rad_name, String rad_link) {
                        CHANGE_STATION(rad_name);
                        posi = position;
                        startService();
                        Constants.radio_name = rad_name;
                        d_stname.setText(Constants.radio_name);
                        // Saving the favourites as "noti_list" makes the dialog's prev and next
                        // step through favourites, with posi indexing into this deduplicated list
                        // rather than the full station list.
                        saveArrayList(SplashActivity.Favourite_Array,"noti_list");
                        save_INT("current", posi);
                        plays.setImageResource(R.drawable.pause);
                        bottombar.setVisibility(View.VISIBLE);

                        playpauseService();
                        save_INT("ck", 1);

                        playpauseService();
                    }
                });
                list.setAdapter(fradioAdapter);
            }
        });
        // The list opens on all stations, matching the Station tab images set earlier in onCreate.
        RadioAdapter radioAdapter = new RadioAdapter(MainActivity.this,SplashActivity.Station_Array,new Radiointerface() {
            @Override
            public void radioLink(int position, String rad_name, String rad_link) {
                CHANGE_STATION(rad_name);
                posi = position;
                startService();
                Constants.radio_name = rad_name;
                d_stname.setText(Constants.radio_name);
                saveArrayList(SplashActivity.Station_Array,"noti_list");
                save_INT("current", posi);
                plays.setImageResource(R.drawable.pause);
                bottombar.setVisibility(View.VISIBLE);

                playpauseService();
                save_INT("ck", 1);

                playpauseService();
            }
        });
        list.setAdapter(radioAdapter);

        // Toggles on the stored flag rather than a field. When ck is 0 the icon becomes pause and
        // ck becomes 1; otherwise the icon becomes play and ck becomes 0. Reading the preference
        // keeps this toggle in step with showNotification1, which picks its icon from the same
        // key.
        plays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (get_INT("ck", 0) == 0) {
                    plays.setImageResource(R.drawable.pause);
                    playpauseService();
                    save_INT("ck", 1);
                    playpauseService();
                } else {
                    plays.setImageResource(R.drawable.play);
                    playpauseService();
                    save_INT("ck", 0);
                    playpauseService();
                }
            }

        });
        // The bar's prev and next only send step actions to NotificationService; CURRENTVALUE is
        // not changed here.
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, NotificationService.class).setAction("com.marothiatechs.customnotification.action.prev"));
            }
        });
        nxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(new Intent(MainActivity.this, NotificationService.class).setAction("com.marothiatechs.customnotification.action.next"));
            }
        });
        // Opening the dialog rereads "current" and "noti_list", so its prev and next start from
        // the last saved position and list. Its listeners are set again on every open and replace
        // the previous ones.
        bottombar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ImageView logo = mDialog.findViewById(R.id.logo);
                ImageView back = mDialog.findViewById(R.id.back);
                LinearLayout player_bg = mDialog.findViewById(R.id.player_bg);
                // Sizes the player panel as 1060 by 1000 units of a 1080-wide design; both sides
                // scale with screen width, so the panel keeps its shape.
                SetUILinear(player_bg, 1060, 1000);
                CURRENTVALUE = get_INT("current", 0);
                Noti_station_List.clear();
                Noti_station_List = getArrayList("noti_list");
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
                d_play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (get_INT("ck", 0) == 0) {
                            plays.setImageResource(R.drawable.pause);
                            playpauseService();
                            save_INT("ck", 1);
                            playpauseService();
                        } else {
                            plays.setImageResource(R.drawable.play);
                            playpauseService();
                            save_INT("ck", 0);
                            playpauseService();
                        }
                    }
                });
                d_prev.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Steps back with wraparound: from index 0 it moves to the last entry, so
                        // with five stations 0 becomes 4. The index and name are saved before the
                        // name is shown.
                        CURRENTVALUE -= 1;
                        if (CURRENTVALUE < 0) {
                            CURRENTVALUE = Noti_station_List.size() - 1;
                        save_INT("current", CURRENTVALUE);
                        String[] se = Noti_station_List.get(CURRENTVALUE).split(",,,");
                            Constants.radio_name = se[0];
                            save_STRING("rdname", Constants.radio_name);
                            // save_STRING commits synchronously, so reading "rdname" back here
                            // returns the name just written.
                            CHANGE_STATION(get_STRING("rdname", Constants.radio_name));
                            d_stname.setText(get_STRING("rdname", Constants.radio_name));
                        }
                        else {
                            save_INT("current", CURRENTVALUE);
                            String[] se = Noti_station_List.get(CURRENTVALUE).split(",,,");
                            Constants.radio_name = se[0];
                            save_STRING("rdname", Constants.radio_name);
                            CHANGE_STATION(get_STRING("rdname", Constants.radio_name));
                            d_stname.setText(get_STRING("rdname", Constants.radio_name));
                        }
                        playpauseService();
                        save_INT("ck", 1);

                        playpauseService();

                    }
                });
                d_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Steps forward with wraparound: with five stations, index 4 becomes 5,
                        // which equals the size, so it is reset to 0.
                        CURRENTVALUE += 1;
                        if (CURRENTVALUE == Noti_station_List.size()) {
                            CURRENTVALUE = 0;
                            save_INT("current", CURRENTVALUE);
                            String[] se = Noti_station_List.get(CURRENTVALUE).split(",,,");
                            Constants.radio_name = se[0];
                            save_STRING("rdname", Constants.radio_name);
                            CHANGE_STATION(get_STRING("rdname", Constants.radio_name));
                            d_stname.setText(get_STRING("rdname", Constants.radio_name));
                        } else {
                            save_INT("current", CURRENTVALUE);
                        String[] se = Noti_station_List.get(CURRENTVALUE).split(",,,");
                            Constants.radio_name = se[0];
                            save_STRING("rdname", Constants.radio_name);
                            CHANGE_STATION(get_STRING("rdname", Constants.radio_name));
                            d_stname.setText(get_STRING("rdname", Constants.radio_name));
                        }
                        playpauseService();
                        save_INT("ck", 1);

                        playpauseService();

                    }
                });

                mDialog.show();
            }

        });

    }


    /**
     * Sends the stopforeground action. Like the other service helpers it goes through
     * startService, so the intent reaches the service's onStartCommand whether or not the service
     * was already running.
     */
    private void stopMyService() {
        Intent stopIntent = new Intent(this, NotificationService.class);
        stopIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
        startService(stopIntent);
    }

    /**
     * Sends the same play action that the notification's play button carries.
     */
    private void playpauseService() {
        Intent stopIntent = new Intent(this, NotificationService.class);
        stopIntent.setAction("com.marothiatechs.customnotification.action.play");
        startService(stopIntent);
    }

    /**
     * Builds and posts notification 101 from static state only, so it needs cn to be set but no
     * activity instance. The custom layout gets the default album art and the stored station name.
     * Its buttons send prev, play, next and stopforeground actions to NotificationService, and
     * tapping the body starts MainActivity in a cleared task. From API 26 it is posted on a
     * channel keyed by the package name; older versions fill in a plain Notification directly.
     */
    public static void showNotification1() {
        // Using RemoteViews to bind custom layouts into Notification

        NotificationManager manager = (NotificationManager) cn.getSystemService(NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            String NOTIFICATION_CHANNEL_ID = cn.getPackageName();
            String channelName = "LSD";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            assert manager != null;
            // The channel is created again with the same id further down. Android updates the name
            // and description of an existing channel but keeps its original importance, so both
            // creations give it the same high importance.
            manager.createNotificationChannel(chan);
            RemoteViews bigViews;
            bigViews = new RemoteViews(cn.getPackageName(),
                    R.layout.status_bar);

            bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                    Constants.getDefaultAlbumArt(cn));

            Intent notificationIntent = new Intent(cn, MainActivity.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Every PendingIntent here uses request code 0, but their intents differ in action,
            // and the action takes part in intent matching, so each button keeps its own
            // PendingIntent instead of sharing one.
            PendingIntent pendingIntent = PendingIntent.getActivity(cn, 0, notificationIntent, 0);

            Intent previousIntent = new Intent(cn, NotificationService.class);
            previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(cn, 0,
                    previousIntent, 0);

            Intent playIntent = new Intent(cn, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(cn, 0,
                    playIntent, 0);

            Intent nextIntent = new Intent(cn, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(cn, 0,
                    nextIntent, 0);

            Intent closeIntent = new Intent(cn, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            PendingIntent pcloseIntent = PendingIntent.getService(cn, 0,
                    closeIntent, 0);

            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_prev,
                    ppreviousIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,
                    pcloseIntent);

            int btnid;
            // The icon follows "ck": 0 shows the play image and 1 the pause image, the same
            // meaning the toggles in onCreate give the flag.
            if (get_INT("ck", 0) == 0) {

                btnid = R.drawable.play;

            } else {


                btnid = R.drawable.pause;

            }

            bigViews.setImageViewResource(R.id.status_bar_play, 0);
            bigViews.setImageViewResource(R.id.status_bar_play, btnid);

            bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name,"");
            bigViews.setTextViewText(R.id.status_bar_album_name,"");

            CharSequence name = "Radio Player";
            String description = "none";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            manager.createNotificationChannel(channel);
            Notification notification = new NotificationCompat.Builder(cn, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Radio")
                    .setContent(bigViews)
                    .setSmallIcon(R.drawable.radio)
                    .setOngoing(true).setOnlyAlertOnce(true).setPriority(Notification.PRIORITY_MAX).setContentIntent(pendingIntent)
                    .build();


            // Cancelling id 101 first means the notify call posts a fresh notification with the
            // new RemoteViews rather than updating the existing one.
            manager.cancel(101);
            manager.notify(101, notification);
        } else {
            RemoteViews bigViews = new RemoteViews(cn.getPackageName(),
                    R.layout.status_bar);

            bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                    Constants.getDefaultAlbumArt(cn));

            Intent notificationIntent = new Intent(cn, MainActivity.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(cn, 0, notificationIntent, 0);

            Intent previousIntent = new Intent(cn, NotificationService.class);
            previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(cn, 0,
                    previousIntent, 0);

            Intent playIntent = new Intent(cn, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(cn, 0,
                    playIntent, 0);

            Intent nextIntent = new Intent(cn, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(cn, 0,
                    nextIntent, 0);

            Intent closeIntent = new Intent(cn, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            PendingIntent pcloseIntent = PendingIntent.getService(cn, 0,
                    closeIntent, 0);

            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_prev,
                    ppreviousIntent);

            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse,
                    pcloseIntent);
            int btnid;
            if (get_INT("ck", 0) == 0) {

                btnid = R.drawable.play;

            } else {


                btnid = R.drawable.pause;
            }

            bigViews.setImageViewResource(R.id.status_bar_play, btnid);

            bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name,"");
            bigViews.setTextViewText(R.id.status_bar_album_name,"");

            // Before API 26 there are no channels. The custom layout is attached directly as
            // bigContentView, and FLAG_ONGOING_EVENT keeps the user from swiping the notification
            // away.
            Notification status = new Notification.Builder(cn).setOnlyAlertOnce(true).setPriority(Notification.PRIORITY_MAX)

                    .build();
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.drawable.radio;

            status.contentIntent = pendingIntent;
            manager.notify(101, status);
        }
    }

    /**
     * Sizes a RelativeLayout child in units of a 1080-pixel-wide design. Both width and height are
     * multiplied by the screen width, so the shape is kept; integer division drops the remainder.
     */
    public void SetUIRelative(View mview, int WIDTH, int HEIGHT){
        RelativeLayout.LayoutParams layoutParamsi = new RelativeLayout.LayoutParams(MainActivity.this.getResources().getDisplayMetrics().widthPixels * WIDTH / 1080,
                MainActivity.this.getResources().getDisplayMetrics().widthPixels *HEIGHT /1080);
        mview.setLayoutParams(layoutParamsi);
    }
    /**
     * Same scaling for LinearLayout children. On a 720-pixel-wide screen, 230 by 70 becomes
     * 720*230/1080 = 153 by 720*70/1080 = 46 pixels.
     */
    public void SetUILinear(View mview, int WIDTH, int HEIGHT){
        LinearLayout.LayoutParams layoutParamsi = new LinearLayout.LayoutParams(MainActivity.this.getResources().getDisplayMetrics().widthPixels * WIDTH / 1080,
                MainActivity.this.getResources().getDisplayMetrics().widthPixels *HEIGHT /1080);
        mview.setLayoutParams(layoutParamsi);
    }
    /**
     * Sets one icon on both the bar and the dialog play buttons so they always match.
     */
    public static void CHANGE_IMAGE(int imageId) {
        plays.setImageResource(imageId);
        d_play.setImageResource(imageId);

    }

    /**
     * Shows the name in both the bar and the dialog and stores it as "rdname", which the dialog's
     * prev and next read back.
     */
    public static void CHANGE_STATION(String station) {
        tv_radio.setText(station);
        d_stname.setText(station);
        save_STRING("rdname", station);
    }

    /**
     * commit writes synchronously and returns whether the write succeeded. Every helper of this
     * kind uses the "sp" file, which is separate from the default preferences that hold the lists.
     */
    public static boolean save_STRING(String key, String value) {
        // To save a string
        SharedPreferences settings = cn.getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static String get_STRING(String key, String defaultval) {
        SharedPreferences settings = cn.getSharedPreferences("sp", MODE_PRIVATE);
        return settings.getString(key, defaultval);
    }

    /**
     * An instance method, unlike the static helpers; it writes to the same "sp" file through the
     * activity's own context.
     */
    public boolean save_INT(String key, int value) {
        // To save an integer
        SharedPreferences settings = getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Reads through the static cn, so it works from static code once onCreate has set the context.
     */
    public static int get_INT(String key, int defaultval) {
        SharedPreferences settings = cn.getSharedPreferences("sp", MODE_PRIVATE);
        return settings.getInt(key, defaultval);
    }


    /**
     * The null check and the reset to null make repeated calls harmless: a released player is
     * never stopped again.
     */
    private void stopPlaying() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Plays a link in this activity's own player. The old player is stopped and released, then a
     * new one is prepared with prepareAsync, which returns at once; playback starts in onPrepared.
     * Errors from setDataSource are printed, and the new player is then left unprepared.
     */
    public void setSource(String LINK) {
        Log.e("chck", LINK);
        plays.setImageResource(R.drawable.pause);
        stopPlaying();
        try {
            player = new MediaPlayer();
            player.setDataSource(LINK);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            player.prepareAsync();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Re-runs the favourites tab click, so the list reloads from "fvt" and is deduplicated again;
     * FAV must already have been assigned by onCreate.
     */
    public static void REFRESHMENT() {


        FAV.performClick();
    }

    /**
     * Sends startforeground to NotificationService; the list callbacks call this before their play
     * actions.
     */
    public void startService() {
        Intent serviceIntent = new Intent(this, NotificationService.class);
        serviceIntent.setAction("com.marothiatechs.customnotification.action.startforeground");
        startService(serviceIntent);
    }


    /**
     * Stores the list as one Gson JSON string under the given key in the default preferences.
     * apply writes to disk in the background, but the in-memory value is updated at once, so an
     * immediate getArrayList sees it.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }


    /**
     * Gson returns null for a null string, so an absent key gives null rather than an empty list.
     * The TypeToken keeps the element type, so the result comes back as ArrayList<String>.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Callback handed to each RadioAdapter in this class; the implementations here use the
     * position and the name and never read the link.
     */
    public interface Radiointerface {
        void radioLink(int position, String radName, String radLink);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player created in onCreate or replaced by setSource.
        player.release();
    }
    /**
     * Replaces the default back action with an exit dialog. Its box and buttons are sized against
     * a 1080 by 1920 design, width and height scaled separately; on a screen of exactly that size
     * the box is 860 by 710 pixels.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog1 = new Dialog(MainActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog1.setContentView(R.layout.dialog_exit);
        ImageView yes = dialog1.findViewById(R.id.yes);
        ImageView no = dialog1.findViewById(R.id.no);
        ImageView shares = dialog1.findViewById(R.id.shares);

        RelativeLayout boox = dialog1.findViewById(R.id.boox);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 860 / 1080,
                getResources().getDisplayMetrics().heightPixels * 710 / 1920);
        boxParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        boox.setLayoutParams(boxParams);
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 240 / 1080,
                getResources().getDisplayMetrics().heightPixels * 130 / 1920);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        yes.setLayoutParams(buttonParams);
        no.setLayoutParams(buttonParams);
        shares.setLayoutParams(buttonParams);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and every activity below it in the task that
                // shares its affinity.
                finishAffinity();
                dialog1.dismiss();
            }
        });
         shares.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Shares plain text built from the app's own package name through the
                        // system chooser, then closes the dialog.
                        String shareBody = "Hey I Have Download This Wonderful App.\nTamil Radio HD\nYou can also Download it From Below link\n\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(sharingIntent, "Share using"));
                        dialog1.dismiss();

                    }
                });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

}

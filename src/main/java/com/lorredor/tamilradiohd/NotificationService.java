/*
 * Plays internet radio streams in a started service and keeps a foreground notification whose
 * previous, play/pause, next and close buttons send action intents back to onStartCommand. The
 * station list is read as a Gson JSON array of "name,,,url" strings from default preferences. The
 * current index, the play flag "ck" and the play-button drawable "BTN" are kept as ints in the
 * "sp" preferences file. Each action moves or toggles that state, drives the static MediaPlayer
 * through setSource or stopPlaying, and pushes the station name and icon to MainActivity's static
 * methods. It then rebuilds the notification, and every path goes through the static
 * MainActivity.cn context.
 */
package com.lorredor.tamilradiohd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class NotificationService extends Service {
    private final String LOG_TAG = "NotificationService";
    /**
     * Static, so the latest notification and its views can be reached outside the service;
     * showNotification replaces both on every call.
     */
    static public Notification status;
    public static NotificationManager manager;
    /**
     * One shared player: stopPlaying releases and nulls it, and setSource always assigns a fresh
     * instance, so anything holding it must check for null.
     */
    public static MediaPlayer player;
    int posi;
    public static RemoteViews bigViews;

    /**
     * Index into Noti_station_List of the current station, reloaded from the "current" key on each
     * command so it outlives the service instance.
     */
    int CURRENTVALUE;
    ArrayList<String> Noti_station_List = new ArrayList<>();
    int j = 0;
    public NotificationService() {
    }

    @Override
    public void onCreate(){
        super.onCreate();
        // A first player on the music audio stream; the first setSource call releases it and
        // creates another.
        player=new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings a null intent and no action to take.
        if (intent == null) return START_STICKY;
        CURRENTVALUE = get_INT("current",0); //If [current] key is not availabe default value 0
        Noti_station_List.clear(); //clears the list before reloading it
        // getArrayList returns null when "noti_list" has never been saved, so the list must be
        // stored before any command arrives.
        Noti_station_List = getArrayList("noti_list"); // Load the saved station list
        Log.e("size","-"+Noti_station_List.size());
        // Every branch compares the action by equals on intent.getAction(), so an intent with no
        // action cannot be handled here.
        if (intent.getAction().equals("com.marothiatechs.customnotification.action.startforeground")) {
            showNotification();

        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.prev")) {

            CURRENTVALUE-- ;
            // Previous wraps around: from index 0 the decrement gives -1, which this branch turns
            // into size-1, for example 27 for a 28-entry list.
            if(CURRENTVALUE<0)
            {
                CURRENTVALUE=Noti_station_List.size()-1;
                // setSource stops the old stream and starts preparing this one; the name is then
                // saved as "rdname" and read back for MainActivity.
                setSource(Noti_station_List.get(CURRENTVALUE));
                save_INT("current",CURRENTVALUE); //save current

                String se[]=Noti_station_List.get(CURRENTVALUE).split(",,,"); // separate Array name & Url
                // se[0] is the name part, including any spaces before the separator.
                Constants.radio_name= se[0];

                MainActivity.save_STRING("rdname", Constants.radio_name);
                MainActivity.CHANGE_STATION(MainActivity.get_STRING("rdname", Constants.radio_name)); // Change the station name in MAIN ACTIVITY
                bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name); //Change the station name in STATUS BAR
            }
            else
            {
                setSource(Noti_station_List.get(CURRENTVALUE));
                save_INT("current",CURRENTVALUE); //save current

                String se[]=Noti_station_List.get(CURRENTVALUE).split(",,,"); // separate Array name & Url
                Constants.radio_name= se[0];

                MainActivity.save_STRING("rdname", Constants.radio_name);
                MainActivity.CHANGE_STATION(MainActivity.get_STRING("rdname", Constants.radio_name)); // Change the station name in MAIN ACTIVITY
                bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name); //Change the station name in STATUS BAR
            }
            // Rebuilding the notification redraws the name from Constants.radio_name, which was
            // just updated.
            showNotification();
            Log.e("size","--"+CURRENTVALUE);
            Log.i(LOG_TAG, "Clicked Previous");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.play")) {

            // ck is 1 from the moment a stream is set and 0 after stopPlaying, so this toggles: 0
            // starts the current station, anything else stops playback.
            if(get_INT("ck",0)==0)
            {
                setSource(Noti_station_List.get(CURRENTVALUE));
                save_INT("ck",1); //Check value
                // The pause icon means playback is on; BTN persists it so showNotification and
                // MainActivity draw the same icon.
                Constants.pl_btn=R.drawable.pause; // change play button to pause button
                save_INT("BTN",R.drawable.pause); // change play button to pause button
                bigViews.setImageViewResource(R.id.status_bar_play, get_INT("BTN",R.drawable.pause)); //Change ImageView In Status bar Pauseb Image
                MainActivity.CHANGE_IMAGE(get_INT("BTN",R.drawable.pause)); //Change the Main ImageView Image Pause Button
            }

            else
            {
                // stopPlaying already writes ck=0, so the save below repeats it.
                stopPlaying();
                save_INT("ck",0); //Check value
                Constants.pl_btn=R.drawable.play; //Change pla bton
                save_INT("BTN",R.drawable.play); //Change pause button to play button
                bigViews.setImageViewResource(R.id.status_bar_play, get_INT("BTN",R.drawable.pause)); //Change ImageView In Status bar Play button
                MainActivity.CHANGE_IMAGE(get_INT("BTN",R.drawable.pause)); //Change the Main ImageView Image PLAY Button
            }

            showNotification();
            Log.i(LOG_TAG, "Clicked Play");

        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.next")) {
            // Next wraps the other way: at the last index the increment reaches size and resets to
            // 0, for example 27 becomes 28 and then 0 with 28 stations.
            CURRENTVALUE++;
            if(CURRENTVALUE==Noti_station_List.size())
            {
                CURRENTVALUE =0;

                // Here the index is saved before setSource and in the other branch after it; both
                // end with the same stored value.
                save_INT("current",CURRENTVALUE); //save current

                setSource(Noti_station_List.get(CURRENTVALUE));
                String se[]=Noti_station_List.get(CURRENTVALUE).split(",,,"); // separate Array name & Url
                Constants.radio_name= se[0];

                MainActivity.save_STRING("rdname", Constants.radio_name);
                MainActivity.CHANGE_STATION(MainActivity.get_STRING("rdname", Constants.radio_name)); // Change the station name in MAIN ACTIVITY
                bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name); //Change the station name in STATUS BAR


            }
            else
            {
                setSource(Noti_station_List.get(CURRENTVALUE));
                save_INT("current",CURRENTVALUE); //save current
                String se[]=Noti_station_List.get(CURRENTVALUE).split(",,,"); // separate Array name & Url
                Constants.radio_name= se[0];
                MainActivity.save_STRING("rdname", Constants.radio_name);
                MainActivity.CHANGE_STATION(MainActivity.get_STRING("rdname", Constants.radio_name)); // Change the station name in MAIN ACTIVITY
                bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name); //Change the station name in STATUS BAR
            }
            Log.e("size","-+"+CURRENTVALUE);

            showNotification();

            Log.i(LOG_TAG, "Clicked Next");
        } else if (intent.getAction().equals("com.marothiatechs.customnotification.action.stopforeground")) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            // stopForeground(true) removes the notification, then stopSelf ends the service, and
            // onDestroy stops playback.
            stopForeground(true);
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed, which delivers
        // the null intent handled at the top.
        return START_STICKY;
    }


    /**
     * Builds the notification views from scratch on each call and posts them with startForeground
     * under id 101, so each call replaces the same ongoing notification instead of adding one.
     */
    public void showNotification() {
        // Android 8.0 and later need a notification channel; older versions take the fields set
        // directly on the Notification object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = MainActivity.cn.getPackageName();
            String channelName = "LSD";
            // IMPORTANCE_HIGH on a channel whose id is the package name; making the channel again
            // each call just updates the existing one.
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName,NotificationManager.IMPORTANCE_HIGH);
            chan.setLightColor(Color.BLUE);
            chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

            manager = (NotificationManager) MainActivity.cn.getSystemService(Context.NOTIFICATION_SERVICE);
            assert manager != null;
            manager.createNotificationChannel(chan);
            bigViews = new RemoteViews(MainActivity.cn.getPackageName(), R.layout.status_bar);

            bigViews.setImageViewBitmap(R.id.status_bar_album_art, Constants.getDefaultAlbumArt(MainActivity.cn));

            Intent notificationIntent = new Intent(MainActivity.cn, MainActivity.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Tapping the notification body opens MainActivity in a cleared, new task.
            PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.cn, 0, notificationIntent, 0);

            Intent previousIntent = new Intent(MainActivity.cn, NotificationService.class);
            previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
            // All four service PendingIntents use request code 0 but differ in action, and the
            // system tells PendingIntents apart by their intent's action, so each button keeps its
            // own.
            PendingIntent ppreviousIntent = PendingIntent.getService(MainActivity.cn, 0, previousIntent, 0);

            Intent playIntent = new Intent(MainActivity.cn, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(MainActivity.cn, 0, playIntent, 0);

            Intent nextIntent = new Intent(MainActivity.cn, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(MainActivity.cn, 0, nextIntent, 0);

            Intent closeIntent = new Intent(MainActivity.cn, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            PendingIntent pcloseIntent = PendingIntent.getService(MainActivity.cn, 0, closeIntent, 0);


            // Each button view id maps to one action that comes back into onStartCommand.
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            // The button icon follows the saved "BTN" value, here and in the older branch below.
            bigViews.setImageViewResource(R.id.status_bar_play, get_INT("BTN",R.drawable.pause));
            // The name comes from the static Constants.radio_name, which the prev and next
            // branches set before calling here.
            bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, "");
            bigViews.setTextViewText(R.id.status_bar_album_name, "");
            // status is assigned again by the compat builder just below, so the notification given
            // to startForeground is the one with bigViews as its content view.
            status = new Notification.Builder(MainActivity.cn).build();
            status.bigContentView = bigViews;
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.drawable.radio;
            status.contentIntent = pendingIntent;

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MainActivity.cn,NOTIFICATION_CHANNEL_ID);
           // setOnlyAlertOnce stops the frequent rebuilds from alerting again on every update.
           status= notificationBuilder.setContent(bigViews).setContentIntent(pendingIntent).setSmallIcon(R.drawable.radio).setOnlyAlertOnce(true).setPriority(Notification.PRIORITY_MAX).build();

            startForeground(101, status);

        }

        else
        {
            // Same views and button wiring as the branch above, without a channel.
            bigViews = new RemoteViews(MainActivity.cn.getPackageName(), R.layout.status_bar);
            bigViews.setImageViewBitmap(R.id.status_bar_album_art, Constants.getDefaultAlbumArt(MainActivity.cn));

            Intent notificationIntent = new Intent(MainActivity.cn, MainActivity.class);
            notificationIntent.setAction("com.marothiatechs.customnotification.action.main");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.cn, 0, notificationIntent, 0);

            Intent previousIntent = new Intent(MainActivity.cn, NotificationService.class);
            previousIntent.setAction("com.marothiatechs.customnotification.action.prev");
            PendingIntent ppreviousIntent = PendingIntent.getService(MainActivity.cn, 0, previousIntent, 0);

            Intent playIntent = new Intent(MainActivity.cn, NotificationService.class);
            playIntent.setAction("com.marothiatechs.customnotification.action.play");
            PendingIntent pplayIntent = PendingIntent.getService(MainActivity.cn, 0, playIntent, 0);

            Intent nextIntent = new Intent(MainActivity.cn, NotificationService.class);
            nextIntent.setAction("com.marothiatechs.customnotification.action.next");
            PendingIntent pnextIntent = PendingIntent.getService(MainActivity.cn, 0, nextIntent, 0);

            Intent closeIntent = new Intent(MainActivity.cn, NotificationService.class);
            closeIntent.setAction("com.marothiatechs.customnotification.action.stopforeground");
            PendingIntent pcloseIntent = PendingIntent.getService(MainActivity.cn, 0, closeIntent, 0);

            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            bigViews.setImageViewResource(R.id.status_bar_play, get_INT("BTN",R.drawable.pause));
            bigViews.setTextViewText(R.id.status_bar_track_name, Constants.radio_name);
            bigViews.setTextViewText(R.id.status_bar_artist_name, "");
            bigViews.setTextViewText(R.id.status_bar_album_name, "");
            status = new Notification.Builder(MainActivity.cn).setOnlyAlertOnce(true).setPriority(Notification.PRIORITY_MAX).build();
            status.bigContentView = bigViews;
            // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
            status.flags = Notification.FLAG_ONGOING_EVENT;
            status.icon = R.drawable.radio;
            status.contentIntent = pendingIntent;

            startForeground(101, status);

        }
    }


    boolean playing=false;
    /**
     * Stops and releases the player and clears the play flag; with a null player only the flag
     * changes.
     */
    public void stopPlaying()
    {
        save_INT("ck",0);

        if (player!=null)
        {
            player.stop();
            player.release();
            // Nulling after release keeps the released instance from being reused; setSource
            // creates the next one.
            player=null;
        }
    }
    /**
     * Starts streaming a "name,,,url" entry, giving the part after the separator to a new player.
     */
    public void setSource(String entry){

        Log.e("chck",entry);
        String separated[]=entry.split(",,,");
        // An entry without ",,," has no index 1 and throws ArrayIndexOutOfBoundsException here.
        String link=separated[1] ;
        stopPlaying();
        // ck becomes 1 as soon as preparing begins, before any audio plays, so a play press during
        // preparation stops it.
        save_INT("ck",1);
        try {
            player=new MediaPlayer();
            player.setDataSource(link);
            Toast.makeText(MainActivity.cn, "Preparing", Toast.LENGTH_SHORT).show();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    Toast.makeText(MainActivity.cn, "Now Play", Toast.LENGTH_SHORT).show();
                    player.start();
                }
            });
            // prepareAsync returns at once; onPrepared starts playback once the stream is ready,
            // so a slow or dead stream shows "Preparing" and then nothing.
            player.prepareAsync();

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the whole list as one JSON string under key in default preferences; apply writes in
     * the background.
     */
    public void saveArrayList(ArrayList<String> list, String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();

    }

    /**
     * Reverse of saveArrayList; Gson returns null for the missing-key null string, so callers get
     * null rather than an empty list.
     */
    public ArrayList<String> getArrayList(String key){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String json = prefs.getString(key,null);
        Type type = new TypeToken<ArrayList<String>>() {}.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Int values go to the separate "sp" file through the static MainActivity.cn; commit writes
     * synchronously and returns whether it succeeded.
     */
    public static boolean save_INT(String key, int value){
        SharedPreferences settings = MainActivity.cn.getSharedPreferences("sp", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * Reads from the same "sp" file, returning defaultval when the key is absent.
     */
    public static int get_INT(String key, int defaultval){
        SharedPreferences settings = MainActivity.cn.getSharedPreferences("sp", MODE_PRIVATE);
        return settings.getInt(key, defaultval);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is static, so it would play on after the service ends; the buttons show play.
        stopPlaying();
        save_INT("BTN",R.drawable.play);
        MainActivity.CHANGE_IMAGE(R.drawable.play);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}

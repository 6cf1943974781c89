/*
 * Fills the static station list with fixed "name,,,url" entries, sorts it, and opens MainActivity
 * three seconds later.
 */
package com.lorredor.tamilradiohd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;

public class SplashActivity extends Activity {

    /**
     * Shared with the rest of the app; each entry is a display name, ",,," and a stream address,
     * which readers split apart.
     */
    public static ArrayList<String> Station_Array = new ArrayList<>();
    public static ArrayList<String> Favourite_Array=new ArrayList<>();

    // Builds the station list, then opens MainActivity after a delay
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Cleared first so that creating the activity again does not append a second copy of every
        // station.
        Station_Array.clear();
       // Each of the 28 entries has a space before the separator, so splitting gives names that
       // end in a space.
       Station_Array.add("Radio City Chennai ,,,http://prclive1.listenon.in:9948/.mp3");
        Station_Array.add("Radio City Tamil ,,,http://prclive1.listenon.in:9948/");
        Station_Array.add("Hello FM ,,,http://148.72.210.73:8000/helloradio.ogg");
        Station_Array.add("Eagle FM ,,,http://fg1.sad.ukrd.com/eagle?rp=3.0.4&ts=9999999999");
        Station_Array.add("Dance Tamizha ,,,http://ample-zeno-20.radiojar.com/8qaharre56duv.mp3");
        Station_Array.add("Kalasam FM ,,,http://173.192.207.51:8084/;stream.mp3");
        Station_Array.add("Geethan 80s ,,,http://www.geethamradio.com:8020/80s_hifi.mp3");
        Station_Array.add("Geetham OLd ,,,http://www.geethamradio.com:8020/old_hifi.mp3");
        Station_Array.add("Geetham Request ,,,http://www.geethamradio.com:8020/old_hifi.mp3");
        Station_Array.add("Jesus FM ,,,http://www.geethamradio.com:8020/hifi.mp3");
        Station_Array.add("Luminous FM ,,,http://stream.zenolive.com/qyb8s75nsceuv");
        Station_Array.add("Bhakti FM ,,,https://prclive4.listenon.in/Bhakti");
        Station_Array.add("OM Radio ,,,http://server9.emitironline.com:12488/radio");
        Station_Array.add("Sweety FM ,,,http://66.55.145.43:7329/stream");
        Station_Array.add("Hungama Tamil ,,,http://103.16.47.70:9555/;stream.mp3");
        Station_Array.add("A9 Radio ,,,http://195.154.217.103:8175/stream");
        Station_Array.add("Star FM ,,,http://starfm.babahhcdn.com:8000/starfm");
        Station_Array.add("Tamilone Radio ,,,http://www.tamilone.ch:8000/stream_64");
        Station_Array.add("Kadhal Radio ,,,http://southradios.net:9090/kadhalradio");
        Station_Array.add("ClubHouse Tamil ,,,http://5.135.154.91:8302/;stream.mp3;");
        Station_Array.add("Amudham FM ,,,http://174.142.215.249:9966/;type=mp3");
        Station_Array.add("East FM ,,,http://15363.live.streamtheworld.com/CKYEFM_SC?TGT=TuneIn&DIST=TuneIn");
        Station_Array.add("Red FM Radio ,,,http://streaming.radio.co/s0cfc93915/listen");
        Station_Array.add("US Tamil FM ,,,http://212.83.138.48:8086/;");
        Station_Array.add("Palaiya Paadal ,,,http://southradios.net:9090/palaiyapaadalradio");
        Station_Array.add("Ilayaraja FM ,,,http://southradios.net:9090/ilayarajaradio");
        Station_Array.add("Harris Jayaraj ,,,http://southradios.net:9090/ilayarajaliteradio");
        Station_Array.add("Anirudh Radio ,,,http://southradios.net:9090/anirudhradio");

        // Natural String order compares character codes, so the sort goes by name, with digits
        // before letters and uppercase before lowercase, for example "A9 Radio" before "Amudham
        // FM".
        Collections.sort(Station_Array);

        // The Handler is bound to the main thread's looper, so run() starts MainActivity on the UI
        // thread after 3000 milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(intent);
            }
        }, 3000);
    }
}

package com.lorredor.tamilradiohd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * Values shared by the screens and the service: the playing station's name, the play button image
 * and the favourites list.
 */
public class Constants {
    /**
     * Set to the playing station's name; showNotification1 shows it as the notification's track
     * name, trailing space included.
     */
    public static String radio_name;
    public static int pl_btn;
    /**
     * Static, so it outlives any one screen; the tests clear it before each case.
     */
    public static ArrayList<String> FAV_LIST = new ArrayList<>();

    // The notification's album art.
    public static Bitmap getDefaultAlbumArt(Context context) {
        // Decodes a new Bitmap on every call.
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.radio);
    }
}

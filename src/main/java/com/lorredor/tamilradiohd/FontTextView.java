package com.lorredor.tamilradiohd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the layouts use for station names.
 */
public class FontTextView extends TextView {
    /**
     * Layouts inflate the view through this two-argument constructor; there is no one-argument
     * one.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

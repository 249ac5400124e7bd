package com.raldera.offshore.ftp.client.pro;

import android.graphics.Typeface;

/**
 * The one typeface every screen sets on its texts.
 */
public class Font {
    public static Typeface tf = Typeface.SANS_SERIF;
}

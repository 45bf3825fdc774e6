/*
 * Copies the app settings between static fields of Shared and a private SharedPreferences file.
 * The wallpaper engine reads and listens to the same file, so each save here also triggers its
 * redraw settings update.
 */
package sk.soltanor.analogclockwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class Prefs {
    private static final String MyPREFERENCES = "sk.soltanor.MyNightClockPrefs" ;

    // save Prefs values to Prefs file
    public static void save() {

        SharedPreferences sp = Shared.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();

        // put current settings to prefs collection
        editor.putBoolean("defaultColors",Shared.defaultColors);
        // Stores the full ARGB colour; the wallpaper engine later discards this alpha for the
        // background and applies its own.
        editor.putInt("myColor",Shared.myColor);
        editor.putBoolean("defaultBgColors",Shared.defaultBgColors);
        editor.putInt("myBgColor",Shared.myBgColor);
        editor.putBoolean("alwaysOn",Shared.alwaysOn);
        // When written from MainActivity's slider, the value lies between 30 and 100.
        editor.putInt("myScale",Shared.myScale);
        editor.putBoolean("allowInterstitial",Shared.allowInterstitial);



        // save prefs collection
        editor.apply();
        editor.apply();

    }

    // get values for Shared class variables from prefs collection file
    public static void get() {

        SharedPreferences sp = Shared.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The defaults match those in the wallpaper engine (green 0xff16d316, black, scale 80), so
        // both sides agree before anything has been saved.
        Shared.defaultColors = sp.getBoolean("defaultColors",true);
        Shared.myColor = sp.getInt("myColor",0xff16d316);

        Shared.defaultBgColors = sp.getBoolean("defaultBgColors",true);
        Shared.myBgColor = sp.getInt("myBgColor",Color.BLACK);
        Shared.alwaysOn = sp.getBoolean("alwaysOn",true);
        Shared.myScale = sp.getInt("myScale",80);
        Shared.allowInterstitial = sp.getBoolean("allowInterstitial",false);



    }

}

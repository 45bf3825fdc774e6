package sk.soltanor.analogclockwallpaper;

import android.content.Context;

/**
 * Settings shared by the app's screens. Prefs.get fills them from the prefs file and Prefs.save
 * writes them back.
 */
public class Shared {
    public static Context context;

    public static int myColor;
    public static int myBgColor;
    public static int myScale;

    public static boolean defaultColors;
    public static boolean defaultBgColors;
    public static boolean alwaysOn;
    public static boolean allowInterstitial;
}

/*
 * Drives MainActivity under Robolectric and checks what it shows and saves. The seek bar and clock
 * size must follow the saved scale, and the background must follow the saved colour. The
 * set-wallpaper button must open the live wallpaper picker for MyWallpaperService, and colours
 * picked in Setup must reach the prefs file and the main screen. Tests seed settings by writing
 * the prefs file before an activity starts, and check them by reading it back afterwards.
 */
package sk.soltanor.analogclockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * MyWallpaperServiceTest also seeds the wallpaper's settings through this.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("sk.soltanor.MyNightClockPrefs", Context.MODE_PRIVATE);
    }

    // Clicks the button that shows the given string, so its android:onClick runs.
    static void click(Activity activity, int text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView()
                .findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text matches is clicked; if none matches, get(0) throws
        // IndexOutOfBoundsException and the test fails.
        found.get(0).performClick();
    }

    static void assertBackground(Activity activity, int color) {
        ColorDrawable background = (ColorDrawable) activity.findViewById(R.id.base_layout).getBackground();
        // Only the RGB bits are compared, since the drawable's alpha is checked on its own:
        // 0xFF000080 masks to 0x000080 on both sides.
        assertEquals(color & 0xFFFFFF, background.getColor() & 0xFFFFFF);
        assertEquals(150, background.getAlpha());
    }

    private static int displayWidth() {
        return RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    @Test
    public void showsSavedScaleAndBackground() {
        prefs().edit().putInt("myScale", 80).putInt("myBgColor", 0xFF000080).commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Saved scale 80 must show as progress 50, and in the next test progress 20 must save
        // scale 50; both fit scale = progress + 30.
        assertEquals(50, ((SeekBar) main.findViewById(R.id.seekBar1)).getProgress());
        // This is the same sum as AnalogClock.scaleChanged, width times scale over 100 in integer
        // arithmetic, so it also equals width / 2 at scale 50, odd widths included.
        assertEquals(displayWidth() * 80 / 100, main.findViewById(R.id.clock).getWidth());
        assertBackground(main, 0xFF000080);
    }

    @Test
    public void seekBarSavesScaleAndSizesPreview() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ((SeekBar) main.findViewById(R.id.seekBar1)).setProgress(20);
        // Idling lets the layout requested by the size change run before the width is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(50, prefs().getInt("myScale", 0));
        View clock = main.findViewById(R.id.clock);
        assertEquals(displayWidth() / 2, clock.getWidth());
        assertEquals(displayWidth() / 2, clock.getHeight());
    }

    @Test
    public void setWallpaperHandsTheServiceToThePicker() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        click(main, R.string.set_wallpaper);

        Intent sent = shadowOf(main).getNextStartedActivity();
        ComponentName service = new ComponentName(main, MyWallpaperService.class);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, sent.getAction());
        assertEquals(service, sent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // Checks the manifest: the service must answer the wallpaper interface, be guarded by
        // BIND_WALLPAPER, and name a wallpaper meta-data resource, whose id is non-zero when one
        // is given.
        List<ResolveInfo> found = main.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE).setComponent(service),
                PackageManager.GET_META_DATA);
        assertEquals(1, found.size());
        assertEquals("android.permission.BIND_WALLPAPER", found.get(0).serviceInfo.permission);
        assertTrue(found.get(0).serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA) != 0);
    }

    @Test
    public void coloursPickedInSetupAreSavedAndShownOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        click(main.get(), R.string.colours);
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Setup.class.getName(), opened.getComponent().getClassName());
        Setup setup = Robolectric.buildActivity(Setup.class, opened).setup().get();
        click(setup, R.string.red);
        click(setup, R.string.maroon);
        // Pausing and resuming stands in for returning from Setup; the background must then show
        // the maroon saved by the last pick.
        main.pause().resume();

        assertEquals(0xFFF44336, prefs().getInt("myColor", 0));
        assertEquals(0xFF800000, prefs().getInt("myBgColor", 0));
        assertBackground(main.get(), 0xFF800000);
    }
}

package sk.soltanor.analogclockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import device.ShadowBaseSurfaceHolder;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * On a 1080x1920 surface the clock is 1026 px wide about (540, 960). The dial's ring lies between
 * 84 and 96 of its 200 px, so at scale 100 its left side crosses x 78, at scale 50 x 309. No hand
 * reaches the ring, whatever the time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWallpaperServiceTest {
    private final Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
    private WallpaperService.Engine engine;

    @Before
    public void showEngine() {
        MainActivityTest.prefs().edit().putInt("myBgColor", 0xFF0000FF).putInt("myColor", 0xFF00FF00)
                .putInt("myScale", 100).commit();
        engine = Robolectric.setupService(MyWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        ShadowBaseSurfaceHolder.bitmap = frame;
        ShadowBaseSurfaceHolder.posted = 0;
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 1080, 1920);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void dropSurface() {
        engine.onDestroy();
        ShadowBaseSurfaceHolder.bitmap = null;
    }

    // The engine times each frame by the wall clock, so only the next frame is run.
    private void nextFrame() {
        shadowOf(Looper.getMainLooper()).runToNextTask();
    }

    // The engine's paint has alpha 250, so a layer lets a little of the background through.
    private void assertNear(int colour, int pixel) {
        int diff = Math.abs(Color.red(colour) - Color.red(pixel))
                + Math.abs(Color.green(colour) - Color.green(pixel))
                + Math.abs(Color.blue(colour) - Color.blue(pixel));
        assertTrue(Integer.toHexString(pixel), diff < 16);
    }

    @Test
    public void drawsBackgroundAndDialThenEachSecond() {
        assertEquals(1, ShadowBaseSurfaceHolder.posted);
        // 0x99 of the blue background over black
        assertEquals(Color.rgb(0, 0, 0x99), frame.getPixel(5, 5));
        assertNear(0xFF00FF00, frame.getPixel(78, 960));

        nextFrame();
        assertEquals(2, ShadowBaseSurfaceHolder.posted);
    }

    @Test
    public void drawsAgainOnceTheSurfaceIsReady() {
        // Without a bitmap the real holder gives no canvas, as before the surface is ready.
        ShadowBaseSurfaceHolder.bitmap = null;
        nextFrame();
        ShadowBaseSurfaceHolder.bitmap = frame;
        nextFrame();

        assertEquals(2, ShadowBaseSurfaceHolder.posted);
    }

    @Test
    public void followsSavedScaleAndColour() {
        Shared.context = RuntimeEnvironment.getApplication();
        Prefs.get();
        Shared.myScale = 50;
        Shared.myColor = 0xFFFF0000;
        Prefs.save();
        nextFrame();

        assertNear(0xFFFF0000, frame.getPixel(309, 960));
        assertEquals(Color.rgb(0, 0, 0x99), frame.getPixel(78, 960));
    }

    @Test
    public void drawsNoMoreOnceHidden() {
        engine.onVisibilityChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(1, ShadowBaseSurfaceHolder.posted);
    }
}

/*
 * Runs a live wallpaper that draws an analog clock with the date and weekday, redrawing once per
 * second while visible. The engine reads colours and scale from the same preference file that
 * Prefs writes, and it decodes the clock images once. It rescales them to a square that fits the
 * surface in onSurfaceChanged and draws each frame through draw(), which reschedules itself on a
 * Handler. A preference listener registered in onCreate updates colours and scale in place, so
 * changes appear on the next frame, while visibility and surface-destroy callbacks start and stop
 * the loop.
 */
package sk.soltanor.analogclockwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.text.TextPaint;
import android.view.SurfaceHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ClockWallpaperEngine();
    }

    private class ClockWallpaperEngine extends Engine {
        private final Handler handler = new Handler();
        private final Runnable drawRunner = new Runnable() {
            @Override
            public void run() {
                draw();
            }
        };
        /**
         * Although visible starts true, nothing is drawn until onVisibilityChanged(true) posts
         * drawRunner; after that, draw() keeps rescheduling itself.
         */
        private boolean visible = true;
        private Paint paint;
        private Bitmap clockHour;
        private Bitmap clockMinute;
        private Bitmap clockGoogMinute;
        private Bitmap clockDial;
        private Bitmap clockDialCenter;

        private Bitmap clockHourScaled;
        private Bitmap clockMinuteScaled;
        private Bitmap clockgoogMinuteScaled;
        private Bitmap clockDialScaled;
        private Bitmap clockDialCenterScaled;
        private int clockWidth;
        private int clockHeight;
        private int availableWidth;
        private int availableHeight;
        private int hourDraw;
        private int minDraw;
        private int secDraw;
        private float textSize;

        private float posunX;
        private float posunY;
        private int bgColor;
        int bgColorNew;
        private Calendar cal;
        /**
         * Records whether a canvas from lockCanvas is still held, so draw() neither locks twice
         * nor unlocks a canvas it never obtained.
         */
        private boolean cLocked = false;

        SimpleDateFormat df = new SimpleDateFormat("MMM d");
        SimpleDateFormat df2 = new SimpleDateFormat("EEE");
        private String date;
        private String date2;
        private float x;
        private float y;
        private float x1;
        private float y1;
        private float x2;
        private float y2;

        String strColor;
        private int clockColor;
        ColorFilter filter;
        TextPaint textPaint = new TextPaint();
        private SharedPreferences prefs;
        private int clockScale;
        /**
         * Must match the file name used in Prefs, so both sides share the myBgColor, myColor and
         * myScale keys.
         */
        private static final String MyPREFERENCES = "sk.soltanor.MyNightClockPrefs";
        Context context;
        private SharedPreferences.OnSharedPreferenceChangeListener listner;

        /**
         * Reads the starting colours and scale and decodes the five images with inScaled off, so
         * they keep their pixel size instead of being scaled for screen density; onSurfaceChanged
         * sets their drawn size later.
         */
        public ClockWallpaperEngine() {

            x1 = x-clockWidth/3;

            x2 = x1+clockWidth/6;

            y1 = y+textSize/4;

            y2 = y1-clockWidth/18;

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);

            context = getApplicationContext();

            prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            bgColor = prefs.getInt("myBgColor", Color.BLACK);
            clockColor = prefs.getInt("myColor", 0xff16d316);

            clockScale = prefs.getInt("myScale", 80);

            // Drops the stored alpha and then forces it to 0x99; for example, bgColor 0xFF123456
            // masks to 0x123456, formats as "#00123456", parses to 0x00123456 and becomes
            // 0x99123456, about 60% opaque.
            strColor = String.format("#%08X", (0xFFFFFF & bgColor));
            bgColorNew = Color.parseColor(strColor);
            //transparency value
            bgColorNew = bgColorNew | 0x99000000;

            textPaint.setColor(clockColor);
            textPaint.setStyle(Paint.Style.FILL);

            // MULTIPLY tints the dial image by clockColor; draw applies the filter to the dial
            // only.
            filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);

            cal = Calendar.getInstance();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inScaled = false;
            clockHour = BitmapFactory.decodeResource(getResources(), R.drawable.clock_houra, opt);
            clockMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clock_minutea, opt);
            clockGoogMinute = BitmapFactory.decodeResource(getResources(), R.drawable.clockgoog_minutea, opt);
            clockDial = BitmapFactory.decodeResource(getResources(), R.drawable.clock_diala, opt);
            clockDialCenter = BitmapFactory.decodeResource(getResources(), R.drawable.clockgoog_minute2a, opt);
        }

        float mHour;
        float mMinutes;

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (visible) {
                // Starts the per-second loop when the wallpaper becomes visible, and removing the
                // pending runner on hide stops it.
                handler.post(drawRunner);
            } else {
                handler.removeCallbacks(drawRunner);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Clears visible as well as the pending runner, so a draw() already running does not
            // schedule another frame onto a destroyed surface.
            visible = false;
            handler.removeCallbacks(drawRunner);
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Integer division happens before the float conversion, so an odd width such as 1081
            // gives x = 540 and availableWidth = 1080.
            x = width / 2;
            y = height / 2;
            availableWidth = (int) x * 2;
            availableHeight = (int) y * 2;
            clockHeight = (int) (availableHeight * 0.95f);
            clockWidth = (int) (availableWidth * 0.95f);

            // Keeps the clock square and inside both dimensions; on a 1080x2340 surface,
            // clockWidth is 1026 and clockHeight is 2223, so 1026 is used.
            if (clockWidth > clockHeight) clockWidth = clockHeight;

            // All five images are scaled to the same square, so one shared offset in draw lines up
            // dial, hands and centre.
            clockDialScaled = Bitmap.createScaledBitmap(clockDial, clockWidth, clockWidth, true);
            clockDialScaled.prepareToDraw();

            clockDialCenterScaled = Bitmap.createScaledBitmap(clockDialCenter, clockWidth, clockWidth, true);

            clockHourScaled = Bitmap.createScaledBitmap(clockHour, clockWidth, clockWidth, true);

            clockMinuteScaled = Bitmap.createScaledBitmap(clockMinute, clockWidth, clockWidth, true);

            clockgoogMinuteScaled = Bitmap.createScaledBitmap(clockGoogMinute, clockWidth, clockWidth, true);
            // textSize uses integer division of clockWidth; 1026 gives 51, which later sets the
            // text baseline offset.
            textSize = clockWidth/20;

            textPaint.setTextSize(clockWidth/20);
            // Paint.setColor also replaces the alpha, so this value of 120 lasts only until the
            // preference listener calls setColor again.
            textPaint.setAlpha(120);

            super.onSurfaceChanged(holder, format, width, height);
        }

        private void draw() {
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                // lockCanvas can return null, for example while the surface is not ready, and in
                // that case the frame is skipped but still rescheduled.
                if (!cLocked) {
                    c = holder.lockCanvas();
                    cLocked = c != null;
                }
                if (c != null) {
                    draw(c);
                }
            } finally {
                if (c != null && cLocked) {
                    holder.unlockCanvasAndPost(c);
                cLocked = false; }
            }

            // Removing any pending runner first keeps at most one frame queued, even when draw is
            // reached from both a visibility post and a delayed post.
            handler.removeCallbacks(drawRunner);
            // schedule the next frame at the start of the next second
            if (visible) {
                cal.setTime(new Date());
                int millis = cal.get(Calendar.MILLISECOND);
                // Aligns the next frame to the start of the next second; at 12:00:05.300 the
                // interval is 700 ms, so the frame lands near 12:00:06.000.
                long interval = 1000 - millis;
                handler.postDelayed(drawRunner, interval);
            }
        }

        private void draw(Canvas canvas) {
            float factor;
            // A scale of 0 falls back to 0.8; otherwise 80 gives 0.8, so the whole drawing shrinks
            // about the canvas centre.
            if (clockScale != 0) {
                factor = clockScale / 100f;
            } else {
                factor = 0.8f;
            }
            canvas.scale(factor, factor, canvas.getWidth() / 2,
                    canvas.getHeight() / 2);

            // Painting opaque black first means the 0x99 background blends over black rather than
            // over the previous frame.
            canvas.drawColor(Color.BLACK);

            canvas.drawColor(bgColorNew);

            cal.setTime(new Date());

            secDraw = cal.get(Calendar.SECOND);
            minDraw = cal.get(Calendar.MINUTE);

            hourDraw = cal.get(Calendar.HOUR_OF_DAY);

            // Adding fractions lets the hour and minute hands move between marks; at 15:30:30,
            // mMinutes is 30.5 and mHour is 15.508.
            mMinutes = minDraw + secDraw / 60f;
            mHour = hourDraw + mMinutes / 60f;

            date = df.format(cal.getTime());
            date2 = df2.format(cal.getTime());

            // Forces the first character to upper case and the rest to lower case, whatever casing
            // the locale's month and weekday names use.
            date = date.substring(0,1).toUpperCase() + date.substring(1).toLowerCase();
            date2 = date2.substring(0,1).toUpperCase() + date2.substring(1).toLowerCase();

            // Places the date left of centre by a third of the clock width and the weekday right
            // of centre by a fifth, with the baseline a quarter text size below centre.
            x1 = x-clockWidth/3;
            y1 = y+textSize/4;

            x2 = x1+clockWidth/6;
            y2 = y1-clockWidth/18;

            paint.setColor(bgColor);

            canvas.drawText(date, x1, y1, textPaint);

            x1 = x+clockWidth/5;

            x2 = x1+clockWidth/9;

            y1 = y+textSize/4;
            y2 = y1-clockWidth/18;

            canvas.drawText(date2, x1, y1, textPaint);

            paint.setAlpha(250);

            // In landscape, clockWidth was already clamped to clockHeight, so both branches give
            // the same offsets; in portrait at 1080x2340, the offsets are posunX 27 and posunY
            // 657.
            if (y < x) {
                posunY = (availableHeight - clockHeight) / 2;
                posunX = (availableWidth - clockHeight) / 2;
            } else {
                posunY = (availableHeight - clockWidth) / 2;
                posunX = (availableWidth - clockWidth) / 2;
            }

            // Clock Dial PNG
            paint.setColorFilter(filter);

            canvas.drawBitmap(clockDialScaled, posunX, posunY, paint);

            // Hours PNG
            canvas.save();
            // HOUR_OF_DAY runs to 23, but the rotation wraps: 15.5 hours gives 465 degrees, the
            // same as 105 degrees for 3:30.
            canvas.rotate((mHour / 12f) * 360f, x, y);
            // Clearing the filter here leaves the hands and the centre image untinted; it stays
            // cleared until the next frame sets it again before drawing the dial.
            paint.setColorFilter(null);

            canvas.drawBitmap(clockHourScaled, posunX, posunY, paint);
            canvas.restore();

            // Minutes PNG
            canvas.save();
            // For example, 30.5 minutes gives 183 degrees.
            canvas.rotate((mMinutes / 60f) * 360f, x, y);

            canvas.drawBitmap(clockMinuteScaled, posunX, posunY, paint);

            canvas.restore();
            // Seconds PNG
            canvas.save();
            // Each second adds 6 degrees with no fraction, so the second hand jumps once per
            // frame.
            canvas.rotate(secDraw * 6, x, y);

            canvas.drawBitmap(clockgoogMinuteScaled, posunX, posunY, paint);

            canvas.restore();

            // Clock Dial center
            canvas.drawBitmap(clockDialCenterScaled, posunX, posunY, paint);
        }
        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            context = getApplicationContext();

            prefs = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

            // Ignores which key changed and recomputes every colour and the scale, matching the
            // constructor; the bitmap sizes stay as onSurfaceChanged set them.
            listner = new SharedPreferences.OnSharedPreferenceChangeListener() {
                // listens when prefs are changed and updates the background
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    bgColor = preferences.getInt("myBgColor", Color.BLACK);
                    clockColor = preferences.getInt("myColor", 0xff16d316);

                    clockScale = preferences.getInt("myScale", 80);

                    strColor = String.format("#%08X", (0xFFFFFF & bgColor));
                    bgColorNew = Color.parseColor(strColor);
                    //transparency value
                    bgColorNew = bgColorNew | 0x99000000;

                    textPaint.setColor(clockColor);
                    textPaint.setStyle(Paint.Style.FILL);

                    filter = new PorterDuffColorFilter(clockColor, PorterDuff.Mode.MULTIPLY);
                }
            };

            // The listener is kept in a field because SharedPreferences holds registered listeners
            // only weakly.
            prefs.registerOnSharedPreferenceChangeListener(listner);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Unregisters so the preference file no longer calls into an engine that is being
            // destroyed.
            prefs.unregisterOnSharedPreferenceChangeListener(listner);
        }
    }


}

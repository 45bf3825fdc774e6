package sk.soltanor.analogclockwallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

/**
 * Preview of the wallpaper's clock on the settings screen: the same layers, fitted to a square a
 * percent of the display width wide. It redraws at each whole second while on screen.
 */
public class AnalogClock extends View {

    private final Drawable dial;
    private final Drawable hour;
    private final Drawable minute;
    private final Drawable second;
    private final Drawable center;

    public AnalogClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        dial = context.getDrawable(R.drawable.clock_diala).mutate();
        hour = context.getDrawable(R.drawable.clock_houra);
        minute = context.getDrawable(R.drawable.clock_minutea);
        second = context.getDrawable(R.drawable.clockgoog_minutea);
        center = context.getDrawable(R.drawable.clockgoog_minute2a);
    }

    // Makes the clock a square of the given percent of the display width.
    public void scaleChanged(int scale) {
        int side = getResources().getDisplayMetrics().widthPixels * scale / 100;
        getLayoutParams().width = side;
        getLayoutParams().height = side;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Calendar cal = Calendar.getInstance();
        float minutes = cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f;
        float hours = cal.get(Calendar.HOUR_OF_DAY) + minutes / 60f;
        int side = Math.min(getWidth(), getHeight());
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;

        // The dial is tinted with the clock colour as the wallpaper does it.
        dial.setColorFilter(new PorterDuffColorFilter(Shared.myColor, PorterDuff.Mode.MULTIPLY));
        layer(canvas, dial, 0, x, y, side);
        layer(canvas, hour, hours / 12f * 360f, x, y, side);
        layer(canvas, minute, minutes / 60f * 360f, x, y, side);
        layer(canvas, second, cal.get(Calendar.SECOND) * 6, x, y, side);
        layer(canvas, center, 0, x, y, side);

        postInvalidateDelayed(1000 - cal.get(Calendar.MILLISECOND));
    }

    private void layer(Canvas canvas, Drawable d, float degrees, float x, float y, int side) {
        d.setBounds((int) x - side / 2, (int) y - side / 2, (int) x + side / 2, (int) y + side / 2);
        canvas.save();
        canvas.rotate(degrees, x, y);
        d.draw(canvas);
        canvas.restore();
    }
}

// Stand-in for the device's display surface, which Robolectric lacks: while bitmap is set, the
// live wallpaper's surface holder (a BaseSurfaceHolder) locks a canvas that draws into it, and
// posted counts the frames posted. While bitmap is null the real code runs. Registered for all
// tests in robolectric.properties.
package device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowBaseSurfaceHolder {
    public static Bitmap bitmap;
    public static int posted;

    @RealObject private Object realHolder;

    @Implementation
    protected Canvas lockCanvas() {
        return bitmap == null ? reflector(Real.class, realHolder).lockCanvas() : new Canvas(bitmap);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        if (bitmap == null) {
            reflector(Real.class, realHolder).unlockCanvasAndPost(canvas);
        } else {
            posted++;
        }
    }

    @ForType(className = "com.android.internal.view.BaseSurfaceHolder")
    interface Real {
        @Direct Canvas lockCanvas();

        @Direct void unlockCanvasAndPost(Canvas canvas);
    }
}

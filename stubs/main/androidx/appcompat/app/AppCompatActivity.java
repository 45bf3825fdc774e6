// Stand-in for AndroidX AppCompat, which no registry here serves: the app calls only Activity's
// members on it, so it is a plain Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}

package sk.soltanor.analogclockwallpaper;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Colours screen. Each button is painted in the colour it picks, and a pick is saved to the prefs
 * file at once, so the wallpaper's listener sees it.
 */
public class Setup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        // Prefs reads Shared.context, so it must be set before Prefs.get or Prefs.save.
        Shared.context = this.getBaseContext();

        // get saved preferences, so a pick saves the other settings unchanged
        Prefs.get();
    }

    public void pickClockColor(View v) {
        Shared.myColor = ((ColorDrawable) v.getBackground()).getColor();
        Prefs.save();
    }

    public void pickBgColor(View v) {
        Shared.myBgColor = ((ColorDrawable) v.getBackground()).getColor();
        Prefs.save();
    }
}

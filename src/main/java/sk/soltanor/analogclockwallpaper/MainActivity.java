/*
 * Shows a preview clock that the user resizes with a seek bar, and opens either the daydream setup
 * screen or the system live-wallpaper chooser with MyWallpaperService selected. Each lifecycle
 * entry point sets Shared.context and reloads Prefs before using Shared values. Every slider move
 * writes the new scale back through Prefs.save, and the wallpaper engine's preference listener
 * picks it up.
 */
package sk.soltanor.analogclockwallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
	 
    private AnalogClock myClock;
	Display display;
	private SeekBar bar;
	ConstraintLayout base_layout;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_main);

			 display = getWindowManager().getDefaultDisplay();

	        myClock = this.findViewById(R.id.clock);
	        
	    	// Prefs.get below reads through Shared.context, so the context is assigned first.
	    	Shared.context = this.getBaseContext();

	    	// get saved preferences
	    	Prefs.get();
		     
	    	base_layout = findViewById(R.id.base_layout);

	    	base_layout.setBackgroundColor(Shared.myBgColor);

	    	// Sets the background to 150 of 255 opacity; onResume and onAttachedToWindow repeat
	    	// this step after each setBackgroundColor.
	    	base_layout.getBackground().setAlpha(150);

			bar=findViewById(R.id.seekBar1); // make seekbar object

			bar.setProgress(0);

			// With max 70 and the offset of 30 used in onProgressChanged, the scale runs from 30
			// to 100; a saved scale of 80 puts the thumb at 50, and a saved value below 30 clamps
			// the thumb to 0.
			bar.setMax(70);

			bar.setProgress(Shared.myScale-30); // Main Seek bar progress status in %
         
         bar.setOnSeekBarChangeListener(this); // register seekbar listener to get the progress value
      
         // Applies the saved scale to the clock view before its first layout, since the slider
         // listener only fires on later changes.
         myClock.scaleChanged(Shared.myScale);
         
        myClock.requestLayout();
     // force a full redraw
		  findViewById(android.R.id.content).invalidate();
        

	    }

	public void setupDaydream(View v) {
		Intent i = new Intent(MainActivity.this, Setup.class);
		startActivity(i);
	}

	public void configureSystem(View v) {
		// Opens the system live-wallpaper chooser with this app's wallpaper service already
		// selected as the component to preview.
		Intent in = new Intent(WallpaperManager. ACTION_CHANGE_LIVE_WALLPAPER);
		in.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(MainActivity.this, MyWallpaperService.class));
		startActivity(in);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads preferences on every resume, so a background colour changed while this screen
		// was paused is shown when the user returns.
		Shared.context = this.getBaseContext();

		// get saved preferences
		Prefs.get();
		base_layout.setBackgroundColor(Shared.myBgColor);

		base_layout.getBackground().setAlpha(150);
		// refresh screen
		findViewById(android.R.id.content).invalidate();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		Shared.context = this.getBaseContext();

		// get saved preferences
		Prefs.get();
		// Uses base_layout, which is only assigned in onCreate.
		base_layout.setBackgroundColor(Shared.myBgColor);

		base_layout.getBackground().setAlpha(150);
		// refresh screen
		findViewById(android.R.id.content).invalidate();
	}

	 @Override
	 public void onWindowFocusChanged(boolean hasFocus) {
		 super.onWindowFocusChanged(hasFocus);


	 }
	@Override
	public void onStart() {
	     try {
	           // Blocks the calling thread for 500 ms before the superclass start runs; an
	           // interrupt is only logged, and start continues.
	           Thread.sleep(500);
	     } catch (InterruptedException e) {
	           //Handle exception
	      Log.d("YourApplicationName", e.toString());

	      }
	            super.onStart();
	}
	 
	 @Override
	 protected void onPause() {
	 	super.onPause();
	 }

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {  // This method will be called when user will sldie progress of seek bar
		// Maps progress 0..70 back to scale 30..100; for example, progress 50 gives 80, and on a
		// 1080-pixel-wide display the clock width becomes 1080*80/100 = 864 pixels.
		int scale = progress+30;

		Shared.myScale = scale;
		// Saving on every step, not only on release, rewrites the shared preference file while the
		// thumb moves, so the wallpaper engine's listener receives each value.
		Prefs.save();// save to preferences
		// find display width
		int screenWidth = display.getWidth();
		myClock.getLayoutParams().width=(screenWidth*scale)/100;
		myClock.scaleChanged(scale);
		Log.e("MainActivity", "progress "+scale) ;
	}

	public void onStartTrackingTouch(SeekBar arg0){} // unused method

	public void onStopTrackingTouch(SeekBar arg0){// called after release of seek bar

		// Writes once more when the thumb is released; the same values were already saved during
		// onProgressChanged.
		Prefs.save();// Save to preferences
	}

}

package sk.soltanor.analogclockwallpaper;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Splash screen that tries to show one interstitial ad and then opens MainActivity. The clock is
 * reached whether the ad loads and is dismissed, fails to show, or fails to load.
 */
public class Loading extends AppCompatActivity {

    private boolean isEU = false;
    private InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private static final String TAG = "Loading";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        // Prefs reads Shared.context, so it must be set before Prefs.get.
        Shared.context = this.getBaseContext();

        // getting preferences
        Prefs.get();

        loadAd();
    }

    // Ads functions

    public void loadAd(){

        // The initialization result is not waited for. The ad load below starts right away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@androidx.annotation.NonNull InitializationStatus initializationStatus) {
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,AD_UNIT_ID,adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd interstitialAd) {

                // Stored before showInterstitial runs, because that method checks the field and
                // would go straight to the clock if it were still null.
                Loading.this.interstitialAd = interstitialAd;
                showInterstitial();
                // Dismissal and show failure end the same way. The reference is cleared, the music
                // stream is unmuted and the clock opens.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Loading.this.interstitialAd = null;
                        _unmuteSound();
                        startShowClock();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        Loading.this.interstitialAd = null;
                        _unmuteSound();
                        startShowClock();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });

            }

            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError loadAdError) {
                // When no ad can be loaded, the ad is skipped. Sound is unmuted anyway, so the
                // stream is never left muted.
                Loading.this.interstitialAd = null;
                _unmuteSound();
                startShowClock();


            }
        });
    }

    /**
     * Music is muted only while an ad is on screen. With no ad, this goes straight to the clock.
     */
    private void showInterstitial(){
            if(interstitialAd != null){
                //muteSound
                _muteSound();

                //show interstitial ad
                interstitialAd.show(Loading.this);

            }
            else {
                //unmute sound
                _unmuteSound();
                // skip interstitial ad
                startShowClock();
            }


    }

    // Display functions

    public void startShowClock() {

        // This activity is not finished here, so it stays on the back stack below MainActivity.
        Intent i = new Intent(Loading.this, MainActivity.class);
        startActivity(i);
    }

    /**
     * setStreamMute acts on the device-wide music stream, not just this app. Every exit path calls
     * this so sound comes back.
     */
    private void _unmuteSound(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Use the STREAM_MUSIC constant to refer to the music stream
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);


    }

    private void _muteSound(){
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Use the STREAM_MUSIC constant to refer to the music stream
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);

    }

}

/*
 * Checks a first launch of the Loading screen when no ad is available: it must go on to
 * MainActivity and leave the music stream unmuted, although the test mutes it first.
 */
package sk.soltanor.analogclockwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadingTest {

    @Test
    public void freshLaunchWithNoAdOpensSettingsAndUnmutesMusic() {
        // Static settings outlive a single test, so clearing the context starts from a fresh
        // launch's state.
        Shared.context = null;
        AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        audio.setStreamMute(AudioManager.STREAM_MUSIC, true);

        Loading loading = Robolectric.buildActivity(Loading.class).setup().get();
        // Runs the tasks the activity posted during setup before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MainActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
    }
}

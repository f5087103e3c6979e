/*
 * Robolectric tests of MediaPlayerService, reached through Device.musicService and Device.player
 * with its shadow. They check the music player's state, looping, volume and position across pause,
 * resume and restart, and which effects reach the service's private soundPool. They also check how
 * pref_enable_music decides whether music starts and is turned off when the music cannot be read.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.prefs;

import android.media.SoundPool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import resources.StringRes;

/** Job 15: the music service. */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void musicLoopsAtThirtyPercentAndPausesResumesRestartsAndEffectsPlay() {
        MediaPlayerService service = Device.musicService();
        ShadowMediaPlayer player = shadowOf(Device.player);
        // After start the player must be STARTED, looping and at 0.3 on both channels; the 0.001
        // delta absorbs float rounding.
        assertEquals(State.STARTED, player.getState());
        assertTrue(Device.player.isLooping());
        assertEquals(0.3f, player.getLeftVolume(), 0.001f);
        assertEquals(0.3f, player.getRightVolume(), 0.001f);

        service.pauseMusic();
        Device.settle();
        assertEquals(State.PAUSED, player.getState());
        // Setting the position to 5000 while paused shows that resumeMusic continues from there,
        // while playMusicFromStart after another pause goes back to 0.
        player.setCurrentPosition(5000);
        service.resumeMusic();
        Device.settle();
        assertEquals(State.STARTED, player.getState());
        assertEquals(5000, Device.player.getCurrentPosition());
        service.pauseMusic();
        Device.settle();
        service.playMusicFromStart();
        Device.settle();
        assertEquals(State.STARTED, player.getState());
        assertEquals(0, Device.player.getCurrentPosition());

        // one at a time: the host's sound pool records plays from several threads unsafely
        service.playBonusSound();
        Device.settle();
        service.playHitSound();
        Device.settle();
        service.playExplosionSound();
        Device.settle();
        // soundPool is private, so ReflectionHelpers reads it by name, and renaming the field
        // breaks this test.
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(service, "soundPool"));
        assertTrue(sounds.wasResourcePlayed(StringRes.sound_bonus));
        assertTrue(sounds.wasResourcePlayed(StringRes.sound_hit));
        assertTrue(sounds.wasResourcePlayed(StringRes.sound_ship_explosion));

        // an effect asked for once the service is gone is dropped, its thread does not crash
        Throwable[] crash = new Throwable[1];
        // A one-slot array lets the handler lambda record any uncaught throwable from the effect's
        // thread, and the old default handler is restored in finally for the tests that follow.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            service.onDestroy();
            service.playHitSound();
            Device.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // A null here means the effect asked for after onDestroy ended without an uncaught
        // exception on any thread.
        assertNull(crash[0]);
    }

    @Test
    public void musicTurnedOffIsPreparedButNotStarted() {
        // With music turned off before the service starts, the player is prepared but never
        // started.
        prefs().edit().putBoolean("pref_enable_music", false).commit();
        Device.musicService();
        assertEquals(State.PREPARED, shadowOf(Device.player).getState());
    }

    @Test
    public void anUnreadableMusicFileTurnsMusicOff() {
        // Started without Device.musicService, the service cannot read its music file, and that
        // failure must switch pref_enable_music to false.
        Robolectric.setupService(MediaPlayerService.class);
        Device.settle();
        assertFalse(prefs().getBoolean("pref_enable_music", true));
    }
}

/*
 * Fixture shared by the screen tests. Static helpers give the application and its default
 * preferences, fake the device's hardware and services through Robolectric shadows, and drive the
 * main looper so that work the app hands to other threads finishes before assertions. phone and
 * musicService prepare the device, settle and awaitStarted wait for background work, and game
 * chains them to open a game the way the loading screen does. The static player field is written
 * on every MediaPlayer creation, so it can still hold one from an earlier test until a new player
 * is made.
 */
package quanovex.biz.alienswarm;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSensor;

/**
 * The device the screen tests run on, set up through Robolectric as a phone has it: Play services
 * installed, an accelerometer, the music file readable, the music service's binder handed to bound clients. Also
 * waits for the app's own background work (AppUtils threads, the loader tasks' executors) by
 * blocking on the main looper until they post their result.
 */
final class Device {

    private Device() {
    }

    /** The music player the service made last. */
    static MediaPlayer player;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app());
    }

    /** A phone with Play services and a readable music file, its music service bindable. */
    static MediaPlayerService phone() {
        PackageInfo services = new PackageInfo();
        // A package of this name is registered with the shadow package manager, so lookups for
        // Play services find it installed.
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        shadowOf(app().getPackageManager()).installPackage(services);
        // Registers an accelerometer, so asking the sensor manager for one returns a sensor.
        shadowOf((SensorManager) app().getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return musicService();
    }

    static MediaPlayerService musicService() {
        // Every music source reports a 60-second length and no preparation delay, so preparing it
        // completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
        // setupService runs the service's onCreate; its binder is then registered so bindService
        // calls for MediaPlayerService connect to this instance.
        MediaPlayerService service = Robolectric.setupService(MediaPlayerService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), MediaPlayerService.class), service.onBind(null));
        // Runs anything the service posted or started while it was being created.
        settle();
        return service;
    }

    static void television() {
        shadowOf((UiModeManager) app().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
    }

    /** Joins the threads AppUtils.runInBackground started, then runs what they posted. */
    static void settle() {
        boolean joined;
        do {
            joined = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only threads whose class is nested in AppUtils are waited for; every other
                // thread is left alone.
                if (thread.getClass().getName().startsWith("app.util.graphics.AppUtils$") && thread.isAlive()) {
                    try {
                        // Waits at most 30 seconds for each thread.
                        thread.join(30000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    joined = true;
                }
            }
            // Idling runs whatever the joined threads posted. That may start new AppUtils threads,
            // so the loop goes on until a pass finds none alive.
            shadowOf(getMainLooper()).idle();
        } while (joined);
    }

    /** The next activity the app starts, waiting for a background task to post its launch. */
    static Intent awaitStarted() {
        ShadowPausedLooper looper = (ShadowPausedLooper) shadowOf(getMainLooper());
        // Up to 50 rounds of settling followed by a poll of up to a second, in which another
        // thread, such as a loader task's executor, can post to the main looper.
        for (int i = 0; i < 50; i++) {
            settle();
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            looper.poll(1000);
        }
        throw new AssertionError("no activity started");
    }

    /** A game of normal difficulty, opened by the loading screen as the difficulty screen asks. */
    static ActivityController<GameActivity> game(boolean adsPurchased) {
        // Difficulty 1 is normal, since the difficulty buttons number easy as 0 up to insane as 3.
        Intent loading = new Intent(app(), BitmapCacheLoaderActivity.class)
                .putExtra("com.example.galaxian.game.difficulty", 1)
                .putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        // The loading screen is only created, and the game is then built from the intent
        // awaitStarted returns.
        Robolectric.buildActivity(BitmapCacheLoaderActivity.class, loading).create();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, awaitStarted()).setup();
        // Settles again so work the game starts during setup ends before the test goes on.
        settle();
        return game;
    }
}

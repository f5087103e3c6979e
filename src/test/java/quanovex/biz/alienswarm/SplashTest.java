/*
 * Drives each splash activity under Robolectric and checks where it goes once the bitmap cache has
 * reloaded. The splash helper builds and creates the activity with the given intent, confirms that
 * back is ignored until the next activity starts, and returns that started intent for the tests to
 * check. setUp runs before each test and tearDown after it, so every splash starts from the phone
 * setup and leaves nothing pending for the next test.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static quanovex.biz.alienswarm.Device.app;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 16: the splash screens reload the bitmap cache, then open their end point or the game. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        Device.phone();
    }

    /** Starts the splash, presses back (ignored), and returns what it opens once the cache is ready. */
    private static Intent splash(Class<? extends Activity> type, Intent intent) {
        // setClass replaces any component the intent already had, so callers pass only extras;
        // create() runs onCreate without resuming the activity.
        Activity splash = Robolectric.buildActivity(type, intent.setClass(app(), type)).create().get();
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        // Waits until the splash starts its next activity; only after that is the splash expected
        // to be finishing and the first alien bitmap to be cached.
        Intent next = Device.awaitStarted();
        assertTrue(splash.isFinishing());
        assertNotNull(((GalaxianApp) app()).getFirstAlienBitmap());
        return next;
    }

    @After
    public void tearDown() {
        // Settles outstanding device work after each test, so one splash's loading does not carry
        // over into the next test.
        Device.settle();
    }

    @Test
    public void cacheSplashOpensItsEndPointOrTheMenu() {
        Intent about = splash(SplashActivity.class, new Intent()
                .putExtra("studio.example.galaxian.reload.cache.end.point", AboutActivity.class.getName()));
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        // With no end-point extra, the TV cache splash falls back to the main menu.
        Intent menu = splash(SplashActivityTV.class, new Intent());
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
    }

    @Test
    public void gameSplashOpensANewGameWithItsDifficultyAndAdsFlag() {
        // The extras arrive under one set of keys and must be passed on under others; the game
        // intent must also ask for a new game.
        Intent game = splash(BitmapCacheSplashActivityTV.class, new Intent()
                .putExtra("studio.example.galaxian.game.difficulty", 3)
                .putExtra("studio.example.alienswarm.ads.purchased", true));
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("quanovex.biz.galaxian.game.difficulty", -1));
        assertTrue(game.getBooleanExtra("quanovex.biz.galaxian.game.play.new.game", false));
        assertTrue(game.getBooleanExtra("quanovex.biz.alienswarm.ads.purchased", false));
    }
}

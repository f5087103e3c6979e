/*
 * Robolectric tests of the interstitial ad between a finished game and GameOverActivity, and of
 * the mid-game ad in god mode. A game from Device.game(false) shows an overlay on game over and
 * starts nothing at first. The game over screen starts only when the ad is dismissed or fails to
 * show. assertGameOver checks that intent's class, kills and score.
 */
package quanovex.biz.alienswarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.app;
import static quanovex.biz.alienswarm.Device.prefs;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdError;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


/** Job 17: the interstitial after game over, and the mid-game one in god mode. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

    @Before
    public void setUp() {
        Device.phone();
    }

    /**
     * The defaults of -1 make a missing extra fail the comparison instead of passing for a kills
     * or score of zero.
     */
    private static void assertGameOver(Intent intent, int kills, long score) {
        assertEquals(GameOverActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(kills, intent.getIntExtra("quanovex.biz.galaxian.game.over.swarm.kills", -1));
        assertEquals(score, intent.getLongExtra("quanovex.biz.galaxian.game.over.total.score", -1));
    }

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void gameOverShowsTheInterstitialAndItsDismissalOpensGameOver() {
        GameActivity game = Device.game(false).get();
        game.onGameOver(12, 1, 1500);
        // Right after game over the ad overlay covers the screen, the buttons are hidden and no
        // activity has started yet.
        assertEquals(View.VISIBLE, game.findViewById(R.id.adOverlay).getVisibility());
        assertEquals(View.INVISIBLE, game.findViewById(R.id.buttonContainer).getVisibility());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Running the main looper's work due within the platform's medium animation time is what
        // lets the game over intent start and the game finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(
                game.getResources().getInteger(android.R.integer.config_mediumAnimTime)));
        Intent over = shadowOf(app()).getNextStartedActivity();
        assertGameOver(over, 12, 1500);
        // The default of true means only an explicit false extra passes.
        assertFalse(over.getBooleanExtra("quanovex.biz.alienswarm.ads.purchased", true));
        assertTrue(game.isFinishing());
    }

    @Test
    public void anAdThatFailsToShowStillOpensGameOver() {
        GameActivity game = Device.game(false).get();
        // The callback is called directly with a made-up AdError, so the failure path runs without
        // a real ad and must still open game over with 3 kills and a score of 700.
        new GameOverAdCallback(game, 3, 0, 700).onAdFailedToShowFullScreenContent(new AdError(1, "not shown"));
        assertGameOver(shadowOf(app()).getNextStartedActivity(), 3, 700);
    }

    @Test
    public void everyFourthCompletedLevelInGodModeShowsAMidGameAd() {
        ActivityController<GameActivity> controller = Device.game(false);
        GameActivity game = controller.get();
        // Outside god mode, four completed levels leave the loaded ad in place.
        for (int level = 0; level < 4; level++) {
            game.onLevelComplete();
        }
        assertNotNull(game.interstitialAd);

        prefs().edit().putBoolean("pref_god_mode", true).commit();
        // Cycling the lifecycle lets the activity pick up the god mode setting written just above.
        controller.pause().stop().start().resume();
        for (int level = 0; level < 3; level++) {
            game.onLevelComplete();
        }
        assertNotNull(game.interstitialAd);
        // In god mode the fourth completed level shows the ad, which leaves interstitialAd null.
        game.onLevelComplete();
        assertNull(game.interstitialAd);

        // With the ad already used, game over goes straight to the game over screen, with no
        // overlay wait.
        game.onGameOver(4, 0, 300);
        assertGameOver(shadowOf(app()).getNextStartedActivity(), 4, 300);
    }
}

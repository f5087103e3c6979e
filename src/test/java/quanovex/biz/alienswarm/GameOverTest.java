/*
 * Robolectric tests of GameOverActivity, opened either through GameActivity.onGameOver or directly
 * by gameOver with an intent that carries kills, score and the ads-purchased flag. Each test reads
 * the shown texts through text and checks the stored high score in the shared preferences. It then
 * inspects the next intent the application started to see where Play Again, Back and the publisher
 * button lead. The record line shows only when the score beats a stored record, while the stored
 * value is raised whenever the new score is higher.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.app;
import static quanovex.biz.alienswarm.Device.prefs;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** Job 11: the game over screen. */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

    @Before
    public void setUp() {
        Device.phone();
    }

    /**
     * setup drives create, start and resume, so the views are already filled when a caller reads
     * them from get.
     */
    private static ActivityController<GameOverActivity> gameOver(int kills, long score, boolean adsPurchased) {
        Intent intent = new Intent(app(), GameOverActivity.class)
                .putExtra("quanovex.biz.galaxian.game.over.swarm.kills", kills)
                .putExtra("quanovex.biz.galaxian.game.over.total.score", score)
                .putExtra("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
        return Robolectric.buildActivity(GameOverActivity.class, intent).setup();
    }

    /**
     * The cast fails with ClassCastException if the id is not a TextView, and getText is turned
     * into a String so that assertEquals compares contents.
     */
    private static String text(GameOverActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void endedGameShowsKillsScoreAndRecordAndSavesTheScore() {
        // The stored 1200 lies below the 1500 scored below, so the screen must show the new-record
        // line and replace the stored value.
        prefs().edit().putLong("pref_high_score", 1200).commit();
        // Device.game(true) gives a game whose onGameOver starts the game over screen at once,
        // with no interstitial in between; InterstitialTest covers the false case.
        GameActivity game = Device.game(true).get();
        game.onGameOver(12, 1, 1500);
        // The intent GameActivity started is fed into a fresh GameOverActivity, so the screen
        // reads exactly the extras the game put in.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertTrue(game.isFinishing());

        GameOverActivity over = Robolectric.buildActivity(GameOverActivity.class, intent).setup().get();
        assertEquals("12", text(over, R.id.killsText));
        assertEquals("1500", text(over, R.id.scoreText));
        assertEquals(over.getString(R.string.newRecord), text(over, R.id.recordText));
        assertEquals(1500, prefs().getLong("pref_high_score", 0));
    }

    @Test
    public void highScoreIsSavedOnlyWhenHigherAndTheRecordLineOnlyBeatsAStoredOne() {
        // With no record stored yet, 500 is saved but no record line shows, because the default of
        // 0 is not a record to beat.
        GameOverActivity first = gameOver(3, 500, false).get();
        assertEquals("", text(first, R.id.recordText));
        assertEquals(500, prefs().getLong("pref_high_score", 0));

        prefs().edit().putLong("pref_high_score", 2000).commit();
        GameOverActivity lower = gameOver(3, 1500, false).get();
        assertEquals("", text(lower, R.id.recordText));
        // An equal score is not a record and leaves the stored 2000 unchanged.
        GameOverActivity equal = gameOver(3, 2000, false).get();
        assertEquals("", text(equal, R.id.recordText));
        assertEquals(2000, prefs().getLong("pref_high_score", 0));
    }

    @Test
    public void stateSurvivesRecreationAndPlayAgainPassesTheAdsFlagOn() {
        prefs().edit().putLong("pref_high_score", 500).commit();
        // recreate destroys and rebuilds the activity, so kills, score and the record line must be
        // shown again by the new instance.
        ActivityController<GameOverActivity> controller = gameOver(7, 900, true).recreate();
        GameOverActivity over = controller.get();
        assertEquals("7", text(over, R.id.killsText));
        assertEquals("900", text(over, R.id.scoreText));
        assertEquals(over.getString(R.string.newRecord), text(over, R.id.recordText));

        // Play Again must start the difficulty screen with the ads flag still set and finish this
        // screen.
        over.findViewById(R.id.buttonPlayAgain).performClick();
        Intent difficulty = shadowOf(app()).getNextStartedActivity();
        assertEquals(DifficultyActivity.class.getName(), difficulty.getComponent().getClassName());
        assertTrue(difficulty.getBooleanExtra("com.example.alienswarm.ads.purchased", false));
        assertTrue(over.isFinishing());
    }

    @Test
    public void backReturnsToTheMenu() {
        GameOverActivity over = gameOver(7, 900, false).get();
        // Back starts the menu with FLAG_ACTIVITY_CLEAR_TOP, checked by masking the flags, and
        // finishes this screen.
        over.onBackPressed();
        Intent menu = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(over.isFinishing());
    }

    @Test
    public void publisherButtonOpensThePublishersPageOrSaysItCannot() {
        GameOverActivity over = gameOver(7, 900, false).get();
        over.findViewById(R.id.buttonMoreGames).performClick();
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(over.getString(R.string.developerPageUrl)), page.getData());

        // checkActivities(true) makes startActivity throw ActivityNotFoundException for intents
        // nothing resolves, so the second click must fall back to the linkError toast.
        shadowOf(app()).checkActivities(true);
        over.findViewById(R.id.buttonMoreGames).performClick();
        assertEquals(over.getString(R.string.linkError), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the difficulty screen on the phone fixture. It covers the path from the menu through the
 * picker and the loading screen to a new game, the difficulty and ads flag each button sends, and
 * the gamepad help shown on a television before loading. It waits for background loading through
 * Device and settles after each test so no thread or post carries over.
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

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import resources.DrawableRes;

/** Job 5: the difficulty buttons, the loading screen and the game they open. */
@RunWith(RobolectricTestRunner.class)
public class DifficultyTest {

    @Before
    public void setUp() {
        Device.phone();
    }

    /**
     * Uses awaitStarted rather than getNextStartedActivity, because the start may be posted by a
     * background task after the click returns.
     */
    private static Intent clickAndGetStarted(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        return Device.awaitStarted();
    }

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void hardButtonLoadsTheCacheAndOpensANewHardGame() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent difficulty = clickAndGetStarted(menu, DrawableRes.menu_play);
        DifficultyActivity picker = Robolectric.buildActivity(DifficultyActivity.class, difficulty).setup().get();

        Intent loading = clickAndGetStarted(picker, DrawableRes.buttonHard);
        assertEquals(BitmapCacheLoaderActivity.class.getName(), loading.getComponent().getClassName());
        // The picker has to finish as soon as it starts the loading screen.
        assertTrue(picker.isFinishing());

        BitmapCacheLoaderActivity loader = Robolectric.buildActivity(BitmapCacheLoaderActivity.class, loading)
                .create().get();
        // Back is pressed during loading, and the loader must stay open until the game has been
        // started.
        loader.onBackPressed();
        assertFalse(loader.isFinishing());
        // Waits for the loader's executor to prepare the cache and post the launch.
        Intent game = Device.awaitStarted();
        assertTrue(loader.isFinishing());
        // The application must hold a player ship once loading is done.
        assertNotNull(((GalaxianApp) app()).getPlayerShip());
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // Hard is 2; the -1 default shows that the extra was actually set.
        assertEquals(2, game.getIntExtra("quanovex.biz.galaxian.game.difficulty", -1));
        assertTrue(game.getBooleanExtra("quanovex.biz.galaxian.game.play.new.game", false));
        // With a default of true, this check fails unless the extra is present and false.
        assertFalse(game.getBooleanExtra("quanovex.biz.alienswarm.ads.purchased", true));

        GameActivity play = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        assertFalse(play.isFinishing());
    }

    @Test
    public void eachButtonSendsItsDifficultyAndTheAdsFlagKeptOnRecreation() {
        Intent intent = new Intent(app(), DifficultyActivity.class)
                .putExtra("com.example.alienswarm.ads.purchased", true);
        // recreate checks that the ads flag from the starting intent survives the activity being
        // rebuilt.
        DifficultyActivity picker = Robolectric.buildActivity(DifficultyActivity.class, intent)
                .setup().recreate().get();
        int[] buttons = {DrawableRes.buttonEasy, DrawableRes.buttonNormal, DrawableRes.buttonHard, DrawableRes.buttonInsane};
        // The button order matches difficulties 0 to 3, and each click starts the loading screen
        // at once, so the started intent is read without waiting.
        for (int level = 0; level < 4; level++) {
            picker.findViewById(buttons[level]).performClick();
            Intent loading = shadowOf(app()).getNextStartedActivity();
            assertEquals(level, loading.getIntExtra("com.example.galaxian.game.difficulty", -1));
            assertTrue(loading.getBooleanExtra("com.example.alienswarm.ads.purchased", false));
        }
    }

    @Test
    @Config(qualifiers = "bg-rBG")
    public void onTelevisionTheGamepadHelpShowsForTwoSecondsFirst() {
        Device.television();
        DifficultyActivity picker = Robolectric.buildActivity(DifficultyActivity.class).setup().get();
        picker.findViewById(DrawableRes.buttonEasy).performClick();

        // Under the bg-rBG qualifier, the flag image has to show with a drawable set.
        ImageView flag = picker.findViewById(DrawableRes.flagImage);
        // While the delay counts, the flag is visible and the help panel stays invisible.
        assertEquals(View.VISIBLE, flag.getVisibility());
        assertNotNull(flag.getDrawable());
        assertEquals(View.INVISIBLE, picker.findViewById(DrawableRes.helpPanel).getVisibility());
        // At 1.9 seconds the two-second delay hasn't run out, so nothing has started.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Another 200 ms passes the two seconds, and the loading screen opens with easy, 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent loading = shadowOf(app()).getNextStartedActivity();
        assertEquals(0, loading.getIntExtra("com.example.galaxian.game.difficulty", -1));
        assertTrue(picker.isFinishing());

        // a second press while counting starts the count again and opens one game, of its difficulty
        picker = Robolectric.buildActivity(DifficultyActivity.class).setup().get();
        picker.findViewById(DrawableRes.buttonEasy).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Pressed one second into the easy count, so the launch moves to three seconds and the
        // easy launch due at two seconds must not fire.
        picker.findViewById(DrawableRes.buttonHard).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, shadowOf(app()).getNextStartedActivity().getIntExtra("com.example.galaxian.game.difficulty", -1));
        // No second intent, so only the hard press opened a game.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}

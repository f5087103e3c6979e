/*
 * Plays whole games in GameActivity through the Play helper, feeding it real touches, key events,
 * dialog clicks and frame ticks. The tests read game state through getters, through fields looked
 * up by name with Play.get, and through pixels of the rendered screen. Each test builds a fresh
 * Play at a difficulty level, advances it with frame and frames, and uses idle to let scheduled
 * delays pass. recreate returns a new Play for the same game after a restart. The tests cover the
 * first kill, lives and game over, pause and sound toggles, d-pad input, quitting, and restoring a
 * game mid-play.
 */
package quanovex.biz.alienswarm.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import quanovex.biz.alienswarm.GameOverActivity;
import quanovex.biz.alienswarm.MainActivity;
import render.GameStats;
import quanovex.biz.alienswarm.R;

/** Jobs 6 to 10: a game played in GameActivity as a user plays it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h711dp-xhdpi")
public class GameJobsTest {

    @Test
    public void aGameLoadsItsLevelAndAShotKillScoresWithExplosionAndPoints() {
        Play p = new Play(2);
        GameStats stats = p.stats();
        // the normal level's two spare ships (easy, the default, has three), 48 aliens in a pyramid
        assertEquals(2, stats.getLives());
        // Rows are counted by isAlive, so the pyramid reads 4, 6, 8, 10, 10, 10, which sums to the
        // 48 aliens.
        int[] perRow = new int[6];
        for (int row = 0; row < 6; row++)
            for (Enemy enemy : p.enemies()[row])
                perRow[row] += enemy.isAlive() ? 1 : 0;
        assertArrayEquals(new int[] {4, 6, 8, 10, 10, 10}, perRow);
        // hud: pause, sound and music icons drawn
        p.frame();
        for (RectF icon : new RectF[] {p.pauseControl(), Play.get(Play.get(p.view, "hud"), "firstBounds"),
                Play.get(Play.get(p.view, "hud"), "secondBounds")})
            assertNotEquals(Color.BLACK, p.pixel(icon.centerX(), icon.centerY()));

        // the right button moves the ship right (on its own it drifts left), the fire button fires
        float left = p.ship().getLeft();
        View right = p.activity.findViewById(R.id.buttonRight);
        // A down and a later up on the button view; the five frames between them let the held
        // button move the ship more than 40 pixels.
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        p.frames(5);
        right.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(p.ship().getLeft() > left + 40);
        p.activity.findViewById(R.id.buttonFire).performClick();
        assertTrue(p.ship().isFired());
        // Frames run until the score changes, capped at 100 so that a missed shot fails the
        // assertions instead of looping forever.
        for (int i = 0; i < 100 && stats.getScore() == 0; i++)
            p.frame();
        Enemy killed = null;
        // The kill is looked for in the three bottom rows of ten; the last dead alien found is
        // kept.
        for (int row = 3; row < 6; row++)
            for (Enemy enemy : p.enemies()[row])
                killed = enemy.isAlive() ? killed : enemy;
        assertEquals(47, p.alive());
        assertEquals(killed.getPoints(), stats.getScore());
        // its explosion where it was, then its points there in green
        RectF at = new RectF(killed.getHitBounds());
        // The centre of the hit bounds is read straight away: red above 200 and blue below 100
        // mark the explosion.
        int flash = p.pixel(at.centerX(), at.centerY());
        assertTrue(Color.red(flash) > 200 && Color.blue(flash) < 100);
        // After 12 frames the points text is up in green; after 12 more, 24 in all, it has gone.
        p.frames(12);
        assertTrue(green(p, at) > 20);
        p.frames(12);
        assertEquals(0, green(p, at));

        // once the attack delay is up an alien leaves the swarm and shoots
        Play.idle(2000);
        p.frame();
        int flying = 0;
        for (Enemy[] row : p.enemies())
            for (Enemy enemy : row)
                flying += enemy.isMoving() && enemy.isShooting() ? 1 : 0;
        assertEquals(1, flying);
    }

    private static int green(Play p, RectF area) {
        // Counts exact Color.GREEN pixels in the area, starting each scan from the truncated left
        // and top edges.
        int n = 0;
        for (int x = (int) area.left; x < area.right; x++)
            for (int y = (int) area.top; y < area.bottom; y++)
                n += p.screen.getPixel(x, y) == Color.GREEN ? 1 : 0;
        return n;
    }

    @Test
    public void aHitShipExplodesForTwelveTicksThenALifeGoesAndTheLastEndsTheGame() {
        Play p = new Play(2);
        // The wave is cleared and the ship respawned first, so no alien shot or dive disturbs the
        // life count.
        p.clearWave();
        p.frames(2);
        p.respawn();
        // hit: the ship explodes for 12 ticks, and only then is a life taken
        GameStats stats = p.stats();
        p.shootShip();
        p.frame();
        assertFalse(Play.<Boolean>get(p.view, "shipVisible"));
        // The hit frame plus 11 more makes 12 ticks and the life is still held; the 13th frame
        // takes it.
        p.frames(11);
        assertEquals(2, stats.getLives());
        p.frame();
        // the ship is back and the swarm restarts in formation
        assertEquals(1, stats.getLives());
        assertTrue(Play.<Boolean>get(p.view, "shipVisible"));
        for (Enemy[] row : p.enemies())
            for (Enemy enemy : row)
                assertFalse(enemy.isMoving());

        p.shootShip();
        // Thirteen frames cover one whole explosion, so each shootShip then frames(13) costs
        // exactly one life.
        p.frames(13);
        assertEquals(0, stats.getLives());
        // with no life left the game ends
        p.shootShip();
        p.frames(13);
        assertTrue(p.view.isGameOver());
        // the interstitial (stand-in) shows, and after it the game over screen with the stats
        Play.idle(1000);
        Intent next = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), next.getComponent().getClassName());
        // The total comes from the single cleared wave, which matches one swarm kill and no boss
        // kills.
        assertEquals(4000L, next.getLongExtra("quanovex.biz.galaxian.game.over.total.score", -1));
        assertEquals(1, next.getIntExtra("quanovex.biz.galaxian.game.over.swarm.kills", -1));
        assertEquals(0, next.getIntExtra("quanovex.biz.galaxian.game.over.boss.kills", -1));
        assertTrue(p.activity.isFinishing());
    }

    @Test
    public void pauseControlsAndSoundAndMusicToggles() {
        Play p = new Play(0);
        // P toggles pause on key-up; while paused, three frames leave the drifting ship exactly
        // where it was.
        p.view.onKeyUp(KeyEvent.KEYCODE_P, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_P));
        assertTrue(p.paused());
        float left = p.ship().getLeft();
        p.frames(3);
        assertEquals(left, p.ship().getLeft(), 0f);
        // Start's key-down is consumed but toggles nothing; the toggle comes on its key-up.
        assertTrue(p.view.onKeyDown(KeyEvent.KEYCODE_BUTTON_START,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_START)));
        assertTrue(p.paused());
        p.view.onKeyUp(KeyEvent.KEYCODE_BUTTON_START, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_START));
        assertFalse(p.paused());
        p.tap(p.pauseControl());
        assertTrue(p.paused());
        p.tap(p.pauseControl());
        assertFalse(p.paused());
        // d-pad-down pauses from a d-pad-only device, not from a keyboard's (two presses would resume)
        KeyEvent dpadDown = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        for (int keyboard : new int[] {InputDevice.KEYBOARD_TYPE_ALPHABETIC, InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC}) {
            shadowOf(dpadDown).setDevice(new InputDevice.Builder().setSources(InputDevice.SOURCE_DPAD)
                    .setKeyboardType(keyboard).build());
            p.view.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, dpadDown);
        }
        assertTrue(p.paused());
        // Resumed by the control, the game pauses again when the window loses focus.
        p.tap(p.pauseControl());
        p.activity.onWindowFocusChanged(false);
        assertTrue(p.paused());

        // the sound and music icons and keys toggle and store each setting under its own name
        Object hud = Play.get(p.view, "hud");
        // The first HUD icon is the sound toggle; music reads false even with a true default, so
        // it is stored as off.
        p.tap(Play.get(hud, "firstBounds"));
        assertTrue(Play.prefs().getBoolean("pref_enable_sound", false));
        assertFalse(Play.prefs().getBoolean("pref_enable_music", true));
        p.tap(Play.get(hud, "secondBounds"));
        assertTrue(Play.prefs().getBoolean("pref_enable_music", false));
        // N flips sound only, turning it back off while music stays on.
        p.view.onKeyUp(KeyEvent.KEYCODE_N, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_N));
        assertFalse(Play.prefs().getBoolean("pref_enable_sound", true));
        assertTrue(Play.prefs().getBoolean("pref_enable_music", false));
    }

    @Test
    @Config(qualifiers = "+small")
    public void onASmallScreenTheMenuKeyPausesAndItsItemsToggleMusicAndSound() {
        Play p = new Play(0);
        // Both the down and the up of the menu key go through the decor view, as a hardware press
        // would.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            p.activity.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
        assertTrue(p.paused());
        Menu menu = shadowOf(p.activity).getOptionsMenu();
        menu.performIdentifierAction(R.id.itemMusic, 0);
        assertTrue(Play.prefs().getBoolean("pref_enable_music", false));
        assertFalse(Play.prefs().getBoolean("pref_enable_sound", true));
        menu.performIdentifierAction(R.id.itemSound, 0);
        assertTrue(Play.prefs().getBoolean("pref_enable_sound", false));
        // the HUD's icon and the music key go on from the state the menu left
        p.tap(Play.get(Play.get(p.view, "hud"), "firstBounds"));
        assertFalse(Play.prefs().getBoolean("pref_enable_sound", true));
        p.view.onKeyUp(KeyEvent.KEYCODE_M, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_M));
        assertFalse(Play.prefs().getBoolean("pref_enable_music", true));
    }

    @Test
    public void aDpadOnlyDeviceKeepsTheDpadInTheGameView() {
        // a remote: no touch mode, and the game's window has the focus
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        Play p = new Play(0);
        p.controller.windowFocusChanged(true);
        InputDevice remote = new InputDevice.Builder().setSources(InputDevice.SOURCE_DPAD)
                .setKeyboardType(InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC).build();
        // down pauses and down again resumes; then right still steers the ship
        for (int key : new int[] {KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT}) {
            boolean paused = p.paused();
            float left = p.ship().getLeft();
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent event = new KeyEvent(action, key);
                shadowOf(event).setDevice(remote);
                p.view.getViewRootImpl().dispatchInputEvent(event);
                // Idle 0 runs handlers posted for now; five frames while the key is held give a
                // right press time to move the ship more than 20 pixels.
                Play.idle(0);
                if (action == KeyEvent.ACTION_DOWN)
                    p.frames(5);
            }
            // Each down press flips the pause: first off to on, then back off.
            if (key == KeyEvent.KEYCODE_DPAD_DOWN)
                assertEquals(!paused, p.paused());
            else
                assertTrue(p.ship().getLeft() > left + 20);
        }
    }

    @Test
    public void backPausesAndQuittingKeepsTheHigherScore() {
        // The stored high score of 150 sits below the 200 that the row-0 kill gives, so quitting
        // must replace it.
        Play.prefs().edit().putLong("pref_high_score", 150L).commit();
        Play p = new Play(1);
        p.kill(p.enemies()[0][3]);
        p.activity.onBackPressed();
        assertTrue(p.paused());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // cancelling keeps the game paused; asked again, quitting goes to the menu
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Play.idle(0);
        assertFalse(dialog.isShowing());
        assertTrue(p.paused());
        p.activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button quits: the score of 200 is stored as the new high score and the main
        // menu starts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Play.idle(0);
        assertEquals(200L, Play.prefs().getLong("pref_high_score", 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(p.activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Where the alien's path takes it on its next move. */
    private static float[] nextOnPath(Enemy enemy) {
        float[] at = new float[2];
        // getPosTan fills the point at the current progress distance; the tangent is not needed,
        // so null is passed.
        Play.<PathMeasure>get(enemy, "pathMeasure").getPosTan(Play.<Float>get(enemy, "pathProgress"), at, null);
        return at;
    }

    @Test
    public void aRecreatedGameComesBackPausedWithItsStateAndResumes() {
        Play p = new Play(2);
        // A kill and a lost life give the restored game a score, life count and alive count that
        // differ from a new game's.
        p.kill(p.enemies()[1][4]);
        p.shootShip();
        p.frames(13);
        p.enemies()[5][2].startDive();
        Enemy flier = p.enemies()[4][4];
        // A three-point path, advanced by three frames, leaves this alien part way along a curve.
        flier.startPath(new Point(100, 900), new Point(700, 600), new Point(800, 1500));
        p.frames(3);
        RectF diving = new RectF(p.enemies()[5][2].getCurrentBounds());
        float[] onPath = nextOnPath(flier);
        float left = p.ship().getLeft();
        int delay = p.swarm().getDelay();

        Play q = p.recreate();
        assertTrue(q.paused());
        // 150 is the row-1 kill's points; one life is the normal level's two minus the shot.
        assertEquals(150, q.stats().getScore());
        assertEquals(1, q.stats().getLives());
        assertFalse(q.stats().isOutOfWaves());
        assertEquals(47, q.alive());
        assertFalse(q.enemies()[1][4].isAlive());
        assertEquals(left, q.ship().getLeft(), 0f);
        // The attack delay is restored, not reset to its start value.
        assertEquals(delay, q.swarm().getDelay());
        Enemy diver = q.enemies()[5][2];
        assertTrue(diver.isMoving());
        assertEquals(diving, diver.getCurrentBounds());
        // an alien part way along its path goes on along the same curve
        assertArrayEquals(onPath, nextOnPath(q.enemies()[4][4]), 0.5f);
        // Still paused, a frame leaves the ship where it was.
        q.frame();
        assertEquals(left, q.ship().getLeft(), 0f);
        // resumed from the pause control, the ship and the diving alien move on
        q.tap(q.pauseControl());
        assertFalse(q.paused());
        // Resumed, one frame moves the drifting ship and carries the diver further down the
        // screen.
        q.frame();
        assertNotEquals(left, q.ship().getLeft(), 0f);
        assertTrue(diver.getCurrentBounds().top > diving.top);
    }
}

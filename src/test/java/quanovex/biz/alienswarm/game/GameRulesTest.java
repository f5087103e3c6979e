/*
 * Checks the game's rules one at a time through the Play helper. They cover row scores, the high
 * score banner, extra ships, stale shots, god mode, tilt steering, the wave and boss cycle, sound
 * effects, a saved boss phase, screen scaling and the TV HUD layout. Preferences are written
 * before a Play is built, since the game reads them at start. Banner fields read by name and
 * counts of gold or green pixels show what a player would see.
 */
package quanovex.biz.alienswarm.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import quanovex.biz.alienswarm.GalaxianApp;
import quanovex.biz.alienswarm.game.boss.Boss;
import quanovex.biz.alienswarm.game.boss.BossMinion;
import render.GameStats;
import resources.IdRes;
import quanovex.biz.alienswarm.R;
import resources.StringRes;

/** The rules the game rests on: scoring, extra ships, lives, phases, controls, saved boss phase. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h711dp-xhdpi")
public class GameRulesTest {

    /**
     * The exact colour counted below the ship while the high score banner is up.
     */
    private static final int GOLD = Color.rgb(241, 196, 15);

    /** Frames the banner stays up, counting the frame that raised it. */
    private static int framesShown(Play p, String banner) {
        // Counting starts at 1 for the frame that raised the banner; the 200 cap stops a banner
        // that never clears from looping forever.
        int n = 1;
        while (Play.<Boolean>get(p.view, banner) && n < 200) {
            p.frame();
            n += Play.<Boolean>get(p.view, banner) ? 1 : 0;
        }
        return n;
    }

    private static int gold(Play p) {
        int n = 0;
        // Only rows below the ship's bottom edge are scanned, so the gold counted there is the
        // banner's alone.
        for (int y = (int) p.ship().getBounds().bottom; y < p.screen.getHeight(); y++)
            for (int x = 0; x < p.screen.getWidth(); x++)
                n += p.screen.getPixel(x, y) == GOLD ? 1 : 0;
        return n;
    }

    @Test
    public void killsScoreTheirRowTheHighScoreBannerShowsOnceAndTheBonusTargetGivesAShip() {
        // With 300 stored, the first 200-point kill stays below it and the second, reaching 400,
        // passes it.
        Play.prefs().edit().putLong("pref_high_score", 300L).commit();
        Play p = new Play(0);
        GameStats stats = p.stats();
        int lives = stats.getLives();
        p.kill(p.enemies()[0][3]);
        assertEquals(200, stats.getScore());
        assertFalse(Play.<Boolean>get(p.view, "highScoreBannerShown"));
        // passing the old high score: the banner for 78 ticks, the high score follows the score
        p.kill(p.enemies()[0][4]);
        assertTrue(gold(p) > 100);
        assertEquals(400, p.view.getHighScore());
        assertEquals(78, framesShown(p, "highScoreBannerShown"));
        assertEquals(0, gold(p));
        // A row-1 kill adds 150, making 550, and the high score keeps following the score.
        p.kill(p.enemies()[1][2]);
        assertEquals(550, stats.getScore());
        assertEquals(550, p.view.getHighScore());

        // easy's bonus target, 3500 points of kills, gives a ship and its banner for 60 ticks
        for (Enemy[] row : p.enemies())
            for (Enemy enemy : row)
                if (stats.getLives() == lives)
                    p.kill(enemy);
        assertEquals(3500, stats.getScore());
        assertEquals(lives + 1, stats.getLives());
        assertEquals(60, framesShown(p, "extraBannerShown"));
        // Kills past the target give no further ship and do not raise the high score banner again.
        p.kill(p.enemies()[5][9]);
        assertEquals(lives + 1, stats.getLives());
        assertFalse(Play.<Boolean>get(p.view, "highScoreBannerShown"));
    }

    @Test
    public void aShotThatLeftTheScreenHitsNothingLater() {
        Play p = new Play(0);
        Enemy alien = p.enemies()[5][0];
        // a shot that misses leaves the screen at the top, above the alien's column
        p.view.fire();
        RectF shot = p.ship().getBullet().getBounds();
        shot.offsetTo(alien.getHomeBounds().centerX() - shot.width() / 2, 0);
        // the alien dives past the ship and comes back in at the top of its column, through it
        alien.startDive();
        // Shifting the diver down by one screen height puts it past the bottom, so it comes back
        // in from the top through where the shot sits.
        alien.getCurrentBounds().offset(0, p.view.getHeight());
        p.frames(2);
        assertTrue(alien.isReturning());
        assertTrue(alien.isAlive());
        // Still alive with a score of 0: the shot that left the screen did not count as a hit.
        assertEquals(0, p.stats().getScore());
    }

    @Test
    public void godModeIgnoresHitsOnTheShip() {
        Play.prefs().edit().putBoolean("pref_god_mode", true).commit();
        Play p = new Play(2);
        p.shootShip();
        p.frames(13);
        assertEquals(2, p.stats().getLives());
        assertTrue(Play.<Boolean>get(p.view, "shipVisible"));
    }

    @Test
    public void tiltModeShowsTheSecondFireButtonAndTiltSteers() {
        // Control mode "1" selects tilt; the accelerometer must be registered before the Play is
        // built so the game can listen to it.
        Play.prefs().edit().putString("pref_ship_control", "1").commit();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Play p = new Play(0);
        assertEquals(View.GONE, p.activity.findViewById(R.id.arrowButtons).getVisibility());
        assertEquals(View.VISIBLE, p.activity.findViewById(R.id.buttonFireTilt).getVisibility());
        // tilted to the right (a steady reading; the first one only sets the baseline)
        float left = p.ship().getLeft();
        // With x at -3 and gravity on z, the second reading steers, and three frames move the ship
        // more than 40 pixels.
        for (int i = 0; i < 2; i++)
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {-3f, 0f, 9.8f}).build());
        p.frames(3);
        assertTrue(p.ship().getLeft() > left + 40);
    }

    @Test
    public void clearedWavesBringTheBossWhoseDefeatBringsBackFasterWaves() {
        Play p = new Play(2);
        p.view.setScoreEnabled(true); // god mode: the boss's guns don't get in the way
        GameStats stats = p.stats();
        // Each wave starts with 48 alive and is cleared; the delay then drops 5 ms per wave, to
        // 1995, 1990 and 1985.
        for (int wave = 1; wave <= 3; wave++) {
            assertFalse(stats.isOutOfWaves());
            assertEquals(48, p.alive());
            p.clearWave();
            // the ship flies up, and once it is gone the next wave comes, 5 ms quicker to attack
            float top = p.ship().getTop();
            p.frames(2);
            assertTrue(p.ship().getTop() < top);
            p.respawn();
            assertEquals(wave, stats.getSwarmKills());
            assertEquals(2000 - 5 * wave, p.swarm().getDelay());
        }
        // after the normal level's three waves the boss phase: the first boss, firing two guns,
        // and 32 minions, the top row with health bars
        assertTrue(stats.isOutOfWaves());
        Boss boss = p.boss();
        assertEquals(IdRes.firstBoss, boss.getKind());
        p.frame();
        assertFalse(boss.getLeftGun().isInactive() || boss.getRightGun().isInactive());
        BossMinion[][] minions = p.minions();
        int bars = 0;
        for (BossMinion[] row : minions)
            for (BossMinion minion : row)
                bars += minion.isAlive() && minion.hasHealthBarFlag() ? 1 : 0;
        // Eight health bars on the top row mean rows of 8, so the 32 minions sit in 4 rows.
        assertEquals(32, minions.length * minions[0].length);
        assertEquals(8, bars);
        // One shot on a barred minion leaves it alive; it takes more than one hit.
        p.shootAt(minions[0][0].getHitBounds());
        p.frame();
        assertTrue(minions[0][0].isAlive());
        for (BossMinion[] row : minions)
            for (BossMinion minion : row)
                p.kill(minion);

        // with its minions gone the boss steps down; its defeat brings the waves back
        Play.idle(p.bossSwarm().getTickDelay());
        float bossTop = boss.getBounds().top;
        p.frame();
        assertTrue(boss.getBounds().top > bossTop);
        // Shots continue until the boss dies, capped at 100 so the loop ends even if shots miss.
        for (int i = 0; i < 100 && !boss.isDead(); i++) {
            p.shootAt(boss.getBounds());
            p.frame();
        }
        p.frame();
        p.respawn();
        assertEquals(1, stats.getBossKills());
        assertFalse(stats.isOutOfWaves());
        assertEquals(48, p.alive());
        // After the boss the delay is 2000 - 5 * 4 = 1980, so the boss counts as a fourth step.
        assertEquals(2000 - 5 * 4, p.swarm().getDelay());
    }

    @Test
    public void aKillPlaysASoundEffectOnlyWithSoundOn() throws InterruptedException {
        // Sound off first, then on, with a fresh Play for each setting, since the preference is
        // read at start.
        for (boolean on : new boolean[] {false, true}) {
            Play.prefs().edit().putBoolean("pref_enable_sound", on).commit();
            Play p = new Play(0);
            // settle before and after the kill lets pending work finish, so the sound pool's
            // record of played sounds is complete.
            Play.settle();
            p.kill(p.enemies()[0][3]);
            Play.settle();
            SoundPool sounds = Play.get(Play.get(p.activity, "musicService"), "soundPool");
            assertEquals(on, shadowOf(sounds).wasResourcePlayed(StringRes.sound_hit));
        }
    }

    @Test
    public void aBossPhaseComesBackFromRecreationAndABossKilledBeforeItsMinionsLeavesPlay() {
        // On level 3 two cleared waves already bring the boss phase.
        Play p = new Play(3);
        for (int wave = 0; wave < 2; wave++) {
            p.clearWave();
            p.frames(2);
            p.respawn();
        }
        assertTrue(p.stats().isOutOfWaves());
        // Top-row minion [0][2] takes one hit and stays alive, and [3][0] is killed; the restored
        // game must keep both.
        p.shootAt(p.minions()[0][2].getHitBounds());
        p.frame();
        p.kill(p.minions()[3][0]);

        Play q = p.recreate();
        assertTrue(q.paused());
        assertTrue(q.stats().isOutOfWaves());
        assertEquals(IdRes.firstBoss, q.boss().getKind());
        assertFalse(q.minions()[3][0].isAlive());
        // 31 of the 32 minions are alive after the restore.
        assertEquals(31, (int) Play.<Integer>get(q.bossSwarm(), "aliveCount"));
        // resumed, the hit minion falls to its second shot
        q.tap(q.pauseControl());
        BossMinion hit = q.minions()[0][2];
        assertTrue(hit.isAlive());
        q.shootAt(hit.getHitBounds());
        q.frame();
        assertFalse(hit.isAlive());

        // the boss killed while its minions remain: a shot through where it was scores nothing
        Boss boss = q.boss();
        for (int i = 0; i < 100 && !boss.isDead(); i++) {
            q.shootAt(boss.getBounds());
            q.frame();
        }
        assertTrue(boss.isDead());
        // The score is taken after the boss dies; one more shot where it was must add nothing.
        long score = q.stats().getScore();
        q.shootAt(boss.getBounds());
        q.frame();
        assertEquals(score, q.stats().getScore());

        // a boss brought back to full health shows a full bar; the restored phase lays out again
        boss.resetHealth();
        assertEquals(Play.<RectF>get(boss, "healthBarBackground"), Play.<RectF>get(boss, "healthBar"));
        q.bossSwarm().layout(Play.<Integer>get(q.view, "viewWidth"), Play.<Integer>get(q.view, "viewHeight"),
                Play.get(q.view, "scale"), Play.<Float>get(q.view, "bossHealthBarHeight"));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp-xxhdpi")
    public void onATallPhoneTheGameTakesTheWholeScreenWidth() {
        new Play(0);
        GalaxianApp app = (GalaxianApp) RuntimeEnvironment.getApplication();
        assertEquals(0, app.getHorizontalOffset());
        // At w360dp xxhdpi the screen is 1080 pixels wide, so sizes scale by 1080/720: the ship is
        // 74520 / 720 = 103 with integer division, and the UI font is 48.
        assertEquals(1080 * 69 / 720, app.getPlayerShip().getWidth());
        assertEquals(1080 * 32 / 720, app.getFontSizeUi());
    }

    @Test
    public void onATelevisionEachHudNumberEndsWhereItsOwnLabelAndNumberEnd() {
        Play.prefs().edit().putLong("pref_high_score", 300L).commit();
        Context context = RuntimeEnvironment.getApplication();
        // The television mode is set before the Play is built, so the HUD is laid out for TV.
        shadowOf((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Play p = new Play(0);
        List<String> texts = new ArrayList<>();
        List<Float> xs = new ArrayList<>();
        // A Canvas subclass records every drawText call in order, so each label's number is the
        // entry just before it.
        p.view.draw(new Canvas(p.screen) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                xs.add(x);
            }
        });
        Paint paint = Play.get(p.view, "textPaint");
        for (String label : new String[] {"HI-SCORE", "SCORE"}) {
            int i = texts.indexOf(label);
            // the number, drawn right-aligned just before its label, ends after the label and eight digits
            assertEquals(xs.get(i) + width(paint, label) + width(paint, "00000000"), xs.get(i - 1), 1f);
        }
    }

    private static int width(Paint paint, String text) {
        // getTextBounds gives glyph bounds in whole pixels, hence the 1-pixel tolerance in the
        // check above.
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }
}

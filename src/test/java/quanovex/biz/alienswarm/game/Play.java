/*
 * Runs GameActivity under Robolectric for the game's tests. The constructor binds the music
 * service, pins the sound preferences, builds and resumes the activity, then sizes an off-screen
 * bitmap to the game view. Tests then step frames, place bullets straight onto targets and read
 * the view's private state through get, which reads fields by name and fails the test when one is
 * missing. Every call shares the controller, view and canvas, so after recreate only the returned
 * Play may be used.
 */
package quanovex.biz.alienswarm.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import quanovex.biz.alienswarm.GameActivity;
import quanovex.biz.alienswarm.MediaPlayerService;
import quanovex.biz.alienswarm.game.boss.Boss;
import quanovex.biz.alienswarm.game.boss.BossMinion;
import quanovex.biz.alienswarm.game.boss.BossSwarm;
import render.GameStats;

/**
 * Test driver, not a test: opens GameActivity with a new game of a difficulty, as the loading
 * screen does, and plays its GameView frame by frame as render.RenderThread does (tick, then draw).
 * The main looper's clock moves only when a test calls {@link #idle}, so aliens attack only then.
 */
final class Play {

    final ActivityController<GameActivity> controller;
    final GameActivity activity;
    final GameView view;
    /**
     * Each draw in frame paints into this bitmap, so pixel reads what the last frame drew.
     */
    final Bitmap screen;
    private final Canvas canvas;
    private final Intent intent;

    Play(int difficulty) {
        this(new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("quanovex.biz.galaxian.game.difficulty", difficulty)
                .putExtra("quanovex.biz.galaxian.game.play.new.game", true), null);
    }

    private Play(Intent intent, Bundle saved) {
        Application app = RuntimeEnvironment.getApplication();
        // the host hands bound clients the music service's binder, as Start does; sound and music
        // stay off unless a test turns them on
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
                Robolectric.setupService(MediaPlayerService.class).onBind(null));
        // Writes back the stored value, or false when none is stored, so a test that turned sound
        // on before building keeps it.
        SharedPreferences prefs = prefs();
        prefs.edit().putBoolean("pref_enable_sound", prefs.getBoolean("pref_enable_sound", false))
                .putBoolean("pref_enable_music", prefs.getBoolean("pref_enable_music", false)).commit();
        this.intent = intent;
        controller = Robolectric.buildActivity(GameActivity.class, intent);
        // setup runs create, start and resume, with the saved state when there is one; idle(0)
        // then runs tasks already due without moving the clock.
        if (saved == null)
            controller.setup();
        else
            controller.setup(saved);
        idle(0);
        activity = controller.get();
        view = activity.findViewById(quanovex.biz.alienswarm.R.id.gameView);
        // createBitmap throws when the view's width or height is zero, so the view must be laid
        // out by here.
        screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(screen);
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Saves the activity as rotation does, through a parcel, and opens it again from that. */
    Play recreate() {
        Bundle out = new Bundle();
        // State is saved after stop, and the old activity is destroyed before the new one is
        // built.
        controller.pause().stop().saveInstanceState(out).destroy();
        // A round trip through a Parcel writes and reads back every saved value, so state that
        // cannot be parcelled fails here.
        Parcel parcel = Parcel.obtain();
        out.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle in = Bundle.CREATOR.createFromParcel(parcel);
        // The read-back bundle needs the app's class loader to rebuild the app's own saved
        // classes.
        in.setClassLoader(GameActivity.class.getClassLoader());
        parcel.recycle();
        return new Play(intent, in);
    }

    void frame() {
        view.tick();
        view.draw(canvas);
    }

    void frames(int n) {
        for (int i = 0; i < n; i++)
            frame();
    }

    static void idle(long ms) {
        // Moves the paused main looper's clock on by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for the music service's loader and sound threads (AppUtils.runInBackground). */
    static void settle() throws InterruptedException {
        // Joins each live thread whose class is nested in AppUtils, up to 30 seconds each; a
        // finished thread returns at once.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread.getClass().getName().startsWith("app.util.graphics.AppUtils$"))
                thread.join(30000);
    }

    /** Fires and puts the shot where it is inside the target on this frame's hit test. */
    void shootAt(RectF target) {
        SpaceShipBullet bullet = ship().getBullet();
        if (ship().isFired() && bullet.isInactive())
            frame(); // a spent shot is cleared on the ship's next move
        view.fire();
        if (bullet.isInactive())
            throw new AssertionError("the ship did not fire");
        float speed = get(bullet, "speed");
        // The 2 by 2 shot starts one move (speed) below the target's centre: a centre of (100,
        // 300) with speed 12 gives a box at (99, 312).
        bullet.setBounds(target.centerX() - 1, target.centerY() + speed, 2, 2);
    }

    /** Shoots the enemy until it dies; returns the frames that took. */
    int kill(Enemy enemy) {
        int n = 0;
        // The cap of 200 ends the loop when the enemy can't be hit; a dead enemy takes 0 frames.
        while (enemy.isAlive() && n < 200) {
            shootAt(enemy.getHitBounds());
            frame();
            n++;
        }
        return n;
    }

    void clearWave() {
        for (Enemy[] row : enemies())
            for (Enemy enemy : row)
                kill(enemy);
    }

    /** Frames while the ship flies up after a cleared wave or boss. */
    void respawn() {
        // Ends when shipDown turns false or after 500 frames; a ship that is already up costs no
        // frame.
        for (int i = 0; i < 500 && Play.<Boolean>get(view, "shipDown"); i++)
            frame();
    }

    /** A bottom-row alien dives and its shot lands on the ship on the next frame. */
    void shootShip() {
        Enemy shooter = null;
        // Takes the last alive, still alien in row 5; when none qualifies, shooter stays null and
        // startDive throws NullPointerException.
        for (Enemy enemy : enemies()[5])
            if (enemy.isAlive() && !enemy.isMoving())
                shooter = enemy;
        shooter.startDive();
        shooter.setShooting(true);
        EnemyBullet bullet = shooter.getBullet();
        float speed = get(bullet, "speed");
        // the ship's bounds follow its position on its next move
        RectF ship = ship().getBounds();
        bullet.setInactive(false);
        // The 4 by 4 shot is centred on the ship, one move above its middle: left 200, top 500,
        // size 40 by 30 and speed 8 give (218, 507).
        bullet.setBounds(ship().getLeft() + ship.width() / 2 - 2, ship().getTop() + ship.height() / 2 - speed, 4, 4);
    }

    void tap(RectF area) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, area.centerX(), area.centerY(), 0));
    }

    RectF pauseControl() {
        return get(get(view, "controlBar"), "hitBox");
    }

    boolean paused() {
        return get(view, "paused");
    }

    GameStats stats() {
        return get(view, "score");
    }

    SpaceShip ship() {
        return get(view, "ship");
    }

    EnemySwarm swarm() {
        return get(view, "enemySwarm");
    }

    Enemy[][] enemies() {
        return get(swarm(), "enemies");
    }

    int alive() {
        int n = 0;
        for (Enemy[] row : enemies())
            for (Enemy enemy : row)
                n += enemy.isAlive() ? 1 : 0;
        return n;
    }

    BossSwarm bossSwarm() {
        return get(view, "bossSwarm");
    }

    Boss boss() {
        return get(bossSwarm(), "boss");
    }

    BossMinion[][] minions() {
        return get(bossSwarm(), "minions");
    }

    int pixel(float x, float y) {
        return screen.getPixel((int) x, (int) y);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object object, String name) {
        // Searches from the object's class up through its superclasses, and the nearest class that
        // declares the name wins. A wrong T fails with ClassCastException where the caller uses
        // the value.
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name);
    }
}

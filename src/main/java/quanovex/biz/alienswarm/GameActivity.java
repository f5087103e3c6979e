/*
 * Runs one game session by wiring the on-screen buttons and, when tilt control is chosen, the
 * accelerometer into the GameView, and by answering the view's game events with sounds, music
 * pausing and ads. Lifecycle callbacks pause the game and stop the render thread when the activity
 * leaves the foreground, then restart the thread once the surface is ready. A game-over
 * interstitial is loaded at creation. When the game ends, endGameWithAd either shows that ad and
 * lets GameOverAdCallback open the results screen, or opens the results screen directly. The
 * ad-purchase flag arrives in the launching intent and survives recreation through the saved
 * instance state.
 */
package quanovex.biz.alienswarm;

import ads.AdLoader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.util.graphics.AppUtils;

import render.GameCallbacks;

import quanovex.biz.alienswarm.game.GameView;

/*
 * The activity that displays the game
 * Saves state and resumes in case of configuration change
 * Handles ship control input from the touch buttons and the accelerometer
 */
public class GameActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        GameCallbacks, SensorEventListener {

    private GameView gameView;
    private AdView adView;
    private View buttonContainer;
    private View adOverlay;
    /**
     * Mirror the sound and music preferences read in onStart and flipped from the options menu.
     */
    private boolean soundEnabled;
    private boolean musicEnabled;

    /**
     * Set once the player confirms quitting, so the onPause that follows does not pause and report
     * a game that is being torn down; onStart clears it again.
     */
    private boolean exiting;
    private boolean adsPurchased;

    /**
     * Both stay null unless tilt control is selected and the device has an accelerometer; onPause
     * and onResume test them before touching the listener.
     */
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Holds a rotated copy of the latest reading when shipControlMode is nonzero, otherwise the
     * event's own values array.
     */
    private float[] sensorValues;
    /**
     * Previous filtered acceleration per axis, valid only once hasLastSample is true; the first
     * sample only seeds them.
     */
    private double lastX;
    private double lastY;
    private double lastZ;
    private boolean hasLastSample = false;

    /**
     * Display rotation recorded in onStart for tilt control; zero leaves readings unrotated.
     */
    private int shipControlMode;
    /**
     * Counts qualifying completed levels and is reset to zero after every fourth one, when an ad
     * is shown.
     */
    private int interstitialCounter;
    private boolean godMode = false;

    /**
     * Holds the loaded interstitial until it is shown; it is package-visible so GameOverAdCallback
     * can clear it.
     */
    InterstitialAd interstitialAd;

    /**
     * Requests one interstitial unless ads were bought or the device is a television. The ad is
     * stored on load and dropped on load failure or as soon as it is shown, so each loaded ad is
     * displayed at most once.
     */
    private void loadAd() {
        String unitId = isTelevision ? getResources().getString(R.string.targeting_unit_id_gameover_television) : getResources().getString(R.string.targeting_unit_id_gameover);
        if (adsPurchased || isTelevision) {
            return;
        }
        AdLoader.loadInterstitial(this, unitId, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                super.onAdLoaded(ad);
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared the moment it appears so neither endGameWithAd nor showAdNow
                        // shows it again.
                        interstitialAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                interstitialAd = null;
            }
        });
    }

    /**
     * Runs after the delay posted by endGameWithAd and needs interstitialAd to still be set at
     * that point.
     */
    private void showAd() {
        interstitialAd.show(GameActivity.this);
    }

    /**
     * Swaps in a callback that opens the results screen when the ad is dismissed or fails to show.
     * It then pauses play, hides the controls, raises the overlay and shows the ad after the
     * platform's medium animation time, so the overlay is visible first. With no ad loaded, or on
     * television, it goes straight to the results screen.
     */
    private void endGameWithAd(int swarmKills, int bossKills, long score) {
        if (interstitialAd == null || isTelevision) {
            openGameOver(swarmKills, bossKills, score);
            return;
        }
        interstitialAd.setFullScreenContentCallback(new GameOverAdCallback(this, swarmKills, bossKills, score));
        gameView.pauseGame();
        onGamePaused();
        if(buttonContainer != null) {
            buttonContainer.setVisibility(View.INVISIBLE);
        }
        if(adOverlay != null) {
            adOverlay.setVisibility(View.VISIBLE);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(this::showAd, this.getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    /**
     * Mid-game ad for level completion; it keeps the callback set in loadAd, which opens no
     * screen, so play stays paused when the ad closes.
     */
    private void showAdNow() {
        if(interstitialAd != null) {
            gameView.pauseGame();
            onGamePaused();
            interstitialAd.show(GameActivity.this);
        }
    }

    /**
     * Passes the results and purchase flag to GameOverActivity under the keys it reads, then
     * finishes so Back cannot return to the ended game.
     */
    final void openGameOver(int swarmKills, int bossKills, long score) {
        Intent intent = new Intent(this, GameOverActivity.class);
        intent.putExtra("quanovex.biz.galaxian.game.over.swarm.kills", swarmKills);
        intent.putExtra("quanovex.biz.galaxian.game.over.boss.kills", bossKills);
        intent.putExtra("quanovex.biz.galaxian.game.over.total.score", score);
        intent.putExtra("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
        startActivity(intent);
        this.finish();
    }

    /**
     * Writes only when the score beats the stored best; a missing entry counts as 0, so any
     * positive score is stored the first time.
     */
    private void saveHighScore(long score) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long highScore = preferences.getLong("pref_high_score", 0L);

        if (score > highScore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("pref_high_score", score);
            editor.apply();
        }
    }

    /**
     * Runs from the quit dialog's positive button. The exiting flag is set first so the following
     * onPause skips pausing, then the game threads stop, the value from getHighScore is kept if it
     * beats the stored best, and the main menu comes forward with everything above it cleared.
     */
    private void onQuitConfirmed(DialogInterface dialog, int which) {
        exiting = true;
        gameView.stopSwarms();
        gameView.stopRenderThread();
        saveHighScore(gameView.getHighScore());
        System.gc();
        Intent intent = new Intent(GameActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GameActivity.this.startActivity(intent);
        GameActivity.this.finish();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do nothing
    }

    /**
     * Pauses before asking so play does not continue behind the dialog; Cancel only closes it and
     * leaves the game paused.
     */
    @Override
    public void onBackPressed() {
        gameView.pauseGame();
        onGamePaused();
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.quitTitle)
                .setMessage(R.string.quitMessage)
                .setPositiveButton(R.string.quit, this::onQuitConfirmed)
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Both fire buttons, from the arrow layout and the tilt layout, fire; arrow-button clicks also
     * land here and are ignored because movement is handled in onTouch.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.buttonFire || id == R.id.buttonFireTilt) { // Fire
            gameView.fire();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app.setAdsPurchased(adsPurchased);
        // On recreation the purchase flag comes from the saved state; on first creation it is read
        // from the launching intent further down.
        if(savedInstanceState != null)
            adsPurchased = savedInstanceState.getBoolean("quanovex.biz.alienswarm.ads.purchased");
        setContentView(R.layout.activity_game);
        buttonContainer = findViewById(R.id.buttonContainer);
        // On API 35 and later the container gets top padding equal to the system-bar inset, so the
        // buttons are not drawn under the status bar.
        if(Build.VERSION.SDK_INT >= 35) {
            buttonContainer.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
                    int newTopInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                    buttonContainer.setPadding(buttonContainer.getPaddingLeft(), newTopInset, buttonContainer.getPaddingRight(), buttonContainer.getPaddingBottom());
                    return windowInsets;
                }
            });
        }
        adOverlay = findViewById(R.id.adOverlay);
        if (adOverlay != null) {
            // Kept hidden until endGameWithAd shows it behind the interstitial.
            adOverlay.setVisibility(View.GONE);
        }
        if(savedInstanceState == null) {
            Intent intent = getIntent();
            adsPurchased = intent.getBooleanExtra("quanovex.biz.alienswarm.ads.purchased", false);
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The preference is stored as a string; "1" selects tilt control and a missing value
        // parses as 0.
        int shipControl = Integer.parseInt(prefs.getString("pref_ship_control", Integer.toString(0)));
        if (shipControl == 1) {
            sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                // Allocated only when a sensor exists, matching the null checks elsewhere.
                sensorValues = new float[3];
            }
        }
        gameView = this.findViewById(R.id.gameView);
        gameView.setSwappedLayout(isTelevision);
        Typeface typeface = app.getFont();
        ImageButton buttonLeft = this.findViewById(R.id.buttonLeft);
        if (buttonLeft != null) {
            buttonLeft.setOnTouchListener(this);
            buttonLeft.setOnClickListener(this);
        }
        ImageButton buttonRight = this.findViewById(R.id.buttonRight);
        if (buttonRight != null) {
            buttonRight.setOnTouchListener(this);
            buttonRight.setOnClickListener(this);
        }
        Button button;
        button = this.findViewById(R.id.buttonFire);
        if (button != null) {
            button.setTypeface(typeface);
            button.setOnTouchListener(this);
            button.setOnClickListener(this);
        }
        button = this.findViewById(R.id.buttonFireTilt);
        if (button != null) {
            button.setTypeface(typeface);
            button.setOnTouchListener(this);
            button.setOnClickListener(this);
        }
        // startGame is called only on first creation and only when the intent asks for a new game;
        // a recreated activity does not call it.
        if(savedInstanceState == null) {
            Intent intent = getIntent();
            int difficulty = intent.getIntExtra("quanovex.biz.galaxian.game.difficulty", 0);
            boolean resetGame = intent.getBooleanExtra("quanovex.biz.galaxian.game.play.new.game", false);
            if (resetGame) {
                gameView.startGame(difficulty);
            }
        }
        loadAd();
        // Level-ad counting restarts with each activity instance.
        interstitialCounter = 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The in-game menu is inflated only when AppUtils reports screen size class 1; other sizes
        // get no items.
        if(AppUtils.getScreenSizeClass(this) == 1) {
            getMenuInflater().inflate(R.menu.menu_game, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each toggle flips the flag, applies it through onSoundToggled or onMusicToggled, and
        // keeps the game view in step.
        if (id == R.id.itemSound) {
            soundEnabled = !soundEnabled;
            this.onSoundToggled(soundEnabled);
            gameView.setInitialSoundState(soundEnabled);
            return true;
        }
        if (id == R.id.itemMusic) {
            musicEnabled = !musicEnabled;
            this.onMusicToggled(musicEnabled);
            gameView.setInitialMusicState(musicEnabled);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
        Log.d("Galaxian", "onPause()");
        // Stops sensor updates while in the background; onResume registers the listener again.
        if (accelerometer != null && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        // Skipped when quitting or after game over, so those paths do not report a pause.
        if(!exiting && !gameView.isGameOver()) {
            gameView.pauseGame();
            onGamePaused();
        }
        // The render thread is stopped in every case; onResume or onStart restarts it once the
        // surface is ready.
        gameView.stopRenderThread();
        System.gc();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Opening the menu pauses the game. Each title names the action a tap would take: with
        // sound enabled, the item shows R.string.soundOff.
        if(AppUtils.getScreenSizeClass(this) == 1) {
            super.onPrepareOptionsMenu(menu);
            gameView.pauseGame();
            MenuItem item;
            item = menu.findItem(R.id.itemSound);
            if (item != null) {
                item.setTitle(soundEnabled ? R.string.soundOff : R.string.soundOn);
            }
            item = menu.findItem(R.id.itemMusic);
            if (item != null) {
                item.setTitle(musicEnabled ? R.string.musicOff : R.string.musicOn);
            }
            return true;
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("Galaxian", "onResume()");
        if (adView != null) {
            adView.resume();
        }
        if (accelerometer != null && sensorManager != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
        // The thread starts here only if the surface already exists.
        if(gameView.isSurfaceReady())
            gameView.startRenderThread();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Tilt readings are rotated to match the display orientation recorded in onStart.
        if(shipControlMode != 0) {
            AppUtils.transformVector(shipControlMode, event.values, sensorValues);
        } else {
            sensorValues = event.values;
        }
        // Because the previous gravity term is fixed at zero, gravity is 20% of the reading and
        // acceleration the other 80%. For example, an x reading of 5.0 gives gravity 1.0 and
        // acceleration 4.0.
        final double alpha = 0.8;
        double gravityX = alpha * 0 + (1 - alpha) * sensorValues[0];
        double gravityY = alpha * 0 + (1 - alpha) * sensorValues[1];
        double gravityZ = alpha * 0 + (1 - alpha) * sensorValues[2];
        double accelationX = sensorValues[0] - gravityX;
        double accelationY = sensorValues[1] - gravityY;
        double accelationZ = sensorValues[2] - gravityZ;
        // The first event only seeds the previous values, since no change can be measured yet.
        if(!hasLastSample) {
            lastX = accelationX;
            lastY = accelationY;
            lastZ = accelationZ;
            hasLastSample = true;
            return;
        }
        // Absolute change on each axis since the previous event; changes below 2 are then treated
        // as none.
        double deltaX = Math.abs(lastX - accelationX);
        double deltaY = Math.abs(lastY - accelationY);
        double deltaZ = Math.abs(lastZ - accelationZ);
        // Reduce jitter and balance
        if(deltaX < 2) {
            deltaX = 0;
        }
        if(deltaY < 2) {
            deltaY = 0;
        }
        if(deltaZ < 2) {
            deltaZ = 0;
        }
        // Stored before the early return below, so the next change is measured from this event.
        lastX = accelationX;
        lastY = accelationY;
        lastZ = accelationZ;
        // Tilt is applied only when the X and Y changes are equal and Z does not exceed both,
        // which includes all three being zeroed as small. For example, changes of 0, 0, 0 pass,
        // while 3, 0, 0 returns.
        if((deltaX > deltaY) || (deltaY > deltaX) || (deltaZ > deltaX && deltaZ > deltaY)) {
            return;
        }
        // Positive X acceleration tilts left and negative tilts right, each passing the signed
        // value; exactly zero sets neither.
        if(accelationX > 0) {
            gameView.setTiltLeft((float) accelationX);
        } else if(accelationX < 0) {
            gameView.setTiltRight((float) accelationX);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("Galaxian", "onStart()");
        musicShouldPause = true;
        exiting = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Preferences are reread on every start so changes made in settings take effect when the
        // player returns.
        godMode = prefs.getBoolean("pref_god_mode", false);
        gameView.setScoreEnabled(godMode);
        soundEnabled = prefs.getBoolean("pref_enable_sound", true);
        gameView.setInitialSoundState(soundEnabled);
        musicEnabled = prefs.getBoolean("pref_enable_music", true);
        gameView.setInitialMusicState(musicEnabled);
        String shipControlModeStr = prefs.getString("pref_ship_control", Integer.toString(0));
        View arrowButtons = this.findViewById(R.id.arrowButtons);
        Button fireButton = this.findViewById(R.id.buttonFireTilt);
        // On television both control layouts keep their layout visibility. Elsewhere, tilt mode
        // shows only the tilt fire button and records the display rotation for onSensorChanged,
        // and any other mode shows the arrows.
        if (!isTelevision) {
            if (Integer.parseInt(shipControlModeStr) == 1) {
                shipControlMode = AppUtils.getDisplayRotation(this);
                arrowButtons.setVisibility(View.GONE);
                fireButton.setVisibility(View.VISIBLE);
            } else {
                arrowButtons.setVisibility(View.VISIBLE);
                fireButton.setVisibility(View.GONE);
            }
        }
        if (gameView.isSurfaceReady()) {
            gameView.startRenderThread();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d("Galaxian", "onStop()");
        // Stopped here as well as in onPause; onStart restarts it.
        gameView.stopRenderThread();
        System.gc();
    }

    /**
     * Arrow buttons drive continuous movement: a press starts it and a release stops it.
     * Forwarding to onTouchEvent keeps the button's pressed state, and performClick on release
     * reaches onClick, which ignores these ids. Any other action, such as a move, returns false.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int id = view.getId();
        if (id == R.id.buttonLeft) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gameView.startMoveLeft();
                return view.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                gameView.stopMoveLeft();
                view.performClick();
                return view.onTouchEvent(event);
            }
        } else if (id == R.id.buttonRight) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gameView.startMoveRight();
                return view.onTouchEvent(event);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                gameView.stopMoveRight();
                view.performClick();
                return view.onTouchEvent(event);
            }
        }
        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Losing focus, for instance to a dialog or the notification shade, pauses a game that is
        // not over.
        if (!hasFocus && !gameView.isGameOver()) {
            gameView.pauseGame();
            onGamePaused();
        }
    }

    @Override
    public void onSoundToggled(boolean enabled) {
        setSoundEnabled(enabled);
        this.soundEnabled = enabled;
    }

    @Override
    public void onMusicToggled(boolean enabled) {
        setMusicEnabled(enabled);
        if (enabled) {
            playMusic();
        } else {
            pauseMusic();
        }
        this.musicEnabled = enabled;
    }

    @Override
    public void onExtraShip() {
        // Sound effects here and below play only while the music service is bound and sound is
        // enabled.
        if (serviceBound && soundEnabled) {
            musicService.playBonusSound();
        }
    }

    @Override
    public void onLevelComplete() {
        // Counted only when ads are not purchased, godMode is set and the device is not a
        // television. Every fourth such level shows the ad on the main thread and restarts the
        // count.
        if(!adsPurchased && godMode && !isTelevision) {
            interstitialCounter++;
            if(interstitialCounter == 4) {
                runOnUiThread(this::showAdNow);
                interstitialCounter = 0;
            }
        }
    }

    @Override
    public void onGameOver(int swarmKills, int bossKills, long score) {
        // The flag is cleared before switching screens, and the ad or results screen is opened on
        // the main thread through runOnUiThread.
        musicShouldPause = false;
        runOnUiThread(() -> endGameWithAd(swarmKills, bossKills, score));
    }

    @Override
    public void onEnemyKilled() {
        if (serviceBound && soundEnabled) {
            musicService.playHitSound();
        }
    }

    @Override
    public void onGameResumed() {
        // onGameResumed and onGamePaused set resumeMusicOnFocus to match, so the focus-resume flag
        // follows the game state.
        resumeMusicOnFocus = true;
        resumeMusicIfEnabled();
    }

    @Override
    public void onGamePaused() {
        resumeMusicOnFocus = false;
        pauseMusicIfEnabled();
    }

    @Override
    public void onShipHit() {
        if (serviceBound && soundEnabled) {
            musicService.playExplosionSound();
        }
    }

    @Override
    public void onHighScore() {
        if (serviceBound && soundEnabled) {
            musicService.playBonusSound();
        }
    }

    @Override
    public void onRegionHit() {
        if (serviceBound && soundEnabled) {
            musicService.playHitSound();
        }
    }

}

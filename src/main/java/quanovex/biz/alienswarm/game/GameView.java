package quanovex.biz.alienswarm.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import core.Playable;
import core.Sprite;
import app.util.graphics.AppUtils;
import app.util.graphics.FloatPair;
import physics.Collision;
import text.TextBlock;

import quanovex.biz.alienswarm.GalaxianApp;
import quanovex.biz.alienswarm.game.boss.Boss;
import quanovex.biz.alienswarm.game.boss.BossSwarm;

import render.DifficultySettings;
import render.GameCallbacks;
import render.GameStats;
import render.RenderThread;
import render.ScoreLabel;
import render.ScoreRow;
import render.SpriteSheet;
import render.Starfield;

import resources.DimenRes;
import resources.IdRes;
import resources.TextRes;

/*
 * The main game surface view class.  It handles the game loop
 * as well as all on-screen drawings and the touch and key
 * event listeners.
 */
public class GameView extends SurfaceView
    implements SurfaceHolder.Callback, SpriteSheet {

    private RenderThread renderThread;

    // the parent application class
    private final GalaxianApp app;

    // model data for the game
    private GameStats score;
    private SpaceShip ship;
    private EnemySwarm enemySwarm;
    private BossSwarm bossSwarm;
    private DifficultySettings level;

    // set while the ship is respawning between waves
    private boolean shipDown;

    // set while the score popup animation runs
    private boolean popupPending;

    // sound and music controls
    private boolean soundEnabled;
    private boolean musicEnabled;

    // enabled while game is paused
    private boolean paused;

    // boss health bar height
    private float bossHealthBarHeight;

    // movement input state
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean tiltLeft;
    private boolean tiltRight;
    private float tiltValue;

    // keeps track of the 'scaled' screen width and height
    // for all other objects to use
    private FloatPair scale;

    // height and width of this display view
    private int viewHeight;
    private int viewWidth;

    // set when thread has been created
    private boolean renderStarted;

    // set when the surface has been created
    private boolean surfaceReady;

    // a 'safe' margin between the play area and
    // the edges of the screen
    private final int margin;

    // side strips drawn on wide screens
    private int verticalPadding;
    private Paint sidePaint;
    private Rect leftBar;
    private Rect rightBar;

    // view paddings used in swapped layout
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    // the actual drawable game background
    private Starfield background;

    // paint objects used throughout the game
    private final Paint textPaint;
    private final Paint scorePaint;
    private final Paint rightAlignPaint;
    private final Paint startPaint;

    // the text to display to the user while paused,
    // taken from our string resource file.
    private final String startText;

    // flags used to signal restoration
    // was complete during the chain of creation functions
    private boolean swappedLayout;
    private boolean shipRestored;
    private boolean enemySwarmRestored;
    private boolean bossSwarmRestored;

    // when false the ship is not drawn
    private boolean shipVisible = true;

    // counts down respawns until the swarms speed up
    private int spawnTimer;
    private int displayScore;
    private Rect textBounds;

    // bitmap graphics used for the enemies and their shots
    private final Bitmap thirdAlienBitmap;
    private final Bitmap secondAlienBitmap;
    private final Bitmap firstAlienBitmap;
    private final Bitmap thirdAlienMissile;
    private final Bitmap secondAlienMissile;
    private final Bitmap firstAlienMissile;
    private final Bitmap shipBitmap;
    private final Bitmap shipMissileBitmap;
    private final Bitmap fourthAlienBitmap;
    private final Bitmap fourthAlienMissile;

    private final Bitmap firstBossBitmap;
    private final Bitmap firstBossMissile;
    private final Bitmap secondBossBitmap;
    private final Bitmap secondBossMissile;
    private final Bitmap thirdBossBitmap;
    private final Bitmap thirdBossMissile;

    // where the popup animations are drawn
    private RectF scorePopupRect;
    private RectF bottomPopupRect;

    // popup and effect animations
    private final Sprite scorePopup;
    private final Sprite bottomPopup;
    private final Sprite fourthAlienAnimation;
    private final Sprite thirdAlienAnimation;
    private final Sprite firstAlienAnimation;
    private final Sprite secondAlienAnimation;
    private final Sprite firstBossAnimation;
    private final Sprite secondBossAnimation;
    private final Sprite thirdBossAnimation;

    // helper classes for drawing the hud
    private final ScoreRow hud;
    private final ScoreLabel controlBar;

    // set while the ship explosion or the score text is shown
    private boolean bottomPending;
    private boolean topPending;

    // receives game events
    private GameCallbacks actionListener;

    // animators used to display the score and the banners
    private final Playable scoreAnim;
    private final Playable highScoreAnim;
    private final Playable extraAnim;
    private boolean highScoreReached;
    private boolean highScoreBannerShown;
    private boolean extraBannerShown;

    // where the score text is drawn
    private RectF scoreRect;

    // banner for exceeding the current high score
    private final TextBlock highScoreBanner;

    // banner for earning an extra ship
    private final TextBlock extraBanner;

    /**
     * Sets up all common game resources. In edit mode the bitmaps are
     * loaded from the drawables, otherwise they come from the application.
     */
    public GameView(Context context, AttributeSet attrs) {

        super(context, attrs);

        // Size class 1 is treated as a compact screen, and the two hud items are hidden on it.
        int sizeClass = AppUtils.getScreenSizeClass( getContext() );
        boolean compactLayout = (sizeClass == 1);

        // used to consistently align score bar footer icons and text
        int spacing = (int)getResources().getDimension(DimenRes.iconSpacing);

        textPaint = new Paint();
        textPaint.setColor( Color.WHITE );
        textPaint.setAntiAlias( true );

        // use running app resources unless this is the preview render mode
        if (isInEditMode()) {

            // for preview in editor the application is not available,
            // so the drawables are loaded directly
            app = null;
            Resources r = getResources();

            shipBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.playerShip) );
            shipMissileBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.playerMissile) );

            fourthAlienBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.fourthAlien) );
            thirdAlienBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.thirdAlien) );
            secondAlienBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.secondAlien) );
            firstAlienBitmap = AppUtils.drawableToBitmap( r.getDrawable(IdRes.firstAlien) );
            fourthAlienMissile = AppUtils.drawableToBitmap( r.getDrawable(IdRes.fourthAlienMissile) );
            thirdAlienMissile = AppUtils.drawableToBitmap( r.getDrawable(IdRes.thirdAlienMissile) );
            secondAlienMissile = AppUtils.drawableToBitmap( r.getDrawable(IdRes.secondAlienMissile) );
            firstAlienMissile = AppUtils.drawableToBitmap( r.getDrawable(IdRes.firstAlienMissile) );

            firstBossBitmap = AppUtils.drawableToBitmap(r.getDrawable(IdRes.firstBoss));
            firstBossMissile = AppUtils.drawableToBitmap(r.getDrawable(IdRes.firstBossMissile));
            secondBossBitmap = AppUtils.drawableToBitmap(r.getDrawable(IdRes.secondBoss));
            secondBossMissile = AppUtils.drawableToBitmap(r.getDrawable(IdRes.secondBossMissile));
            thirdBossBitmap = AppUtils.drawableToBitmap(r.getDrawable(IdRes.thirdBoss));
            thirdBossMissile = AppUtils.drawableToBitmap(r.getDrawable(IdRes.thirdBossMissile));

            // some defaults that we normally read from the application
            textPaint.setTextSize(32.0f);
            // The preview sprites share one array of six null bitmaps, because the real frames
            // only come from the application.
            Bitmap[] test = new Bitmap[6];

            scorePopup   = new Sprite(test, 2);
            bottomPopup  = new Sprite(test, 2);
            fourthAlienAnimation  = new Sprite(test, 2);
            thirdAlienAnimation  = new Sprite(test, 2);
            firstAlienAnimation  = new Sprite(test, 2);
            secondAlienAnimation  = new Sprite(test, 2);
            firstBossAnimation = new Sprite(test, 2);
            secondBossAnimation = new Sprite(test, 2);
            thirdBossAnimation = new Sprite(test, 2);

            hud = new ScoreRow(
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.soundOnIcon) ),
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.soundOffIcon) ),
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.musicOnIcon) ),
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.musicOffIcon) ),
                          textPaint,
                          getResources().getString(TextRes.hiScore),
                          getResources().getString(TextRes.hudScore) );

            controlBar = new ScoreLabel(textPaint,
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.pauseIcon) ),
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.playIcon) ),
                          AppUtils.drawableToBitmap( r.getDrawable(IdRes.lifeIcon) ),
                          spacing, getResources().getString(TextRes.wave) );
        }

        else {

            // This cast requires the application class to be GalaxianApp.
            app = (GalaxianApp)context.getApplicationContext();
            textPaint.setTextSize( app.getFontSizeUi() );
            textPaint.setTypeface( app.getFont() );

            // grab the pre-scaled images from the app
            shipBitmap = app.getPlayerShip();
            shipMissileBitmap = app.getPlayerMissile();

            fourthAlienBitmap = app.getFourthAlienBitmap();
            thirdAlienBitmap = app.getThirdAlienBitmap();
            fourthAlienMissile = app.getFourthAlienMissile();
            thirdAlienMissile = app.getThirdAlienMissile();
            secondAlienBitmap = app.getSecondAlienBitmap();
            firstAlienBitmap = app.getFirstAlienBitmap();
            secondAlienMissile = app.getSecondAlienMissile();
            firstAlienMissile = app.getFirstAlienMissile();

            scorePopup   = app.getExplosionAnimation();
            bottomPopup  = new Sprite(app.getExplosionAnimation().getFrames(), 2);

            fourthAlienAnimation  = app.getFourthAlienAnimation();
            thirdAlienAnimation  = app.getThirdAlienAnimation();
            secondAlienAnimation  = app.getSecondAlienAnimation();
            firstAlienAnimation  = app.getFirstAlienAnimation();

            firstBossBitmap = app.getBossBitmap(1, 0);
            firstBossAnimation = app.getBossAnimation(1);

            firstBossMissile = app.getBossBitmap(1, 2);
            secondBossBitmap = app.getBossBitmap(2, 0);
            secondBossAnimation = app.getBossAnimation(2);

            secondBossMissile = app.getBossBitmap(2, 2);
            thirdBossBitmap = app.getBossBitmap(3, 0);
            thirdBossAnimation = app.getBossAnimation(3);

            thirdBossMissile = app.getBossBitmap(3, 2);

            hud = new ScoreRow( app.getSoundOnIcon(), app.getSoundOffIcon(), app.getMusicOnIcon(),
                    app.getMusicOffIcon(), textPaint,
                    getResources().getString(TextRes.hiScore),
                    getResources().getString(TextRes.hudScore) );

            controlBar = new ScoreLabel(textPaint, app.getPauseIcon(), app.getPlayIcon(), app.getLifeIcon(),
                    spacing, getResources().getString(TextRes.wave) );

            // If the context does not implement GameCallbacks this is only logged, and
            // actionListener stays null.
            try {
                actionListener = (GameCallbacks) context;
            } catch (ClassCastException e) {
                Log.d( "Galaxian", context.getClass().getName() +
                        " must implement GameActionIf!" );
            }
        }

        margin = (int)getResources().getDimension(DimenRes.gameMargin);

        scorePopupRect = new RectF();
        bottomPopupRect = new RectF();

        getHolder().addCallback( this );
        renderStarted = false;
        surfaceReady = false;

        score = new GameStats();
        // The copy is made after the size and typeface are set, so the right-aligned paint shares
        // them.
        rightAlignPaint = new Paint( textPaint );
        rightAlignPaint.setTextAlign( Paint.Align.RIGHT );

        if (!isInEditMode()) {

            SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences( context );

            // load the stored high score
            long highScore = prefs.getLong( "pref_high_score", 0L);
            score.setSavedHighScore( highScore );
            score.setHighScore( highScore );
            hud.setStacked( (highScore > 0L) );
            hud.setFirstVisible( !compactLayout );
            hud.setSecondVisible( !compactLayout );
            hud.setLineSpacing( app.getVerticalSpacing() );
            controlBar.setVisible(true);
        }

        // the paint used for the pause text
        startPaint = new Paint();
        startPaint.setColor( Color.WHITE );
        if (!isInEditMode()) {
            startPaint.setTypeface(app.getFont());
            startPaint.setTextSize(app.getLargeFontSize());
        }
        startPaint.setAntiAlias( true );
        startText = getResources().getString( TextRes.paused );

        // the paint used to print the score numbers
        scorePaint = new Paint();
        scorePaint.setColor(Color.GREEN);
        scorePaint.setAntiAlias( true );
        if (!isInEditMode())
            scorePaint.setTextSize( app.getScoreFontSize() );

        scoreRect = new RectF();
        // Playable takes ticks per frame and frame count, so the score number lasts 6 x 2 = 12
        // ticks. The high score banner lasts 6 x 13 = 78 ticks, and the extra ship banner 6 x 10 =
        // 60 ticks.
        scoreAnim = new Playable(6 /*ticks/frame*/, 2 /*frames*/);

        highScoreAnim = new Playable(6 /*ticks/frame*/, 13 /*frames*/);
        highScoreBanner = new TextBlock(getResources().getString(TextRes.newHighScore));
        highScoreBanner.setTextColor(Color.rgb(241, 196, 15));
        if (!isInEditMode()) {
            highScoreBanner.setTextSize(app.getMessageFontSize());
            highScoreBanner.setTypeface(app.getFont());
            highScoreBanner.setShadow(5, 0, 0, Color.rgb(243, 156, 18));
        }
        highScoreBanner.setOutline(Color.GRAY, 120);
        highScoreBanner.setStyle(Paint.Style.FILL);

        extraAnim = new Playable(6 /*ticks/frame*/, 10 /*frames*/);
        extraBanner = new TextBlock(getResources().getString(TextRes.extraShip));
        extraBanner.setTextColor(Color.rgb(241, 196, 15));
        if (!isInEditMode()) {
            extraBanner.setTextSize(app.getMessageFontSize());
            extraBanner.setTypeface(app.getFont());
            extraBanner.setShadow(5, 0, 0, Color.rgb(243, 156, 18));
        }
        extraBanner.setOutline(Color.GRAY, 120);
        extraBanner.setStyle(Paint.Style.FILL);
        textBounds = new Rect();

        // create all the boot state models
        ship = new SpaceShip( shipBitmap.getWidth(), shipBitmap.getHeight(),
                shipMissileBitmap.getWidth(), shipMissileBitmap.getHeight() );
        enemySwarm = new EnemySwarm( this,
                fourthAlienBitmap.getWidth(), fourthAlienBitmap.getHeight() );
        bossSwarm = new BossSwarm( this );

        bossHealthBarHeight = 0.0f;
        if (!isInEditMode()) {
            bossHealthBarHeight = app.getBossHealthBarHeight();

        } else {
            // In the preview the swarm gets level 1 so the editor has enemies to draw.
            enemySwarm.reset( DifficultySettings.forLevel(1) );
        }

        // make this a keyboard focus target
        setFocusable( true );
        setFocusableInTouchMode( true );
    }

    /**
     * Runs the animations while the ship respawns and starts the next
     * wave once the ship is back in place.
     */
    private void updateRespawn() {

        if (popupPending) {
            if (scorePopup.isFinished()) {
                popupPending = false;
                scorePopupRect.setEmpty();
            } else
                scorePopup.advance();
        }
        if (topPending) {
            if (!popupPending) {
                if (scoreAnim.isFinished()) {
                    topPending = false;
                    scoreRect.setEmpty();
                } else
                    scoreAnim.advance();
            }
        }
        // the banners fade out on their own timers
        if (highScoreBannerShown) {
            if (highScoreAnim.isFinished())
                highScoreBannerShown = false;
            else
                highScoreAnim.advance();
        }
        if (extraBannerShown) {
            if (extraAnim.isFinished())
                extraBannerShown = false;
            else
                extraAnim.advance();
        }

        // While climb() returns true the ship is still returning, so only the animations advance.
        // When it returns false, the next phase starts.
        if (!ship.climb()) {

            shipDown = false;

            // move ship to its starting position
            ship.setLeft( getWidth() / 2 - shipBitmap.getWidth() / 2 );
            // This is the same placement as in onSizeChanged and must stay in step with it.
            int shipTop = viewHeight - shipBitmap.getHeight() -
                    margin - controlBar.getIconHeight();
            ship.setTop( shipTop );
            ship.setOffsetY( viewHeight - shipTop );
            score.addWaves(1);

            // speed up the swarms when the timer runs out
            if (--spawnTimer <= 0) {

                int offset = level.getTimeLimit();
                spawnTimer = level.getLevelIndex();

                bossSwarm.speedUp( offset );
                enemySwarm.accelerate( offset );

                Log.d("Galaxian", "Decrese runnable tick for boss to: " +
                        bossSwarm.getTickDelay() );
                Log.d("Galaxian", "Decrese runnable tick for swarm to: " +
                        enemySwarm.getDelay() );
            }

            // the wave was cleared, so the boss attacks next
            if (score.isOutOfWaves()) {
                enemySwarm.stop();

                // The boss may be null here. bossSwarm.init is still called with it.
                Boss boss = app.getBoss();
                if (boss != null) {
                    boss.setSpeeds(level.getScale(),
                            level.getEnemyCount(), level.getEnemyCount());
                    boss.setAnimation( getAlienAnimation(1, boss.getKind()) );
                    boss.reset();
                    boss.resetHealth();
                }

                bossSwarm.init(app.getSwarmCells(), boss, level);
                bossSwarm.layout(viewWidth, viewHeight, scale, bossHealthBarHeight);
                bossSwarm.startTicking( true );

                actionListener.onLevelComplete();

            } else {

                bossSwarm.stopTicking();
                enemySwarm.reset( level );
                enemySwarm.layoutEnemies(viewWidth, viewHeight, scale);
                enemySwarm.start( true );

                actionListener.onLevelComplete();
            }
        }
    }

    /**
     * Updates the boss swarm and checks whether the boss was defeated.
     */
    private void updateBossState() {

        if ( bossSwarm.isBossDefeated() ) {

            bossSwarm.stopTicking();
            // Setting shipDown hands control to updateRespawn. Once the ship has climbed back, it
            // decides from isOutOfWaves whether the boss or a new formation follows.
            shipDown = true;

            score.addBossKill();
            // A defeated boss refills the waves left to the wave size, so the next respawn goes back to
            // normal formations.
            score.setWavesLeft( (short) level.getWaveSize() );

            ship.setLeft(getWidth() / 2 - shipBitmap.getWidth() / 2);
            return;
        }

        bossSwarm.update(ship);
        return;
    }

    /**
     * Updates the enemy swarm and checks whether the wave was cleared.
     */
    private void updateEnemyState() {

        if ( enemySwarm.isCleared() ) {

            enemySwarm.stop();
            // The swarm stops first so the cleared formation does not keep ticking during the
            // respawn.
            shipDown = true;

            score.addSwarmKill();
            score.useWaves((short) 1);

            ship.setLeft(getWidth() / 2 - shipBitmap.getWidth() / 2);
            return;
        }

        enemySwarm.updateEnemies(ship);
        return;
    }

    private void updateGameState() {

        // apply the movement input
        if (leftHeld)
            ship.startMovingLeft();
        if (rightHeld)
            ship.startMovingRight();
        if (tiltLeft)
            ship.moveLeftBy(tiltValue);
        if (tiltRight)
            ship.moveRightBy(tiltValue);

        ship.update();

        // animate the boss
        if (score.isOutOfWaves()) {
            updateBossState();

        // animate the normal enemy formation
        } else {
            updateEnemyState();
        }

        if (popupPending) {
            if (scorePopup.isFinished()) {
                popupPending = false;
                scorePopupRect.setEmpty();
            } else
                scorePopup.advance();
        }

        if (bottomPending) {
            if (!bottomPopup.isFinished()) {
                bottomPopup.advance();
            } else {

                bottomPending = false;
                bottomPopupRect.setEmpty();
                // With no lives left the score is paused, which is what isGameOver() reports. Both
                // swarms stop and the final numbers go to the listener.
                if (!score.hasLives()) {

                    // no ships left, the game is over
                    score.setPaused( true );
                    enemySwarm.stop();
                    bossSwarm.stopTicking();
                    actionListener.onGameOver( score.getSwarmKills(),
                            score.getBossKills(), score.getScore() );
                } else {

                    // A life is taken, the active swarm is stopped and advanced, the ship is
                    // recentred and shown again, and the same swarm is restarted.
                    score.loseLife();

                    if( score.isOutOfWaves() ) {
                        bossSwarm.stopTicking();
                        bossSwarm.stopBoss();
                        bossSwarm.stopShooting();

                    } else {
                        enemySwarm.stop();
                        enemySwarm.stopShooting();
                    }

                    // move ship to its starting position
                    ship.setLeft( viewWidth / 2 - shipBitmap.getWidth() / 2 );
                    shipVisible = true;

                    if (score.isOutOfWaves()) {
                        bossSwarm.startTicking(true);
                        bossSwarm.scheduleBossStart();
                    } else {
                        enemySwarm.start(true);
                    }
                }
            }
        }

        if (topPending) {
            if (!popupPending) {
                if (scoreAnim.isFinished()) {
                    topPending = false;
                    scoreRect.setEmpty();
                } else
                    scoreAnim.advance();
            }
        }
        if (highScoreBannerShown) {
            if (highScoreAnim.isFinished())
                highScoreBannerShown = false;
            else
                highScoreAnim.advance();
        }
        if (extraBannerShown) {
            if (extraAnim.isFinished())
                extraBannerShown = false;
            else
                extraAnim.advance();
        }
        return;
    }

    /**
     * Draws the pause text in the center of the screen.
     */
    private void drawStartText(Canvas canvas)
    {
        // center this text in the screen
        startPaint.getTextBounds(startText, 0, startText.length(), textBounds);
        // Integer division centres the text and rounds odd widths down. With a 720 px view and 200
        // px text, x is 360 - 100 = 260.
        float x = viewWidth / 2 - textBounds.width() / 2;
        float y = viewHeight / 2;
        canvas.drawText( startText, x, y, startPaint );
    }

    /**
     * Draws the last scored points centered in the score rectangle.
     */
    private void drawScore(Canvas canvas)
    {
        String text = Integer.toString( displayScore );
        scorePaint.getTextBounds(text, 0, text.length(), textBounds);
        // The number is centred horizontally in scoreRect, with its baseline at the rect's
        // vertical middle.
        float x = (scoreRect.left + scoreRect.right) / 2.0f - textBounds.width() / 2;
        float y = (scoreRect.top + scoreRect.bottom) / 2.0f;
        canvas.drawText( text, x, y, scorePaint );
    }

    @Override
    public Point getShipPosition() {
        // The ship position is truncated to whole pixels.
        return new Point((int)ship.getLeft(), (int)ship.getTop());
    }

    /**
     * @return the bitmap for the selected enemy type and kind.
     */
    @Override
    public Bitmap getAlienBitmap(int selection, int kind) {

        Bitmap local = null;
        switch (selection) {

            case 1:
                if (kind == IdRes.firstBoss) local = firstBossBitmap;
                if (kind == IdRes.secondBoss) local = secondBossBitmap;
                else if (kind == IdRes.thirdBoss) local = thirdBossBitmap;
                break;

            case 2:
                // Selections 2 to 5 map to the first to fourth alien's bitmap. Any other
                // selection returns null.
                local = firstAlienBitmap;
                break;

            case 3:
                local = secondAlienBitmap;
                break;

            case 4:
                local = thirdAlienBitmap;
                break;

            case 5:
                local = fourthAlienBitmap;
                break;
        }
        return local;
    }

    @Override
    public int getShipOffsetY() {
        return ship.getOffsetY();
    }

    /**
     * @return the alternate bitmap for the selected enemy type and kind.
     */
    @Override
    public Bitmap getMissileBitmap(int selection, int kind) {

        Bitmap local = null;
        switch (selection) {

            case 1:
                // For selection 1, the kinds firstBoss, secondBoss and thirdBoss give their
                // missiles. Any other kind returns null.
                if (kind == IdRes.firstBoss) local = firstBossMissile;
                if (kind == IdRes.secondBoss) local = secondBossMissile;
                if (kind == IdRes.thirdBoss) local = thirdBossMissile;
                break;

            case 2:
                local = firstAlienMissile;
                break;

            case 3:
                local = secondAlienMissile;
                break;

            case 4:
                local = thirdAlienMissile;
                break;

            case 5:
                local = fourthAlienMissile;
                break;
        }
        return local;
    }

    @Override
    public void onAlienDamaged(RectF rect, int animation) {
        actionListener.onRegionHit();
        return;
    }

    /**
     * @return the width of the selected enemy bitmap
     */
    @Override
    public int getAlienWidth(int selection, int kind) {

        // Any unmatched selection or kind returns 0. The sizes come from the primary bitmaps, not
        // the alternates.
        int size = 0;
        switch (selection) {

            case 1:
                if (kind == IdRes.firstBoss) size = firstBossBitmap.getWidth();
                if (kind == IdRes.secondBoss) size = secondBossBitmap.getWidth();
                if (kind == IdRes.thirdBoss) size = thirdBossBitmap.getWidth();
                break;

            case 2:
                size = firstAlienBitmap.getWidth();
                break;

            case 3:
                size = secondAlienBitmap.getWidth();
                break;

            case 4:
                size = thirdAlienBitmap.getWidth();
                break;

            case 5:
                size = fourthAlienBitmap.getWidth();
                break;
        }
        return size;
    }

    /**
     * @return the height of the selected enemy bitmap
     */
    @Override
    public int getAlienHeight(int selection, int kind) {

        int size = 0;
        switch (selection) {

            case 1:
                if (kind == IdRes.firstBoss) size = firstBossBitmap.getHeight();
                if (kind == IdRes.secondBoss) size = secondBossBitmap.getHeight();
                if (kind == IdRes.thirdBoss) size = thirdBossBitmap.getHeight();
                break;

            case 2:
                size = firstAlienBitmap.getHeight();
                break;

            case 3:
                size = secondAlienBitmap.getHeight();
                break;

            case 4:
                size = thirdAlienBitmap.getHeight();
                break;

            case 5:
                size = fourthAlienBitmap.getHeight();
                break;
        }
        return size;
    }

    /*
     *  Checks the selected enemy bitmap against the ship.
     */
    @Override
    public boolean alienHitsShip( int selection, RectF target, int kind)
    {
        // Both hit tests check the ship bitmap at the ship's bounds. This one uses the primary
        // bitmap and missileHitsShip uses the alternate.
        Bitmap bitmap = getAlienBitmap(selection, kind);

        RectF flame = ship.getBounds();
        return Collision.collides(shipBitmap, flame, bitmap, target);

    }

    /*
     *  Checks the selected alternate enemy bitmap against the ship.
     */
    @Override
    public boolean missileHitsShip(int selection, RectF target, int kind)
    {
        Bitmap bitmap = getMissileBitmap(selection, kind);

        RectF flame = ship.getBounds();
        return Collision.collides(shipBitmap, flame, bitmap, target);
    }

    /**
     * @return the explosion animation for the selected enemy type and kind
     */
    @Override
    public Sprite getAlienAnimation(int selection, int kind) {

        // An unmatched selection, or a selection-1 kind other than firstBoss, secondBoss or thirdBoss, returns
        // null.
        if (selection == 1) {
            if (kind == IdRes.firstBoss) return firstBossAnimation;
            if (kind == IdRes.secondBoss) return secondBossAnimation;
            if (kind == IdRes.thirdBoss) return thirdBossAnimation;
            return null;
        }

        if (selection == 2) return firstAlienAnimation;
        if (selection == 3) return secondAlienAnimation;
        if (selection == 4) return thirdAlienAnimation;
        if (selection == 5) return fourthAlienAnimation;
        return null;
    }

    /**
     * Called when the ship was hit.
     */
    @Override
    public void onShipHit(RectF respawn, RectF bullet, boolean player)
    {
        // Once setScoreEnabled has set the game-over flag, further ship hits are ignored.
        if (score.isGameOver()) {
            return;
        }

        // show the ship explosion
        bottomPopupRect.set(respawn);
        bottomPopup.restart();
        bottomPending = true;

        actionListener.onShipHit();

        shipVisible = false;
    }

    /**
     * Called when an enemy was hit; the score popup is shown only when
     * visible is set.
     */
    @Override
    public void onAlienKilled(RectF target, boolean visible, int what)
    {
        // After game over the score is paused and enemy hits no longer count.
        if (score.isPaused())
            return;

        score.addScore( what );

        // has the user scored a new high score now?
        long total = score.getScore();
        long current = score.getHighScore();
        // The high score banner fires at most once per game. It fires only when a previous high
        // score exists, so a first game never shows it.
        if (!highScoreReached) {

            long oldValue = score.getSavedHighScore();
            if (oldValue > 0)
                if (total > oldValue) {

                    highScoreBannerShown = true;
                    highScoreAnim.restart();
                    highScoreReached = true;

                    actionListener.onHighScore();

                    score.setHighScore( total);
                    current = total;
                }
        }

        if (total > current)
            score.addHighScore( what );

        score.addBonusPoints( what );

        // A zero value shows no score number.
        if (what != 0) {

            // the text to display in the scoreboard rect
            displayScore = what;
            scoreAnim.restart();
            scoreRect.set( target );
            topPending = true;
        }

        // did the user just earn another ship?
        if (score.isTargetReached()) {

            score.gainLife();
            score.resetBonusPoints();

            extraAnim.restart();
            extraBannerShown = true;

            // Here the listener is told about the extra ship only while the high score banner is
            // not on screen.
            if (!highScoreBannerShown) {
                actionListener.onExtraShip();
            }
        }

        // The popup animation and onEnemyKilled happen only for visible hits. The score, kills and
        // extra ship are applied either way.
        if (!visible)
            return;

        scorePopupRect.set( target );
        scorePopup.restart();
        popupPending = true;

        actionListener.onEnemyKilled();
    }

    /**
     * Called when an enemy was hit.
     */
    @Override
    public void onAlienKilledWithPopup(RectF respawn, int what) {

        if (score.isPaused())
            return;

        score.addScore( what );

        // has the user scored a new high score now?
        long total = score.getScore();
        long current = score.getHighScore();
        if (!highScoreReached) {

            long oldValue = score.getSavedHighScore();
            if (oldValue > 0)
                if (total > oldValue) {

                    highScoreBannerShown = true;
                    highScoreAnim.restart();
                    highScoreReached = true;

                    actionListener.onHighScore();

                    score.setHighScore( total );
                    current = total;
                }
        }

        if (total > current)
            score.addHighScore(what);

        // onAlienKilledWithPopup applies the same scoring rules as onAlienKilled but always shows both the number
        // and the popup.
        score.addBonusPoints( what );

        // the text to display in the scoreboard rect
        displayScore = what;
        scoreAnim.restart();
        scoreRect.set( respawn );
        topPending = true;

        // did the user just earn another ship?
        if (score.isTargetReached()) {

            score.gainLife();
            score.resetBonusPoints();

            extraAnim.restart();
            extraBannerShown = true;

            actionListener.onExtraShip();
        }

        scorePopupRect.set( respawn );
        scorePopup.restart();
        popupPending = true;

        actionListener.onEnemyKilled();
    }

    /**
     * Advances the game by one frame; called from the render thread.
     */
    public void tick() {

        // While paused nothing advances, not even the starfield. draw() still runs, so the pause
        // text is shown.
        if (paused)
            return;

        background.move();
        if (shipDown)
            updateRespawn();
        else
            updateGameState();
    }

    @Override
    public void draw(Canvas canvas) {

        // Later draws paint over earlier ones: background, active swarm, ship, hud, pause text,
        // popups, score number, then banners.
        super.draw(canvas);

        // paint the whole screen black
        canvas.drawColor( Color.BLACK );

        background.draw(canvas);

        // the swarms are hidden while the ship respawns
        if (!shipDown)

            if (score.isOutOfWaves())
                bossSwarm.draw(canvas);
            else
                enemySwarm.draw(canvas);

        if (shipVisible)
            ship.draw( canvas, shipBitmap, shipMissileBitmap, shipDown );

        // draw the hud and the controls bar
        hud.draw( canvas, score, soundEnabled, musicEnabled );
        controlBar.draw( canvas, score.getWave(), score.getLives(), paused);

        if (paused)
            drawStartText(canvas);

        // draw the two animated popups
        if (!scorePopupRect.isEmpty())
            scorePopup.draw(canvas, scorePopupRect);
        if (!bottomPopupRect.isEmpty())
            bottomPopup.draw(canvas, bottomPopupRect);
        // The score number waits until the hit popup is cleared, so the two never overlap.
        if (!scoreRect.isEmpty())
            if (!popupPending)
                drawScore(canvas);

        if (highScoreBannerShown)
            highScoreBanner.draw( canvas, 5.0f, 5.0f );
        if (extraBannerShown)
            extraBanner.draw( canvas, 5.0f, 5.0f );
        return;
    }

    /**
     * If no high score is set yet, the score is returned instead.
     */
    public long getHighScore() {
        long current = score.getHighScore();
        return current <= 0L ? score.getScore() : current;
    }

    public boolean isGameOver() {
        return score.isPaused();
    }

    /**
     * @return true once the surface has been created
     */
    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    /**
     * Unlike togglePause, this does not notify the listener.
     */
    public void pauseGame() {
        enemySwarm.stop();
        bossSwarm.stopTicking();
        paused = true;
    }

    /**
     * Stops the render thread and waits for it to finish.
     */
    public void stopRenderThread()
    {
        // Stopping is a no-op if the thread was never created or has already stopped. join()
        // blocks until the thread exits, and an interrupt is ignored.
        if (renderThread == null)
            return;
        if (!renderThread.isRunning())
            return;

        renderThread.setRunning(false);

        try {
            renderThread.join();

        } catch (InterruptedException e) {}
        // Clearing the flag lets startRenderThread create a new thread later.
        renderStarted = false;
    }

    /**
     * Creates and starts the render thread.
     */
    public void startRenderThread()
    {
        // This guard keeps a second render thread from being started while one is marked as
        // running.
        if (renderStarted) {
            return;
        }

        renderThread = new RenderThread(getHolder(), this);
        renderThread.setRunning(true);
        renderThread.start();
        renderStarted = true;
    }

    /**
     * User fires the ship's gun
     */
    public void fire() {

        if (paused)
            return;

        // Firing does nothing during a respawn, or while ship.isFired() reports a shot already
        // under way.
        if (!shipDown)
            if (!ship.isFired())
                ship.fire();
    }

    public void setInitialMusicState(boolean flag) {
        musicEnabled = flag;
    }

    public void setInitialSoundState(boolean flag) {
        soundEnabled = flag;
    }

    public void startMoveLeft()
    {
        // Pressing one direction cancels the other, but releasing a direction clears only its own
        // flag.
        leftHeld = true;
        rightHeld = false;
    }

    public void stopMoveLeft()
    {
        leftHeld = false;
    }

    public void startMoveRight()
    {
        rightHeld = true;
        leftHeld = false;
    }

    public void stopMoveRight()
    {
        rightHeld = false;
    }

    public void setTiltLeft(float xSpeed)
    {
        // The tilt directions are exclusive and share one speed value, which the latest call
        // overwrites.
        tiltLeft = true;
        tiltRight = false;
        tiltValue = xSpeed;
    }

    public void setTiltRight(float xSpeed)
    {
        tiltRight = true;
        tiltLeft = false;
        tiltValue = xSpeed;
    }

    /**
     * Stops whichever swarm is currently active.
     */
    public void stopSwarms() {

        if (score.isOutOfWaves())
            bossSwarm.stopTicking();
        else
            enemySwarm.stop();
    }

    /**
     * Starts a new game at the given level.
     */
    public void startGame(int levelNumber) {
        // The boss and the swarm grid are reset in the application, so a new game never carries
        // over the last game's boss.
        score.reset(false);
        app.resetBoss();
        app.resetSwarm();
        level = DifficultySettings.forLevel(levelNumber);
        // Every respawn decrements spawnTimer, and at zero both swarms speed up by
        // level.getTimeLimit(). With a level index of 3, that happens on every third respawn.
        spawnTimer = level.getLevelIndex();
        score.setLives((short) level.getLives());
        score.setBonusTarget(level.getBonusScore());
        // Each cleared formation calls useWaves(1), and isOutOfWaves() is what switches
        // updateGameState, draw, save and pause handling over to the boss swarm.
        score.setWavesLeft((short) level.getWaveSize());
        enemySwarm.reset(level);
        enemySwarm.setDelay(level.getSpawnDelayMs());
        enemySwarm.start(false);
        bossSwarm.setTickDelay(level.getSpawnDelayMs());
        // A new game always begins with the normal formation, so the boss swarm is kept stopped.
        bossSwarm.stopTicking();
        ship.setLeft(viewWidth / 2 - shipBitmap.getWidth() / 2);
        shipVisible = true;
    }

    /**
     * The paddings and positions in onSizeChanged depend on this flag, so they follow it from the
     * next size change on.
     */
    public void setSwappedLayout(boolean swapped) {
        swappedLayout = swapped;
        hud.setSwappedLayout(swapped);
        hud.setFirstVisible(!swapped);
        hud.setSecondVisible(!swapped);
        controlBar.setRightAligned(swapped);
        controlBar.setVisible(!swapped);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The spec size is taken as given for EXACTLY and AT_MOST. The suggested minimum is used
        // only for UNSPECIFIED.
        setMeasuredDimension(widthMode == View.MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : widthSize,
                heightMode == View.MeasureSpec.UNSPECIFIED ? getSuggestedMinimumHeight() : heightSize);
    }

    /**
     * Lays out the hud, the ship, the banners and the swarms for the new
     * view size.
     */
    @Override
    protected void onSizeChanged(int newW, int newH, int oldW, int oldH) {

        super.onSizeChanged(newW, newH, oldW, oldH);

        // Paddings are captured only in the swapped layout and keep their previous values
        // otherwise.
        if (swappedLayout) {
            paddingLeft = getPaddingLeft();
            paddingRight = getPaddingRight();
            paddingTop = getPaddingTop();
            paddingBottom = getPaddingBottom();
        }

        viewWidth = newW;
        viewHeight = newH;

        // wide screens get a strip on the left and the right hand side
        if (!isInEditMode())
            verticalPadding = app.getHorizontalOffset();
        // If the strips would use up the whole width, they are dropped so the scale stays
        // positive.
        if (viewWidth - verticalPadding <= 0)
            verticalPadding = 0;

        Log.d( "Galaxian", "Vertical view padding is:" + verticalPadding );
        if (verticalPadding > 0) {

            leftBar = new Rect(0, 0, verticalPadding, viewHeight);
            // The right strip spans from viewWidth - verticalPadding to viewWidth.
            rightBar = new Rect( (viewWidth-verticalPadding), 0, (viewWidth-verticalPadding)
                    +verticalPadding, viewHeight);
            sidePaint = new Paint();
            sidePaint.setColor( Color.argb(40, 192, 192, 192) );
            sidePaint.setStyle( Paint.Style.FILL );
        }

        // scale relative to a 720x1184 reference screen
        float scaleX = (viewWidth-verticalPadding*2) / 720f;
        float scaleY = viewHeight / 1184f;
        scale = new FloatPair(scaleX, scaleY);

        Log.d( "Galaxian", "Scaled width and height are: " + scale.toString() );
        Log.d( "Galaxian", "View width is: " + viewWidth );
        Log.d( "Galaxian", "View height is: " + viewHeight );

        background = new Starfield( newW, newH, 0,
                isInEditMode() ? 6.0f : app.getStarSize(), swappedLayout );

        // position the hud rows
        float topIcons = verticalPadding;
        // The hud width leaves out both side strips.
        float topLeft = viewWidth - verticalPadding * 2;
        float topStart;

        if (!swappedLayout) {
            hud.setMargins( 0, margin, 0, 0);
            topStart = 0;

        } else {

            hud.setStartX( verticalPadding );
            hud.setRightPadding( verticalPadding );
            topIcons = paddingLeft;
            topStart = paddingTop;
            topLeft = viewWidth - paddingRight;
        }

        hud.layoutRows(topIcons, topStart, topLeft);

        if (swappedLayout) {
            controlBar.setSideMargin(paddingLeft);
            controlBar.setPadding( paddingTop );
            controlBar.setIconSpacing( paddingRight );
            controlBar.setVerticalOffset( paddingBottom );
        }

        controlBar.layout(verticalPadding, viewWidth, viewHeight);

        // position the ship
        ship.configure(viewWidth, viewHeight, scale);
        ship.setLeftBound( verticalPadding );

        // a restored ship keeps its position
        if (!shipRestored)
            ship.setLeft( viewWidth / 2 - shipBitmap.getWidth() / 2);

        // The ship sits above the margin and the control bar icons. Example: view height 1184,
        // ship 100, margin 16, icons 48 gives top 1020, and the offset stored on the ship is 1184
        // - 1020 = 164.
        int shipTop = viewHeight - shipBitmap.getHeight() - margin -
                controlBar.getIconHeight();
        ship.setTop( shipTop );

        int shipOffset = viewHeight - shipTop;
        Log.d( "Galaxian", "Ship offset Y is: " + shipOffset );
        // This offset is what getShipOffsetY returns to the swarms.
        ship.setOffsetY( shipOffset );

        // the banners are shown below the ship
        float x = swappedLayout? paddingLeft: verticalPadding;
        float y = shipTop + shipBitmap.getHeight();
        float right = viewWidth - (swappedLayout? paddingRight: verticalPadding);
        float bottom = swappedLayout? (viewHeight - paddingBottom): viewHeight;
        highScoreBanner.setBounds(x, y, right, bottom);
        highScoreBanner.layout(Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false, false);
        extraBanner.setBounds(x, y, right, bottom);
        extraBanner.layout(Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false, false);

        // top offset of the swarms
        int rockLayerOffsetY;
        // The preview uses a fixed 10 px top offset for the swarms.
        if (isInEditMode())
            rockLayerOffsetY = 10;
        else
            rockLayerOffsetY = app.getSwarmTopPadding();
        if (swappedLayout)
            rockLayerOffsetY += paddingTop;

        enemySwarm.setOffsetY( rockLayerOffsetY );
        enemySwarm.setOffsetX( verticalPadding );

        // The saved enemy layout is reused only when both the ship and the enemy swarm were
        // restored. Otherwise a fresh formation is laid out, except during the boss phase or while
        // the ship respawns.
        if (shipRestored && enemySwarmRestored) {

            Log.d( "Galaxian", "m_enemySwarm.setDimentionsForRestoredState()" );
            enemySwarm.restoreLayout( viewWidth, viewHeight, scale );
        }

        // lay out the enemies unless the boss is active or the ship respawns
        else if (!score.isOutOfWaves() && !shipDown)

            enemySwarm.layoutEnemies( viewWidth, viewHeight, scale );

        bossSwarm.setTop( rockLayerOffsetY );
        bossSwarm.setMargin( verticalPadding );

        // The boss swarm is only resized when it was restored. A fresh boss layout happens in
        // updateRespawn when the boss phase begins.
        if (shipRestored && bossSwarmRestored) {

            Log.d( "Galaxian", "m_bossSwarm.setDimentionsForRestoredState()" );
            bossSwarm.resize( viewWidth, viewHeight, scale );
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Log.d("Galaxian", "onSaveInstanceState()");
        // Both swarms are stopped before their delays and objects are captured, so nothing moves
        // between saving and restoring.
        enemySwarm.stop();
        bossSwarm.stopTicking();
        Parcelable superState = super.onSaveInstanceState();
        GameViewSavedState state = new GameViewSavedState(superState);
        state.highScoreReached = highScoreReached;
        state.extraBannerShown = extraBannerShown;
        state.shipDown = shipDown;
        state.score = score;
        state.level = level;
        state.enemyTimer = enemySwarm.getDelay();
        Log.d("Galaxian", "Saving enemy timer tick at value: " + enemySwarm.getDelay());
        state.bossTimer = bossSwarm.getTickDelay();
        Log.d("Galaxian", "Saving boss timer tick at value: " + bossSwarm.getTickDelay());
        // The ship is saved in both branches. While the ship is down neither swarm is saved.
        // Otherwise only the swarm of the current phase is saved and the other is written as null.
        if (shipDown) {
            state.ship = ship;
        } else {
            // only the active swarm is saved
            if (score.isOutOfWaves()) {
                state.bossSwarm = bossSwarm;
            } else {
                state.enemySwarm = enemySwarm;
            }
            state.ship = ship;
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        Log.d("Galaxian", "onRestoreInstanceState()");
        if (!(parcelable instanceof GameViewSavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        GameViewSavedState state = (GameViewSavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        highScoreReached = state.highScoreReached;
        extraBannerShown = state.extraBannerShown;
        shipDown = state.shipDown;
        score = state.score;
        level = state.level;
        // A restored swarm replaces the one built in the constructor. Either way it is rebound to
        // this view as its sprite sheet, and its saved delay is applied.
        EnemySwarm restoredEnemySwarm = state.enemySwarm;
        if (restoredEnemySwarm != null) {
            enemySwarm = restoredEnemySwarm;
            restoredEnemySwarm.setSprites(this);
            enemySwarm.refreshSprites();
            enemySwarmRestored = true;
            Log.d("Galaxian", "Enemy swarm restored from state");
        } else {
            enemySwarm.setSprites(this);
        }
        enemySwarm.setDelay(state.enemyTimer);
        BossSwarm restoredBossSwarm = state.bossSwarm;
        if (restoredBossSwarm != null) {
            bossSwarm = restoredBossSwarm;
            restoredBossSwarm.setResources(this);
            bossSwarm.reloadBitmaps();
            bossSwarmRestored = true;
            Log.d("Galaxian", "Boss swarm restored from state");
        } else {
            bossSwarm.setResources(this);
        }
        bossSwarm.setTickDelay(state.bossTimer);
        // The ship always comes from the state, and shipRestored makes onSizeChanged keep its
        // position instead of centring it.
        ship = state.ship;
        shipRestored = true;
        // A restored game always starts paused, without notifying the listener. The player resumes
        // it through the pause control.
        pauseGame();
    }

    /**
     * Handles taps on the pause, sound and music controls.
     *
     * @return true if the motion was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Accepting ACTION_DOWN is what makes Android deliver the matching ACTION_UP. The controls
        // act on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {

            // pause button
            if (controlBar.containsPoint( (int)event.getX(), (int)event.getY() )) {
                if (paused) {

                    paused = false;
                    // Resuming restarts only the swarm of the current phase.
                    if( score.isOutOfWaves() )
                        bossSwarm.startTicking( true );
                    else
                        enemySwarm.start(true);

                    actionListener.onGameResumed();

                } else {

                    paused = true;
                    enemySwarm.stop();
                    bossSwarm.stopTicking();
                    actionListener.onGamePaused();
                }
            }

            // sound button
            else if (hud.isFirstAreaHit( (int)event.getX(), (int)event.getY())) {
                soundEnabled = !soundEnabled;
                actionListener.onSoundToggled(soundEnabled);
            }

            // music button
            else if (hud.isSecondAreaHit( (int)event.getX(), (int)event.getY())) {
                musicEnabled = !musicEnabled;
                actionListener.onMusicToggled(musicEnabled);
            }

            // for accessiblity tools
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setScoreEnabled( boolean flag ) {
        score.setGameOver( flag );
    }

    /**
     * Process a key press.
     *
     * @return true if the event was consumed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

        switch (keyCode) {

            // BUTTON_START is consumed on press so pause toggles once, on release.
            case KeyEvent.KEYCODE_BUTTON_START:
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                startMoveLeft();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                startMoveRight();
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_BUTTON_A:
            case KeyEvent.KEYCODE_SPACE:
                fire();
                return true;

            default:
                return super.onKeyDown(keyCode, msg);
        }
    }

    /**
     * Handles key releases for movement, pause, sound and music toggling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        InputDevice device = event.getDevice();
        // On a d-pad-only device, releasing DPAD_DOWN toggles pause. This check runs before the
        // key switch.
        if (device != null && (device.getSources() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD &&
            device.getKeyboardType() == InputDevice.KEYBOARD_TYPE_NON_ALPHABETIC &&
            keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            togglePause();
            return true;
        }

        switch (keyCode) {

            case KeyEvent.KEYCODE_N:
            case KeyEvent.KEYCODE_BUTTON_L1:
                soundEnabled = !soundEnabled;
                actionListener.onSoundToggled( soundEnabled );
                // The sound and music keys fall through to super.onKeyUp after toggling, while the
                // pause and movement keys consume the event.
                break;
            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_BUTTON_R1:
                musicEnabled = !musicEnabled;
                actionListener.onMusicToggled( musicEnabled );
                break;
            case KeyEvent.KEYCODE_P:
            case KeyEvent.KEYCODE_BUTTON_B:
            case KeyEvent.KEYCODE_BUTTON_START:
                togglePause();
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                stopMoveLeft();
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
                stopMoveRight();
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void togglePause() {

        if (paused) {

            paused = false;

            if( score.isOutOfWaves() )
                bossSwarm.startTicking( true );
            else
                enemySwarm.start( true );

            actionListener.onGameResumed();

        } else {

            paused = true;
            enemySwarm.stop();
            bossSwarm.stopTicking();
            actionListener.onGamePaused();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The thread is started only on the first creation after a destroy. startRenderThread
        // itself does nothing while renderStarted is still set.
        if (!surfaceReady) {
            startRenderThread();
            surfaceReady = true;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Only the flag is cleared here. The render thread is stopped through stopRenderThread.
        surfaceReady = false;
    }

    private static class GameViewSavedState extends BaseSavedState {

        boolean highScoreReached;
        boolean extraBannerShown;
        boolean shipDown;
        int enemyTimer;
        int bossTimer;

        GameStats score;
        DifficultySettings level;
        EnemySwarm enemySwarm;
        BossSwarm bossSwarm;
        SpaceShip ship;

        public GameViewSavedState(Parcelable state) { super(state); }

        /**
         * Fields must be read in exactly the order writeToParcel writes them: three flag bytes,
         * score, level, enemy swarm, enemy delay, boss swarm, boss delay, ship. Any change to one
         * side must be made on the other.
         */
        public GameViewSavedState(Parcel in) {

            super(in);
            highScoreReached = (in.readByte()!=0);
            extraBannerShown = (in.readByte()!=0);
            shipDown = (in.readByte()!=0);
            // The score and level are Serializable, while the swarms and ship are Parcelables,
            // which may be null when not saved.
            score = (GameStats)in.readSerializable();
            level = (DifficultySettings)in.readSerializable();

            enemySwarm = in.readParcelable( EnemySwarm.class.getClassLoader() );
            enemyTimer = in.readInt();
            bossSwarm = in.readParcelable( BossSwarm.class.getClassLoader() );
            bossTimer = in.readInt();

            ship = in.readParcelable( SpaceShip.class.getClassLoader() );
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            super.writeToParcel(out, flags);
            out.writeByte( (byte)(highScoreReached ? 1: 0) );
            out.writeByte( (byte)(extraBannerShown ? 1: 0) );
            out.writeByte( (byte)(shipDown ? 1: 0) );
            out.writeSerializable( score );
            out.writeSerializable( level );
            out.writeParcelable( enemySwarm, flags );
            out.writeInt (enemyTimer);
            out.writeParcelable( bossSwarm, flags );
            out.writeInt (bossTimer);
            out.writeParcelable( ship, flags );
        }

        /**
         * Android finds CREATOR by name to rebuild the saved state, so it must stay public, static
         * and named CREATOR.
         */
        @SuppressWarnings("UnusedDeclaration")
        public static final Parcelable.Creator<GameViewSavedState> CREATOR =
                new Parcelable.Creator<GameViewSavedState>() {

            @Override
            public GameViewSavedState createFromParcel(Parcel in) {
                return new GameViewSavedState(in);
            }

            @Override
            public GameViewSavedState[] newArray(int size) {
                return new GameViewSavedState[size];
            }
        };
    }
}

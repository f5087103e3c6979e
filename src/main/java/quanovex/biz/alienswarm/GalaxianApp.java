/*
 * Holds the game's shared drawing assets and screen-fitted sizes for the whole process. onCreate
 * loads the font and creates the swarm and boss controllers, then calls AppSetup.
 * prepareBitmapCache measures the usable screen, taking off the ad banner and bottom buttons, or
 * padding on a television. It fits a 720-unit-wide design area into that space and derives every
 * font, spacing and sprite size from its width. It then loads, scales and caches every bitmap and
 * sprite sheet in fields that the getters hand out. A bitmap is rebuilt only when missing or
 * recycled, and boss assets are chosen by a boss type of 1 to 3.
 */
package quanovex.biz.alienswarm;

import base.BaseApp;

import android.app.UiModeManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdSize;

import entities.BossController;
import entities.Swarm;
import entities.SwarmCell;

import core.Sprite;

import quanovex.biz.alienswarm.game.boss.Boss;

import resources.DimenRes;
import resources.IdRes;

import setup.AppSetup;

import app.util.graphics.AppUtils;
import app.util.graphics.BitmapCropUtils;

public class GalaxianApp extends BaseApp {

    private static final String LOG_TAG = "Galaxian";

    // Static resources
    private Bitmap pauseIcon;
    private Bitmap playIcon;
    private Bitmap musicOffIcon;
    private Bitmap musicOnIcon;
    private Bitmap soundOffIcon;
    private Bitmap soundOnIcon;
    private Bitmap lifeIcon;
    private Bitmap playerShip;
    private Bitmap playerMissile;
    private Bitmap firstAlienBitmap;
    private Bitmap secondAlienBitmap;
    private Bitmap thirdAlienBitmap;
    private Bitmap fourthAlienBitmap;
    private Bitmap firstAlienMissile;
    private Bitmap secondAlienMissile;
    private Bitmap thirdAlienMissile;
    private Bitmap fourthAlienMissile;
    private Bitmap firstBossBitmap;
    private Bitmap firstBossMissile;
    private Bitmap secondBossBitmap;
    private Bitmap secondBossMissile;
    private Bitmap thirdBossBitmap;
    private Bitmap thirdBossMissile;

    // Animations
    private Sprite firstAlienAnimation;
    private Sprite secondAlienAnimation;
    private Sprite thirdAlienAnimation;
    private Sprite fourthAlienAnimation;
    private Sprite firstBossAnimation;
    private Sprite secondBossAnimation;
    private Sprite thirdBossAnimation;
    private Sprite explosionAnimation;

    /**
     * Created by createControllers from onCreate; the reset and swarm/boss getters below
     * dereference it, so they must not run before onCreate.
     */
    private Swarm swarm;
    private BossController bossController;

    // Font
    private Typeface font;

    // Layout
    private int horizontalOffset;
    /**
     * This and the other layout fields below stay 0 (false, 0.0 for starSize) until
     * prepareBitmapCache assigns them, so their getters report zeros before the cache is prepared.
     */
    private int verticalSpacing;
    private int fontSizeUi;
    private int largeFontSize;
    private int scoreFontSize;
    private int messageFontSize;
    private int swarmTopPadding;
    private float starSize;
    private int bossHealthBarHeight;
    /**
     * Set on each prepareBitmapCache call from the current UI mode; besides layout it makes
     * getStarSize return a fixed size.
     */
    private boolean television;

    /**
     * Returns the pixel height left for the game: the display height minus the anchored adaptive
     * banner height and the bottom button area. For example, a 2000 px high display with a 150 px
     * banner and 200 px of buttons leaves 1650. With noAds the banner is dropped (1800), and on a
     * television both are dropped (2000).
     */
    private int computeGameHeight(DisplayMetrics metrics, boolean television, boolean noAds) {
        Log.d(LOG_TAG, "Width in pixels: " + metrics.widthPixels);
        Log.d(LOG_TAG, "Height in pixels: " + metrics.heightPixels);
        // The banner size is still queried when ads are off; its height is just zeroed below.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, metrics.widthPixels);
        int adHeight = adSize.getHeightInPixels(this);
        Log.d(LOG_TAG, "adViewHeight is: " + adHeight);
        int bottomButtonsAreaHeight = 0;

        if (noAds || television) {
            adHeight = 0;
        }
        // The button area comes from a dimension resource in pixels, then is zeroed for television
        // because that layout has no on-screen buttons area.
        bottomButtonsAreaHeight = getResources().getDimensionPixelOffset(DimenRes.bottomButtonsAreaHeight);
        if (television) {
            bottomButtonsAreaHeight = 0;
        }

        Log.d(LOG_TAG, "buttonHeight is: " + bottomButtonsAreaHeight);
        return metrics.heightPixels - adHeight - bottomButtonsAreaHeight;
    }

    /**
     * Builds the first boss's three-frame sprite from its sheet scaled to width by height, unless
     * a sprite with usable frames is already cached. The second and third boss loaders follow the
     * same steps with their own sheets.
     */
    private void loadFirstBossAnimation(int width, int height) {
        if (firstBossAnimation != null && areBitmapsValid(firstBossAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.firstBossSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        // Integer division can drop up to 2 px of the scaled width, so totalWidth (3 × frameWidth)
        // is passed to the crop instead of the real width. At gameWidth 720 the sheet is 588 ×
        // 170, giving three 196 × 170 frames, the same size as firstBossBitmap.
        int frameWidth = spriteSheet.getWidth() / 3;
        // The frame takes the full sheet height, so the sheet is treated as a single row of three
        // frames.
        int frameHeight = spriteSheet.getHeight();
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropScaled(spriteSheet, totalWidth, frameHeight, i, 0, frameWidth, frameHeight);
        }
        firstBossAnimation = new Sprite(frames, 30);
    }

    private void loadSecondBossAnimation(int width, int height) {
        if (secondBossAnimation != null && areBitmapsValid(secondBossAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.secondBossSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        int frameWidth = spriteSheet.getWidth() / 3;
        int frameHeight = spriteSheet.getHeight();
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropScaled(spriteSheet, totalWidth, frameHeight, i, 0, frameWidth, frameHeight);
        }
        secondBossAnimation = new Sprite(frames, 30);
    }

    private void loadThirdBossAnimation(int width, int height) {
        if (thirdBossAnimation != null && areBitmapsValid(thirdBossAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.thirdBossSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        int frameWidth = spriteSheet.getWidth() / 3;
        int frameHeight = spriteSheet.getHeight();
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropScaled(spriteSheet, totalWidth, frameHeight, i, 0, frameWidth, frameHeight);
        }
        thirdBossAnimation = new Sprite(frames, 30);
    }

    /**
     * Builds the third alien's three-frame sprite with cropSquare, so each frame is frameWidth on
     * both sides; the four alien loaders differ only in the sheet they read.
     */
    private void loadThirdAlienAnimation(int width, int height) {
        if (thirdAlienAnimation != null && areBitmapsValid(thirdAlienAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.thirdAlienSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        // The callers pass a sheet about three times as wide as it is high, so a third of the
        // width matches the height. At gameWidth 1080 the sheet is 256 × 85, frameWidth is 85 and
        // totalWidth 255, giving three 85 × 85 frames.
        int frameWidth = spriteSheet.getWidth() / 3;
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropSquare(spriteSheet, totalWidth, i, 0, frameWidth);
        }
        thirdAlienAnimation = new Sprite(frames, 30);
    }

    private void loadFourthAlienAnimation(int width, int height) {
        if (fourthAlienAnimation != null && areBitmapsValid(fourthAlienAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.fourthAlienSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        int frameWidth = spriteSheet.getWidth() / 3;
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropSquare(spriteSheet, totalWidth, i, 0, frameWidth);
        }
        fourthAlienAnimation = new Sprite(frames, 30);
    }

    private void loadSecondAlienAnimation(int width, int height) {
        if (secondAlienAnimation != null && areBitmapsValid(secondAlienAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.secondAlienSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        int frameWidth = spriteSheet.getWidth() / 3;
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropSquare(spriteSheet, totalWidth, i, 0, frameWidth);
        }
        secondAlienAnimation = new Sprite(frames, 30);
    }

    private void loadFirstAlienAnimation(int width, int height) {
        if (firstAlienAnimation != null && areBitmapsValid(firstAlienAnimation.getFrames())) return;
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.firstAlienSheet, null));
        spriteSheet = Bitmap.createScaledBitmap(spriteSheet, width, height, true);
        int frameWidth = spriteSheet.getWidth() / 3;
        int totalWidth = frameWidth * 3;
        Bitmap[] frames = new Bitmap[3];
        for (int i = 0; i < 3; i++) {
            frames[i] = BitmapCropUtils.cropSquare(spriteSheet, totalWidth, i, 0, frameWidth);
        }
        firstAlienAnimation = new Sprite(frames, 30);
    }

    private void loadExplosionAnimation() {
        // Unlike the other sprites, this one does not depend on the layout, so only a missing or
        // recycled frame causes a reload.
        if (explosionAnimation != null && areBitmapsValid(explosionAnimation.getFrames())) return;
        // The explosion sheet is used unscaled: six frames of 100 px in a 600 px wide strip
        Bitmap spriteSheet = AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), IdRes.explosionSheet, null));
        Bitmap[] frames = new Bitmap[6];
        for (int i = 0; i < 6; i++) {
            frames[i] = BitmapCropUtils.cropSquare(spriteSheet, 600.0F, i, 0, 100);
        }
        explosionAnimation = new Sprite(frames, 2);
    }

    /**
     * Returns false for a null array or for any null or recycled element, which makes the loaders
     * rebuild the whole sprite. An empty array passes the check and counts as valid.
     */
    private boolean areBitmapsValid(Bitmap[] bitmaps) {
        if (bitmaps == null) return false;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null || bitmap.isRecycled()) return false;
        }
        return true;
    }

    /**
     * Called once from onCreate; a second call would replace both controllers and drop their
     * state.
     */
    private void createControllers() {
        swarm = new Swarm();
        bossController = new BossController();
    }

    /**
     * These asset getters return null until prepareBitmapCache has loaded the matching bitmap.
     */
    public Bitmap getSoundOnIcon() {
        return soundOnIcon;
    }

    public Bitmap getPlayIcon() {
        return playIcon;
    }

    public Bitmap getMusicOffIcon() {
        return musicOffIcon;
    }

    public Bitmap getSoundOffIcon() {
        return soundOffIcon;
    }

    public Bitmap getMusicOnIcon() {
        return musicOnIcon;
    }

    public Bitmap getPlayerShip() {
        return playerShip;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public int getMessageFontSize() {
        return messageFontSize;
    }

    public int getLargeFontSize() {
        return largeFontSize;
    }

    public int getScoreFontSize() {
        return scoreFontSize;
    }

    public int getFontSizeUi() {
        return fontSizeUi;
    }

    /**
     * Null until onCreate has loaded the font asset.
     */
    public Typeface getFont() {
        return font;
    }

    /**
     * Lays the cache out for the purchase state: with ads purchased no banner takes height.
     */
    public void setAdsPurchased(boolean adsPurchased) {
        // Runs the whole cache preparation again: the layout sizes are recomputed for the new
        // state, while bitmaps that are still valid keep the size they were first scaled to.
        prepareBitmapCache(adsPurchased);
    }

    /**
     * Computes the layout for the current screen, then loads every bitmap and sprite. Each asset
     * is built only when its field is null or recycled, so a repeated call recomputes the layout
     * fields but reuses the earlier bitmaps. The order is screen size, then design-area width,
     * then derived sizes, then assets, because every asset size comes from gameWidth.
     */
    public void prepareBitmapCache(boolean noAds) {
        Log.d(LOG_TAG, "GalaxianApp::prepareBitmapCache()");
        // The UI mode is read on every call, so television and getStarSize follow the current mode
        // rather than the mode at start-up.
        television = ((UiModeManager) getSystemService(UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int viewHeight = computeGameHeight(displayMetrics, television, noAds);
        int viewWidth = displayMetrics.widthPixels;
        // On a television, padding from dimension resources is removed from both sides of each
        // axis. For example, 40 px of horizontal padding takes 80 px off the width.
        if (television) {
            int horizontalPadding = getResources().getDimensionPixelOffset(DimenRes.tvHorizontalPadding);
            int verticalPadding = getResources().getDimensionPixelOffset(DimenRes.tvVerticalPadding);
            viewWidth -= horizontalPadding * 2;
            viewHeight -= verticalPadding * 2;
        }
        Log.d(LOG_TAG, "View height is: " + viewHeight);
        Log.d(LOG_TAG, "View width is: " + viewWidth);
        // Wanted width-to-height ratio of the game area: 720 / 1064 ≈ 0.677 when a banner shows on
        // a non-television device, and 720 / 1184 ≈ 0.608 otherwise.
        float wantedRatio = 720.0F / (!noAds && !television ? 1064.0F : 1184.0F);
        Log.d(LOG_TAG, "Wanted ratio is: " + wantedRatio);
        horizontalOffset = 0;
        swarmTopPadding = 160;
        starSize = 2.0F;
        verticalSpacing = 10;
        fontSizeUi = 32;
        largeFontSize = 100;
        scoreFontSize = 40;
        messageFontSize = 45;
        bossHealthBarHeight = 14;
        // Only a view wider than the wanted width gets a margin; a narrower one (a tall phone) is
        // used whole. Example with ads on a phone: viewHeight 1064 and viewWidth 900 give a wanted
        // width of 1064 * 720 / 1064 = 720, so the margin is 180, each side gets an offset of 90,
        // and gameWidth is 720.
        int horizontalMargin = (int) Math.max(0, viewWidth - viewHeight * wantedRatio);
        horizontalOffset = horizontalMargin / 2;
        // All sizes are designed for a 720 units wide game area
        int gameWidth = viewWidth - horizontalMargin;
        // Every size below is the 720-design value scaled by gameWidth / 720 and truncated by
        // integer division. At gameWidth 1080 that gives starSize 3.0, verticalSpacing 15,
        // fontSizeUi 48 and largeFontSize 150. At gameWidth 1000, fontSizeUi is 32000 / 720 = 44.
        starSize = gameWidth * 2.0F / 720.0F;
        Log.d(LOG_TAG, "Star field star size: " + starSize);
        verticalSpacing = gameWidth * 10 / 720;
        Log.d(LOG_TAG, "Vertical spacing in the top bar: " + verticalSpacing);
        fontSizeUi = gameWidth * 32 / 720;
        Log.d(LOG_TAG, "Font size for the UI is: " + fontSizeUi);
        largeFontSize = gameWidth * 100 / 720;
        Log.d(LOG_TAG, "Font size for the UI is: " + largeFontSize);
        scoreFontSize = gameWidth * 40 / 720;
        Log.d(LOG_TAG, "Font size for score on kill is: " + scoreFontSize);
        messageFontSize = gameWidth * 45 / 720;
        Log.d(LOG_TAG, "Font size for message box is: " + messageFontSize);
        swarmTopPadding = gameWidth * 160 / 720;
        Log.d(LOG_TAG, "Swarm top padding is: " + swarmTopPadding);
        bossHealthBarHeight = gameWidth * 14 / 720;
        Log.d(LOG_TAG, "Boss health bar height is: " + bossHealthBarHeight);
        // Only the width of each sprite is scaled from gameWidth; each height is derived from that
        // width to keep the design aspect. At gameWidth 720 the ship is 69 × 57 and the player
        // missile is 25 × 40.
        int shipWidth = gameWidth * 69 / 720;
        int shipHeight = shipWidth * 57 / 69;
        int missileWidth = gameWidth * 25 / 720;
        int missileHeight = missileWidth * 40 / 25;
        int alienSize = gameWidth * 57 / 720;
        int alienMissileWidth = gameWidth * 16 / 720;
        int alienMissileHeight = alienMissileWidth * 37 / 16;
        // The alien sheet holds three square frames of alienSize: at 720 it is 171 × 57, three
        // frames of 57.
        int alienSheetWidth = gameWidth * 171 / 720;
        int alienSheetHeight = alienSheetWidth * 57 / 171;
        Log.d(LOG_TAG, "Soldier anim scaled: " + alienSheetWidth + " height: " + alienSheetHeight);
        int firstBossWidth = gameWidth * 196 / 720;
        int firstBossHeight = firstBossWidth * 170 / 196;
        int firstBossSheetWidth = gameWidth * 588 / 720;
        int firstBossSheetHeight = firstBossSheetWidth * 170 / 588;
        int secondBossWidth = gameWidth * 170 / 720;
        int secondBossHeight = secondBossWidth * 106 / 170;
        int secondBossSheetWidth = gameWidth * 509 / 720;
        int secondBossSheetHeight = secondBossSheetWidth * 106 / 509;
        // The third boss height is taken from alienSheetWidth, and thirdBossBitmap is scaled to
        // alienSheetWidth by this height. At gameWidth 720 that is 171 × 100.
        int thirdBossHeight = alienSheetWidth * 100 / 171;
        int thirdBossSheetWidth = gameWidth * 512 / 720;
        int thirdBossSheetHeight = thirdBossSheetWidth * 100 / 512;
        int bossMissileWidth = gameWidth * 43 / 720;
        int bossMissileHeight = bossMissileWidth * 80 / 43;
        int iconSize = gameWidth * 85 / 720;
        // Loaded first and at its own fixed size, since the explosion frames do not use gameWidth.
        loadExplosionAnimation();
        Resources resources = getResources();
        // Each asset follows the same pattern: the drawable resource is turned into a bitmap,
        // scaled with filtering to the computed size, and cached. The guard makes a later call
        // reuse a valid bitmap instead of creating a new one.
        if (playerShip == null || playerShip.isRecycled()) {
            playerShip = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.playerShip, null)), shipWidth, shipHeight, true);
        }
        if (playerMissile == null || playerMissile.isRecycled()) {
            playerMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.playerMissile, null)), missileWidth, missileHeight, true);
        }
        if (firstAlienBitmap == null || firstAlienBitmap.isRecycled()) {
            firstAlienBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.firstAlien, null)), alienSize, alienSize, true);
        }
        loadFirstAlienAnimation(alienSheetWidth, alienSheetHeight);
        if (firstAlienMissile == null || firstAlienMissile.isRecycled()) {
            firstAlienMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.firstAlienMissile, null)), alienMissileWidth, alienMissileHeight, true);
        }
        if (secondAlienBitmap == null || secondAlienBitmap.isRecycled()) {
            secondAlienBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.secondAlien, null)), alienSize, alienSize, true);
        }
        loadSecondAlienAnimation(alienSheetWidth, alienSheetHeight);
        if (secondAlienMissile == null || secondAlienMissile.isRecycled()) {
            secondAlienMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.secondAlienMissile, null)), alienMissileWidth, alienMissileHeight, true);
        }
        if (thirdAlienBitmap == null || thirdAlienBitmap.isRecycled()) {
            thirdAlienBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.thirdAlien, null)), alienSize, alienSize, true);
        }
        loadThirdAlienAnimation(alienSheetWidth, alienSheetHeight);
        if (thirdAlienMissile == null || thirdAlienMissile.isRecycled()) {
            thirdAlienMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.thirdAlienMissile, null)), alienMissileWidth, alienMissileHeight, true);
        }
        if (fourthAlienBitmap == null || fourthAlienBitmap.isRecycled()) {
            fourthAlienBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.fourthAlien, null)), alienSize, alienSize, true);
        }
        loadFourthAlienAnimation(alienSheetWidth, alienSheetHeight);
        if (fourthAlienMissile == null || fourthAlienMissile.isRecycled()) {
            fourthAlienMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.fourthAlienMissile, null)), alienMissileWidth, alienMissileHeight, true);
        }
        if (firstBossBitmap == null || firstBossBitmap.isRecycled()) {
            firstBossBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.firstBoss, null)), firstBossWidth, firstBossHeight, true);
        }
        if (firstBossMissile == null || firstBossMissile.isRecycled()) {
            firstBossMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.firstBossMissile, null)), bossMissileWidth, bossMissileHeight, true);
        }
        loadFirstBossAnimation(firstBossSheetWidth, firstBossSheetHeight);
        if (secondBossBitmap == null || secondBossBitmap.isRecycled()) {
            secondBossBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.secondBoss, null)), secondBossWidth, secondBossHeight, true);
        }
        if (secondBossMissile == null || secondBossMissile.isRecycled()) {
            secondBossMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.secondBossMissile, null)), bossMissileWidth, bossMissileHeight, true);
        }
        loadSecondBossAnimation(secondBossSheetWidth, secondBossSheetHeight);
        if (thirdBossBitmap == null || thirdBossBitmap.isRecycled()) {
            thirdBossBitmap = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.thirdBoss, null)), alienSheetWidth, thirdBossHeight, true);
        }
        if (thirdBossMissile == null || thirdBossMissile.isRecycled()) {
            thirdBossMissile = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.thirdBossMissile, null)), bossMissileWidth, bossMissileHeight, true);
        }
        loadThirdBossAnimation(thirdBossSheetWidth, thirdBossSheetHeight);
        if (pauseIcon == null || pauseIcon.isRecycled()) {
            pauseIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.pauseIcon, null)), iconSize, iconSize, true);
        }
        if (playIcon == null || playIcon.isRecycled()) {
            playIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.playIcon, null)), iconSize, iconSize, true);
        }
        if (musicOffIcon == null || musicOffIcon.isRecycled()) {
            musicOffIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.musicOffIcon, null)), iconSize, iconSize, true);
        }
        if (musicOnIcon == null || musicOnIcon.isRecycled()) {
            musicOnIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.musicOnIcon, null)), iconSize, iconSize, true);
        }
        if (soundOffIcon == null || soundOffIcon.isRecycled()) {
            soundOffIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.soundOffIcon, null)), iconSize, iconSize, true);
        }
        if (soundOnIcon == null || soundOnIcon.isRecycled()) {
            soundOnIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.soundOnIcon, null)), iconSize, iconSize, true);
        }
        if (lifeIcon == null || lifeIcon.isRecycled()) {
            lifeIcon = Bitmap.createScaledBitmap(AppUtils.drawableToBitmap(ResourcesCompat.getDrawable(resources, IdRes.lifeIcon, null)), iconSize, iconSize, true);
        }
    }

    /**
     * Delegates to the controller created in onCreate; calling this before onCreate throws a
     * NullPointerException.
     */
    public void resetBoss() {
        bossController.reset();
    }

    public void resetSwarm() {
        swarm.reset();
    }

    /**
     * Returns whatever the boss controller currently holds; the animation and bitmap for it are
     * looked up separately by boss type.
     */
    public Boss getBoss() {
        return bossController.getBoss();
    }

    /**
     * Maps boss types 1, 2 and 3 to their sprites; any other type returns null, as does a valid
     * type before prepareBitmapCache has built the sprite.
     */
    public Sprite getBossAnimation(int bossType) {
        switch (bossType) {
            case 1:
                return firstBossAnimation;
            case 2:
                return secondBossAnimation;
            case 3:
                return thirdBossAnimation;
            default:
                return null;
        }
    }

    public SwarmCell[][] getSwarmCells() {
        return swarm.getCells();
    }

    // kind 0 is the boss itself, kind 2 is its missile
    public Bitmap getBossBitmap(int bossType, int kind) {
        // Any other kind, including 1, and any boss type outside 1 to 3 leaves the switch and
        // returns null.
        switch (bossType) {
            case 1:
                if (kind == 0) {
                    return firstBossBitmap;
                }
                if (kind == 2) {
                    return firstBossMissile;
                }
                break;
            case 2:
                if (kind == 0) {
                    return secondBossBitmap;
                }
                if (kind == 2) {
                    return secondBossMissile;
                }
                break;
            case 3:
                if (kind == 0) {
                    return thirdBossBitmap;
                }
                if (kind == 2) {
                    return thirdBossMissile;
                }
                break;
        }
        return null;
    }

    public Bitmap getPlayerMissile() {
        return playerMissile;
    }

    public Bitmap getThirdAlienMissile() {
        return thirdAlienMissile;
    }

    public Bitmap getFourthAlienMissile() {
        return fourthAlienMissile;
    }

    public Bitmap getSecondAlienMissile() {
        return secondAlienMissile;
    }

    public Bitmap getFirstAlienMissile() {
        return firstAlienMissile;
    }

    public Sprite getThirdAlienAnimation() {
        return thirdAlienAnimation;
    }

    public Bitmap getThirdAlienBitmap() {
        return thirdAlienBitmap;
    }

    public Sprite getFourthAlienAnimation() {
        return fourthAlienAnimation;
    }

    public Bitmap getFourthAlienBitmap() {
        return fourthAlienBitmap;
    }

    /**
     * Loads the font and creates the controllers before AppSetup.initialize, so both are in place
     * by the time setup runs. Bitmaps are not loaded here; they wait for prepareBitmapCache.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Typeface.createFromAsset throws if the asset cannot be read, which would stop the
        // application from starting.
        font = Typeface.createFromAsset(getAssets(), "Xolonium-Regular.otf");
        createControllers();
        AppSetup.initialize(this);
    }

    public Sprite getSecondAlienAnimation() {
        return secondAlienAnimation;
    }

    public Bitmap getSecondAlienBitmap() {
        return secondAlienBitmap;
    }

    public Sprite getFirstAlienAnimation() {
        return firstAlienAnimation;
    }

    public Bitmap getFirstAlienBitmap() {
        return firstAlienBitmap;
    }

    public Sprite getExplosionAnimation() {
        return explosionAnimation;
    }

    /**
     * Scaled from 14 at the 720 design width, so 21 at gameWidth 1080.
     */
    public int getBossHealthBarHeight() {
        return bossHealthBarHeight;
    }

    /**
     * Half the horizontal margin from prepareBitmapCache, used to centre the game area. For
     * example, a 900 px wide view with a 720 px wanted width gives 90; a view narrower than the
     * wanted width gives 0.
     */
    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    /**
     * On a television the size is fixed at 3.0 instead of the scaled value; elsewhere it is
     * gameWidth × 2 / 720, which is 0.0 before prepareBitmapCache has run.
     */
    public float getStarSize() {
        return television ? 3.0F : starSize;
    }

    /**
     * Scaled from 160 at the 720 design width, for example 240 at gameWidth 1080.
     */
    public int getSwarmTopPadding() {
        return swarmTopPadding;
    }

    public Bitmap getPauseIcon() {
        return pauseIcon;
    }

    /**
     * Scaled to the same square iconSize as the pause, play, music and sound icons, 85 px at
     * gameWidth 720.
     */
    public Bitmap getLifeIcon() {
        return lifeIcon;
    }
}

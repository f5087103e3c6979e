package quanovex.biz.alienswarm.game.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import quanovex.biz.alienswarm.game.Enemy;

/**
 * Boss minion enemy. Extends base enemy with additional health feature.
 */
public class BossMinion extends Enemy {
    /**
     * Minion health and a flag indicating if the minion has a health bar
     */
    private int health;
    private boolean hasHealthBar;
    /**
     * Bars for the boss minion enemy. Represent minion health
     */
    private RectF healthBar, healthBarBackground;
    private Paint healthPaint, healthBarBackPaint; // paints for minions own health bar
    /**
     * Default heatlth bar width and height, and damage step
     */
    private float barWidth, barHeight;
    private float damageStep;

    /**
     * Extended enemy with a new parameter specifying health.
     *
     * @param maxHealth    maximum minion health
     * @param hasHealthBar whether the minion has a health bar
     */
    public BossMinion(int maxHealth, boolean hasHealthBar) {
        super();
        health = maxHealth;
        this.hasHealthBar = hasHealthBar;
        // Bar objects exist only with a health bar; without one they stay null, so every bar use
        // checks hasHealthBar first.
        if (hasHealthBar) {
            healthBar = new RectF();
            healthPaint = new Paint();
            healthPaint.setColor(Color.GREEN);
            healthPaint.setStyle(Paint.Style.FILL);
            healthBarBackground = new RectF();
            healthBarBackPaint = new Paint();
            healthBarBackPaint.setColor(Color.GRAY);
            healthBarBackPaint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * Updates health bar position and values.
     *
     * @param bounds bounds rectangle to update from
     */
    private void updateHealthBar(RectF bounds) {
        if (!hasHealthBar) {
            return;
        }
        float top = bounds.top - barHeight;
        healthBar.set(bounds.left, top, bounds.left + barWidth, top + barHeight);
        // Only the background is moved; it keeps its full width while the green bar shrinks.
        healthBarBackground.offsetTo(bounds.left, bounds.top - barHeight);
    }

    /**
     * Set bounds of the enemy and reset the health bar.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);

        // barHeight must be set through setBarHeight before this, or the bar has zero height. The
        // bar is rebuilt at full width from the health left at this point.
        if (alive && hasHealthBar) {
            // reset health bar from the home bounds
            float top = homeBounds.top - barHeight;
            barWidth = width;
            // Float division: width 60 with health 4 gives a step of 15 per hit.
            damageStep = barWidth / health;
            healthBar.set(homeBounds.left, top, homeBounds.left + barWidth, top + barHeight);
            healthBarBackground.set(homeBounds.left, top, homeBounds.left + barWidth, top + barHeight);
        }
    }

    /**
     * Slide the enemy and move the health bar with it when not holding.
     *
     * @param slideRight slide direction
     */
    @Override
    public void slide(boolean slideRight) {
        super.slide(slideRight);

        // While holding, the bar stays where it was.
        if (holding) {
            return;
        }

        // if returning - use return bounds, else use home bounds
        RectF bounds = returning ? returnBounds : homeBounds;
        updateHealthBar(bounds);
    }

    /**
     * Reduce minion health by 1.
     *
     * @return false if minion is dead or true if alive
     */
    public boolean takeHit() {
        // Without a health bar this still changes barWidth, which is never drawn. Health is not
        // clamped below zero.
        barWidth -= damageStep;
        health--;
        return health > 0;
    }

    public float getBarHeight() {
        return barHeight;
    }

    public boolean hasHealthBarFlag() {
        return hasHealthBar;
    }

    public void setBarHeight(float barHeight) {
        this.barHeight = barHeight;
    }

    /**
     * Updates enemy when diving and moves the health bar with it.
     *
     * @param shipPosition the ship's top left corner
     * @param shipOffsetY  value passed on to the base enemy
     */
    @Override
    protected void updateDiving(Point shipPosition, int shipOffsetY) {
        super.updateDiving(shipPosition, shipOffsetY);

        // The base update can end the minion's life; a dead minion's bar is not moved.
        if (!alive) {
            return;
        }

        updateHealthBar(currentBounds);
    }

    /**
     * Updates enemy along its path and moves the health bar with it.
     *
     * @param shipPosition the ship's top left corner
     * @param shipOffsetY  value passed on to the base enemy
     */
    @Override
    protected void updatePath(Point shipPosition, int shipOffsetY) {
        super.updatePath(shipPosition, shipOffsetY);

        if (!alive) {
            return;
        }

        updateHealthBar(currentBounds);
    }

    /**
     * Draw enemy on the specified canvas.
     *
     * @param canvas  painting canvas
     * @param bitmap  enemy bitmap
     * @param bomb    bomb bitmap
     */
    @Override
    public void draw(Canvas canvas, Bitmap bitmap, Bitmap bomb) {
        super.draw(canvas, bitmap, bomb);

        // Dead minions draw no bar.
        if (!alive) {
            return;
        }

        if (!hasHealthBar) {
            return;
        }
        canvas.drawRect(healthBarBackground, healthBarBackPaint);
        canvas.drawRect(healthBar, healthPaint);
    }

    /**
     * Draw enemy with the sprite.
     *
     * @param canvas     painting canvas
     * @param bullet     bullet bitmap
     */
    @Override
    public void drawSprite(Canvas canvas, Bitmap bullet) {
        super.drawSprite(canvas, bullet);

        // Same rule as draw: no bar for dead minions or minions without one.
        if (!alive) {
            return;
        }

        if (!hasHealthBar) {
            return;
        }
        canvas.drawRect(healthBarBackground, healthBarBackPaint);
        canvas.drawRect(healthBar, healthPaint);
    }

    /* Parcelable implementation */

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Minion fields follow the base enemy's; the order must match BossMinion(Parcel).
        super.writeToParcel(dest, flags);

        dest.writeInt(health);
        dest.writeByte((byte) (hasHealthBar ? 1 : 0));

        dest.writeFloat(barWidth);
        dest.writeFloat(barHeight);
        dest.writeFloat(damageStep);
        dest.writeParcelable(healthBar, flags);
        dest.writeParcelable(healthBarBackground, flags);
    }

    public static final Parcelable.Creator<BossMinion> CREATOR = new Parcelable.Creator<BossMinion>() {
        public BossMinion createFromParcel(Parcel source) {
            return new BossMinion(source);
        }

        public BossMinion[] newArray(int size) {
            return new BossMinion[size];
        }
    };

    public BossMinion(Parcel in) {
        super(in);
        health = in.readInt();
        hasHealthBar = in.readByte() != 0;
        barWidth = in.readFloat();
        barHeight = in.readFloat();
        damageStep = in.readFloat();
        // Without a health bar both rectangles were written as null and read back as null; the
        // paints are created anyway.
        healthBar = in.readParcelable(RectF.class.getClassLoader());
        healthPaint = new Paint();
        healthPaint.setColor(Color.GREEN);
        healthPaint.setStyle(Paint.Style.FILL);
        healthBarBackground = in.readParcelable(RectF.class.getClassLoader());
        healthBarBackPaint = new Paint();
        healthBarBackPaint.setColor(Color.GRAY);
        healthBarBackPaint.setStyle(Paint.Style.FILL);
    }
}

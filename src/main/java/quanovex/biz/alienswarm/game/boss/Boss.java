package quanovex.biz.alienswarm.game.boss;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.graphics.FloatPair;

import quanovex.biz.alienswarm.game.EnemyBullet;

import core.Sprite;

/**
 * Fighting operations logic for the boss/mothership enemies.
 */
public class Boss implements Parcelable {
    /**
     * Boss kind.
     */
    private int kind;
    /**
     * Current boss health and maximum boss health.
     */
    private int health, maxHealth;
    /**
     * Boss bounds rectangle coordinates.
     */
    private RectF bounds;
    /**
     * Boss health bar. The bar itself and the background.
     */
    private RectF healthBar, healthBarBackground;
    private final Paint healthPaint, healthBarBackPaint; // paints for boss health bar
    /**
     * Health bar width, step width and height.
     */
    private float barWidth, barHeight;
    private float barStep;
    private EnemyBullet leftGun, rightGun; // boss guns
    /**
     * Whether boss is active. The guns are disabled while the boss is inactive.
     */
    private boolean active;
    /**
     * Optional boss animation sprite.
     */
    private Sprite animation;

    /**
     * Relative movement speed for boss moves
     */
    private float speed;
    /**
     * Horizontall and Vertical step values calculated from speed
     */
    private transient float stepX, stepY;
    /**
     * Gun details and states
     */
    private int leftGunSpeed, leftGunWidth, leftGunHeight;
    private int rightGunSpeed, rightGunWidth, rightGunHeight;
    private boolean leftGunActive, rightGunActive;
    /**
     * Base Y passed to the gun bullets
     */
    private transient int baseY;

    /**
     * Initialise boss with specified max health and kind.
     *
     * @param maxHealth  maximum boss health
     * @param bossBitmapID boss kind
     */
    public Boss(int maxHealth, int bossBitmapID) {
        // Health starts full. Bounds, bar sizes, gun sizes and speed are set later through
        // setBounds, setSpeeds and the size setters.
        kind = bossBitmapID;
        health = maxHealth;
        this.maxHealth = maxHealth;

        bounds = new RectF();
        healthBar = new RectF();
        healthBarBackground = new RectF();
        healthPaint = new Paint();
        healthPaint.setColor(Color.GREEN);
        healthPaint.setStyle(Paint.Style.FILL);
        healthBarBackPaint = new Paint();
        healthBarBackPaint.setColor(Color.GRAY);
        healthBarBackPaint.setStyle(Paint.Style.FILL);

        leftGun = new EnemyBullet();
        rightGun = new EnemyBullet();

        active = true;
    }

    /**
     * Fires the guns that are not active yet, if the boss is active.
     */
    private void fireGuns() {
        // Nothing is fired while inactive; setActive(false) has already cleared both guns.
        if (!active) {
            return;
        }
        if (!leftGunActive) {
            // Left bullet starts half a gun width (integer half) in from the left edge, right
            // bullet flush with the right edge; both start at the boss bottom.
            leftGun.setBounds(bounds.left + leftGunWidth / 2, bounds.bottom, leftGunWidth, leftGunHeight);
            leftGun.setInactive(false);
            leftGunActive = true;
        }
        if (!rightGunActive) {
            rightGun.setBounds(bounds.right - rightGunWidth, bounds.bottom, rightGunWidth, rightGunHeight);
            rightGun.setInactive(false);
            rightGunActive = true;
        }
    }

    /**
     * Update health bar bounds according to specified RectF object.
     *
     * @param bounds boss bounds
     */
    private void updateHealthBar(final RectF bounds) {
        float top = bounds.top - barHeight;

        healthBar.set(bounds.left, top, bounds.left + barWidth, top + barHeight);

        // Only moved, never resized: the gray background keeps the full width from setBounds, so
        // the shrinking green bar shows the lost health against it.
        healthBarBackground.offsetTo(bounds.left, top);
    }

    /**
     * Reduce boss health by 1.
     *
     * @return false if boss is dead or true if alive
     */
    public boolean takeHit() {
        // Each hit shortens the green bar by one step. Health is not clamped, so further hits push
        // it below zero; isDead and draw treat any value up to zero as dead.
        barWidth -= barStep;
        health--;
        return health > 0;
    }

    /**
     * Draw boss to canvas.
     *
     * @param canvas         canvas for drawing
     * @param bitmap         boss bitmap
     * @param bulletsMap     bullet image for the left gun
     * @param bossBulletsMap bullet image for the right gun
     * @param useAnimation   whether to draw the animation sprite when it is ready instead of the bitmap
     */
    public void draw(Canvas canvas, Bitmap bitmap, Bitmap bulletsMap, Bitmap bossBulletsMap, boolean useAnimation) {
        // A dead boss draws nothing, including its bullets.
        if (health <= 0) {
            return;
        }
        // Falls back to the plain bitmap when animation is off, unset or not ready.
        if (useAnimation && animation != null && animation.isPlaying()) {
            animation.draw(canvas, (int) bounds.left, (int) bounds.top);
        } else {
            canvas.drawBitmap(bitmap, bounds.left, bounds.top, null);
        }

        canvas.drawRect(healthBarBackground, healthBarBackPaint);
        canvas.drawRect(healthBar, healthPaint);

        if (leftGunActive) {
            leftGun.draw(canvas, bulletsMap);
        }
        if (rightGunActive) {
            rightGun.draw(canvas, bossBulletsMap);
        }
    }

    /**
     * Deactivating clears both guns at once; reactivating fires nothing until the next move.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            leftGunActive = false;
            leftGun.setInactive(true);
            rightGunActive = false;
            rightGun.setInactive(true);
        }
    }

    /**
     * Get boss kind id.
     *
     * @return boss kind id
     */
    public int getKind() {
        return kind;
    }

    /**
     * Get left gun bullet object.
     *
     * @return left gun bullet object.
     */
    public EnemyBullet getLeftGun() {
        return leftGun;
    }

    /**
     * Get boss bounds rectangle.
     *
     * @return boss bounds rectangle
     */
    public RectF getBounds() {
        return bounds;
    }

    /**
     * Get right gun bullet object.
     *
     * @return right gun bullet object
     */
    public EnemyBullet getRightGun() {
        return rightGun;
    }

    /**
     * Whether the player collides with the boss.
     *
     * @param playerBounds player bounds
     * @return true if the player collides with boss or false otherwise
     */
    public boolean intersects(RectF playerBounds) {
        return RectF.intersects(bounds, playerBounds);
    }

    /**
     * Checks whether this boss has no health and is thus dead.
     *
     * @return true if boss is dead or false otherwise
     */
    public boolean isDead() {
        return health <= 0;
    }

    /**
     * Reset boss guns.
     */
    public void reset() {
        // Leaves active unchanged, so an active boss fires fresh bullets on its next move.
        leftGun.clearBounds();
        rightGun.clearBounds();
        leftGunActive = false;
        leftGun.setInactive(true);
        rightGunActive = false;
        rightGun.setInactive(true);
    }

    /**
     * Reset boss health.
     */
    public void resetHealth() {
        health = maxHealth;
        // the green bar grows back to the full width the background keeps
        barWidth = healthBarBackground.width();
        updateHealthBar(bounds);
    }

    /**
     * Set left gun size.
     *
     * @param width  desired width
     * @param height desired height
     */
    public void setLeftGunSize(int width, int height) {
        leftGunWidth = width;
        leftGunHeight = height;
    }

    /**
     * Set new step scale for boss movements.
     *
     * @param width    not used
     * @param baseY    base y passed to the gun bullets
     * @param stepXY   horizontal and vertical scale factors
     */
    public void applyStepScale(int width, int baseY, FloatPair stepXY) {
        this.baseY = baseY;
        // stepX, stepY and baseY are transient and not written to the parcel, while speed is. A
        // restored boss moves zero pixels until this is called again.
        stepX = speed * stepXY.getFirst();
        stepY = speed * stepXY.getSecond();

        // The gun speed is scaled by the vertical factor only: speed 4 with vertical scale
        // 1.5 gives 6.
        leftGun.setMotion(leftGunSpeed * stepXY.getSecond(), baseY);
        rightGun.setMotion(rightGunSpeed * stepXY.getSecond(), baseY);
    }

    /**
     * Sets bounds for this boss.
     *
     * @param x               bounds rectangle x
     * @param y               bounds rectangle y
     * @param width           width of boss
     * @param height          height of boss
     * @param healthBarHeight health bar height
     */
    public void setBounds(int x, int y, int width, int height, int healthBarHeight) {
        bounds.set(x, y, x + width, y + height);
        // Integer division of the width by the current health, so the step is truncated: width 100
        // with health 30 gives 3. Health must be above zero here, or the division throws.
        barStep = width / health;
        barHeight = healthBarHeight;
        barWidth = width;

        // Top minus barHeight plus barHeight is just bounds.top, so both bars sit directly above
        // the boss, barHeight tall and as wide as the boss. The background keeps this full width;
        // only healthBar shrinks.
        healthBar.set(bounds.left, bounds.top - barHeight, bounds.left + barWidth, bounds.top - barHeight + barHeight);
        healthBarBackground.set(bounds.left, bounds.top - barHeight, bounds.left + barWidth, bounds.top - barHeight + barHeight);
    }

    /**
     * Set right gun size.
     *
     * @param width  desired width
     * @param height desired height
     */
    public void setRightGunSize(int width, int height) {
        rightGunWidth = width;
        rightGunHeight = height;
    }

    /**
     * Set boss animation sprite. The sprite is reset when it is not null.
     *
     * @param ani new animation used for this boss
     */
    public void setAnimation(Sprite ani) {
        animation = ani;
        if (animation != null) {
            animation.reset();
        }
    }

    /**
     * Set movement speed and gun values
     *
     * @param speed       relative movement speed for moves
     * @param leftGunSpeed  left gun speed, scaled by the vertical step scale
     * @param rightGunSpeed right gun speed, scaled by the vertical step scale
     */
    public void setSpeeds(float speed, int leftGunSpeed, int rightGunSpeed) {
        this.speed = speed;
        this.leftGunSpeed = leftGunSpeed;
        this.rightGunSpeed = rightGunSpeed;
    }

    /**
     * Step down for the boss to the specified offet
     * @param offset wanted offset
     * @return true if offset is reached or false otherwise
     */
    public boolean stepDown(float offset) {
        // Moves down by stepY per call until the bottom reaches offset, so it can end up to one
        // step past it. Requires a non-null animation; a restored boss has none until setAnimation
        // is called.
        if (bounds.bottom < offset) {
            animation.play();
            bounds.offsetTo(bounds.left, bounds.top + stepY);
            return false;
        }
        animation.stop();
        return true;
    }

    /**
     * Boss move to the specified boolean side
     * @param right wether to move right or left
     */
    public void move(boolean right) {
        // Guns are fired before they are updated, so a gun whose update reports it finished is
        // fired again from the current position on the next move.
        fireGuns();
        if (leftGunActive) {
            if (!leftGun.advance()) {
                leftGunActive = false;
            }
        }
        if (rightGunActive) {
            if (!rightGun.advance()) {
                rightGunActive = false;
            }
        }

        float nx;
        if (right) {
            nx = bounds.left + stepX;
        } else {
            nx = bounds.left - stepX;
        }
        bounds.offsetTo(nx, bounds.top);

        updateHealthBar(bounds);
    }

    /* Parcelable implementation */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match Boss(Parcel) exactly. active and animation are not written; the
        // step values and baseY are rebuilt by applyStepScale.
        dest.writeInt(kind);
        dest.writeInt(health);
        dest.writeInt(maxHealth);
        dest.writeParcelable(bounds, flags);
        dest.writeParcelable(healthBar, flags);
        dest.writeParcelable(healthBarBackground, flags);
        dest.writeFloat(barWidth);
        dest.writeFloat(barHeight);
        dest.writeFloat(barStep);
        dest.writeFloat(speed);
        dest.writeParcelable(leftGun, flags);
        dest.writeInt(leftGunSpeed);
        dest.writeByte((byte) (leftGunActive ? 1 : 0));
        dest.writeInt(leftGunWidth);
        dest.writeInt(leftGunHeight);
        dest.writeParcelable(rightGun, flags);
        dest.writeInt(rightGunSpeed);
        dest.writeByte((byte) (rightGunActive ? 1 : 0));
        dest.writeInt(rightGunWidth);
        dest.writeInt(rightGunHeight);
    }

    public static final Creator<Boss> CREATOR = new Creator<Boss>() {
        public Boss createFromParcel(Parcel source) {
            return new Boss(source);
        }

        public Boss[] newArray(int size) {
            return new Boss[size];
        }
    };

    public Boss(Parcel in) {
        kind = in.readInt();
        health = in.readInt();
        maxHealth = in.readInt();
        bounds = in.readParcelable(RectF.class.getClassLoader());
        healthBar = in.readParcelable(RectF.class.getClassLoader());
        healthPaint = new Paint();
        healthPaint.setColor(Color.GREEN);
        healthPaint.setStyle(Paint.Style.FILL);
        healthBarBackground = in.readParcelable(RectF.class.getClassLoader());
        healthBarBackPaint = new Paint();
        healthBarBackPaint.setColor(Color.GRAY);
        healthBarBackPaint.setStyle(Paint.Style.FILL);
        barWidth = in.readFloat();
        barHeight = in.readFloat();
        barStep = in.readFloat();
        speed = in.readFloat();
        leftGun = in.readParcelable(EnemyBullet.class.getClassLoader());
        leftGunSpeed = in.readInt();
        leftGunActive = in.readByte() != 0;
        leftGunWidth = in.readInt();
        leftGunHeight = in.readInt();
        rightGun = in.readParcelable(EnemyBullet.class.getClassLoader());
        rightGunSpeed = in.readInt();
        rightGunActive = in.readByte() != 0;
        rightGunWidth = in.readInt();
        rightGunHeight = in.readInt();

        // A restored boss is always active and has no animation.
        active = true;
    }
}

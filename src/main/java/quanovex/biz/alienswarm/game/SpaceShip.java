/*
 * Models the player's ship: horizontal movement between two margins, a single bullet in flight at
 * a time, and a climb off the top of the screen. configure, setTop, setLeft and setLeftBound must
 * run before the ship moves, since the step sizes and bounds start at zero. On each frame, update
 * continues the last chosen direction at the slow step and moves the bullet, clearing fired when
 * the bullet stops so that fire can shoot again. Input calls startMovingLeft, startMovingRight or
 * the scaled moveLeftBy and moveRightBy, all of which refuse a move at a margin.
 */
package quanovex.biz.alienswarm.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import app.util.graphics.FloatPair;

/**
 * Transient fields (top, screenWidth, leftBound, the step sizes and offsetY) are not parceled. After
 * restoring, call configure, setTop and setLeftBound again.
 */
public class SpaceShip implements Parcelable {
	public static final Parcelable.Creator<SpaceShip> CREATOR = new Parcelable.Creator<SpaceShip>() {
		@Override
		public SpaceShip createFromParcel(Parcel parcel) {
			return new SpaceShip(parcel);
		}

		@Override
		public SpaceShip[] newArray(int i) {
			return new SpaceShip[i];
		}
	};
    private final int width;
    private final int height;
    private transient int screenWidth;
    private float left;
    private transient float top;
    private transient int leftBound;
    private transient float moveStep;
    private transient float slowStep;
    private transient float climbStep;
    private transient int offsetY;
    /**
     * True while the bullet is in flight; fire does nothing until update clears it.
     */
    private boolean fired;
    private SpaceShipBullet bullet;
    /**
     * Collision rectangle, set only by the horizontal move methods.
     */
    private final RectF bounds;
    /**
     * Starts as true, so update drifts the ship left at slowStep until input changes the
     * direction.
     */
    private boolean movingLeft;
    private boolean movingRight;
    private final int bulletWidth;
    private final int bulletHeight;

    public SpaceShip(int width, int height, int bulletWidth, int bulletHeight) {
        fired = false;
        movingLeft = true;
        bounds = new RectF();
        this.width = width;
        this.height = height;
        this.bulletWidth = bulletWidth;
        this.bulletHeight = bulletHeight;
        bullet = new SpaceShipBullet();
    }

    /**
     * The start methods always clear the opposite flag, so at most one branch applies.
     */
    private void step() {
        if(movingLeft)
        	moveLeft(slowStep);
        else
        if(movingRight)
        	moveRight(slowStep);
    }

    /**
     * The check is made before the step, so with leftBound 20, left 24 and step 8 the ship moves
     * to 16.
     */
    private boolean moveLeft(float step) {
        if(left - 3 <= (float)leftBound) {
            return false;
        } else {
            left -= step;
            bounds.set(left, top, left + (float)width, top + (float)height);
            return true;
        }
    }

    /**
     * Stops when the right edge plus 5 reaches screenWidth - leftBound: with screenWidth 1080,
     * leftBound 20 and width 100, the ship stops once left reaches 955.
     */
    private boolean moveRight(float step) {
        if(left + (float)width + 5 >= (float)(screenWidth - leftBound))
            return false;
        left += step;
        bounds.set(left, top, left + (float)width, top + (float)height);
        return true;
    }

    public void draw(Canvas canvas, Bitmap sprite, Bitmap bullet, boolean isBoss) {
        canvas.drawBitmap(sprite, left, top, null);
        if(!isBoss && fired)
            this.bullet.draw(canvas, bullet);
    }

	public SpaceShipBullet getBullet() {
        return bullet;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public RectF getBounds() {
        return bounds;
    }

    public boolean collidesWith(RectF bounds) {
        return RectF.intersects(this.bounds, bounds);
    }

    public boolean isFired() {
        return fired;
    }

    public boolean startMovingLeft() {
        movingLeft = true;
        movingRight = false;
        return moveLeft(moveStep);
    }

    public boolean startMovingRight() {
        movingRight = true;
        movingLeft = false;
        return moveRight(moveStep);
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setLeftBound(int bound) {
        leftBound = bound;
    }

    /**
     * Step sizes scale with the first factor and bullet speed with the second; a first factor of
     * 1.5 gives moveStep 12, slowStep 3 and climbStep 22.5.
     */
    public void configure(int screenWidth, int screenHeight, FloatPair screenFactors) {
        this.screenWidth = screenWidth;
        moveStep = 8F * screenFactors.getFirst();
        slowStep = 2F * screenFactors.getFirst();
        climbStep = 15F * screenFactors.getFirst();
        bullet.setSpeed(14F * screenFactors.getSecond());
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /**
     * Centers the bullet horizontally on the ship and places it half its height above the ship's
     * top; the halves use integer division, so an 11-pixel-wide bullet is offset by 5.
     */
    public void fire() {
        if(fired)
            return;
        float bulletX = bounds.centerX() - (float)(bulletWidth / 2);
        float bulletY = bounds.top - (float)(bulletHeight / 2);
        bullet.setBounds(bulletX, bulletY, bulletWidth, bulletHeight);
        bullet.setInactive(false);
        fired = true;
    }

    /**
     * Moves up by climbStep on each call and returns false once the ship's bottom is above the top
     * of the screen.
     */
    public boolean climb() {
        if(top + (float)height < 0.0F)
            return false;
        else
        	top -= climbStep;
        return true;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The order must match the Parcel constructor; the transient fields are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(width);
        parcel.writeInt(height);
        parcel.writeFloat(left);
        parcel.writeParcelable(bounds, i);
        parcel.writeByte(movingLeft ? (byte)1 : 0);
        parcel.writeByte(movingRight ? (byte)1 : 0);
        parcel.writeInt(bulletWidth);
        parcel.writeInt(bulletHeight);
        parcel.writeParcelable(bullet, i);
        parcel.writeByte(fired ? (byte)1 : 0);
    }

    /**
     * The sign of d is ignored, and the move scales moveStep by its size; a move that would reach
     * leftBound is skipped entirely rather than clamped.
     */
    public void moveLeftBy(float d) {
    	float multFactor = Math.abs(d);
        if(left - moveStep * multFactor <= (float)leftBound) {
            return;
        } else {
            left -= moveStep * multFactor;
            bounds.set(left, top, left + (float)width, top + (float)height);
            return;
        }
    }

    /**
     * Works like moveLeftBy toward the right margin, keeping the same 5-pixel gap that moveRight
     * uses.
     */
    public void moveRightBy(float d) {
    	float multFactor = Math.abs(d);
        if(left + (float)width + 5 + moveStep * multFactor >= (float)(screenWidth - leftBound))
            return;
        else
        	left += moveStep * multFactor;
        bounds.set(left, top, left + (float)width, top + (float)height);
    }

	public SpaceShip(Parcel parcel) {
        width = parcel.readInt();
        height = parcel.readInt();
        left = parcel.readFloat();
        bounds = parcel.readParcelable(RectF.class.getClassLoader());
        movingLeft = parcel.readByte() != 0;
        movingRight = parcel.readByte() != 0;
        bulletWidth = parcel.readInt();
        bulletHeight = parcel.readInt();
        bullet = parcel.readParcelable(SpaceShipBullet.class.getClassLoader());
        fired = parcel.readByte() != 0;
	}

	/**
	 * When moveUp reports that the bullet has stopped, fired resets and the bullet is marked
	 * inactive, so updateEnemies ignores it.
	 */
	public void update() {
        step(); // queued movement
        if(!fired)
            return;
        if(!bullet.moveUp()) {
            fired = false;
            bullet.setInactive(true);
        }
	}

}

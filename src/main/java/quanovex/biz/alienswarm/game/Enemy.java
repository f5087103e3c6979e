/*
 * Models one attacker that sits in a sliding grid slot and leaves it to dive at the ship, swoop as
 * part of a group or follow a cubic curve. It keeps one bullet in flight at a time, then re-enters
 * from the top and rejoins its slot. A caller sets the base values, calls applyScreen to scale
 * them, starts a run with startDive, startFormation or startPath, and calls update each frame.
 * When a run ends, returning is set, and each slide call then steps returnBounds toward
 * homeBounds. Base values and run state go to a Parcel; scaled steps, the sprite and the path are
 * rebuilt after restoring.
 */
package quanovex.biz.alienswarm.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import core.Sprite;

import app.util.graphics.FloatPair;

public class Enemy implements Parcelable {

    /** SERIALIZED */
    protected int type;
    protected int points;

    protected boolean alive = true;
    protected boolean shooting = false;
    protected boolean bulletLingering = false;

    /**
     * Unscaled distances. applyScreen multiplies them into the transient step fields: the slide
     * and horizontal chase by the scaler's first value, the rest by its second.
     */
    protected float baseSlideDistance;
    protected float baseChaseY;
    protected float basePathStep;
    protected float baseDiveStep;
    protected float baseSwoopStep;

    protected int width;
    protected int height;

    /**
     * Grid slot. slide shifts it sideways, and draw paints the enemy here while it is alive and
     * not returning.
     */
    protected final RectF homeBounds;
    protected boolean returning;
    /**
     * Position while re-entering from the top after a run; stepReturn moves it toward homeBounds.
     */
    protected final RectF returnBounds;
    protected boolean moving = false;
    protected boolean diving;
    protected boolean onPath;
    /**
     * Position during a dive, group swoop or path run; each start method first copies homeBounds
     * into it.
     */
    protected RectF currentBounds = new RectF();

    protected Point pathStart;
    protected Point control1;
    protected Point control2;
    protected Point pathEnd;
    /**
     * Distance already travelled along path, in the units of pathMeasure's length; each updatePath
     * call adds pathStep.
     */
    protected float pathProgress;
    protected float[] pathPosition;

    protected boolean holding;
    protected boolean inFormation;
    /**
     * Horizontal gap added to targetBounds.left to place this enemy within its group during a
     * formation run.
     */
    protected int formationOffset;
    /**
     * Anchor of a group swoop. It is steered sideways toward the ship, and this enemy sits at its
     * left edge plus formationOffset.
     */
    protected RectF targetBounds = new RectF();

    protected EnemyBullet bullet;
    protected int bulletWidth;
    protected int bulletHeight;
    protected int bulletSpeed;

    /** TRANSIENT */
    protected transient FloatPair scaler;
    /**
     * Scaled steps, set only by applyScreen and not parcelled, so a restored enemy needs
     * applyScreen again before it moves.
     */
    protected transient float slideDistance;
    protected transient float chaseStepX;
    protected transient float chaseStepY;
    protected transient float pathStep;
    protected transient float diveStep;
    protected transient float swoopStep;
    private transient int screenWidth;
    private transient int screenHeight;
    private transient int margin;
    /**
     * Not parcelled. update and drawSprite call into it, so it must be set with setSprite after
     * construction or restore.
     */
    protected Sprite sprite;
    protected Path path = new Path();
    protected PathMeasure pathMeasure = new PathMeasure();

    public boolean isShooting () {
        return shooting;
    }
    public boolean isReturning () {
        return returning;
    }
    public boolean isBulletLingering () {
        return bulletLingering;
    }
    public void setAlive (boolean alive) {
        this.alive = alive;
    }
    public void setSprite (Sprite sprite) {
        this.sprite = sprite;

        if (this.sprite != null) {
            this.sprite.reset();
        }
    }

    public void setBaseDiveStep (float baseDiveStep) {
        this.baseDiveStep = baseDiveStep;
    }
    public void setMoving (boolean moving) {
        this.moving = moving;
    }
    /**
     * Must run before any movement, because every step starts at zero and the bullet gets its
     * speed and its stop line, the screen height, only here. Example: a base dive step of 4 with a
     * second scaler value of 1.5 gives a diveStep of 6 per update.
     */
    public void applyScreen (int screenWidth, int screenHeight, int margin, FloatPair scaler) {

        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.margin = margin;
        this.scaler = scaler;

        slideDistance = baseSlideDistance * scaler.getFirst();
        chaseStepX = baseSlideDistance * scaler.getFirst();
        chaseStepY = baseChaseY * scaler.getSecond();
        pathStep = basePathStep * scaler.getSecond();
        diveStep = baseDiveStep * this.scaler.getSecond();
        swoopStep = baseSwoopStep * this.scaler.getSecond();

        bullet.setMotion(bulletSpeed * scaler.getSecond(), this.screenHeight);
    }
    public void setShooting (boolean shooting) {
        this.shooting = shooting;
    }
    public void setBulletSize (int width, int height) {

        bulletWidth = width;
        bulletHeight = height;
    }
    public void setBulletSpeed (int speed) {
        bulletSpeed = speed;
    }
    public void setBaseChaseY (float distance) {
        this.baseChaseY = distance;
    }
    public void setBaseSwoopStep (float swoopStep) {
        this.baseSwoopStep = swoopStep;
    }
    public void setBaseSlideDistance (float slideDistance) {
        baseSlideDistance = slideDistance;
    }
    public void setBulletLingering (boolean bulletLingering) {
        this.bulletLingering = bulletLingering;
    }
    public void setFormationOffset (int formationOffset) {
        this.formationOffset = formationOffset;
    }
    public void setPoints (int points) {
        this.points = points;
    }
    public void setBasePathStep (float basePathStep) {
        this.basePathStep = basePathStep;
    }
    /**
     * Sets the grid slot and the size. width and height also size returnBounds and centre the
     * enemy on its path.
     */
    public void setBounds (int left, int top, int width, int height) {

        homeBounds.set(left, top, left + width, top + height);
        this.width = width;
        this.height = height;
    }
    public void setType (int type) {
        this.type = type;
    }
    /**
     * Moves the slot by slideDistance on each call. If the enemy is re-entering, it then steps
     * returnBounds once toward the slot's new position and clears returning on arrival. A
     * returning enemy therefore advances only when the grid slides.
     */
    public void slide (boolean slideRight) {

        float left = slideRight ? homeBounds.left + slideDistance : homeBounds.left - slideDistance;
        homeBounds.offsetTo(left, homeBounds.top);

        if (returning) {

            if (stepReturn()) {
                returning = false;
            }
        }
    }
    /**
     * Moves an active shot one step and clears shooting once the bullet reaches the bottom of the
     * screen or has been made inactive.
     */
    public void advanceShot () {

        if (!shooting) {
            return;
        }

        if (!bullet.advance()) {
            shooting = false;
        }
    }
    /**
     * Each call moves the bullet one step, the same as advanceShot.
     */
    public boolean advanceBullet () {
        return bullet.advance();
    }
    /**
     * Called once per frame during a run, and sprite must already be set. A dive takes precedence
     * over a group swoop, and the path branch runs when neither diving nor inFormation is set.
     */
    public void update (Point shipPosition, int shipOffsetY) {

        if (!sprite.isPlaying()) {
            sprite.play();
        }

        if (diving) {
            updateDiving(shipPosition, shipOffsetY);
        }
        else if (inFormation) {
            updateFormation(shipPosition, shipOffsetY);
        }
        else {
            updatePath(shipPosition, shipOffsetY);
        }
    }
    /**
     * Steers currentBounds by diveStep on both axes toward the ship's x and targetY, one step per
     * call. Example: a ship at x 200, y 800 with shipOffsetY 40 gives targetY 840. An enemy at
     * left 100.3 (ceil 101) and top 500 moves to left 100.3 + diveStep and top 500 + diveStep.
     */
    protected void updateDiving (Point shipPosition, int shipOffsetY) {
        // The dive aims shipOffsetY below the ship's top.
        int targetY = shipPosition.y + shipOffsetY;
        int left = (int) Math.ceil(currentBounds.left);
        int top = (int) Math.ceil(currentBounds.top);

        // Checked before moving, so the run ends on the frame that finds the target line reached.
        // A dead enemy returns here with moving still set and does not start re-entering.
        if (top >= targetY) {

            if (alive) {

                moving = false;
                resetReturnBounds();
            }

            return;
        }

        // Moves right only while the enemy's right edge stays left of the screen width; moving
        // left has no such limit.
        if (left < shipPosition.x && left + width < screenWidth) {
            currentBounds.offsetTo(currentBounds.left + diveStep, currentBounds.top);
        }
        else if (left > shipPosition.x) {
            currentBounds.offsetTo(currentBounds.left - diveStep, currentBounds.top);
        }

        if (top < targetY) {
            currentBounds.offsetTo(currentBounds.left, currentBounds.top + diveStep);
        }
        else if (top > targetY) {
            currentBounds.offsetTo(currentBounds.left, currentBounds.top - diveStep);
        }

        // top was sampled before this frame's move. New shots fire only while the enemy is at or
        // above the ship's top and not held. A shot still in flight is never replaced.
        if (top <= shipPosition.y && !holding) {

            if (shooting) {
                return;
            }

            // bulletWidth / 2 is integer division, so a width of 5 puts the bullet's left 2 units
            // left of the enemy's centre. The bullet starts at the enemy's bottom edge.
            float bulletLeft = currentBounds.centerX() - bulletWidth / 2;
            float bulletTop = currentBounds.bottom;
            bullet.setBounds(bulletLeft, bulletTop, bulletWidth, bulletHeight);
            bullet.setInactive(false);
            shooting = true;
        }
        else {
            // Passing below the ship's top or being held clears shooting even while a bullet is in
            // flight, so drawSprite stops drawing that bullet and advanceShot stops moving it.
            shooting = false;
        }
    }
    /**
     * Returns true once the point at returnBounds' horizontal centre and top edge lies inside
     * homeBounds. Otherwise it moves chaseStepX and chaseStepY toward homeBounds' top-left corner
     * and returns false. Example: a return top of 0, a home top of 120 and chaseStepY 10 reach 120
     * after 12 steps, and the next call returns true if the centre also lies between the slot's
     * sides.
     */
    protected boolean stepReturn () {

        if (homeBounds.contains(returnBounds.centerX(), returnBounds.top)) {
            return true;
        }

        if (returnBounds.left < homeBounds.left) {
            returnBounds.offsetTo(returnBounds.left + chaseStepX, returnBounds.top);
        }
        else if (returnBounds.left > homeBounds.left) {
            returnBounds.offsetTo(returnBounds.left - chaseStepX, returnBounds.top);
        }

        if (returnBounds.top < homeBounds.top) {
            returnBounds.offsetTo(returnBounds.left, returnBounds.top + chaseStepY);
        }
        else if (returnBounds.top > homeBounds.top) {
            returnBounds.offsetTo(returnBounds.left, returnBounds.top - chaseStepY);
        }

        return false;
    }
    /**
     * Group version of a dive: targetBounds is steered sideways by diveStep toward the ship, this
     * enemy keeps formationOffset from it, and it sinks by swoopStep. The move right is allowed
     * only while the anchor's right edge is at least margin inside the screen's right side. The
     * end of the run and the shooting rules match updateDiving.
     */
    public void updateFormation (Point shipPosition, int shipOffsetY) {
        int targetY = shipPosition.y + shipOffsetY;
        int top = (int) Math.ceil(currentBounds.top);
        // The sideways test uses the anchor's left edge, not this enemy's own position.
        int left = (int) Math.ceil(targetBounds.left);

        if (top >= targetY) {

            if (alive) {

                moving = false;
                resetReturnBounds();
            }

            return;
        }

        if (left < shipPosition.x && targetBounds.right <= screenWidth - margin) {
            // The anchor's top is overwritten with this enemy's top, so only its left edge carries
            // the group's horizontal position.
            targetBounds.offsetTo(targetBounds.left + diveStep, currentBounds.top);
            currentBounds.offsetTo(targetBounds.left + formationOffset, currentBounds.top);
        }
        else if (left > shipPosition.x) {
            targetBounds.offsetTo(targetBounds.left - diveStep, currentBounds.top);
            currentBounds.offsetTo(targetBounds.left + formationOffset, currentBounds.top);
        }

        if (top < targetY) {
            currentBounds.offsetTo(currentBounds.left, currentBounds.top + swoopStep);
        }
        else if (top > targetY) {
            currentBounds.offsetTo(currentBounds.left, currentBounds.top - swoopStep);
        }

        if (top <= shipPosition.y && !holding) {

            if (shooting) {
                return;
            }

            float bulletLeft = currentBounds.centerX() - bulletWidth / 2;
            float bulletTop = currentBounds.bottom;
            bullet.setBounds(bulletLeft, bulletTop, bulletWidth, bulletHeight);
            bullet.setInactive(false);
            shooting = true;
        }
        else {
            shooting = false;
        }
    }
    /**
     * Samples the curve at pathProgress, then adds pathStep and centres the enemy on the sampled
     * point. Example: a point at (300, 400) with width 32 and height 24 puts the top-left at (284,
     * 388). The run ends once pathProgress reaches the curve's length.
     */
    protected void updatePath (Point shipPosition, int shipOffsetY) {

        if (pathProgress >= pathMeasure.getLength()) {

            if (alive) {

                moving = false;
                resetReturnBounds();
            }

            return;
        }

        pathMeasure.getPosTan(pathProgress, pathPosition, null);
        pathProgress += pathStep;
        currentBounds.offsetTo(pathPosition[0] - width / 2, pathPosition[1] - height / 2);

        // This test uses the exact top after the move rather than a rounded value taken before it,
        // as the dive and swoop do.
        if (currentBounds.top > shipPosition.y || holding) {
            shooting = false;
            return;
        }

        if (shooting) {
            return;
        }

        float bulletLeft = currentBounds.centerX() - bulletWidth / 2;
        float bulletTop = currentBounds.bottom;
        bullet.setBounds(bulletLeft, bulletTop, bulletWidth, bulletHeight);
        bullet.setInactive(false);
        shooting = true;
    }
    /**
     * Blocks new shots and clears shooting in all three run types until the next start method
     * clears holding.
     */
    public void hold () {
        holding = true;
    }
    /**
     * Each start method begins from the grid slot, sets one of diving, inFormation and onPath and
     * clears the other two, which chooses the branch that update takes.
     */
    public void startDive () {

        currentBounds.set(homeBounds);
        moving = true;
        holding = false;
        diving = true;
        inFormation = false;
        onPath = false;
    }
    public void startFormation (RectF target) {

        this.currentBounds.set(this.homeBounds);
        this.targetBounds.set(target);
        this.moving = true;
        this.holding = false;
        this.inFormation = true;
        this.diving = false;
        this.onPath = false;
    }
    /**
     * Cubic path from home's centre, with control points control1 and control2, ending at end.
     */
    public void startPath (Point control1, Point control2, Point end) {

        currentBounds.set(homeBounds);
        path.reset();
        // Centre coordinates are truncated to whole pixels, so a home centre of (100.5, 40.5)
        // starts the curve at (100, 40).
        pathStart = new Point((int) currentBounds.centerX(), (int) currentBounds.centerY());
        path.moveTo(pathStart.x, pathStart.y);
        path.cubicTo(control1.x, control1.y, control2.x, control2.y, end.x, end.y);
        // The start and copies are kept because the parcel constructor rebuilds the path from them.
        this.control1 = new Point(control1);
        this.control2 = new Point(control2);
        pathEnd = new Point(end);
        // forceClosed false measures only the open curve, so getLength is the arc length from
        // start to end.
        pathMeasure.setPath(path, false);
        pathProgress = 0f;
        moving = true;
        holding = false;
        onPath = true;
        diving = false;
        inFormation = false;
    }
    /**
     * Draws the enemy in its grid role. A dead enemy with a lingering bullet shows only that
     * bullet, a re-entering enemy is drawn at returnBounds, and any other live enemy at
     * homeBounds.
     */
    public void draw (Canvas canvas, Bitmap enemy, Bitmap bullet) {

        if (!alive && bulletLingering) {

            this.bullet.draw(canvas, bullet);
            return;
        }

        if (!alive) {
            return;
        }

        if (returning) {
            canvas.drawBitmap(enemy, returnBounds.left, returnBounds.top, null);
            return;
        }

        canvas.drawBitmap(enemy, homeBounds.left, homeBounds.top, null);
    }
    /**
     * Draws the animated sprite at its run position, using the anchor plus formationOffset in a
     * group swoop, and draws the bullet while shooting.
     */
    public void drawSprite (Canvas canvas, Bitmap bullet) {

        if (!alive) {
            return;
        }

        if (inFormation) {
            sprite.draw(canvas, (int) (targetBounds.left + formationOffset), (int) currentBounds.top);
        }
        else {
            sprite.draw(canvas, (int) currentBounds.left, (int) currentBounds.top);
        }

        if (shooting) {
            this.bullet.draw(canvas, bullet);
        }
    }
    /**
     * Marks the bullet inactive, so later advance calls return false. Clearing moving also makes
     * hit tests fall back to homeBounds unless the enemy is returning.
     */
    public void stopShooting () {

        shooting = false;
        bullet.setInactive(true);
        moving = false;
    }
    public RectF getCurrentBounds () {
        return currentBounds;
    }
    public EnemyBullet getBullet () {
        return bullet;
    }
    public int getHeight () {
        return height;
    }
    /**
     * Same priority as intersects: returnBounds while re-entering, currentBounds during a run, and
     * homeBounds otherwise.
     */
    public RectF getHitBounds () {
        return returning ? returnBounds : moving ? currentBounds : homeBounds;
    }
    public int getPoints () {
        return points;
    }
    public RectF getHomeBounds () {
        return homeBounds;
    }
    public int getType () {
        return type;
    }
    public int getWidth () {
        return width;
    }
    /**
     * Places returnBounds at the top of the screen, from y 0 to height, in the slot's current
     * column, and sets returning so slide starts stepping it home. Example: slot left 64 with
     * width 32 and height 24 gives (64, 0, 96, 24).
     */
    private void resetReturnBounds () {

        returning = true;
        returnBounds.set(homeBounds.left, 0f, homeBounds.left + width, height);
    }
    public boolean intersects (RectF bounds) {
        return RectF.intersects(returning ? returnBounds : moving ? currentBounds : homeBounds, bounds);
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {

        dest.writeInt(type);
        dest.writeInt(points);
        dest.writeByte((byte) (alive ? 1 : 0));
        dest.writeFloat(this.baseSlideDistance);
        dest.writeFloat(this.baseChaseY);
        dest.writeFloat(this.basePathStep);
        dest.writeFloat(this.baseDiveStep);
        dest.writeFloat(this.baseSwoopStep);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeParcelable(this.homeBounds, flags);
        dest.writeByte((byte) (this.returning ? 1 : 0));
        dest.writeParcelable(this.returnBounds, flags);
        dest.writeByte((byte) (this.moving ? 1 : 0));
        dest.writeByte((byte) (this.diving ? 1 : 0));
        dest.writeByte((byte) (this.onPath ? 1 : 0));
        dest.writeParcelable(this.currentBounds, flags);
        dest.writeParcelable(pathStart, flags);
        dest.writeParcelable(control1, flags);
        dest.writeParcelable(control2, flags);
        dest.writeParcelable(pathEnd, flags);
        dest.writeFloat(this.pathProgress);
        // Written with a length prefix and read back into a new two-element array, so the array's
        // length must stay 2 for the read to match.
        dest.writeFloatArray(this.pathPosition);
        dest.writeByte((byte) (this.holding ? 1 : 0));
        dest.writeByte((byte) (this.inFormation ? 1 : 0));
        dest.writeInt(this.formationOffset);
        dest.writeParcelable(this.targetBounds, flags);
        // The bullet writes its own fields, including limitY and speed, so a restored bullet keeps
        // its motion until applyScreen sets it again.
        dest.writeParcelable(bullet, flags);
        dest.writeInt(bulletWidth);
        dest.writeInt(bulletHeight);
        dest.writeInt(bulletSpeed);
        Log.d("Galaxian", "Saving bullet velocity of: " + Float.toString(bulletSpeed));
        dest.writeByte((byte) (shooting ? 1 : 0));
        dest.writeByte((byte) (bulletLingering ? 1 : 0));
    }
    public boolean isAlive () {
        return alive;
    }
    public boolean isMoving () {
        return moving;
    }

    @Override
    public int describeContents () {
        return 0;
    }

    /**
     * The bullet exists from construction, so applyScreen and the update methods can use it before
     * any shot.
     */
    public Enemy () {
        homeBounds = new RectF();
        returnBounds = new RectF();
        pathPosition = new float[2];
        bullet = new EnemyBullet();
    }

    /**
     * Rebuilds the enemy from what writeToParcel wrote. The caller must still call applyScreen and
     * setSprite before update.
     */
    public Enemy (Parcel in) {

        type = in.readInt();
        points = in.readInt();
        alive = in.readByte() != 0;
        baseSlideDistance = in.readFloat();
        baseChaseY = in.readFloat();
        basePathStep = in.readFloat();
        baseDiveStep = in.readFloat();
        baseSwoopStep = in.readFloat();
        width = in.readInt();
        height = in.readInt();
        homeBounds = in.readParcelable(RectF.class.getClassLoader());
        returning = in.readByte() != 0;
        returnBounds = in.readParcelable(RectF.class.getClassLoader());
        moving = in.readByte() != 0;
        diving = in.readByte() != 0;
        onPath = in.readByte() != 0;
        currentBounds = in.readParcelable(RectF.class.getClassLoader());

        pathStart = in.readParcelable(Point.class.getClassLoader());
        control1 = in.readParcelable(Point.class.getClassLoader());
        control2 = in.readParcelable(Point.class.getClassLoader());
        pathEnd = in.readParcelable(Point.class.getClassLoader());

        // The path is rebuilt only if controls and end were saved. Otherwise it stays empty, and
        // updatePath ends on its first call.
        boolean hasPath = control1 != null && control2 != null && pathEnd != null;

        path = new Path();
        pathMeasure = new PathMeasure();

        if (hasPath) {

            path.moveTo(pathStart.x, pathStart.y);
            path.cubicTo(control1.x, control1.y, control2.x, control2.y, pathEnd.x, pathEnd.y);
            pathMeasure.setPath(path, false);
        }

        pathProgress = in.readFloat();
        pathPosition = new float[2];
        in.readFloatArray(pathPosition);
        holding = in.readByte() != 0;
        inFormation = in.readByte() != 0;
        formationOffset = in.readInt();
        targetBounds = in.readParcelable(RectF.class.getClassLoader());
        bullet = in.readParcelable(EnemyBullet.class.getClassLoader());
        bulletWidth = in.readInt();
        bulletHeight = in.readInt();
        bulletSpeed = in.readInt();
        Log.d("Galaxian", "Restored bullet velocity of: " + Float.toString(bulletSpeed));
        shooting = in.readByte() != 0;
        bulletLingering = in.readByte() != 0;
    }

    /**
     * Lets Parcel readers rebuild single enemies and arrays of them.
     */
    public static final Creator<Enemy> CREATOR = new Creator<Enemy>() {
        @Override
        public Enemy createFromParcel (Parcel source) {
            return new Enemy(source);
        }

        @Override
        public Enemy[] newArray (int size) {
            return new Enemy[size];
        }
    };
}

/*
 * Holds a projectile's rectangle, an active flag and a speed that subclasses use. It draws a
 * bitmap at the rectangle's top-left corner and saves the rectangle and flag to a Parcel.
 */
package quanovex.biz.alienswarm.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class Bullet implements Parcelable {

    protected final RectF bounds;
    protected float speed;
    protected boolean inactive = false;

    public Bullet () {
        bounds = new RectF();
    }

    public void draw (Canvas canvas, Bitmap bmp) {

        canvas.drawBitmap(bmp, bounds.left, bounds.top, null);
    }

    public RectF getBounds () {
        return bounds;
    }

    public boolean isInactive () {
        return inactive;
    }

    public void clearBounds () {

        bounds.setEmpty();
    }

    public void setInactive (boolean inactive) {
        this.inactive = inactive;
    }

    public void setBounds (float x, float y, float width, float height) {
        // Converts a size to edges: x 10, y 20, width 8 and height 16 give left 10, top 20, right
        // 18 and bottom 36.
        bounds.set(x, y, x + width, y + height);
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeParcelable(this.bounds, flags);
        dest.writeByte((byte) (this.inactive ? 1 : 0));
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a subclass must read its own
     * fields after this constructor returns.
     */
    public Bullet (Parcel in) {

        bounds = in.readParcelable(RectF.class.getClassLoader());
        inactive = in.readByte() != 0;
    }

    @Override
    public int describeContents () {
        return 0;
    }
}

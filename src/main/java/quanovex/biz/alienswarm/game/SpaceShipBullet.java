/*
 * Player bullet that moves straight up by a fixed speed per call and parcels that speed after the
 * fields saved by Bullet.
 */
package quanovex.biz.alienswarm.game;

import android.os.Parcel;
import android.os.Parcelable;

public class SpaceShipBullet extends Bullet {
	public static final Parcelable.Creator<SpaceShipBullet> CREATOR = new Parcelable.Creator<SpaceShipBullet>() {
		@Override
		public SpaceShipBullet createFromParcel(Parcel parcel) {
			return new SpaceShipBullet(parcel);
		}

		@Override
		public SpaceShipBullet[] newArray(int i) {
			return new SpaceShipBullet[i];
		}
	};

    public SpaceShipBullet() {
    }

    public void setSpeed(float f) {
        speed = f;
    }

    /**
     * Returns false once the top reaches 0 or the bullet is inactive; the top may go below 0 by up
     * to one step, so top 10 with speed 14 ends at -4.
     */
    public boolean moveUp() {
        if(bounds.top <= 0.0F || inactive) {
            return false;
        } else {
            bounds.offsetTo(bounds.left, bounds.top - speed);
            return true;
        }
    }

    /**
     * Speed is written after the base fields, and the Parcel constructor reads it in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeFloat(speed);
    }

    public SpaceShipBullet(Parcel parcel) {
        super(parcel);
        speed = parcel.readFloat();
    }
}

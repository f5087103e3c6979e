/*
 * Enemy shot that falls straight down. setMotion gives it a per-step speed and a stop line, and
 * each advance call moves it down until it reaches that line or is made inactive. Both values
 * follow the base class's parcel data.
 */
package quanovex.biz.alienswarm.game;

import android.os.Parcel;

public class EnemyBullet extends Bullet {

    private float limitY;

    public EnemyBullet () {
        super();
    }

    public void setMotion (float speed, float limitY) {

        this.speed = speed;
        this.limitY = limitY;
    }

    /**
     * Example: speed 12, limitY 1920 and top 1910 move the top to 1922 and return true; the next
     * call returns false.
     */
    public boolean advance () {

        if (bounds.top >= limitY || inactive) {
            return false;
        }

        bounds.offsetTo(bounds.left, bounds.top + speed);
        return true;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeFloat(this.limitY);
        dest.writeFloat(this.speed);
    }

    public EnemyBullet (Parcel in) {
        super(in);
        limitY = in.readFloat();
        speed = in.readFloat();
    }

    public static final Creator<EnemyBullet> CREATOR = new Creator<EnemyBullet>() {
        @Override
        public EnemyBullet createFromParcel (Parcel source) {
            return new EnemyBullet(source);
        }

        @Override
        public EnemyBullet[] newArray (int size) {
            return new EnemyBullet[size];
        }
    };
}

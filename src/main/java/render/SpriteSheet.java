package render;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import core.Sprite;

/**
 * Aliens are addressed by type (1 for a boss, 2 to 5 for the others) and kind (the boss's drawable,
 * else 0).
 */
public interface SpriteSheet {

    Bitmap getAlienBitmap(int type, int kind);

    int getShipOffsetY();

    void onAlienDamaged(RectF region, int frameIndex);

    int getAlienHeight(int type, int kind);

    boolean alienHitsShip(int type, RectF bounds, int kind);

    void onShipHit(RectF shipBounds, RectF alienBounds, boolean rammed);

    Bitmap getMissileBitmap(int type, int kind);

    Sprite getAlienAnimation(int type, int kind);

    void onAlienKilledWithPopup(RectF bounds, int points);

    void onAlienKilled(RectF bounds, boolean showPopup, int points);

    boolean missileHitsShip(int type, RectF bulletBounds, int kind);

    Point getShipPosition();

    int getAlienWidth(int type, int kind);
}

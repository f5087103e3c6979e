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

    Bitmap createBitmap(int type, int kind);

    int getFrameCount();

    void drawRegion(RectF region, int frameIndex);

    int indexAt(int type, int kind);

    boolean isRegionVisible(int type, RectF bounds, int kind);

    void copyRegion(RectF shipBounds, RectF alienBounds, boolean rammed);

    Bitmap getBitmap(int type, int kind);

    Sprite getTile(int type, int kind);

    void fillRegion(RectF bounds, int points);

    void setRegion(RectF bounds, boolean showPopup, int points);

    boolean hitTest(int type, RectF bulletBounds, int kind);

    Point getSize();

    int getIndex(int type, int kind);
}

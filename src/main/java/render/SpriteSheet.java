package render;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;

import core.Sprite;

/**
 * Tiles are addressed by column and row. The region drawing and testing methods take a frame index
 * instead.
 */
public interface SpriteSheet {

    Bitmap createBitmap(int width, int height);

    int getFrameCount();

    void drawRegion(RectF region, int frameIndex);

    int indexAt(int column, int row);

    boolean isRegionVisible(int frameIndex, RectF region, int alphaThreshold);

    void copyRegion(RectF source, RectF destination, boolean isErase);

    Bitmap getBitmap(int column, int row);

    Sprite getTile(int column, int row);

    void fillRegion(RectF region, int frameIndex);

    void setRegion(RectF region, boolean isErase, int frameIndex);

    boolean hitTest(int frameIndex, RectF region, int hitThreshold);

    Point getSize();

    int getIndex(int column, int row);
}

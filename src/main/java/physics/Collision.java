/*
 * Walks every screen pixel of the overlap between the two bounds and maps its centre back into
 * each bitmap's own pixel grid by that bitmap's scale. It returns true at the first pixel opaque
 * in both, and returns false without reading any pixel when the bounds don't overlap.
 */
package physics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

/**
 * Pixel-accurate hit test. Each bitmap is taken as drawn scaled into its bounds, and the two
 * collide where their bounds overlap at a pixel that is opaque (alpha above 0) in both.
 */
public final class Collision {

    private Collision() {
    }

    public static boolean collides(Bitmap a, RectF aAt, Bitmap b, RectF bAt) {
        RectF overlap = new RectF();
        if (!overlap.setIntersect(aAt, bAt))
            return false;

        // floor starts the walk at the whole pixel that holds a fractional top or left edge, and
        // the strict < bound still visits a partial pixel at the bottom or right.
        for (int y = (int) Math.floor(overlap.top); y < overlap.bottom; y++) {
            for (int x = (int) Math.floor(overlap.left); x < overlap.right; x++) {
                // the centre of this screen pixel, clamped into the overlap
                float px = Math.max(overlap.left, Math.min(x + 0.5f, overlap.right));
                float py = Math.max(overlap.top, Math.min(y + 0.5f, overlap.bottom));
                if (isOpaque(a, aAt, px, py) && isOpaque(b, bAt, px, py))
                    return true;
            }
        }
        return false;
    }

    private static boolean isOpaque(Bitmap bitmap, RectF at, float x, float y) {
        // Scales the offset inside the bounds to bitmap pixels: a 10-pixel bitmap drawn 20 wide
        // maps screen x 9.5 to column 4.
        int column = (int) ((x - at.left) * bitmap.getWidth() / at.width());
        int row = (int) ((y - at.top) * bitmap.getHeight() / at.height());
        // A point on the right or bottom edge maps to the width or height itself, so it is clamped
        // to the last column or row.
        column = Math.max(0, Math.min(column, bitmap.getWidth() - 1));
        row = Math.max(0, Math.min(row, bitmap.getHeight() - 1));
        return Color.alpha(bitmap.getPixel(column, row)) > 0;
    }
}

/*
 * Drives Collision.collides with a half-clear bitmap a and a fully opaque b, moving b across a's
 * bounds and scaling a to twice its size. The results therefore depend on the pixels under the
 * overlap, not just on the bounds.
 */
package physics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollisionTest {

    @Test
    public void bitmapsCollideOnlyWhereBothAreOpaqueAsDrawnInTheirBounds() {
        // a: left half opaque, right half clear; b: opaque
        Bitmap a = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 5; x++)
            for (int y = 0; y < 10; y++)
                a.setPixel(x, y, Color.RED);
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);

        RectF at = new RectF(0, 0, 10, 10);
        // Bounds 20 to 30 don't meet a's 0 to 10, so no pixel is tested.
        assertFalse(Collision.collides(a, at, b, new RectF(20, 0, 30, 10)));
        // bounds overlap over a's clear half only, then over its opaque half too
        assertFalse(Collision.collides(a, at, b, new RectF(6, 0, 16, 10)));
        // The overlap from 4 to 10 starts at pixel centre 4.5, which is column 4 of a and opaque.
        assertTrue(Collision.collides(a, at, b, new RectF(4, 0, 14, 10)));
        // a drawn twice its size: its opaque half reaches to 10
        RectF scaled = new RectF(0, 0, 20, 20);
        // The overlap 11 to 15 maps to columns 5 to 7 of the scaled a, all clear.
        assertFalse(Collision.collides(a, scaled, b, new RectF(11, 5, 15, 9)));
        // Screen x 9.5 falls in column 4 of the scaled a and column 1 of b; swapping the argument
        // order checks both ways round.
        assertTrue(Collision.collides(b, new RectF(9, 5, 13, 9), a, scaled));
    }
}

/*
 * Checks both ways Sprite is used. A one-shot effect finishes after frames times ticksPerFrame
 * advances and starts over on restart. A looping sprite's draws step through the frames and wrap,
 * freeze on stop and go back to frame 0 on reset. Native graphics mode lets the 1 by 1 bitmaps be
 * drawn and read back.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpriteTest {

    @Test
    public void anEffectLastsItsTicksAndALoopMovesOnPerDrawAndWraps() {
        // six frames told apart by their red
        Bitmap[] frames = new Bitmap[6];
        for (int i = 0; i < 6; i++) {
            frames[i] = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            // Frame i has red i * 40, so reading the screen pixel and dividing red by 40 gives the
            // frame index.
            frames[i].eraseColor(Color.rgb(i * 40, 0, 0));
        }
        // the explosion: 6 frames x 2 ticks
        Sprite explosion = new Sprite(frames, 2);
        // Six frames of 2 ticks need twelve advances, so eleven fall one short.
        for (int i = 0; i < 11; i++)
            explosion.advance();
        assertFalse(explosion.isFinished());
        explosion.advance();
        explosion.advance();
        assertTrue(explosion.isFinished());
        explosion.restart();
        assertFalse(explosion.isFinished());

        // an alien's animation while it flies: each draw shows a frame and moves on a tick
        Sprite alien = new Sprite(frames, 2);
        Bitmap screen = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        alien.play();
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            alien.draw(canvas, 0, 0);
            shown.append(Color.red(screen.getPixel(0, 0)) / 40);
        }
        // Two draws per frame make twelve draws a full cycle, then draws 13 to 15 show frames 0, 0
        // and 1 after the wrap.
        assertEquals("001122334455001", shown.toString());
        alien.stop();
        alien.draw(canvas, 0, 0);
        alien.draw(canvas, 0, 0);
        // After the fifteenth draw the count is 3, still in frame 1, and draws while stopped leave
        // it there.
        assertEquals(1, Color.red(screen.getPixel(0, 0)) / 40);
        alien.reset();
        assertFalse(alien.isPlaying());
        alien.draw(canvas, 0, 0);
        assertEquals(0, Color.red(screen.getPixel(0, 0)) / 40);
    }
}

/*
 * Binds a frame array to the Playable tick counter: the base class supplies the frame index and
 * the finished test, and this class adds the running flag and the two ways of drawing.
 */
package core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * An animation made of frames, each shown for ticksPerFrame ticks. A one-shot effect, such as the
 * explosion, is driven with restart, advance and isFinished and drawn into a rectangle. A looping
 * one, such as an alien's or a boss's, runs between play and stop: while it runs, every draw at a
 * point shows the current frame and moves it on by one tick, starting over after the last frame.
 */
public class Sprite extends Playable {

    /**
     * getFrame indexes this array, so its length is the frame count passed to Playable.
     */
    private final Bitmap[] frames;
    private boolean running;

    public Sprite(Bitmap[] frames, int ticksPerFrame) {
        super(ticksPerFrame, frames.length);
        this.frames = frames;
    }

    public Bitmap[] getFrames() {
        return frames;
    }

    /**
     * Back to the first frame, not running.
     */
    public void reset() {
        // restart only clears the ticks, so running has to be cleared here as well.
        restart();
        running = false;
    }

    public boolean isPlaying() {
        return running;
    }

    public void play() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * Draws before it advances, so a freshly played sprite shows frame 0 for ticksPerFrame draws.
     * On reaching the limit the count is reset at once, so a looping sprite never stays in the
     * finished state.
     */
    public void draw(Canvas canvas, int x, int y) {
        canvas.drawBitmap(frames[getFrame()], x, y, null);
        if (running) {
            advance();
            if (isFinished())
                restart();
        }
    }

    /**
     * Draws the current frame scaled into the rectangle.
     */
    public void draw(Canvas canvas, RectF bounds) {
        // Never advances; a one-shot effect is moved on by its caller through advance.
        canvas.drawBitmap(frames[getFrame()], null, bounds, null);
    }
}

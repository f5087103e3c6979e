/*
 * Tick counter behind timed effects. advance counts up to ticksPerFrame times frames and stops
 * there, isFinished tests that limit, and getFrame turns the count into a frame index for
 * subclasses to draw.
 */
package core;

/**
 * Counts the ticks of a timed effect: ticksPerFrame ticks for each of its frames, so
 * Playable(6, 2) is finished after 12 calls of advance. restart starts it over.
 */
public class Playable {

    private final int ticksPerFrame;
    private final int frames;
    private int ticks;

    public Playable(int ticksPerFrame, int frames) {
        this.ticksPerFrame = ticksPerFrame;
        this.frames = frames;
    }

    public boolean isFinished() {
        // With 2 ticks per frame and 6 frames the limit is 12; with zero frames the effect is
        // finished from the start.
        return ticks >= ticksPerFrame * frames;
    }

    /**
     * One tick on; a finished effect stays finished until restart.
     */
    public void advance() {
        if (!isFinished())
            ticks++;
    }

    public void restart() {
        ticks = 0;
    }

    /**
     * The frame the current tick falls in, the last one once finished.
     */
    protected int getFrame() {
        // Integer division picks the frame, so tick 5 at 2 ticks per frame is frame 2; the min
        // keeps tick 12 at frame 5 rather than 6.
        return Math.min(ticks / ticksPerFrame, frames - 1);
    }
}

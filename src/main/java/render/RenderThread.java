/*
 * Runs the game loop on its own thread. Each pass locks the canvas, ticks the view once, draws it
 * and posts it, aiming for one frame every 20 ms. The volatile running flag lets setRunning(false)
 * from another thread end the loop after the current pass.
 */
package render;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import quanovex.biz.alienswarm.game.GameView;

public class RenderThread extends Thread {

    private volatile boolean running;
    private SurfaceHolder holder;
    private GameView view;

    public RenderThread(SurfaceHolder holder, GameView gameView) {
        this.holder = holder;
        this.view = gameView;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean isRunning) {
        this.running = isRunning;
    }

    @Override
    public void run() {
        super.run();

        while (this.running) {
            Canvas canvas = this.holder.lockCanvas();
            if (canvas != null) {
                long startTime = System.currentTimeMillis();
                
                this.view.tick();
                this.view.draw(canvas);
                this.holder.unlockCanvasAndPost(canvas);

                int waitTime = (int)(20L - (System.currentTimeMillis() - startTime));

                if (waitTime > 0) {
                    try {
                        sleep(waitTime);
                    } catch (InterruptedException ignored) {
                    }
                }

                // Catch-up: an overrun adds one tick without a draw for each 20 ms, at most 5. A
                // 55 ms frame gives a waitTime of -35 and two extra ticks.
                for (int i = 0; waitTime < 0 && i < 5; waitTime += 20) {
                    this.view.tick();
                    i++;
                }
            }
        }
    }
}

/*
 * Runs prepareBitmapCache on a one-thread executor, then posts back to the main looper to start
 * the next screen and finish the current activity. The activity is held until that post runs.
 */
package quanovex.biz.alienswarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reloads the bitmap cache off the main thread, then replaces the given activity with the end
 * point, the class name of a screen of this app; without one, the main menu opens.
 */
class CacheReloadTask {

    private final Activity activity;
    private final String endPoint;

    CacheReloadTask(Activity activity, String endPoint) {
        this.activity = activity;
        this.endPoint = endPoint;
    }

    /**
     * The intent targets MainActivity, and setClassName replaces its component when an end point
     * is given, so a null end point falls back to the menu.
     */
    private void openEndPoint() {
        Intent intent = new Intent(activity, MainActivity.class);
        if (endPoint != null) {
            intent.setClassName(activity, endPoint);
        }
        // setFlags replaces any flags set before. With CLEAR_TOP, an instance of the target
        // already in the task is reused and the activities above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    void execute() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // No purchase is known here, so the cache is laid out with ads.
            ((GalaxianApp) activity.getApplicationContext()).prepareBitmapCache(false);
            // Starting the next screen and finishing this one run on the main thread, and only
            // after the cache is ready.
            handler.post(this::openEndPoint);
        });
        // the thread ends once its one task is done
        executor.shutdown();
    }
}

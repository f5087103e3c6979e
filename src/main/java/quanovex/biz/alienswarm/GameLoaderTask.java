/*
 * Same shape as CacheReloadTask. The cache is prepared on a one-thread executor using the ads
 * flag, then the game is launched from the main looper and the current activity is finished.
 */
package quanovex.biz.alienswarm;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prepares the bitmap cache off the main thread, then replaces the given activity with a new game
 * of the given difficulty, passing the ads flag on.
 */
class GameLoaderTask {

    private final Activity activity;
    private final boolean adsPurchased;
    private final int difficulty;

    GameLoaderTask(Activity activity, boolean adsPurchased, int difficulty) {
        this.activity = activity;
        this.adsPurchased = adsPurchased;
        this.difficulty = difficulty;
    }

    private void launchGame() {
        Intent intent = new Intent(activity, GameActivity.class);
        // The difficulty buttons send 0 to 3 under this key, with hard as 2.
        intent.putExtra("quanovex.biz.galaxian.game.difficulty", difficulty);
        // Asks for a new game; DifficultyTest checks that this extra arrives as true.
        intent.putExtra("quanovex.biz.galaxian.game.play.new.game", true);
        intent.putExtra("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    void execute() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        // The same adsPurchased value chooses the cache layout and is then passed to the game, so
        // both get one value.
        executor.execute(() -> {
            ((GalaxianApp) activity.getApplicationContext()).prepareBitmapCache(adsPurchased);
            handler.post(this::launchGame);
        });
        // the thread ends once its one task is done
        executor.shutdown();
    }
}

/*
 * Acts as a loading screen between choosing a difficulty and playing. onCreate reads the
 * difficulty and the ads flag from its intent, then builds the bitmap cache on one background
 * thread. Once the cache is built, it posts back to the main looper to start GameActivity and
 * finish. Back presses do nothing while this screen is shown.
 */
package quanovex.biz.alienswarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.OnBackPressedCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import resources.LayoutRes;

public class BitmapCacheLoaderActivity extends BaseActivity {

    /**
     * Forwards the values under different extra keys than the ones onCreate reads.
     * FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing GameActivity in the task.
     * finish() removes the loader from the back stack.
     */
    private void launchGame(int selectedDifficulty, boolean adsPurchased){
        Intent intent = new Intent(this, GameActivity.class);
        intent.putExtra("quanovex.biz.galaxian.game.difficulty", selectedDifficulty);
        intent.putExtra("quanovex.biz.galaxian.game.play.new.game", true);
        intent.putExtra("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on the executor thread, so prepareBitmapCache blocks only that thread. launchGame is
     * posted to the main looper only after the cache call returns, so the game never starts before
     * its bitmaps are ready.
     */
    private void loadAndLaunch(boolean adsPurchased, Handler uiThreadHandler, int selectedDifficulty){
        ((GalaxianApp) getApplicationContext()).prepareBitmapCache(adsPurchased);
        uiThreadHandler.post(() -> launchGame(selectedDifficulty, adsPurchased));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.activityBitmapCacheLoader);

        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // disable back button
            }
        });

        Intent intent = getIntent();
        final boolean adsPurchased = intent.getBooleanExtra("com.example.alienswarm.ads.purchased", false);
        // If the extras are absent, there is no ads purchase and difficulty is 1, the value
        // DifficultyActivity sends for normal.
        final int selectedDifficulty = intent.getIntExtra("com.example.galaxian.game.difficulty", 1);


        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> loadAndLaunch(adsPurchased, handler, selectedDifficulty));
        // the thread ends once its one task is done
        executor.shutdown();

        musicShouldPause = false;
    }
}

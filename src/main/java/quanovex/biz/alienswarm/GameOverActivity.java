/*
 * Shows the results of a finished game, records a new best score, and lets the player start again
 * through the difficulty screen, open the developer page, or return to the main menu. Kills, score
 * and the ad-purchase flag come from the launching intent on first creation and from the saved
 * instance state after recreation, so rotation keeps them.
 */
package quanovex.biz.alienswarm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import app.util.graphics.AppUtils;


/*
 * The activity displayed after the game is over
 * Displays score and allows player to continue
 * Saves state and resumes in case of configuration change
 */
public class GameOverActivity extends BaseActivity implements View.OnClickListener {

    private int swarmKills;
    private long totalScore;
    private boolean adsPurchased;

    /**
     * Carries the purchase flag forward, clears the activities above the difficulty screen, then
     * finishes this one.
     */
    private void openDifficultyScreen() {
        Intent intent = new Intent(GameOverActivity.this, DifficultyActivity.class);
        intent.putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GameOverActivity.this.startActivity(intent);
        GameOverActivity.this.finish();
    }

    private void openMainMenu() {
        Intent intent = new Intent(GameOverActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GameOverActivity.this.startActivity(intent);
        GameOverActivity.this.finish();
    }

    /**
     * Writes only when the score beats the stored best; a missing entry counts as 0.
     */
    private void saveHighScore(long score) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long highScore = preferences.getLong("pref_high_score", 0L);

        if (score > highScore) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("pref_high_score", score);
            editor.apply();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always leads to the main menu; CLEAR_TOP returns to it rather than to the finished
        // game.
        musicShouldPause = false;
        openMainMenu();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The music flag is set when leaving for the developer page and cleared when moving to the
        // difficulty screen.
        if (id == R.id.buttonMoreGames) {
            musicShouldPause = true;
            // On television AppUtils opens the developer page. Elsewhere the URL is viewed through
            // an intent, and a failure such as no app being able to handle it shows a toast.
            if (isTelevision) {
                AppUtils.openDeveloperPage(this);
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developerPageUrl)));
                    this.startActivity(intent);
                } catch (Exception ex) {
                    AppUtils.showToast(this, getString(R.string.linkError), true);
                }
            }
        } else if (id == R.id.buttonPlayAgain) {
            musicShouldPause = false;
            openDifficultyScreen();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        Typeface typeface = app.getFont();

        final TextView titleView = findViewById(R.id.gameOverTitle);
        titleView.setTypeface(typeface);
        // On API 35 and later the title gets top padding equal to the system-bar inset, so it is
        // not drawn under the status bar.
        if(Build.VERSION.SDK_INT >= 35) {
            titleView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
                    WindowInsetsCompat insets = WindowInsetsCompat.toWindowInsetsCompat(windowInsets);
                    int newTopInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
                    titleView.setPadding(titleView.getPaddingLeft(), newTopInset, titleView.getPaddingRight(), titleView.getPaddingBottom());
                    return windowInsets;
                }
            });
        }
        TextView textView = findViewById(R.id.scoreLabel);
        textView.setTypeface(typeface);
        final TextView killsView = findViewById(R.id.killsText);
        killsView.setTypeface(typeface);
        final TextView recordView = findViewById(R.id.recordText);
        recordView.setTypeface(typeface);
        textView = findViewById(R.id.scoreText);
        textView.setTypeface(typeface);
        // The restore keys differ from the intent keys, and each source is read only in its own
        // case.
        if (savedInstanceState != null) {
            swarmKills = savedInstanceState.getInt("quanovex.biz.galaxian.game.over.activity.swarm.kills");
            totalScore = savedInstanceState.getLong("quanovex.biz.galaxian.game.over.activity.score");
            adsPurchased = savedInstanceState.getBoolean("quanovex.biz.alienswarm.ads.purchased");
        } else {
            Intent intent = getIntent();
            swarmKills = intent.getIntExtra("quanovex.biz.galaxian.game.over.swarm.kills", 0);
            totalScore = intent.getLongExtra("quanovex.biz.galaxian.game.over.total.score", 0L);
            adsPurchased = intent.getBooleanExtra("quanovex.biz.alienswarm.ads.purchased", false);
        }
        killsView.setText(String.valueOf(swarmKills));
        textView.setText(String.valueOf(totalScore));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long highScore = preferences.getLong("pref_high_score", 0L);
        // The record label appears only when an earlier best exists and is beaten: a stored 1200
        // with a score of 1500 shows it, while a stored 0 from a first game never does. The check
        // runs before saving, and a recreated screen then finds the stored value equal to the
        // score, so the label no longer shows.
        if (highScore > 0 && highScore < totalScore) {
            recordView.setText(R.string.newRecord);
        }
        saveHighScore(totalScore);

        Button button;
        button = findViewById(R.id.buttonPlayAgain);
        button.setTypeface(typeface);
        button.setOnClickListener(this);
        button = findViewById(R.id.buttonMoreGames);
        button.setTypeface(typeface);
        button.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("quanovex.biz.galaxian.game.over.activity.swarm.kills", swarmKills);
        outState.putLong("quanovex.biz.galaxian.game.over.activity.score", totalScore);
        outState.putBoolean("quanovex.biz.alienswarm.ads.purchased", adsPurchased);
    }

    @Override
    protected void onStart() {
        super.onStart();
        musicShouldPause = true;
    }
}

/*
 * Splash screen that reads an ads-purchased flag (default false) and a difficulty (default 1) from
 * the launching intent and starts a GameLoaderTask with them at creation; back presses are
 * ignored.
 */
package quanovex.biz.alienswarm;

import android.content.Intent;
import android.os.Bundle;

public class BitmapCacheSplashActivity extends BaseActivity {

	public BitmapCacheSplashActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);

		Intent intent = getIntent();
		boolean adsPurchased = intent.getBooleanExtra("studio.example.alienswarm.ads.purchased", false);
		int difficulty = intent.getIntExtra("studio.example.galaxian.game.difficulty", 1);

		new GameLoaderTask(this, adsPurchased, difficulty).execute();

		// Cleared only after the loader task has been started.
		musicShouldPause = false;
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

}

/*
 * Splash screen that takes a reload end point string from the launching intent and starts a
 * CacheReloadTask with it; back presses are ignored.
 */
package quanovex.biz.alienswarm;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends BaseActivity {

	public SplashActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the layout is inflated, so the flag is already in place when setContentView
		// runs.
		bindingSuppressed = true;
		setContentView(R.layout.splash_activity);

		Intent intent = getIntent();
		// Null when the intent lacks this extra; it is passed on to the task as is.
		String param = intent.getStringExtra("studio.example.galaxian.reload.cache.end.point");

		CacheReloadTask cacheReloadTask = new CacheReloadTask(this, param);
		cacheReloadTask.execute();
	}

	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen.
	}

}

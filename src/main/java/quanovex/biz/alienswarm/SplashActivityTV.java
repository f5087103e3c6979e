/*
 * TV variant that only defers to the parent splash, adding no behaviour.
 */
package quanovex.biz.alienswarm;

import android.os.Bundle;

public class SplashActivityTV extends SplashActivity {

	public SplashActivityTV() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

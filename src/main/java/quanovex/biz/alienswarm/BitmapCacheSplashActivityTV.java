/*
 * TV variant that adds no behaviour of its own; creation runs the parent splash unchanged.
 */
package quanovex.biz.alienswarm;

import android.os.Bundle;

public class BitmapCacheSplashActivityTV extends BitmapCacheSplashActivity {

	public BitmapCacheSplashActivityTV() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

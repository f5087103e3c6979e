/*
 * Carries the game results into the interstitial shown at game over. Whether the ad is dismissed
 * or fails to appear, the activity then opens the results screen with those values.
 */
package quanovex.biz.alienswarm;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class GameOverAdCallback extends FullScreenContentCallback {
    final GameActivity activity;
    final int swarmKills;
    final int bossKills;
    final long totalScore;

    GameOverAdCallback(GameActivity activity, final int swarmKills, final int bossKills, final long totalScore) {
        super();
        this.activity = activity;
        this.swarmKills = swarmKills;
        this.bossKills = bossKills;
        this.totalScore = totalScore;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        activity.openGameOver(swarmKills, bossKills, totalScore);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        activity.openGameOver(swarmKills, bossKills, totalScore);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        // Clears the activity's reference once the ad appears, so it is not shown a second time.
        activity.interstitialAd = null;
    }
}

/*
 * Robolectric tests of MainActivity, the menu the launcher opens. They cover its buttons, the
 * music service binding, the Play Services check, the vendor overlay, the rating prompt counter
 * and the ad button. Preferences and shadows set up before menu is called decide which path the
 * menu takes, such as deleting the Play Services package, writing vendor meta-data or switching to
 * Device.television. The helpers menu and click follow each action with Device.settle before the
 * test asserts. The service returned by Device.phone is kept so a test can check that the menu
 * holds that same instance.
 */
package quanovex.biz.alienswarm;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import quanovex.biz.vmsoftlib.ui.RatingActivity;
import resources.DrawableRes;
import resources.TextRes;

/** Jobs 1-4: the menu, the rating prompt, the publisher page and the ad button. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Set by Device.phone in setUp and compared by identity with the service the menu binds.
     */
    private MediaPlayerService service;

    @Before
    public void setUp() {
        service = Device.phone();
    }

    /**
     * The package manager's launcher intent is used instead of a hand-built one, so the menu
     * starts the way the launcher would start it.
     */
    private static ActivityController<MainActivity> menu() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        Device.settle();
        return controller;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Device.settle();
    }

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void launcherOpensMenuWithHighScoreAndMusic() {
        // With 1200 stored before launch, the label must read the hiScore string, a newline, then
        // 1200.
        Device.prefs().edit().putLong("pref_high_score", 1200).commit();
        ActivityController<MainActivity> controller = menu();
        MainActivity menu = controller.get();

        assertEquals(MainActivity.class.getName(), app().getPackageManager()
                .getLaunchIntentForPackage(app().getPackageName()).getComponent().getClassName());
        Button play = menu.findViewById(DrawableRes.menu_play);
        Button settings = menu.findViewById(DrawableRes.menu_settings);
        assertSame(((GalaxianApp) app()).getFont(), play.getTypeface());
        assertSame(((GalaxianApp) app()).getFont(), settings.getTypeface());
        assertEquals(View.VISIBLE, menu.findViewById(DrawableRes.menu_about).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(DrawableRes.menu_publisher).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(DrawableRes.main_content).getVisibility());
        TextView highScore = menu.findViewById(DrawableRes.high_score);
        assertEquals(View.VISIBLE, highScore.getVisibility());
        assertEquals(menu.getString(TextRes.hiScore) + "\n1200", highScore.getText().toString());

        // assertSame shows the menu holds the instance from Device.phone, and the shadow confirms
        // the music player is really playing.
        assertSame(service, menu.musicService);
        assertTrue(shadowOf(Device.player).isReallyPlaying());

        // After the score is reset to 0, a pause and resume alone must hide the high score line,
        // so the menu has to read the preference again on resume.
        Device.prefs().edit().putLong("pref_high_score", 0).commit();
        controller.pause().resume();
        assertEquals(View.GONE, highScore.getVisibility());
    }

    @Test
    public void backUnbindsAndStopsMusicServiceAndCloses() {
        MainActivity menu = menu().get();
        // Back must finish the menu, unbind exactly one service connection and stop
        // MediaPlayerService.
        click(menu, DrawableRes.menu_back);

        assertTrue(menu.isFinishing());
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
        assertEquals(MediaPlayerService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void withoutPlayServicesMusicTurnsOffAndCancellingTheDialogCloses() {
        // With the Play Services package removed, the menu turns music off and shows a dialog;
        // cancelling it closes the menu with the same unbind and stop as Back.
        shadowOf(app().getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity menu = menu().get();

        assertFalse(Device.prefs().getBoolean("pref_enable_music", true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.cancel();
        Device.settle();

        assertTrue(menu.isFinishing());
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
        assertEquals(MediaPlayerService.class.getName(),
                shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void onlyACancelledResultForRequestOneCloses() {
        shadowOf(app().getPackageManager()).deletePackage("com.google.android.gms");
        MainActivity menu = menu().get();
        // The positive button starts a store request for a result. A RESULT_OK reply to it, or a
        // cancel on request 2, leaves the menu open. Only a cancelled reply to the menu's own
        // request finishes it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent store = shadowOf(menu).getNextStartedActivityForResult().intent;

        shadowOf(menu).receiveResult(store, Activity.RESULT_OK, null);
        assertFalse(menu.isFinishing());
        shadowOf(menu).callOnActivityResult(2, Activity.RESULT_CANCELED, null);
        assertFalse(menu.isFinishing());
        shadowOf(menu).receiveResult(store, Activity.RESULT_CANCELED, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void anotherVendorHidesTheMenuUntilItsDialogFails() {
        // Writing vendor_id 2 into the package's meta-data before the activity is created puts the
        // menu on the other vendor's path.
        ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putInt("vendor_id", 2);

        // Only create has run, so the content is still hidden under the overlay. Idling the main
        // looper lets that vendor's dialog fail, after which the content shows, the overlay hides
        // and the menu stays open.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(View.INVISIBLE, menu.findViewById(DrawableRes.main_content).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(DrawableRes.overlay).getVisibility());

        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, menu.findViewById(DrawableRes.main_content).getVisibility());
        assertEquals(View.INVISIBLE, menu.findViewById(DrawableRes.overlay).getVisibility());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void ratingScreenOpensOnTheEleventhStart() {
        // Ten launches start nothing, and the eleventh starts RatingActivity with the app label
        // and package name as extras.
        for (int i = 0; i < 10; i++) {
            menu();
            assertNull(shadowOf(app()).getNextStartedActivity());
        }
        MainActivity menu = menu().get();

        Intent rating = shadowOf(app()).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals(menu.getString(menu.getApplicationInfo().labelRes),
                rating.getStringExtra("sample.example.samplestudiolib.AppName"));
        assertEquals(app().getPackageName(), rating.getStringExtra("sample.example.samplestudiolib.AppPackage"));
    }

    @Test
    public void ratingCounterAsksOnceAndNeverWhenRatedOrOnTelevision() {
        // The counter lives in the preferences named after the package. At 11 the prompt is past,
        // so a launch only raises it to 12. At 10, the count reached after the ten silent launches
        // above, neither a rated flag nor a television launch prompts or counts.
        SharedPreferences rating = app().getSharedPreferences(app().getPackageName(), 0);
        rating.edit().putInt("rating_show_counter", 11).commit();
        menu();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(12, rating.getInt("rating_show_counter", 0));

        rating.edit().putInt("rating_show_counter", 10).putBoolean("rating_is_rated", true).commit();
        menu();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(10, rating.getInt("rating_show_counter", 0));

        rating.edit().putBoolean("rating_is_rated", false).commit();
        Device.television();
        menu();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(10, rating.getInt("rating_show_counter", 0));
    }

    @Test
    public void publisherButtonOpensThePublishersPageOrSaysItCannot() {
        MainActivity menu = menu().get();
        // The first click starts ACTION_VIEW on developerPageUrl. Once unresolved intents throw,
        // the second click must show the linkError toast and leave the menu open.
        click(menu, DrawableRes.menu_publisher);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(menu.getString(TextRes.developerPageUrl)), page.getData());

        shadowOf(app()).checkActivities(true);
        click(menu, DrawableRes.menu_publisher);
        assertEquals(menu.getString(TextRes.linkError), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void publisherButtonOnTelevisionOpensTheStoresDeveloperPage() {
        // On a television the publisher button opens a market URI instead of the web page.
        Device.television();
        MainActivity menu = menu().get();
        click(menu, DrawableRes.menu_publisher);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("market", page.getData().getScheme());
    }

    @Test
    public void adButtonLoadsAndShowsAnAdOverTheMenuButNotOnTelevision() {
        MainActivity menu = menu().get();
        // On a phone the ad click leaves work queued on the main looper; after settling, no
        // activity has started and the menu is still open. On a television the click queues
        // nothing.
        menu.findViewById(DrawableRes.menu_ad).performClick();
        assertFalse(shadowOf(getMainLooper()).isIdle());
        Device.settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(menu.isFinishing());

        Device.television();
        menu = menu().get();
        menu.findViewById(DrawableRes.menu_ad).performClick();
        assertTrue(shadowOf(getMainLooper()).isIdle());
    }
}

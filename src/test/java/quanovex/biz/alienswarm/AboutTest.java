/*
 * Opens the about screen from the main menu on a phone and checks its texts. It also checks that
 * tapping a link in the extra text starts a view intent for the link's URL, and that the home item
 * closes the screen. Background work is drained after the test so nothing leaks into the next one.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.app;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.graphics.AppUtils;
import resources.DrawableRes;
import resources.TextRes;

/** Job 14: the about screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void aboutShowsVersionAndHtmlTextsWithWorkingLinksAndGoesBackUp() {
        Device.phone();
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(DrawableRes.menu_about).performClick();
        // The menu's click only records the intent, and the about activity is then built from it
        // by hand.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app()).getNextStartedActivity())
                .setup().get();

        String version = ((TextView) about.findViewById(DrawableRes.aboutVersion)).getText().toString();
        // The version line must contain 1.4.5, 32 and the year taken from the clock, so the check
        // keeps passing in later years.
        assertTrue(version, version.contains("1.4.5") && version.contains("32")
                && version.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        // The expected text goes through AppUtils.htmlToText, so the screen must show the
        // converted form, not the raw markup.
        assertEquals(AppUtils.htmlToText(about.getString(TextRes.aboutText)).toString(),
                ((TextView) about.findViewById(DrawableRes.aboutText)).getText().toString());

        TextView extra = about.findViewById(DrawableRes.aboutExtraText);
        Spanned text = (Spanned) extra.getText();
        URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
        // One character into the first link, so the tap lands inside its span rather than on its
        // edge.
        int offset = text.getSpanStart(link) + 1;
        Layout layout = extra.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is midway between that character's two edges and y midway down its line, both shifted
        // by the view's padding into view coordinates.
        float x = extra.getTotalPaddingLeft() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
        float y = extra.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time form the tap that the view's link handling
        // acts on.
        extra.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        extra.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(link.getURL()), page.getData());

        // clickMenuItem returns whether the activity handled the up button.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }
}

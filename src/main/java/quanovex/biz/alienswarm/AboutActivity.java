/*
 * Shows an about screen. onCreate installs the toolbar as the action bar with an up arrow, then
 * fills three text views with text converted from HTML. onOptionsItemSelected routes the up arrow
 * to back navigation.
 */
package quanovex.biz.alienswarm;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.material.appbar.MaterialToolbar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.util.graphics.AppUtils;
import resources.DrawableRes;
import resources.LayoutRes;
import resources.TextRes;

public class AboutActivity extends BaseActivity {

    /**
     * Despite its name, takes the text itself rather than a resource id. It converts that HTML
     * string with AppUtils.htmlToText and passes the result to AppUtils.setClickableText. The id
     * must belong to the current layout, so call it only after setContentView.
     */
    private void setTextFromResource(int id, String text){
        TextView tv = findViewById(id);

        CharSequence s = AppUtils.htmlToText(text);
        AppUtils.setClickableText(tv, s);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityAbout);
        MaterialToolbar toolbar = (MaterialToolbar) findViewById(DrawableRes.toolbar);
        setSupportActionBar(toolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }


        // Supplies the current year as the third format argument, after the fixed version name
        // "1.4.5" and number 32.
        GregorianCalendar cal = new GregorianCalendar();

        setTextFromResource(DrawableRes.aboutVersion,
                getResources().getString(TextRes.aboutVersionFormat, "1.4.5", 32, cal.get(Calendar.YEAR)));
        setTextFromResource(DrawableRes.aboutText,
                getResources().getString(TextRes.aboutText));
        setTextFromResource(DrawableRes.aboutExtraText,
                getResources().getString(TextRes.aboutExtraText));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}

// Stand-in (stubs/) for the rating screen of the maker's other library: a small screen built in
// code that shows the app's name, opens the store listing to rate it and records that it was
// rated, or closes.
package quanovex.biz.vmsoftlib.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.graphics.AppUtils;

public class RatingActivity extends Activity {
    private static final String EXTRA_APP_NAME = "sample.example.samplestudiolib.AppName";
    private static final String EXTRA_APP_PACKAGE = "sample.example.samplestudiolib.AppPackage";

    private String appPackage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appName = getIntent().getStringExtra(EXTRA_APP_NAME);
        appPackage = getIntent().getStringExtra(EXTRA_APP_PACKAGE);

        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText(appName);
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        TextView message = new TextView(this);
        message.setText("Enjoying the game? Please take a moment to rate it.");
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, padding, 0, padding);
        root.addView(message);

        Button rateButton = new Button(this);
        rateButton.setText("Rate");
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rate();
            }
        });
        root.addView(rateButton);

        Button closeButton = new Button(this);
        closeButton.setText("Close");
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(closeButton);

        setContentView(root);
    }

    /** Records the app as rated, in the package-named preferences the app reads, then opens its listing. */
    private void rate() {
        SharedPreferences.Editor editor = getSharedPreferences(getPackageName(), 0).edit();
        editor.putBoolean("rating_is_rated", true);
        editor.apply();
        AppUtils.openPlayStoreListing(this, appPackage);
        finish();
    }
}

/*
 * Lets the player pick one of four difficulties, sent as 0 to 3 with the ads flag to
 * BitmapCacheLoaderActivity, after which this screen finishes. On a television with the
 * gamepad-help preference on (read in onResume, default true), a press hides the help panel and
 * shows the flag image. It also starts a two-second DelayedStartTimer, whose onFinish launches the
 * stored choice; elsewhere the choice launches at once. The ads flag comes from the intent, or
 * after recreation from the saved state. onDestroy cancels the timer.
 */
package quanovex.biz.alienswarm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import resources.DrawableRes;
import resources.IdRes;
import resources.LayoutRes;

public class DifficultyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed unchanged to the loader, and kept across recreation by onSaveInstanceState.
     */
    private boolean adsPurchased;
    /**
     * Refreshed in onResume on televisions only and stays false elsewhere. onClick reads it only
     * together with isTelevision.
     */
    private boolean gamepadHelp;
    /**
     * flagView, helpPanel and helpTimer are assigned only on televisions and stay null otherwise.
     * onClick touches them only when isTelevision is true.
     */
    private ImageView flagView;
    private LinearLayout helpPanel;
    private DelayedStartTimer helpTimer;

    /**
     * The four start methods differ only in the difficulty value: 0 easy, 1 normal, 2 hard, 3
     * insane. CLEAR_TOP clears activities above an existing loader in the task, and finish()
     * removes this screen from the back stack.
     */
    private void startEasy(){
        Intent intent = new Intent(this, BitmapCacheLoaderActivity.class);
        intent.putExtra("com.example.galaxian.game.difficulty", 0);
        intent.putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startNormal(){
        Intent intent = new Intent(this, BitmapCacheLoaderActivity.class);
        intent.putExtra("com.example.galaxian.game.difficulty", 1);
        intent.putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startHard(){
        Intent intent = new Intent(this, BitmapCacheLoaderActivity.class);
        intent.putExtra("com.example.galaxian.game.difficulty", 2);
        intent.putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void startInsane(){
        Intent intent = new Intent(this, BitmapCacheLoaderActivity.class);
        intent.putExtra("com.example.galaxian.game.difficulty", 3);
        intent.putExtra("com.example.alienswarm.ads.purchased", adsPurchased);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        // Each branch sets musicShouldPause to false, and onStart sets it back to true. A view id
        // matching none of the four buttons does nothing.
        int id = v.getId();
        if(id == DrawableRes.buttonEasy){
            musicShouldPause = false;
            // On a television with help enabled, the launch is deferred. For example, pressing
            // Hard stores buttonHard in the timer, and two seconds later onFinish calls startHard.
            if(isTelevision && gamepadHelp){
                helpPanel.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.VISIBLE);
                helpTimer.setPendingButton(DrawableRes.buttonEasy);
                helpTimer.start();
            }else{
                startEasy();
            }
        }else if(id == DrawableRes.buttonNormal){
            musicShouldPause = false;
            if(isTelevision && gamepadHelp){
                helpPanel.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.VISIBLE);
                helpTimer.setPendingButton(DrawableRes.buttonNormal);
                helpTimer.start();
            }else{
                startNormal();
            }
        }else if(id == DrawableRes.buttonHard){
            musicShouldPause = false;
            if(isTelevision && gamepadHelp){
                helpPanel.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.VISIBLE);
                helpTimer.setPendingButton(DrawableRes.buttonHard);
                helpTimer.start();
            }else{
                startHard();
            }
        }else if(id == DrawableRes.buttonInsane){
            musicShouldPause = false;
            if(isTelevision && gamepadHelp){
                helpPanel.setVisibility(View.INVISIBLE);
                flagView.setVisibility(View.VISIBLE);
                helpTimer.setPendingButton(DrawableRes.buttonInsane);
                helpTimer.start();
            }else{
                startInsane();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityDifficulty);

        // The title and all four buttons use the same app font.
        Typeface ft1 = app.getFont();

        TextView title1 = (TextView) findViewById(DrawableRes.difficultyTitle);
        title1.setTypeface(ft1);

        int sdkCur = android.os.Build.VERSION.SDK_INT;
        // The listener is installed only from VANILLA_ICE_CREAM on; on older versions the title
        // keeps its layout padding.
        if(sdkCur >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM){
            // keep the title below the system bars by moving the inset into its top padding
            title1.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsetsCompat compat = WindowInsetsCompat.toWindowInsetsCompat(insets);


                    // Only the top value is taken from the compat insets.
                    int topInset = compat.getInsets(WindowInsetsCompat.Type.systemBars()).top;

                    TextView tv = (TextView) v;

                    int left = tv.getPaddingLeft();
                    int right = tv.getPaddingRight();
                    int userBottom = tv.getPaddingBottom();

                    // Left, right and bottom padding are kept and only top is replaced, so
                    // repeated inset passes overwrite rather than add up. For example, a 63-pixel
                    // top bar always gives a top padding of 63, never 126.
                    tv.setPadding(left, topInset, right, userBottom);

                    return insets;
                }
            });
        }

        Button b1 = (Button) findViewById(DrawableRes.buttonEasy);
        b1.setTypeface(ft1);
        b1.setOnClickListener(this);

        Button b2 = (Button) findViewById(DrawableRes.buttonNormal);
        b2.setTypeface(ft1);
        b2.setOnClickListener(this);

        Button b3 = (Button) findViewById(DrawableRes.buttonHard);
        b3.setTypeface(ft1);
        b3.setOnClickListener(this);

        Button b4 = (Button) findViewById(DrawableRes.buttonInsane);
        b4.setTypeface(ft1);
        b4.setOnClickListener(this);



        // After recreation the flag comes from the bundle written by onSaveInstanceState. A first
        // start reads the intent extra instead, which defaults to false.
        if(savedInstanceState != null){
            adsPurchased = savedInstanceState.getBoolean("com.example.alienswarm.ads.purchased");
        }else{
            Intent i = getIntent();
            adsPurchased = i.getBooleanExtra("com.example.alienswarm.ads.purchased", false);
        }

        // Television-only setup: the flag image is chosen from the locale's country, and the timer
        // is created only here.
        if(isTelevision) {
            helpPanel = findViewById(DrawableRes.helpPanel);
            flagView = findViewById(DrawableRes.flagImage);

            // From Android N the first entry of the locale list is used; older versions read the
            // single locale field. Both branches handle the same two countries.
            if(sdkCur >= android.os.Build.VERSION_CODES.N){
                // The first locale's country, lowercased, e.g. "BG" becomes "bg". Locale.US keeps
                // lowercasing independent of the device language.
                String country = getResources().getConfiguration().getLocales().get(0).getCountry().toLowerCase(java.util.Locale.US);
                switch (country){
                    case "bg":
                        flagView.setImageDrawable(getResources().getDrawable(IdRes.flagBg));
                        break;
                    case "ru":
                        flagView.setImageDrawable(getResources().getDrawable(IdRes.flagRu));
                        break;
                    default:
                        // do not load any image
                }
            } else{

                String country = getResources().getConfiguration().locale.getCountry().toLowerCase(java.util.Locale.US);
                switch (country){
                    case "bg":
                        flagView.setImageDrawable(getResources().getDrawable(IdRes.flagBg));
                        break;
                    case "ru":
                        flagView.setImageDrawable(getResources().getDrawable(IdRes.flagRu));
                        break;
                    default:
                        // do not load any image
                }
            }

            helpTimer = new DelayedStartTimer();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isTelevision){
            // Read on every resume, so a changed preference applies when this screen returns to
            // the foreground.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            gamepadHelp = prefs.getBoolean("pref_gamepad_help", true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would start the game from a closed screen.
        if(helpTimer != null){
            helpTimer.cancel();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as the incoming extra, so onCreate reads both sources by one name.
        outState.putBoolean("com.example.alienswarm.ads.purchased", adsPurchased);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reset on every start, and cleared again by any button press.
        musicShouldPause = true;
    }

    // Shows the gamepad help for two seconds, then starts the game for the pressed button.
    private class DelayedStartTimer extends CountDownTimer {

        /**
         * Id of the button whose game onFinish starts; it is set just before each start.
         */
        int pendingButton;

       DelayedStartTimer() {
            // Runs 2000 ms in total with a tick every 1000 ms. onTick is empty, so only the end
            // has any effect.
            super(2000, 1000);
        }

        void setPendingButton(int buttonId){
           // A press while counting down starts the count again: one countdown, one game.
           cancel();
           pendingButton = buttonId;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // The timer was created in onCreate on the main thread, where onFinish runs. A pending
            // id matching none of the four buttons starts nothing.
            if(pendingButton == DrawableRes.buttonEasy){
                startEasy();
            }else if(pendingButton == DrawableRes.buttonNormal){
                startNormal();
            }else if(pendingButton == DrawableRes.buttonHard){
                startHard();
            }else if(pendingButton == DrawableRes.buttonInsane){
                startInsane();
            }
        }
    }
}

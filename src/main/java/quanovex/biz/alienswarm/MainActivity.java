/*
 * Main menu screen, which opens the game, settings and about screens, a publisher link and an ad,
 * and shows the stored high score. onCreate builds the menu, pads the header below the status area
 * on API 35 and later, and may cover the menu with an overlay while a vendor dialog is shown. Each
 * onResume checks Google Play Services; on failure it turns music off and shows the error dialog,
 * whose cancellation closes the app. Leaving the menu by back, or by cancelling that dialog,
 * unbinds and stops the music service.
 */
package quanovex.biz.alienswarm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import ads.AdManager;
import config.DialogConfig;
import resources.DrawableRes;
import resources.LayoutRes;
import resources.TextRes;
import app.util.graphics.AppUtils;
import vendor.VendorCallback;
import vendor.VendorUtils;

public class MainActivity extends quanovex.biz.alienswarm.BaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener {
    private View mainContentView, overlayView;
    private TextView highScoreView;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one passed to the Google Play Services error dialog
		// Only a cancelled result for request code 1 closes the app; any other result keeps the
		// menu open.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_CANCELED) {
				// The service is unbound before stopService, because a service that is still bound
				// is not destroyed by stopService; once both are done, its onDestroy releases the
				// players.
				super.unbindMusicService();
		    	stopMusicService();
		    	finish();
			}
		} 
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed then runs BaseActivity's version, which clears musicShouldPause. The
		// later onStop unbind returns at once, because the binding flag is already cleared.
		super.unbindMusicService();
    	stopMusicService();
    	super.onBackPressed();    	
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.unbindMusicService();
    	stopMusicService();
    	finish();		
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
	
		// Play, settings and about clear musicShouldPause so the onPause on leaving the menu does
		// not stop the music. The publisher link and the ad set it true, so music pauses while
		// they cover the menu.
		if (viewId == DrawableRes.menu_play) {			
			musicShouldPause = false;
			openDifficulty();			
		} 		
		else if (viewId == DrawableRes.menu_settings) {
			musicShouldPause = false;
			openSettings();			
		} 
		else if (viewId == DrawableRes.menu_about) {
			musicShouldPause = false;
			openAbout();
		}
		else if (viewId == DrawableRes.menu_publisher) {
			musicShouldPause = true;		
			
			if (isTelevision) {
				AppUtils.openDeveloperPage(this);							
			} else {
				try {
					// The developer page URL from resources opens in whichever app handles
					// ACTION_VIEW. Any exception, such as no app handling the link, shows a toast
					// instead of ending the screen.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(TextRes.developerPageUrl)));					
					startActivity(intent);	    	
		    	
				} catch (Exception ex) {				
					AppUtils.showToast(this, getString(TextRes.linkError), true);
				}
			}						
		} else if (viewId == DrawableRes.menu_ad) {
			musicShouldPause = true;			
			showAd();
			
		} else if (viewId == DrawableRes.menu_back) {
			// The on-screen back button takes the same path as the system back, including stopping
			// the music service.
			onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(LayoutRes.activity_main);


	    // Apply the top system inset as top padding of the header image
	    if (Build.VERSION.SDK_INT >= 35) {			
	    	// On API 35 and later, the header image is padded at the top by the system bar inset,
	    	// with its other padding kept, so its content sits below the status bar.
	    	final android.widget.ImageView imageView = (android.widget.ImageView)findViewById(DrawableRes.header_image);
	    	
            if (imageView != null) {
                imageView.setOnApplyWindowInsetsListener((v, insets) -> {
                    int topInset = WindowInsetsCompat.toWindowInsetsCompat(insets)
                            .getInsets(WindowInsetsCompat.Type.systemBars())
                            .top;

                    imageView.setPadding(
                            imageView.getPaddingLeft(),
                            topInset,
                            imageView.getPaddingRight(),
                            imageView.getPaddingBottom()
                    );                    
                    
                    return insets;
                });
            }       	
	    }	    
	    
	    mainContentView = findViewById(DrawableRes.main_content);
        overlayView  = findViewById(DrawableRes.overlay);
        // The overlay stays hidden until showOverlay runs for the vendor dialog.
        if (overlayView != null) overlayView.setVisibility(View.INVISIBLE);	    
	    
	    Typeface tf = app.getFont();
	        
	    // The play, settings, about and publisher views are used without null checks, so the
	    // layout must contain them; the high score, ad, back and overlay views are optional.
	    Button playButton = (Button)findViewById(DrawableRes.menu_play);
        playButton.setTypeface(tf);        
        playButton.setOnClickListener(this);

        Button settingsButton = (Button)findViewById(DrawableRes.menu_settings);
        settingsButton.setTypeface(tf);
        settingsButton.setOnClickListener(this);
         
        highScoreView = (TextView)findViewById(DrawableRes.high_score);
        if (highScoreView != null) highScoreView.setTypeface(tf);
        
        ImageButton menuAbout = (ImageButton)findViewById(DrawableRes.menu_about);
        menuAbout.setOnClickListener(this);        

        ImageButton menuPublisher = (ImageButton)findViewById(DrawableRes.menu_publisher);
        menuPublisher.setOnClickListener(this);        

        ImageButton menuAd = (ImageButton)findViewById(DrawableRes.menu_ad);
        if (menuAd != null) menuAd.setOnClickListener(this);        
        
        ImageButton backButton = (ImageButton)findViewById(DrawableRes.menu_back);
        if (backButton != null) backButton.setOnClickListener(this);       
        
        
        if (!isTelevision) {
			
			// Worked cases: vendor 1 never shows the dialog, vendor 3 shows it only when not
			// verified, and any other id, such as 2, always shows it.
			int pub = VendorUtils.getVendor(this).getId();
			
				// Vendor 1, and vendor 3 when verified, skip the dialog
				if (pub != 1 && (pub != 3 || VendorUtils.isVerified(this) == false)) {
					showOverlay();
					
					// The overlay hides the menu while the dialog is open. Success hides it and
					// closes this screen; failure only hides it, so the menu returns.
					VendorUtils.showDialog(this, false,
							new DialogConfig(DialogConfig.PrimaryFlag.FALSE, DialogConfig.SecondaryFlag.FALSE, DialogConfig.ExtraFlag.UNSPECIFIED),
							false, new VendorCallback() {
						
						@Override
						public void onSuccess() {
							hideOverlay();
				        	finish();
						}
						
						@Override
						public void onFailed() {
							hideOverlay();
							
						}
					});								
				}
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		 
		if (highScoreView != null) {
			SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(this);			
			// The high score comes from default preferences, reading 0 when missing. A value of
			// zero or less hides the view; otherwise it shows the label and number on two lines,
			// such as the label then 1500.
			long hs = prefs.getLong("pref_high_score", 0);
			if (hs <= 0) {
				highScoreView.setVisibility(View.GONE);
			} else {				
				String hsText = getResources().getString(TextRes.hiScore) + "\n" + String.valueOf(hs);			
				highScoreView.setText(hsText);
				highScoreView.setVisibility(View.VISIBLE);
			}
		}
		
		// Check for Google Play Services availability
		GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
	    // This runs on every resume, so the error dialog can appear again each time the menu
	    // returns while services are unavailable.
	    final int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(this);
	    
	    if (resultCode != ConnectionResult.SUCCESS) {
	    	super.musicShouldPause = true;
	    	// Music is switched off in preferences before the dialog opens, and musicShouldPause
	    	// is set so losing focus to the dialog pauses playback.
	    	super.setMusicEnabled(false);
	    	// Request code 1 is handled in onActivityResult
	    	googleApiAvailability.getErrorDialog(this, resultCode, 1, this).show();	    	
	    }	    	    
	}

	@Override
	protected void onStart() {
		super.onStart();				
		// Reset on every start so that leaving for another app pauses music; the click handlers
		// clear it again for the app's own screens.
		super.musicShouldPause = true;

		if (!isTelevision) {
			checkRatingPrompt();		
		}
	}
	
    private void checkRatingPrompt() {
    	int applicationName = getApplicationInfo().labelRes;
		final String appName = getResources().getString(applicationName);
		
		// These counters live in package-named preferences, separate from the default preferences
		// used for settings and the high score.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), 0);
		boolean pref = prefs.getBoolean("rating_is_rated", false);
		int showCounter = prefs.getInt("rating_show_counter", 0);            			 

		// The counter starts at 0 and rises once per start until rated. The first start reads 0
		// and writes 1; the eleventh reads 10, opens the rating screen and writes 11. This method
		// never returns it to 10.
		if (pref == false && showCounter == 10) {
			AppUtils.openRatingScreen(this, appName);
		}

		if (pref == false) {
            SharedPreferences.Editor editor = prefs.edit();
            showCounter += 1;
            editor.putInt("rating_show_counter", showCounter);
            editor.apply();
        }
    }
			
	private void openAbout() {		
		Intent aboutOpen = new Intent(this, AboutActivity.class);
		startActivity(aboutOpen);		
	}
	
	private void openSettings() {
        Intent settingsOpen = new Intent(this, SettingsActivity.class);
        startActivity(settingsOpen);                
    }

	private void openDifficulty() {
		Intent difficultyView = new Intent(this, DifficultyActivity.class);
		// The difficulty screen always receives false for this purchase extra.
		difficultyView.putExtra("com.example.alienswarm.ads.purchased", false);
		startActivity(difficultyView);	
	}
	
    	
    private void showAd() {
        // No ad is shown on a television.
        if (this.isTelevision) {
			return;
		}
        
        AdManager.showAd(this); 
    }
    	
	/**
	 * This ends the started state of the service, which onStartCommand otherwise keeps alive with
	 * START_STICKY.
	 */
	private void stopMusicService() {				
		Intent intent = new Intent(this, MediaPlayerService.class);
		stopService(intent);
	}
	
	/**
	 * Swaps the menu for the overlay; each view is optional, so missing ones are skipped.
	 */
	private void showOverlay() {
		if (mainContentView != null) mainContentView.setVisibility(View.INVISIBLE);
		if (overlayView != null) overlayView.setVisibility(View.VISIBLE);
	}
	
	private void hideOverlay() {		
		if (overlayView != null) overlayView.setVisibility(View.INVISIBLE);
		if (mainContentView != null) mainContentView.setVisibility(View.VISIBLE);
	}
}

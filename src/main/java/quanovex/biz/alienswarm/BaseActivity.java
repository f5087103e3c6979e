/*
 * Base screen for the game's activities, which sets up each screen and keeps the shared
 * background-music service tied to the screen's lifecycle. onCreate applies the display setup,
 * fixes orientation by device type, routes volume keys to the music stream and, on API 35 and
 * later, pads the root view above the system bars. Between onStart and onStop the screen holds a
 * binding to MediaPlayerService unless bindingSuppressed is set. Music pauses on onPause or focus
 * loss while musicShouldPause is true, and resumes on focus gain while resumeMusicOnFocus is true.
 * Subclasses clear musicShouldPause before opening another of their own screens so the music
 * carries on.
 */
package quanovex.biz.alienswarm;

import android.app.UiModeManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsCompat;

import display.DisplaySetup;

public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * One connection object serves both bindService and unbindService, which must get the same
	 * instance. serviceBound turns true only once the connection is delivered, so music calls made
	 * before that return without effect.
	 */
	private final ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {			
			MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
			musicService = binder.getService();			
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			serviceBound = false;
		}
	};


	protected void bindMusicService() {
		Intent intent = new Intent(this, MediaPlayerService.class);
        // A true result means a binding exists that must later be released with unbindService,
        // even if onServiceConnected never runs. BIND_AUTO_CREATE creates the service when it is
        // not running.
        serviceBinding = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);		
	}

	protected GalaxianApp app;
	protected boolean serviceBound = false;
	/**
	 * serviceBinding is true from a successful bind until the unbind, connected or not.
	 */
	private boolean serviceBinding = false;
	/**
	 * musicShouldPause governs pausing in onPause and on focus loss; resumeMusicOnFocus governs
	 * resuming on focus gain. Both start true.
	 */
	protected boolean musicShouldPause = true, resumeMusicOnFocus = true;
	protected MediaPlayerService musicService = null;
	/**
	 * bindingSuppressed skips both the bind in onStart and the unbind in onStop, keeping the pair
	 * balanced. isTelevision is set in onCreate.
	 */
	protected boolean bindingSuppressed, isTelevision;

	/**
	 * Writes the same key that pauseMusicIfEnabled and resumeMusicIfEnabled read; apply saves it
	 * asynchronously.
	 */
	public void setMusicEnabled(boolean enabled) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("pref_enable_music", enabled);
		editor.apply();
	}

	public void setSoundEnabled(boolean enabled) {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("pref_enable_sound", enabled);
		editor.apply();
	}

	public void pauseMusicIfEnabled() {		
		// A missing key counts as enabled, so music is controlled until it is switched off.
		boolean musicOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_enable_music", true);
	    if (musicOn && serviceBound) musicService.pauseMusic();
	}

	/**
	 * Unlike the IfEnabled variants, this ignores the music preference.
	 */
	public void playMusic() {
		if (!serviceBound) return;
		musicService.playMusicFromStart();
	}
	
	public void resumeMusicIfEnabled() {		
		boolean musicOn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pref_enable_music", true);
	    if (musicOn && serviceBound) musicService.resumeMusic();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Make sure music is not paused when the user presses "back" button
		musicShouldPause = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DisplaySetup.apply(this);
		
		super.onCreate(savedInstanceState);
		
		UiModeManager uiModeManager = (UiModeManager)getSystemService(Context.UI_MODE_SERVICE);
        int currentModeType = uiModeManager.getCurrentModeType();
            
        // Television UI mode gets sensor landscape, so either landscape direction; every other
        // mode gets sensor portrait.
        if (currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        	isTelevision = true;
        } else {
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        	isTelevision = false;        	
        }

		this.app = (GalaxianApp)getApplicationContext();
		// Volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// Apply the bottom system inset as bottom padding of the root view
		if (Build.VERSION.SDK_INT >= 35) {			
			final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			
	        if (content != null) {
	        	final View rootView = content.getRootView();	        	
	        		        	
				if (rootView != null) {
	                // The listener runs on every inset dispatch and sets only the bottom padding,
	                // keeping the other three sides. Repeated dispatches therefore overwrite
	                // rather than add; a 48 px navigation bar always gives 48 px. The insets are
	                // returned unchanged so child views still receive them.
	                rootView.setOnApplyWindowInsetsListener((v, insets) -> {
	                    int bottomInset = WindowInsetsCompat.toWindowInsetsCompat(insets)
	                            .getInsets(WindowInsetsCompat.Type.systemBars())
	                            .bottom;

	                     rootView.setPadding(
	                    		 rootView.getPaddingLeft(),
	                    		 rootView.getPaddingTop(),
	                    		 rootView.getPaddingRight(),
	                    		 bottomInset
	                    );                    
	                    
	                    return insets;
	                });
				}
				
	        }       		        	       	
		}				
	}
		
	@Override
    protected void onPause() {
        super.onPause();        
        if (!this.musicShouldPause) return;
        pauseMusicIfEnabled();
    }

	
	@Override
	protected void onStart() {
	    super.onStart();
	    // Binding here and unbinding in onStop keeps the service bound only while the screen is
	    // visible.
	    if (bindingSuppressed) return;
	    bindMusicService();	    
	}
	
	@Override
	protected void onStop() {
	  super.onStop();
	  if (bindingSuppressed) return;
	  unbindMusicService();
	}
	
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        // Focus can be lost to a dialog while the screen stays visible, so this pauses and resumes
        // independently of onPause.
        if (hasFocus && this.resumeMusicOnFocus) {
        	resumeMusicIfEnabled();
        } else if (!hasFocus && this.musicShouldPause) {
        	pauseMusicIfEnabled();
        }
    }
	

	/**
	 * Pauses regardless of the music preference.
	 */
	public void pauseMusic() {
		if (!serviceBound) return;
		musicService.pauseMusic();
	}
	
    protected void unbindMusicService() {
		// A repeated call does nothing, because the flags are cleared after the first unbind. A
		// binding not yet connected, or disconnected, is released too.
		if (!serviceBinding) return;
        unbindService(serviceConnection);
        // Both flags clear, so the checks in the music methods stop using the stale service
        // reference.
        serviceBinding = serviceBound = false;		
    }

}

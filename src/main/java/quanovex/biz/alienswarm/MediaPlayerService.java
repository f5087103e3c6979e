/*
 * Background audio service for the game, holding one looping MediaPlayer for music and a SoundPool
 * with three effects. onCreate hands a SoundLoader to AppUtils.runInBackground; it reads the music
 * preference, prepares the player asynchronously and builds the pool. onPrepared marks the music
 * ready, sets it looping and starts it if enabled. Public playback methods wrap their work in
 * small Runnables passed to AppUtils.runInBackground, each of which does nothing until the player
 * is prepared or the pool exists. Clients reach the instance through LocalBinder, and onDestroy
 * releases both players.
 */
package quanovex.biz.alienswarm;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Binder;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.io.IOException;

import resources.StringRes;
import app.util.graphics.AppUtils;

public class MediaPlayerService extends Service implements
    MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    
	private final IBinder binder = new LocalBinder(); 
	private MediaPlayer musicPlayer = null;
	private SoundPool soundPool = null;
	private int[] soundIds;
	/**
	 * Stays false until onPrepared runs for the current player, and guards pause and start, which
	 * MediaPlayer rejects with IllegalStateException before preparation.
	 */
	private boolean musicPrepared;
	/**
	 * Copied from the preference when the music is loaded, and used only to decide whether
	 * onPrepared starts playback.
	 */
	private boolean musicEnabled;
	
	private class MusicPauser implements Runnable {

		@Override
		public void run() {
			if (!musicPrepared) {
				return;
			}
			
			musicPlayer.pause();
		}		
	}
	
	private class MusicStarter implements Runnable {

		final boolean rewind;
		
		public MusicStarter(boolean rewind) {
			this.rewind = rewind;
		}
		
		@Override
		public void run() {
			if (!musicPrepared) {
				return;
			}
			
			// A true rewind, from playMusicFromStart, restarts the track at 0 ms; false, from
			// resumeMusic, continues from the paused position.
			if (rewind) {
				musicPlayer.seekTo(0);				
			}
			
			musicPlayer.start();
		}		
	}
	
	private class SoundEffectPlayer implements Runnable {

		final int soundIndex;
		
		
		public SoundEffectPlayer(int soundIndex) {
			this.soundIndex = soundIndex;
		}

		@Override
		public void run() {
			// Plays at 20% volume on both channels, priority 1, no loop, normal rate. The index
			// must be 0 to 2, the only slots given loaded IDs. Effects are dropped until the
			// loader has made the pool and its IDs, and after onDestroy has released it.
			SoundPool pool = soundPool;
			if (pool == null || soundIds == null) {
				return;
			}
			pool.play(soundIds[soundIndex], 0.20f, 0.20f, 1, 0, 1f);
		}		
	}
	
    private class SoundLoader implements Runnable {

    	private SharedPreferences preferences;
    	
    	private void loadMusic() {
    		musicEnabled = preferences.getBoolean("pref_enable_music", true);
			musicPlayer = new MediaPlayer();
	        musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	        musicPlayer.setOnPreparedListener(MediaPlayerService.this);
	        musicPlayer.setOnErrorListener(MediaPlayerService.this);
	        // Music plays at 30% volume on both channels.
	        musicPlayer.setVolume(0.30f, 0.30f);
	              	            
	        // The descriptor is closed when the block ends, after setDataSource has returned;
	        // completion of prepareAsync is reported through onPrepared.
	        try (AssetFileDescriptor afd = getResources().openRawResourceFd(StringRes.music)) {
	        	musicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	        	musicPlayer.prepareAsync();
	        } catch (IllegalArgumentException ex) {
	        	SharedPreferences.Editor editor = preferences.edit();
	            editor.putBoolean("pref_enable_music", false);
	            editor.apply();
	            musicEnabled = false;
	            musicPrepared = false;
	        } catch (IOException ex) {
	        	SharedPreferences.Editor editor = preferences.edit();
	            editor.putBoolean("pref_enable_music", false);
	            editor.apply();
	            musicEnabled = false;
	            musicPrepared = false;
	        } catch (IllegalStateException ex) {
	        	SharedPreferences.Editor editor = preferences.edit();
	            editor.putBoolean("pref_enable_music", false);
	            editor.apply();            
	            musicEnabled = false;
	            musicPrepared = false;
	        }			
    	}    	
    	
    	private void loadSounds() {
			AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            
			// Up to 10 effects can sound at once.
			soundPool = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(attributes)
                    .build();
	                    
	        soundIds = new int[10];
	        soundIds[0] = soundPool.load(MediaPlayerService.this, StringRes.sound_bonus, 1);
	        soundIds[1] = soundPool.load(MediaPlayerService.this, StringRes.sound_hit, 1);
	        soundIds[2] = soundPool.load(MediaPlayerService.this, StringRes.sound_ship_explosion, 1);    		
    	}

    	@Override
    	public void run() {
    		preferences =  PreferenceManager.getDefaultSharedPreferences(MediaPlayerService.this);
    		loadMusic();
    		loadSounds();
    	}    	
    }
    
    public class LocalBinder extends Binder {
    	
    	public MediaPlayerService getService() {
            // Return this instance so clients can call public methods
            return MediaPlayerService.this;
        }
    }
	
    public void pauseMusic() {		
		AppUtils.runInBackground(new MusicPauser());		
	}
		
	public void playMusicFromStart() {
		// A null player, before loading or after onDestroy, is ignored, and so is one already
		// playing, so a second call never restarts the track.
		if (musicPlayer == null) {
			return;
		} else if (musicPlayer.isPlaying()) {
			return;
		} else {					
			AppUtils.runInBackground(new MusicStarter(true));
		}
	}	

	/**
	 * Indices 0, 1 and 2 match the bonus, hit and ship explosion effects loaded in loadSounds.
	 */
	public void playBonusSound() {
		AppUtils.runInBackground(new SoundEffectPlayer(0));		
	}
	
	public void playHitSound() {
		AppUtils.runInBackground(new SoundEffectPlayer(1));		
	}

	public void playExplosionSound() {
		AppUtils.runInBackground(new SoundEffectPlayer(2));		
	}
	
	public void resumeMusic() {
		if (musicPlayer == null) {
			return;
		} else if (musicPlayer.isPlaying()) {
			return;
		} else {
			AppUtils.runInBackground(new MusicStarter(false));
		}
	}
    
    @Override    
    public IBinder onBind(Intent intent) {    	
        return binder;
    }    
    
    @Override
    public void onCreate() {
        super.onCreate();
		musicPrepared = false;
        AppUtils.runInBackground(new SoundLoader());        
    }
    
    @Override
    public void onDestroy() {    
    	super.onDestroy();
    	if (musicPlayer != null) {
    		// After release and nulling, playMusicFromStart and resumeMusic return early and the
    		// effect players find no pool.
    		musicPlayer.release();
    	}    	    	
    	
    	musicPlayer = null;
    	
    	if (soundPool != null) {
    		soundPool.release();    		
    	}
    	
    	soundPool = null;    	
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false leaves the error unhandled; no completion listener is set here.
        return false;
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
    	// Callbacks from any player other than the current one are ignored.
    	if (mp.equals(musicPlayer)) {
    		musicPrepared = true;
        	musicPlayer.setLooping(true);
        	
        	if (this.musicEnabled) {
        		musicPlayer.start();
        	}
    	}
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }    
}

/*
 * Settings screen built from an XML preference resource that keeps the ship control summary in
 * step with its value, hides the gamepad help entry, disables options that cannot apply, and lets
 * the user reset the stored high score. It binds to MediaPlayerService from onStart to onStop so
 * that toggling the music preference starts or pauses playback at once. The connection callbacks
 * set serviceBound, and a music change made while unbound is only stored, not applied to playback.
 */
package quanovex.biz.alienswarm.android.api8;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import quanovex.biz.alienswarm.MediaPlayerService;
import quanovex.biz.alienswarm.R;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	/**
	 * Set on connection and not cleared on disconnect, so it is read only while serviceBound is
	 * true.
	 */
	private MediaPlayerService	service			= null;
	/**
	 * True from onServiceConnected until disconnect or unbind; guards the music calls in
	 * onSharedPreferenceChanged.
	 */
	private boolean				serviceBound	= false;
	/** True from a successful bind until the unbind, connected or not. */
	private boolean				serviceBinding	= false;

	private ServiceConnection	connection		= new ServiceConnection() {

													@Override
													public void onServiceDisconnected(
															ComponentName name) {
														serviceBound = false;
													}

													@Override
													public void onServiceConnected(
															ComponentName name,
															IBinder service) {
														MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
														SettingsActivity.this.service = binder
																.getService();
														serviceBound = true;
													}
												};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		PreferenceScreen prefScreen = getPreferenceScreen();
		SharedPreferences prefs = prefScreen.getSharedPreferences();
		prefs.registerOnSharedPreferenceChangeListener(this);
		updateGroupSummaries(prefScreen);

		PreferenceCategory prefGroupGeneral = (PreferenceCategory) findPreference("pref_group_general");
		Preference pref = findPreference("pref_gamepad_help");
		// Removed unconditionally, so the gamepad help entry never shows on this screen.
		prefGroupGeneral.removePreference(pref);

		// Disable the ship control option if the device has no accelerometer.
		pref = findPreference("pref_ship_control");
		SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer, tilt-based choices cannot work, so the whole list is greyed
		// out.
		if (sensor == null)
			pref.setEnabled(false);

		pref = findPreference("pref_clear_high_score");
		if (pref != null) {
			pref.setOnPreferenceClickListener(this);
			// A stored score of zero or less leaves nothing to clear, so the button starts
			// disabled.
			long highScore = prefs.getLong("pref_high_score", 0);
			if (highScore <= 0)
				pref.setEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs the registration made in onCreate.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/** Called when the activity becomes visible to the user. */
	@Override
	protected void onStart() {
		super.onStart();
		bindPlayerService();
	}

	/** Called when the activity is no longer visible to the user. */
	@Override
	protected void onStop() {
		super.onStop();
		unbindPlayerService();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Update the summary to match the new value.
		Preference preference = findPreference(key);
		// updateSummary ignores every key except the ship control list.
		updateSummary(preference);

		// Turning music on restarts it from the beginning; before the service connects the change
		// reaches only the stored value.
		if (key.equals("pref_enable_music")) {
			if (serviceBound) {
				boolean enableMusic = sharedPreferences.getBoolean(key, false);
				if (enableMusic)
					service.playMusicFromStart();
				else
					service.pauseMusic();
			}
		}
	}

	private void bindPlayerService() {
		// Bind to the service.
		Intent playerIntent = new Intent(this, MediaPlayerService.class);
		// bindService returns false if binding failed, in which case onStop skips the unbind.
		serviceBinding = bindService(playerIntent, connection, Context.BIND_AUTO_CREATE);
	}

	private void unbindPlayerService() {
		// Unbind from the service, connected or not.
		if (serviceBinding) {
			unbindService(connection);
			// Both flags reset here because onServiceDisconnected is not called for an explicit
			// unbind.
			serviceBinding = serviceBound = false;
		}
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the clear-high-score preference registers this listener, so any click means
		// resetting the score; commit writes synchronously before the button is disabled.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("pref_high_score", 0);
		editor.commit();

		preference = findPreference("pref_clear_high_score");
		// Disabled again because the stored score is now zero, matching the rule applied in
		// onCreate.
		preference.setEnabled(false);
		return true;
	}

	private void updateGroupSummaries(PreferenceGroup group) {
		// Recurses into nested groups such as categories so every leaf preference gets its summary
		// set at startup.
		for (int i = 0, size = group.getPreferenceCount(); i < size; ++i) {
			Preference preference = group.getPreference(i);
			if (preference instanceof PreferenceGroup)
				updateGroupSummaries((PreferenceGroup) preference);
			else
				updateSummary(preference);
		}
	}

	private void updateSummary(Preference preference) {
		if (preference instanceof ListPreference) {
			ListPreference listPref = (ListPreference) preference;
			String key = listPref.getKey();
			// Only the ship control list gets a summary; the format string's placeholder receives
			// the visible label of the selected entry, so choosing another option updates the text
			// through onSharedPreferenceChanged.
			if (key.equals("pref_ship_control")) {
				String summary = String.format(getString(R.string.preferences_control_summary),
						listPref.getEntry());
				preference.setSummary(summary);
			}
		}
	}

}

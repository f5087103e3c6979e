/*
 * Builds a settings screen from a preference resource, adapts it to the device, keeps the
 * ship-control summary current and can reset the stored high score. onCreatePreferences inflates
 * the screen. On a television UI it removes ship control; elsewhere it removes gamepad help and
 * disables ship control when there is no accelerometer. It also wires the clear-high-score item.
 * onResume registers the fragment as a shared-preference listener and refreshes summaries, and
 * onPause unregisters it, so changes are handled only while resumed. A change to the music key
 * starts or pauses music in the hosting activity.
 */
package resources;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import app.preference.fragment.BasePreferenceFragment;

import quanovex.biz.alienswarm.BaseActivity;
import quanovex.biz.alienswarm.SettingsActivity;

public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceClickListener {
	
	/**
	 * Walks the group depth first, recursing into nested groups, so every leaf preference reaches
	 * updateSummary; an empty group does nothing.
	 */
	private void updateAllSummaries(final PreferenceGroup preferenceGroup) {
        for (int _i = 0; _i < preferenceGroup.getPreferenceCount(); ++_i) {
            final Preference _pref = preferenceGroup.getPreference(_i);

            if (_pref instanceof PreferenceGroup) { //if this is a group, update its preferences too
                updateAllSummaries((PreferenceGroup) _pref);
            } else {
                updateSummary(_pref);
            }
        }
    }

    /**
     * Returns early when isAdded() is false or the preference is not a ListPreference; a null from
     * findPreference also returns here.
     */
    private void updateSummary(final Preference pref) {
        if (!isAdded() ||
                !(pref instanceof ListPreference)) {
            return;
        }

        final ListPreference listPref = (ListPreference) pref;
        final String prefKey = listPref.getKey();

        // Only the ship-control key gets a generated summary; any other list preference keeps the
        // summary it already has.
        if (prefKey.equals("pref_ship_control")) {
            // The summary must hold one format specifier; it receives the list's current entry
            // from getEntry().
            pref.setSummary(String.format(getString(TextRes.preferences_control_summary), listPref.getEntry()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A null preference screen would throw on the next call, so this relies on the screen
        // having been built before resume.
        final PreferenceScreen preferenceScreen = getPreferenceScreen();
        final SharedPreferences sharedPreferences = preferenceScreen.getSharedPreferences();

        // Registration is skipped when the screen has no SharedPreferences. Summaries are
        // refreshed on every resume regardless, so values changed while paused, when no listener
        // was registered, still show.
        if (sharedPreferences != null) {
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }

        //update the summaries of all preferences
        updateAllSummaries(preferenceScreen);
    }

    @Override
    public void onPause() {
        super.onPause();

        final SharedPreferences sharedPreferences = getPreferenceScreen().getSharedPreferences();
        if (sharedPreferences != null) {
            // Pairs with the registration in onResume.
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }
	
	@Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
		setFragmentContainerId(DrawableRes.settings_container);
		
		// Every findPreference lookup below depends on the keys this resource defines, and each
		// result is checked for null.
		setPreferencesFromResource(StyleRes.preferences, rootKey);
		
		//ship control is removed on a TV device and disabled on a device without an accelerometer
        final boolean _isConsole;
		{
			UiModeManager uimm = ((UiModeManager) requireContext().getSystemService(Context.UI_MODE_SERVICE));
			// A missing UI mode service counts as not a television, so the non-console branch
			// runs.
			_isConsole = ((uimm != null) && (uimm.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION));
		}
		
        // The cast throws if this key names a group that is not a PreferenceCategory; if the key
        // is absent, none of the removals or disabling below happen.
        final PreferenceGroup _prefCategoryGeneralMain = (PreferenceCategory) findPreference("pref_group_general");
        // Stays false unless the device is not a television and reports no accelerometer.
        boolean _disableShipControlPref = false;
        final Preference _prefShipControl = findPreference("pref_ship_control");

        if (_prefCategoryGeneralMain != null) {
            if (_isConsole) { //hide ship control preference
                if (_prefShipControl != null) {
                    // On a television the ship-control item is removed outright and the gamepad
                    // help item is left in place.
                    _prefCategoryGeneralMain.removePreference(_prefShipControl);
                }
            } else {
				//hide gamepad help
				final Preference _prefGamepadHelp = findPreference("pref_gamepad_help");
				if (_prefGamepadHelp != null) {
                    _prefCategoryGeneralMain.removePreference(_prefGamepadHelp);
                }
				
                //sensor detection
                final SensorManager _sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
                // getDefaultSensor returns null when the device has no sensor of that type.
                final Sensor _accelerometer = _sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                if (_accelerometer == null) { //accelerometer not available on this device
                    _disableShipControlPref = true;
                }

                // Disabling leaves the item visible but not selectable, and its stored value is
                // not changed.
                if (_disableShipControlPref && _prefShipControl != null) { //disable ship control preference
                    _prefShipControl.setEnabled(false);
                }
            }
        }

        final Preference _prefClearHighScore = findPreference("pref_clear_high_score");
        // Without the clear-high-score item the method ends here, skipping both the click listener
        // and the zero-score check.
        if (_prefClearHighScore == null) {
            return;
        }
		
		_prefClearHighScore.setOnPreferenceClickListener(this);

        final SharedPreferences _sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        if (_sharedPrefs != null) {
            // A missing key reads as 0, so with no stored score the item starts disabled.
            final long _highScore = _sharedPrefs.getLong("pref_high_score", 0L);

            // Any value of zero or below disables the item, including a negative one.
            if (_highScore <= 0L) { //disable if already 0.
                _prefClearHighScore.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(final Preference preference) {
        // Every click is handled the same way without checking which preference was clicked; in
        // this class the listener is set only on the clear-high-score item.
        final SharedPreferences _sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        final SharedPreferences.Editor _sharedPrefsEditor = _sharedPrefs.edit();

        _sharedPrefsEditor.putLong("pref_high_score", 0L); //reset to initial value zero.
        // apply writes to disk asynchronously, but the in-memory value is zero as soon as it
        // returns.
        _sharedPrefsEditor.apply();

        final Preference _prefClearHighScore = findPreference("pref_clear_high_score");
        if (_prefClearHighScore != null) {
            // The item stays disabled until the screen is built again with a positive score in
            // place.
            _prefClearHighScore.setEnabled(false);
        }

        // Returning true reports the click as handled.
        return true;
    }
	
	@Override
	protected String getRootKey() { return "SettingsFragment"; }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String prefKey) {
        updateSummary(findPreference(prefKey));

        // The isAdded check comes before requireActivity, which throws once the fragment is
        // detached.
        if (prefKey.equals("pref_enable_music") && isAdded()) { //music preference was changed
                // The cast throws if the fragment is hosted by an activity other than
                // SettingsActivity.
                final BaseActivity _setAct = (SettingsActivity) requireActivity();
			
                // Reads the new value, defaulting to false (music off) when the key is absent.
                if (sharedPreferences.getBoolean(prefKey, false)) { //music enabled
                    _setAct.playMusic();
                } else { //music disabled
                    _setAct.pauseMusic();
                }
        }
    }
	
}

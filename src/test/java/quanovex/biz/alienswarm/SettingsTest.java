/*
 * Robolectric tests of the settings screens: SettingsActivity with its fragment tagged
 * SettingsFragment, and the api8 PreferenceActivity. Preferences are found by key, through pref
 * for the fragment and findPreference for the legacy screen, then changed or clicked. The tests
 * check the shared preferences, the music player and the enabled states that follow. summary
 * builds the expected ship control summary, and a television or a missing accelerometer changes
 * which control preferences appear.
 */
package quanovex.biz.alienswarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quanovex.biz.alienswarm.Device.app;
import static quanovex.biz.alienswarm.Device.prefs;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import resources.DrawableRes;
import resources.TextRes;

/** Jobs 12 and 13: the settings screen and the legacy one. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        Device.phone();
    }

    /**
     * A null intent lets Robolectric build a default one, for tests that open the screen directly
     * instead of from the menu.
     */
    private static ActivityController<SettingsActivity> settings(Intent intent) {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        Device.settle();
        return controller;
    }

    /**
     * The generic return lets callers assign to the preference class they expect. A wrong key
     * gives null, and a wrong class fails with ClassCastException at the assignment.
     */
    private static <T extends Preference> T pref(SettingsActivity activity, String key) {
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentByTag("SettingsFragment");
        return fragment.findPreference(key);
    }

    /**
     * Fills the preferences_control_summary format with the entry, the same text the control
     * should show.
     */
    private static String summary(Context context, CharSequence entry) {
        return String.format(context.getString(TextRes.preferences_control_summary), entry);
    }

    @After
    public void tearDown() {
        Device.settle();
    }

    @Test
    public void settingsFromTheMenuShowTheControlAndToggleMusicAtOnce() {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        menu.findViewById(DrawableRes.menu_settings).performClick();
        ActivityController<SettingsActivity> controller = settings(shadowOf(app()).getNextStartedActivity());
        SettingsActivity settings = controller.get();

        // On a phone the control starts enabled with the summary for entry 0 and no gamepad help.
        // Setting "1" must move the summary to entry 1 and store "1".
        ListPreference control = pref(settings, "pref_ship_control");
        assertTrue(control.isEnabled());
        assertEquals(summary(settings, control.getEntries()[0]), control.getSummary().toString());
        assertNull(pref(settings, "pref_gamepad_help"));
        control.setValue("1");
        assertEquals(summary(settings, control.getEntries()[1]), control.getSummary().toString());
        assertEquals("1", prefs().getString("pref_ship_control", null));

        CheckBoxPreference music = pref(settings, "pref_enable_music");
        // Each click flips pref_enable_music and the player follows straight away, stopping and
        // then playing again; the sound box only flips its own preference.
        music.performClick();
        Device.settle();
        assertFalse(prefs().getBoolean("pref_enable_music", true));
        assertFalse(Device.player.isPlaying());
        music.performClick();
        Device.settle();
        assertTrue(Device.player.isPlaying());
        CheckBoxPreference sound = pref(settings, "pref_enable_sound");
        sound.performClick();
        assertFalse(prefs().getBoolean("pref_enable_sound", true));

        // Home must be handled, returning true, and finish the screen; after pause and stop, the
        // music is still playing.
        assertTrue(shadowOf(settings).clickMenuItem(android.R.id.home));
        controller.pause().stop();
        Device.settle();
        assertTrue(settings.isFinishing());
        assertTrue(Device.player.isPlaying());
    }

    @Test
    public void clearHighScoreResetsItAndIsDisabledAtZero() {
        // With 1500 stored the clear preference is enabled. A click writes 0, which the -1 default
        // shows was written, and disables it. A new screen opened at 0 starts disabled.
        prefs().edit().putLong("pref_high_score", 1500).commit();
        SettingsActivity settings = settings(null).get();
        Preference clear = pref(settings, "pref_clear_high_score");
        assertTrue(clear.isEnabled());
        clear.performClick();
        assertEquals(0, prefs().getLong("pref_high_score", -1));
        assertFalse(clear.isEnabled());

        assertFalse(pref(settings(null).get(), "pref_clear_high_score").isEnabled());
    }

    @Test
    public void shipControlNeedsAnAccelerometerAndGivesWayToGamepadHelpOnTelevision() {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // Without an accelerometer the control is shown but disabled; on a television it is
        // removed and gamepad help appears instead.
        shadowOf(sensors).removeSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        assertFalse(pref(settings(null).get(), "pref_ship_control").isEnabled());

        Device.television();
        SettingsActivity settings = settings(null).get();
        assertNull(pref(settings, "pref_ship_control"));
        assertNotNull(pref(settings, "pref_gamepad_help"));
    }

    @Test
    public void legacySettingsScreenBindsMusicWhileVisibleAndKeepsTheSameSettings() {
        prefs().edit().putLong("pref_high_score", 1500).commit();
        ActivityController<quanovex.biz.alienswarm.android.api8.SettingsActivity> controller =
                Robolectric.buildActivity(quanovex.biz.alienswarm.android.api8.SettingsActivity.class).setup();
        Device.settle();
        quanovex.biz.alienswarm.android.api8.SettingsActivity settings = controller.get();
        // The legacy screen holds one bound connection while shown and unbinds it after pause and
        // stop. In between it must match the new screen on the control summary, music toggling and
        // clearing the high score.
        assertEquals(1, shadowOf(app()).getBoundServiceConnections().size());

        android.preference.ListPreference control =
                (android.preference.ListPreference) settings.findPreference("pref_ship_control");
        assertEquals(summary(settings, control.getEntries()[0]), control.getSummary().toString());
        assertNull(settings.findPreference("pref_gamepad_help"));

        click(settings, settings.findPreference("pref_enable_music"));
        assertFalse(prefs().getBoolean("pref_enable_music", true));
        assertFalse(Device.player.isPlaying());
        click(settings, settings.findPreference("pref_enable_music"));
        assertTrue(Device.player.isPlaying());

        android.preference.Preference clear = settings.findPreference("pref_clear_high_score");
        click(settings, clear);
        assertEquals(0, prefs().getLong("pref_high_score", -1));
        assertFalse(clear.isEnabled());

        controller.pause().stop();
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
    }

    /** Taps the preference's row in the list. */
    private static void click(android.preference.PreferenceActivity activity, android.preference.Preference pref) {
        // Rows are matched to the preference by identity, and performItemClick with a null view
        // passes the position and id the list would report for a tap.
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(null, i, adapter.getItemId(i));
            }
        }
        Device.settle();
    }
}

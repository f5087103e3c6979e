/*
 * Settings screen with a toolbar whose up arrow acts as back, hosting SettingsFragment in its
 * container.
 */
package quanovex.biz.alienswarm;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import resources.DrawableRes;
import resources.LayoutRes;
import resources.SettingsFragment;

public class SettingsActivity extends quanovex.biz.alienswarm.BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Leaving settings for another app pauses music; returning with back clears the flag in
		// BaseActivity.
		super.musicShouldPause = true;
		setContentView(LayoutRes.activity_settings);
		
		Toolbar toolbar = (Toolbar)findViewById(DrawableRes.toolbar);
		
		setSupportActionBar(toolbar);
		
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
		
		if (savedInstanceState == null) {
            // Create the fragment only when the activity is created for the first
            // time. ie. not after orientation changes
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            SettingsFragment fragment = new SettingsFragment();
            // The tag lets the fragment be found again after the activity is recreated, when this
            // block is skipped.
            transaction.replace(DrawableRes.settings_container, fragment, "SettingsFragment");
            transaction.commit();
		}		
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow calls onBackPressed, so BaseActivity clears musicShouldPause and music
        // continues on the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Opens nested preference screens as new fragments. When a nested screen is tapped,
 * onPreferenceStartScreen builds a fresh instance of the same concrete subclass, gives it the
 * screen's key as its root argument, and swaps it into the container set through
 * setFragmentContainerId, which must be called before any navigation happens.
 */
package app.preference.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
		implements PreferenceFragmentCompat.OnPreferenceStartScreenCallback
{

	private int fragmentContainerId;

	/**
	 * Reflection needs a public no-argument constructor on the concrete subclass; either
	 * reflection failure is rethrown unchecked.
	 */
	private BasePreferenceFragment createInstance()
	{
		try
		{
			return getClass().newInstance();
		}
		catch (java.lang.InstantiationException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}

	private void replaceFragment(Fragment f, String tag)
	{
		if (fragmentContainerId == 0) throw new Error(
				"You must call setFragmentContainerId(int) in onCreatePreferences()!");

		FragmentActivity activity = getActivity();
		if (activity == null) throw new Error("Got NULL from getActivity()!");

		FragmentTransaction trans = activity.getSupportFragmentManager().beginTransaction();

		trans.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right,
				android.R.anim.slide_in_left, android.R.anim.slide_out_right);

		trans.replace(fragmentContainerId, f, tag);

		// Adding to the back stack lets the back button return to the parent screen.
		trans.addToBackStack(null);

		trans.commit();
	}

	protected abstract String getRootKey();

	@Override
	public Fragment getCallbackFragment()
	{
		// Returning this makes the preference library deliver the start-screen callback to this
		// fragment.
		return this;
	}

	@Override
	public boolean onPreferenceStartScreen(PreferenceFragmentCompat oldFragment, PreferenceScreen preferenceScreen)
	{
		// A new instance of this class is shown with the nested screen as its root
		Fragment newFragment = createInstance();
		Bundle args = new Bundle();
		args.putString(ARG_PREFERENCE_ROOT, preferenceScreen.getKey());
		newFragment.setArguments(args);

		replaceFragment(newFragment, getRootKey());

		// True tells the library the navigation was handled, so it does nothing more.
		return true;
	}

	protected void setFragmentContainerId(int fragmentContainerId)
	{
		this.fragmentContainerId = fragmentContainerId;
	}

}

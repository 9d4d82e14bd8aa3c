/*
 * Shows the app's settings screen: the activity reads the control unit release from its launch
 * intent, then hosts a fragment that builds the preference list from XML. Before loading, the
 * fragment deletes two stored keys. It wires two buttons that add a demo rigger or remove all
 * riggers through the shared rigger collection. It checks typed filter values before they are
 * saved, and it greys out options that the given control unit release does not support.
 */
package privarex.trollingcontrol2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class Preferences extends PreferenceActivity {
	/**
	 * Release number of the connected control unit. The fragment reads it by casting its activity,
	 * and compares it with 10 and 12 to decide which options stay enabled.
	 */
	int controlUnitRelease = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// The release is stored before the fragment transaction is committed, so the fragment's
		// onCreate finds it already set on this activity.
		super.onCreate(savedInstanceState);				
		// Get control unit release from the intent.
		controlUnitRelease = getIntent().getExtras().getInt("rigger_release");
		
		// Display the fragment as the main content.
		getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new PrefsFragment())
                .commit();
		
		// Apply the default values from the preferences XML
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
	}
	 /**
	  * Static, so Android can make it again when the screen is rebuilt. It reads controlUnitRelease
	  * from its activity, which sets it before adding this fragment.
	  */
	 public static class PrefsFragment extends PreferenceFragment {
		  /**
		   * Context used for the toasts shown by the validation listeners below.
		   */
		  Context getBaseContext() { return getActivity().getBaseContext(); }

		  @Override

		  public void onCreate(Bundle savedInstanceState) {
			  
		    super.onCreate(savedInstanceState);
		    // Removes "invertedNmeaSignal" and "emergencyStop" from the stored preferences each
		    // time the fragment is created. apply() writes the change in the background, and
		    // removing a key that is absent changes nothing.
		    SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
		    SharedPreferences.Editor edit = prefs.edit();
		    try {
		    	edit.remove("invertedNmeaSignal");
            } 
		    catch (Exception e) {
            }
		    try {
		    	edit.remove("emergencyStop");
            } 
		    catch (Exception e) {
            }
		    edit.apply();
		    
		    // Builds the preference hierarchy. It must run before the findPreference calls below,
		    // which return null for keys that are not yet loaded.
		    addPreferencesFromResource(R.xml.preferences);
		    
		    // Add new demo rigger button action
		    Preference addNewDemoRigger = this.findPreference ("addNewDemoRigger");
		    	addNewDemoRigger.setOnPreferenceClickListener (new Preference.OnPreferenceClickListener() 
		        {
		            public boolean onPreferenceClick(Preference preference) 
		            {
		            	try 
		            	{
		            		// Acts on the shared static rigger collection. Any exception is
		            		// swallowed, so a failed add leaves the screen unchanged.
		            		DownRiggerCol.downRiggerCollection.addDemoRigger();
		            	} 
		            	catch (Exception e) 
		            	{
						}
		               // Returning true marks the click as handled.
		               return true;
		            }
		        });
		    	
		    // Remove all rigers button click action
		    Preference removeAllRiggers = this.findPreference ("removeAllRiggers");
		    removeAllRiggers.setOnPreferenceClickListener (new Preference.OnPreferenceClickListener() 
	        {
	            public boolean onPreferenceClick(Preference preference) 
	            {
	            	try 
	            	{
	            		// Same pattern as the demo button: failures are ignored and the click
	            		// still counts as handled.
	            		DownRiggerCol.downRiggerCollection.removeAllRiggers();
	            	} 
	            	catch (Exception e) 
	            	{
					}
	               return true;
	            }
	        });
		   
		    // Validate filter distance input
		    Preference filterDistance = this.findPreference ("filterDistance");
		    filterDistance.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() 
		    	{
		            public boolean onPreferenceChange(Preference preference, Object newValue) 
		            {
		               int tmp;
		               boolean fl = false;
		               // Value not interger?
		               try 
		               {
		            	   // Example: "abc" throws here, shows the not-integer toast and returns
		            	   // false. "60000" parses, fails the upper check, and the method returns
		            	   // false. "300" passes both checks and returns true.
		            	   tmp = Integer.parseInt(newValue.toString());
		               }
		               catch (Exception e) 
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show();
		            	   return (fl);
		               }
		               // or integer value is not correct?
		               if(tmp > 50000)
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueIsTooBig) + " 50000", Toast.LENGTH_LONG).show();
		               }
		               else if(tmp < 0)
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueIsTooSmall) + " 200", Toast.LENGTH_LONG).show();
		               }
		               else
		               {
		            	   fl = true;
		               }
		               // Returning false from a change listener makes Android discard the new
		               // value, so only integers from 0 to 50000 are ever stored.
		               return (fl);
		            }
		         });
		    
		    // Validate filter count input
		    Preference filterCount = this.findPreference ("filterCount");
		    filterCount.setOnPreferenceChangeListener (new Preference.OnPreferenceChangeListener() 
		    	{
		            public boolean onPreferenceChange(Preference preference, Object newValue) 
		            {
		               int tmp;
		               boolean fl = false;
		               // Value not interger?
		               try 
		               {
		            	   // Same parse as the distance listener, and the same 0 to 50000 range
		            	   // decides acceptance.
		            	   tmp = Integer.parseInt(newValue.toString());
		               }
		               catch (Exception e) 
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show();
		            	   return (fl);
		               }
		               // or integer value is not correct?
		               if(tmp > 50000)
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueIsTooBig) + " 20", Toast.LENGTH_LONG).show();
		               }
		               else if(tmp < 0)
		               {
		            	   Toast.makeText(getBaseContext(), getString(R.string.valueIsTooSmall) + " 0", Toast.LENGTH_LONG).show();
		               }
		               else
		               {
		            	   fl = true;
		               }
		               return (fl);
		            }
		         });
		    
		    // Depends on this fragment being hosted by Preferences; any other host activity would
		    // make the cast throw.
		    int controlUnitRelease = ((Preferences) getActivity()).controlUnitRelease;
		    Preference allButtonActive = this.findPreference ("allButtonActive");
		    // Disable filtering functions on control unit releases older than 10
			if(controlUnitRelease < 10)
			{
				// Example: release 9 disables both filter options and the all-button option;
				// release 11 keeps the filters but still disables the all-button option.
				filterCount.setEnabled(false);
				filterDistance.setEnabled(false);
			}

			// Disable "All button active" function if control unit is an old release
			if(controlUnitRelease < 12)
			{
				// The option is shown but cannot be changed.
				allButtonActive.setEnabled(false);
			}
			
		  }
	 }
}

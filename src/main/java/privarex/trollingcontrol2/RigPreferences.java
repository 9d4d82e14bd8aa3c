/*
 * Shows a settings screen for one downrigger, chosen by the id and release number passed in the
 * launching Intent. The activity reads those extras before its fragment is created. The nested
 * fragment copies them, points its PreferenceManager at a SharedPreferences file named from the
 * id, and loads its entries from an XML resource. Click handlers hand the rigger id to
 * DownRiggerCol.downRiggerCollection and then show a started toast. Change handlers parse typed
 * text and refuse out-of-range numbers before Android saves them, and the release number decides
 * which entries are enabled.
 */
package privarex.trollingcontrol2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Hosts the settings of a single rigger. It holds the id and release number that both the fragment
 * and the stack mode dialog depend on, so they must be set before any fragment reads them.
 */
public class RigPreferences extends PreferenceActivity  {

    /**
     * Rigger id from the launching Intent. It names the preferences file and is passed to every
     * DownRiggerCol call made from this screen.
     */
    int downRiggerId = 0;
    /**
     * Release number from the launching Intent. The fragment compares it against 10 and 12 to
     * enable entries, and a value of 0 disables both groups.
     */
    int downRiggerRelease = 0;

    @Override
        public void onCreate(Bundle savedInstanceState) {
        // getExtras returns the Bundle attached by the caller, and getInt returns 0 for an absent
        // key. A launch without rigger_id therefore opens the settings file for rigger 0.
        Bundle args = getIntent().getExtras();
        downRiggerId = args.getInt("rigger_id");
        downRiggerRelease = args.getInt("rigger_release");
        // After the extras, so a fragment that Android restores here copies this rigger's id.
        super.onCreate(savedInstanceState);

        // replace removes any fragment already in android.R.id.content, including one restored by
        // super.onCreate, so a single settings list is shown. commit schedules the change on the
        // main thread rather than running it at once.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new RigPrefsFragment()).commit();
    }

    public String getDownRiggerString()
    {
        // Builds the SharedPreferences file name from the id, so rigger 3 uses "Downrigger_3". The
        // fragment and the stack mode dialog both call this, which keeps them reading and writing
        // the same file.
        return "Downrigger_" + downRiggerId;
    }


    String prefName;

    /**
     * Returns the context a preference was built with, cast to Activity. The cast throws
     * ClassCastException when that context is not an Activity.
     */
    public static Activity getPrefActivity(Preference pref) {
        Context c = pref.getContext();
        return (Activity) c;
    }




    /**
     * Opens a read-only dialog listing the seven saved stack depth values for this rigger. It is
     * private, but the nested fragment can still call it, because Java lets a nested class reach
     * the private members of its enclosing class.
     */
    private void displayStackModeDialog()
    {
        LinearLayout layout = new LinearLayout(getBaseContext());
        // Inflating with a root and no attach flag attaches the layout to that LinearLayout and
        // returns the root. settingsview is therefore the container, and findViewById searches the
        // inflated children.
        View settingsview = LayoutInflater.from(this).inflate(R.layout.stackmode_info,layout);
        TextView TWcurrentSettings = settingsview.findViewById(R.id.TWstackMode_settings);
        // ------------- Current stack mode settings ------------------------
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.stackModeInfo_Desc));
        builder.setView(settingsview);
        // The listener is empty. An AlertDialog dismisses itself on a button click by default, so
        // OK only closes the dialog.
        builder.setPositiveButton(android.R.string.ok,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        // Opens the same per-rigger file the fragment writes to. It is read each time the dialog
        // opens, so it shows the values as last saved.
        SharedPreferences prefs = getSharedPreferences(getDownRiggerString(), MODE_PRIVATE);
        // Values are read with getString, so they must have been saved as strings; a key saved as
        // another type would throw ClassCastException. A key never saved shows "0". With
        // StackDepth_2 saved as "1500" and StackDepth_3 never set, the text holds "<name 2> =
        // 1500" and "<name 3> = 0", and each line, the last included, ends in a newline.
        String currentSetting = getString(R.string.StackDepth_0_Name) + " = " + prefs.getString("StackDepth_0", "0") + "\n" +
                getString(R.string.StackDepth_1_Name) + " = " + prefs.getString("StackDepth_1", "0") + "\n" +
                getString(R.string.StackDepth_2_Name) + " = " + prefs.getString("StackDepth_2", "0") + "\n" +
                getString(R.string.StackDepth_3_Name) + " = " + prefs.getString("StackDepth_3", "0") + "\n" +
                getString(R.string.StackDepth_4_Name) + " = " + prefs.getString("StackDepth_4", "0") + "\n" +
                getString(R.string.StackDepth_5_Name) + " = " + prefs.getString("StackDepth_5", "0") + "\n" +
                getString(R.string.StackDepth_6_Name) + " = " + prefs.getString("StackDepth_6", "0") + "\n";
        TWcurrentSettings.setText(currentSetting);
        // create builds the dialog from the builder's title, view and button. show puts it over
        // this activity, whose context was given to the builder.
        AlertDialog stackModeDialog = builder.create();
        stackModeDialog.show();

    }


    /**
     * The fragment is static, so Android can make it again when the screen is rebuilt. It copies
     * downRiggerId and downRiggerRelease from its activity.
     */
    public static class RigPrefsFragment extends PreferenceFragment

    {
        /**
         * Copies of the activity's id and release, taken in onCreate. The handlers below read
         * these copies, not the activity's fields.
         */
        int downRiggerId;
        int downRiggerRelease;

        /**
         * Returns the hosting activity's base context, which the handlers use for their toasts.
         * getActivity is null once the fragment is detached, so this only works while the fragment
         * is attached.
         */
        Context getBaseContext() { return getActivity().getBaseContext(); }

        @Override
        public void onCreate(Bundle savedInstanceState)
        {
               super.onCreate(savedInstanceState);
               // The fragment must be hosted by RigPreferences, or this cast throws. The activity
               // fills its fields before its own super.onCreate, so they are already set when this
               // runs.
               final RigPreferences activity = (RigPreferences) getActivity();
               downRiggerId = activity.downRiggerId;
               downRiggerRelease = activity.downRiggerRelease;
               String prefName = activity.getDownRiggerString();
               // Must come before addPreferencesFromResource. Entries bind to the file named here
               // when they are added; loading them first would tie them to the default preferences
               // file.
               getPreferenceManager().setSharedPreferencesName(prefName);
               SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
               // Clears any value stored under this key in the rigger's file each time the screen
               // is created. apply writes the change to disk in the background without blocking
               // the UI.
               SharedPreferences.Editor editor = prefs.edit();
               try {editor.remove("motorPowerWhenLoweredFromBrake");} catch (Exception e) {}
               editor.apply();

               // Loads the entries from XML. Every key looked up below must exist there, because
               // findPreference returns null for an unknown key and the setter call that follows
               // would then throw NullPointerException.
               addPreferencesFromResource(R.xml.rig_preferences);

            Preference removeRigger = findPreference("removeDownRigger");
            // Returning true from a click listener marks the click as handled by this code.
            removeRigger.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Asks the shared collection to drop this rigger by id. Nothing here finishes
                    // the activity, so the screen stays open afterwards.
                    DownRiggerCol.downRiggerCollection.removeRigger(downRiggerId);
                    return true;
                }
            });

            Preference stackModeInfo = findPreference("stackModeInfo");
            stackModeInfo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // activity is the final local captured in onCreate, so the dialog is built on
                    // the host RigPreferences.
                    activity.displayStackModeDialog();
                    return true;
                }
            });

            Preference findMinPowerToUp = findPreference("findMinPowerToUp");
            findMinPowerToUp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Starts the search in the collection, then shows a long toast made of the
                    // entry name, " - " and the started text. No result of the call is used; the
                    // toast follows as soon as the call returns.
                    DownRiggerCol.downRiggerCollection.findMinPowerToUp(downRiggerId);
                    Toast.makeText(getBaseContext(),getString(R.string.findMinPowerToUpName) + " - " + getString(R.string.started), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            Preference findMinPowerToDown = findPreference("findMinPowerToDown");
            findMinPowerToDown.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Same pattern as the upward search, for the downward direction. The rigger id
                    // comes from the fragment's own copy.
                    DownRiggerCol.downRiggerCollection.findMinPowerToDown(downRiggerId);
                    Toast.makeText(getBaseContext(),getString(R.string.findMinPowerToDownName) + " - " + getString(R.string.started), Toast.LENGTH_LONG).show();
                    return true;
                }
            });


            Preference currentDepthToWaterLine = findPreference("currentDepthToWaterLine");
            currentDepthToWaterLine.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Hands the water-line action to the collection for this rigger, then shows
                    // the started toast the same way.
                    DownRiggerCol.downRiggerCollection.currentDepthToWaterLine(downRiggerId);
                    Toast.makeText(getBaseContext(),getString(R.string.currentDepthToWaterLineName) + " - " + getString(R.string.started), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            Preference resetSetting = findPreference("resetSettings");
            resetSetting.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Hands the reset to the collection for this rigger. This entry is disabled
                    // further down for releases below 12.
                    DownRiggerCol.downRiggerCollection.resetSetting(downRiggerId);
                    Toast.makeText(getBaseContext(),getString(R.string.resetSettingsName) + " - " + getString(R.string.started), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            Preference setUpperPosition = findPreference("setUpperPosition");
            setUpperPosition.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // Hands the upper-position action to the collection for this rigger, then
                    // shows the started toast.
                    DownRiggerCol.downRiggerCollection.setUpperPosition(downRiggerId);
                    Toast.makeText(getBaseContext(),getString(R.string.setUpperPositionName) + " - " + getString(R.string.started), Toast.LENGTH_LONG).show();
                    return true;
                }
            });

            Preference waterLevel = findPreference("waterLevel");
            // Change listeners run before Android saves a value, and returning false keeps the old
            // value. The text must parse as an int from 0 through 9999: "9999" passes, "10000" and
            // "-1" are refused with a toast naming the limit, and "12.5" fails to parse.
            waterLevel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                   // parseInt accepts a leading + or - sign. It rejects spaces, decimals, empty
                   // text and numbers beyond int range, and all of these end in the catch with the
                   // not-integer toast.
                   try {tmp = Integer.parseInt(newValue.toString());}
                   catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 9999) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " 9999", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " 0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_to_up = findPreference("speed_to_up");
            // Accepts 0 through 100 inclusive; "100" passes and "101" is refused with a toast
            // naming 100.
            speed_to_up.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 100) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "100", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_to_down = findPreference("speed_to_down");
            // Same 0 to 100 range as the upward speed, checked separately, so changing one limit
            // does not change the other.
            speed_to_down.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 100) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "100", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_bottomtrack_to_up = findPreference("speed_bottomtrack_to_up");
            // Bottom-track upward speed, also 0 through 100, with its own copy of the checks.
            speed_bottomtrack_to_up.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 100) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "100", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_bottomtrack_to_down = findPreference("speed_bottomtrack_to_down");
            // Bottom-track downward speed, 0 through 100, with the same messages as the other
            // three speed entries.
            speed_bottomtrack_to_down.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 100) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "100", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_min_up = findPreference("speed_min_up");
            // Accepts 40 through Constants.MAXSPEED. The upper check runs first, so a value that
            // failed both checks would report the upper limit.
            speed_min_up.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > Constants.MAXSPEED) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + Constants.MAXSPEED, Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 40) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "40", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference speed_min_down = findPreference("speed_min_down");
            // The lower bound here is 20, against 40 for the upward minimum. The upper bound is
            // the same Constants.MAXSPEED.
            speed_min_down.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > Constants.MAXSPEED) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + Constants.MAXSPEED, Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 20) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "20", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference wireLength = findPreference("wireLength");
            // Accepts 0 through 999; "1000" is refused with a toast naming 999.
            wireLength.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 999) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "999", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference slowingDistanceAutoUp = findPreference("slowingDistanceAutoUp");
            // Accepts 0 through 4000, twice the upper limit of the slowingDistance entry below.
            slowingDistanceAutoUp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 4000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "4000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference slowingDistance = findPreference("slowingDistance");
            // Accepts 0 through 2000; "2001" is refused and "2000" is saved.
            slowingDistance.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 2000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "2000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference minDepthInBottomTrack = findPreference("minFromBottom");
            // The XML key is "minFromBottom", not the local variable's name; the key is what ties
            // this entry to the stored value. Accepts 0 through 20000.
            minDepthInBottomTrack.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 20000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "20000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference defDifferenceToUpPosition = findPreference("defDifferenceToUpPosition");
            // The only entry here that accepts negative numbers. It takes -2000 through 2000, so
            // "-2000" passes and "-2001" is refused with a toast naming -2000.
            defDifferenceToUpPosition.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 2000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "2000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < -2000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "-2000", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference delayToSetDepth = findPreference("delayToSetDepth");
            // Accepts 0 through 5000; "5001" is refused with a toast naming 5000.
            delayToSetDepth.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 5000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "5000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            // All seven stack depth keys share the range 0 to 50000. The same keys are read back
            // by displayStackModeDialog, so a renamed key must change in both places.
            Preference StackDepth_0 = findPreference("StackDepth_0");
            // Each limit appears twice, once in the comparison and once as text in the message. A
            // new range must update both, in each of the seven copies.
            StackDepth_0.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_1 = findPreference("StackDepth_1");
            // Same checks as StackDepth_0: 0 through 50000, with the not-integer toast on a failed
            // parse.
            StackDepth_1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_2 = findPreference("StackDepth_2");
            // Same checks again for the third stack depth entry.
            StackDepth_2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_3 = findPreference("StackDepth_3");
            // Same checks for the fourth stack depth entry; "50001" is refused and "50000" is
            // saved.
            StackDepth_3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_4 = findPreference("StackDepth_4");
            // Same checks for the fifth stack depth entry.
            StackDepth_4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_5 = findPreference("StackDepth_5");
            // Same checks for the sixth stack depth entry.
            StackDepth_5.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            Preference StackDepth_6 = findPreference("StackDepth_6");
            // Same checks for the seventh and last stack depth entry.
            StackDepth_6.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    int tmp;
                    try {tmp = Integer.parseInt(newValue.toString());}
                    catch (Exception e) {Toast.makeText(getBaseContext(),getString(R.string.valueNotInteger), Toast.LENGTH_LONG).show(); return false;}
                    if (tmp > 50000) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooBig) + " " + "50000", Toast.LENGTH_LONG).show(); return false;}
                    if (tmp < 0) {Toast.makeText(getBaseContext(),getString(R.string.valueIsTooSmall) + " " + "0", Toast.LENGTH_LONG).show(); return false;}
                    return true;
                }
            });

            // Release numbers below 10 grey out all seven stack depth entries. Release 9 disables
            // them, release 10 enables them, and a missing extra (0) disables them. Their
            // listeners and saved values stay in place, and the stack mode dialog still lists the
            // values.
            if (downRiggerRelease < 10) {
                StackDepth_0.setEnabled(false);
                StackDepth_1.setEnabled(false);
                StackDepth_2.setEnabled(false);
                StackDepth_3.setEnabled(false);
                StackDepth_4.setEnabled(false);
                StackDepth_5.setEnabled(false);
                StackDepth_6.setEnabled(false);
            }

            // Reset is enabled only from release 12. Release 11 gets the stack depth entries but
            // no reset, while release 12 and above get both.
            if (downRiggerRelease < 12) {
                resetSetting.setEnabled(false);
            }


        }
    }

    }

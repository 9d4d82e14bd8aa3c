/*
 * Drives the settings screen the way a user would. Each test launches the app through RunningApp,
 * opens the settings from the main menu and changes a preference. It then checks the main screen,
 * the stored preferences or the frames the app wrote to the control unit. Some settings are
 * enabled only after the unit reports its release in a K frame, so those tests send one before
 * opening the screen.
 */
package privarex.trollingcontrol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The app settings, opened from the main screen's menu. */
public class PreferencesTest extends RunningApp {

    /**
     * Clicks the menu item, then builds the settings activity from the intent that the click
     * started.
     */
    Preferences openSettings() {
        shadowOf(app).clickMenuItem(R.id.menu_settings);
        return openStarted(Preferences.class);
    }

    @Test
    public void theUnitChangesEveryLabelAndTheDepths() throws Exception {
        start(12);
        ((ListPreference) preference(openSettings(), "MeasureUnit")).setValue("1");
        assertEquals("ft", screen(R.id.SonarUnit1));
        assertEquals("Rig 1 0.0 ft Avoiding bottom", rigger(0));
        // With value "1" the screen is in feet: the sonar's 10000 shows as 32.8 ft and the
        // rigger's 2000 as 6.6 ft, each to one decimal.
        send("*0|S|10000#", "*12|D|2000#");
        assertEquals("32.8", screen(R.id.sonarDepth));
        assertEquals("Rig 1 6.6 ft Depth set", rigger(0));
    }

    @Test
    public void theNextConnectUsesTheDeviceName() throws Exception {
        start();
        // The stored name is the only one the connect can match, since pair leaves just one bonded
        // device, named Boat.
        enter(openSettings(), "bluetoothDeviceName", "Boat");
        ControlUnit.pair("Boat");
        toggleBluetooth();
        toggleBluetooth();
        assertTrue(app.mBluetoothActivated);
    }

    @Test
    public void noNewRiggersOnceGeneratingIsTurnedOff() throws Exception {
        start(12);
        ((CheckBoxPreference) preference(openSettings(), "generateNewDownriggers")).setChecked(false);
        // Rigger 34 is unknown, and with generating off its report adds nothing.
        send("*34|D|8000#");
        assertEquals(1, app.downRiggerCol.downRiggerList.size());
    }

    @Test
    public void filterSettingsAreSentAndBadValuesRefused() throws Exception {
        start();
        send("*0|K|10#");
        Preferences settings = openSettings();
        // Drains the echo of the K frame, so only the settings' frames are compared.
        ControlUnit.received();
        enter(settings, "filterDistance", "300");
        enter(settings, "filterCount", "5");
        // Filter settings carry the value in the id slot, with 0 as the value.
        assertEquals("*300|x|0#*5|z|0#", ControlUnit.received());
        // Each refused entry shows a toast and is neither stored nor sent, which the empty read at
        // the end checks.
        enter(settings, "filterDistance", "3.5");
        assertEquals("The value must be a whole number", ShadowToast.getTextOfLatestToast());
        enter(settings, "filterDistance", "50001");
        assertEquals("The value is too big, the largest is 50000", ShadowToast.getTextOfLatestToast());
        enter(settings, "filterCount", "-1");
        assertEquals("The value is too small, the smallest is 0", ShadowToast.getTextOfLatestToast());
        assertEquals("", ControlUnit.received());
    }

    @Test
    public void allButtonActiveAndNmeaBaudRateAreSent() throws Exception {
        start();
        send("*0|K|12#");
        Preferences settings = openSettings();
        ControlUnit.received();
        ((CheckBoxPreference) preference(settings, "allButtonActive")).setChecked(true);
        ((CheckBoxPreference) preference(settings, "allButtonActive")).setChecked(false);
        ((ListPreference) preference(settings, "nmeaBaudRate")).setValue("9600");
        // Each checkbox change is sent at once, 1 for checked and 0 for unchecked, and the baud
        // rate goes in the id slot.
        assertEquals("*1|<|0#*0|<|0#*9600|P|0#", ControlUnit.received());
    }

    @Test
    public void filtersNeedRelease10AndTheAllButtonRelease12() throws Exception {
        start();
        Preferences settings = openSettings();
        // With no K frame received, both filters stay disabled.
        assertFalse(preference(settings, "filterDistance").isEnabled());
        assertFalse(preference(settings, "filterCount").isEnabled());
        send("*0|K|11#");
        // Reopened after the new release; release 11 enables the filters but not the all button,
        // which needs 12.
        settings = openSettings();
        assertTrue(preference(settings, "filterCount").isEnabled());
        assertFalse(preference(settings, "allButtonActive").isEnabled());
    }

    @Test
    public void theSettingsSurviveARotation() throws Exception {
        start();
        send("*0|K|12#");
        // Only clicks; openRotated then builds the screen and recreates it, and release 12 must
        // still enable the all button.
        shadowOf(app).clickMenuItem(R.id.menu_settings);
        assertTrue(preference(openRotated(Preferences.class), "allButtonActive").isEnabled());
    }

    @Test
    public void aDemoRiggerIsAddedAndRemoveAllClearsTheScreen() throws Exception {
        start(12);
        // The demo rigger appears only after the restart that the app asks for, in slot 1 with a
        // non-zero id.
        tap(openSettings(), "addNewDemoRigger");
        relaunch();
        assertEquals(2, app.downRiggerCol.downRiggerList.size());
        assertTrue(prefs().getInt("riggerListId1", 0) > 0);

        // Remove all empties both the shown list and its saved ids.
        tap(openSettings(), "removeAllRiggers");
        relaunch();
        assertEquals(0, app.downRiggerCol.downRiggerList.size());
        assertFalse(prefs().contains("riggerListId0"));
    }
}

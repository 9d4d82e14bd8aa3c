/*
 * Exercises the rigger dialog and the rigger settings screen, mostly for rigger 12 and for more
 * riggers where order or defaults matter. Dialog buttons and settings write frames shaped
 * *id|command|value#. The tests read these back with ControlUnit.received() after draining earlier
 * output. Rigger settings live in a preferences file per rigger id, read through riggerPrefs,
 * while the rigger list lives in the default preferences. Removing, resetting or moving a rigger
 * rewrites that list and asks for an app restart, which the tests check through the next started
 * activity.
 */
package privarex.trollingcontrol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The rigger dialog, opened from a rigger's set-up button, and the rigger settings opened from it. */
public class SetRiggerSettingsTest extends RunningApp {

    /**
     * Taps the settings button of a freshly opened dialog for the slot, then builds RigPreferences
     * from the intent that tap started.
     */
    RigPreferences openSettings(int slot) {
        click(openDialog(slot).getView(), R.id.btn_settings);
        return openStarted(RigPreferences.class);
    }

    @Test
    public void stepsAndDoneSendTheDepthConvertedBackFromFeet() throws Exception {
        // The unit is stored before start, so the dialog opens in feet.
        prefs().edit().putString("MeasureUnit", "1").commit();
        start(12);
        send("*12|D|10000#");
        View dialog = openDialog(0).getView();
        // The reported 10000 shows as 32.8 ft.
        assertEquals("32.8", text(dialog, R.id.textSetDepthValue));
        assertEquals("ft", text(dialog, R.id.TWUnit1));
        click(dialog, R.id.BtnIncreaseDepth);
        click(dialog, R.id.BtnIncreaseDepth);
        click(dialog, R.id.BtnDecreaseDepth);
        // Two steps up and one down leave one 0.1 ft step, so 32.8 becomes 32.9.
        assertEquals("32.9", text(dialog, R.id.textSetDepthValue));
        ControlUnit.received();
        click(dialog, R.id.btn_done);
        // 32.9 ft is 10.02792 m, sent as 10027, so the conversion back drops the fraction rather
        // than rounding it.
        assertEquals("*12|D|10027#", ControlUnit.received());
        assertNull(app.getSupportFragmentManager().findFragmentByTag("SetRiggerSettings"));
    }

    @Test
    public void aLongPressRepeatsUntilReleased() throws Exception {
        start(12);
        View dialog = openDialog(0).getView();
        // A long click starts steps that repeat on the main looper, so only idling for a span of
        // time advances them.
        dialog.findViewById(R.id.BtnIncreaseDepth).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        double depth = Double.parseDouble(text(dialog, R.id.textSetDepthValue));
        // Starting from 0.0, 300 ms of repeats must push the depth past 0.5.
        assertTrue("" + depth, depth > 0.5);
        // Releasing the button must stop the repeats, so the depth stays within 0.01 after another
        // 300 ms.
        dialog.findViewById(R.id.BtnIncreaseDepth).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(depth, Double.parseDouble(text(dialog, R.id.textSetDepthValue)), 0.01);
    }

    @Test
    public void eachButtonSendsItsCommandAndClosesTheDialog() throws Exception {
        start(12);
        // Release 10 enables the stack and bottom cycle buttons.
        send("*12|K|10#");
        int[] buttons = {R.id.btn_riggerDefA, R.id.btn_riggerDefC, R.id.btn_riggerUp, R.id.btnBottomTrack,
                R.id.btn_changeDepthMode, R.id.btn_bottomCycleMode, R.id.btn_stackMode};
        // The two preset buttons send a depth, while the others send their command with value 0.
        String[] commands = {"*12|D|8000#", "*12|D|12000#", "*12|A|0#", "*12|T|0#", "*12|M|0#", "*12|(|0#", "*12|$|0#"};
        for (int i = 0; i < buttons.length; i++) {
            View dialog = openDialog(0).getView();
            ControlUnit.received();
            click(dialog, buttons[i]);
            assertEquals(commands[i], ControlUnit.received());
            assertNull(app.getSupportFragmentManager().findFragmentByTag("SetRiggerSettings"));
        }
        // Once the rigger reports stack mode, the same stack button sends @ instead of $.
        send("*12|$|5000#");
        View dialog = openDialog(0).getView();
        ControlUnit.received();
        click(dialog, R.id.btn_stackMode);
        assertEquals("*12|@|0#", ControlUnit.received());
    }

    @Test
    public void stackModeAndBottomCycleNeedRelease10() throws Exception {
        start(12);
        // Below release 10 both buttons are disabled.
        send("*12|K|9#");
        View dialog = openDialog(0).getView();
        assertFalse(dialog.findViewById(R.id.btn_stackMode).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_bottomCycleMode).isEnabled());
    }

    @Test
    public void aChangedSettingIsSentToTheRigger() throws Exception {
        start(12);
        RigPreferences settings = openSettings(0);
        ControlUnit.received();
        enter(settings, "stepFactor", "90");
        enter(settings, "slowingDistance", "600");
        // Each accepted setting is sent at once as its own frame: F for the step factor and j for
        // the slowing distance.
        assertEquals("*12|F|90#*12|j|600#", ControlUnit.received());
    }

    @Test
    public void theRiggerSettingsSurviveARotation() throws Exception {
        start(12);
        send("*12|K|12#");
        click(openDialog(0).getView(), R.id.btn_settings);
        // recreate() rebuilds the screen as a rotation does, and it must still know rigger 12 and
        // its release 12.
        RigPreferences settings = openRotated(RigPreferences.class);
        assertTrue(preference(settings, "resetSettings").isEnabled());
        ControlUnit.received();
        enter(settings, "stepFactor", "90");
        assertEquals("*12|F|90#", ControlUnit.received());
    }

    @Test
    public void badInputIsRefusedWithAToast() throws Exception {
        start(12);
        RigPreferences settings = openSettings(0);
        ControlUnit.received();
        // A non-number, a value over 100 and one under -2000 are each refused with a toast.
        enter(settings, "speed_to_up", "fast");
        assertEquals("The value must be a whole number", ShadowToast.getTextOfLatestToast());
        enter(settings, "speed_to_up", "101");
        assertEquals("The value is too big, the largest is 100", ShadowToast.getTextOfLatestToast());
        enter(settings, "defDifferenceToUpPosition", "-2001");
        assertEquals("The value is too small, the smallest is -2000", ShadowToast.getTextOfLatestToast());
        // The stored value stays the default seeded when the dialog first opened, and nothing is
        // sent.
        assertEquals("43", riggerPrefs(12).getString("speed_to_up", null));
        assertEquals("", ControlUnit.received());
    }

    @Test
    public void theFirstOpeningSeedsTheDefaults() throws Exception {
        // Opening each dialog seeds that rigger's file, and riggers 12 and 600000 get different
        // default sets.
        start(12, 600000);
        openDialog(0);
        assertEquals("84", riggerPrefs(12).getString("stepFactor", null));
        assertEquals("43", riggerPrefs(12).getString("speed_to_up", null));
        assertTrue(riggerPrefs(12).getBoolean("allow_lower_from_brake", false));
        openDialog(1);
        // Only the second set stores a water level.
        assertEquals("69", riggerPrefs(600000).getString("stepFactor", null));
        assertEquals("42", riggerPrefs(600000).getString("speed_to_up", null));
        assertFalse(riggerPrefs(600000).getBoolean("allow_lower_from_brake", true));
        assertEquals("600", riggerPrefs(600000).getString("waterLevel", null));
    }

    @Test
    public void stackDepthsAreKeptRising() throws Exception {
        start(12);
        send("*12|K|10#");
        RigPreferences settings = openSettings(0);
        enter(settings, "StackDepth_0", "5000");
        enter(settings, "StackDepth_1", "6000");
        enter(settings, "StackDepth_2", "7000");
        // Lowering depth 1 below depth 0 resets depth 1, and depth 2 after it, to 0.
        enter(settings, "StackDepth_1", "4000");
        assertEquals("0", riggerPrefs(12).getString("StackDepth_1", null));
        assertEquals("0", riggerPrefs(12).getString("StackDepth_2", null));
    }

    @Test
    public void stackDepthsNeedRelease10AndResetRelease12() throws Exception {
        start(12);
        send("*12|K|10#");
        RigPreferences settings = openSettings(0);
        // Release 10 enables the stack depths but not reset, which needs 12; the screen is
        // reopened after each K frame.
        assertTrue(preference(settings, "StackDepth_3").isEnabled());
        assertFalse(preference(settings, "resetSettings").isEnabled());
        send("*12|K|9#");
        settings = openSettings(0);
        assertFalse(preference(settings, "StackDepth_3").isEnabled());
        send("*12|K|12#");
        settings = openSettings(0);
        assertTrue(preference(settings, "resetSettings").isEnabled());
    }

    @Test
    public void removeRiggerSavesTheListAndRestarts() throws Exception {
        start(12, 34);
        // Removing rigger 12 shifts 34 into slot 0, drops slot 1 and restarts the app.
        tap(openSettings(0), "removeDownRigger");
        assertEquals(34, prefs().getInt("riggerListId0", 0));
        assertFalse(prefs().contains("riggerListId1"));
        assertEquals(TrollingControl.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void riggerActionsAreSentWithAToast() throws Exception {
        start(12);
        RigPreferences settings = openSettings(0);
        String[] actions = {"findMinPowerToUp", "findMinPowerToDown", "currentDepthToWaterLine", "setUpperPosition"};
        String[] commands = {"*12|s|0#", "*12|r|0#", "*12|w|0#", "*12|H|0#"};
        ControlUnit.received();
        for (int i = 0; i < actions.length; i++) {
            // The actions are sent as s, r, w and H with value 0; only the last toast is checked.
            tap(settings, actions[i]);
            assertEquals(commands[i], ControlUnit.received());
        }
        assertEquals("Set upper position - started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stackModeInfoShowsTheStackDepths() throws Exception {
        start(12);
        // Stored before opening, so the info dialog reads it; the unset depth 2 is listed as 0.
        riggerPrefs(12).edit().putString("StackDepth_0", "5000").commit();
        tap(openSettings(0), "stackModeInfo");
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        String depths = text(info.getWindow().getDecorView(), R.id.TWstackMode_settings);
        assertTrue(depths, depths.startsWith("Stack depth 1 = 5000\nStack depth 2 = 0\n"));
    }

    @Test
    public void resetSettingsIsSentThenTheRiggerRemovedAfterTwoSeconds() throws Exception {
        start(12, 34);
        send("*12|K|12#");
        RigPreferences settings = openSettings(0);
        ControlUnit.received();
        tap(settings, "resetSettings");
        // The reset frame goes out at once but the rigger stays listed. After two seconds it is
        // removed as removeDownRigger does, moving 34 to slot 0, and the app restarts.
        assertEquals("*12|?|0#", ControlUnit.received());
        assertEquals(12, prefs().getInt("riggerListId0", 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(34, prefs().getInt("riggerListId0", 0));
        assertEquals(TrollingControl.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewNameIsShownOnTheMainScreen() throws Exception {
        start(12);
        // The new name shows on the main screen at once, with no restart.
        enter(openSettings(0), "riggerName", "Port");
        assertEquals("Port 0.0 m Avoiding bottom", rigger(0));
    }

    @Test
    public void aNewPositionSwapsTheRiggersAndRestarts() throws Exception {
        start(12, 34);
        // Moving the rigger in slot 1 to position 0 swaps it with 12 and restarts the app.
        enter(openSettings(1), "riggerPos", "0");
        assertEquals(34, prefs().getInt("riggerListId0", 0));
        assertEquals(12, prefs().getInt("riggerListId1", 0));
        assertEquals(TrollingControl.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPositionPastTheLastOfEightRiggersIsRefused() throws Exception {
        start(1, 2, 3, 4, 5, 6, 7, 8);
        // With eight riggers, position 8 lies past the last slot, 7, so the list keeps its order
        // and no restart is asked for.
        app.downRiggerCol.downRiggerCollection.changePostionOnScreen(1, 8);
        assertEquals(1, prefs().getInt("riggerListId0", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

package privarex.trollingcontrol2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Launches the app with the control unit stand-in, as a person would, and reads its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ControlUnit.Device.class)
public abstract class RunningApp {
    TrollingControl app;
    String unitName = "HC-06";

    /** Pairs the control unit, saves the given rigger ids as the app's rigger list, then launches the app. */
    TrollingControl start(int... savedIds) throws Exception {
        ControlUnit.pair(unitName);
        SharedPreferences.Editor edit = prefs().edit();
        for (int i = 0; i < savedIds.length; i++)
            edit.putInt("riggerListId" + i, savedIds[i]);
        edit.commit();
        app = Robolectric.buildActivity(TrollingControl.class).setup().get();
        settle();
        return app;
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static SharedPreferences riggerPrefs(int id) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Downrigger_" + id, Context.MODE_PRIVATE);
    }

    /** ConnectBlueTooth and the reader run on background threads: waits, then runs what they posted. */
    static void settle() throws Exception {
        Thread.sleep(200);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void send(String... frames) throws Exception {
        for (String frame : frames)
            ControlUnit.send(frame);
        settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    void toggleBluetooth() throws Exception {
        app.findViewById(R.id.tbBluetooth).performClick();
        settle();
    }

    /** Follows the restart that the app asked for last, as Android would. */
    void relaunch() {
        app = Robolectric.buildActivity(TrollingControl.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    String screen(int id) {
        return text(app.getWindow().getDecorView(), id);
    }

    /** Name, depth, unit and mode of the rigger in the given slot, as shown. */
    String rigger(int slot) {
        View view = app.downRiggerCol.downRiggerList.get(slot).getView();
        return text(view, R.id.LabelRiggerID) + " " + text(view, R.id.riggerDepth) + " "
                + text(view, R.id.DRUnit) + " " + text(view, R.id.riggermode);
    }

    /** Taps the set-up button of the rigger in the given slot and returns the dialog it opens. */
    SetRiggerSettings openDialog(int slot) {
        click(app.downRiggerCol.downRiggerList.get(slot).getView(), R.id.SetUpbtn);
        return (SetRiggerSettings) app.getSupportFragmentManager().findFragmentByTag("SetRiggerSettings");
    }

    /** Launches the settings screen that the app asked for last. */
    <T extends Activity> T openStarted(Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Launches the settings screen that the app asked for last, then rebuilds it as a rotation does. */
    <T extends Activity> T openRotated(Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().recreate().get();
    }

    static Preference preference(Activity screen, String key) {
        return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    /** Enters a value as the preference's edit dialog does: stored only if its listener accepts it. */
    static void enter(Activity screen, String key, String value) {
        EditTextPreference field = (EditTextPreference) preference(screen, key);
        Preference.OnPreferenceChangeListener check = field.getOnPreferenceChangeListener();
        if (check == null || check.onPreferenceChange(field, value))
            field.setText(value);
        idle();
    }

    static void tap(Activity screen, String key) {
        Preference action = preference(screen, key);
        action.getOnPreferenceClickListener().onPreferenceClick(action);
        idle();
    }
}

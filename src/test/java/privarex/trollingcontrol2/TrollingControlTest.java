/*
 * Covers the main screen. Tests connect to the paired unit at start, use the Bluetooth toggle,
 * send frames for the app to parse, add riggers from reports and press the all-up button. Others
 * check how unanswered commands are resent. Frames go in through send(), which also waits for the
 * app's reader thread and runs what it posted. Frames the app writes come back through
 * ControlUnit.received(). Timed behaviour is driven by idling the main looper for a set duration,
 * since MessageSender posts delayed rounds there.
 */
package privarex.trollingcontrol2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

public class TrollingControlTest extends RunningApp {
    @Test
    public void startRebuildsSavedRiggersWithoutDuplicatesAndConnects() throws Exception {
        // The duplicate 12 is dropped and the saved list rewritten, so slot 2 is gone; names
        // follow slot order, hence Rig 2.
        start(12, 34, 12);
        assertTrue(app.mBluetoothActivated);
        assertTrue(((ToggleButton) app.findViewById(R.id.tbBluetooth)).isChecked());
        assertEquals("m", screen(R.id.SonarUnit1));
        assertEquals(2, app.downRiggerCol.downRiggerList.size());
        assertEquals("Rig 2 0.0 m Avoiding bottom", rigger(1));
        assertEquals(0, prefs().getInt("riggerListId2", 0));
    }

    @Test
    public void startFallsBackOnAnHc05() throws Exception {
        // Only a unit named HC-05 is paired, and the app still connects.
        unitName = "HC-05";
        start();
        assertTrue(app.mBluetoothActivated);
    }

    @Test
    public void startSkipsAPairedDeviceWithoutAName() throws Exception {
        ControlUnit.pair("HC-06");
        // A LinkedHashSet keeps the nameless device first, so it comes before the HC-06 in the
        // bonded set.
        Set<BluetoothDevice> paired = new LinkedHashSet<>();
        paired.add(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
        paired.addAll(BluetoothAdapter.getDefaultAdapter().getBondedDevices());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(paired);
        app = Robolectric.buildActivity(TrollingControl.class).setup().get();
        settle();
        assertTrue(app.mBluetoothActivated);
    }

    @Test
    public void startWithoutAPairedUnitLeavesTheToggleOff() throws Exception {
        // No paired device has a name the app connects to, so the toggle stays off.
        unitName = "Headset";
        start();
        assertFalse(app.mBluetoothActivated);
        assertFalse(((ToggleButton) app.findViewById(R.id.tbBluetooth)).isChecked());
    }

    @Test
    public void bluetoothToggleDisconnectsAndReconnectsAndAFailedConnectUnchecksIt() throws Exception {
        start();
        BluetoothSocket first = ControlUnit.socket;
        toggleBluetooth();
        assertFalse(app.mBluetoothActivated);
        toggleBluetooth();
        assertTrue(app.mBluetoothActivated);
        // ControlUnit.Device makes a new socket for each connect, so a different socket shows a
        // real reconnect.
        assertNotSame(first, ControlUnit.socket);

        toggleBluetooth();
        // The next connect attempt throws, which must clear the flag and uncheck the toggle.
        ControlUnit.refuseConnect = true;
        toggleBluetooth();
        assertFalse(app.mBluetoothActivated);
        assertFalse(((ToggleButton) app.findViewById(R.id.tbBluetooth)).isChecked());
    }

    @Test
    public void sonarDepthAndTheFilteredBanner() throws Exception {
        start();
        // The reported depth is divided by 1000 and shown to one decimal, so 12345 gives 12.3.
        send("*0|S|12345#");
        assertEquals("12.3", screen(R.id.sonarDepth));
        assertEquals("", screen(R.id.genMode));
        // A ) frame sets the depth and shows the Filtered banner, and the next plain S frame
        // clears it.
        send("*0|)|5000#");
        assertEquals("5.0", screen(R.id.sonarDepth));
        assertEquals("Filtered", screen(R.id.genMode));
        send("*0|S|7000#");
        assertEquals("7.0", screen(R.id.sonarDepth));
        assertEquals("", screen(R.id.genMode));
    }

    @Test
    public void aReportAddsAnUnknownRiggerThenUpdatesIt() throws Exception {
        start();
        // The first report from an unknown rigger only adds and saves it, so its depth still shows
        // 0.0.
        send("*12|D|8000#");
        assertEquals(12, prefs().getInt("riggerListId0", 0));
        assertEquals("Rig 1 0.0 m Avoiding bottom", rigger(0));
        // Later reports set depth and mode: T gives bottom track and $ gives stack mode.
        send("*12|T|-1500#");
        assertEquals("Rig 1 -1.5 m Bottom track", rigger(0));
        send("*12|$|9000#");
        assertEquals("Rig 1 9.0 m Stack mode", rigger(0));
    }

    @Test
    public void malformedFramesAreIgnored() throws Exception {
        start();
        // Each frame is off in one way: a two-letter command, a fractional or empty value, a
        // non-numeric, signed or too large id, a missing start character, or an oversized value.
        // None may add a rigger or change the sonar depth.
        send("*12|DD|8000#", "*12|D|80.5#", "*x|D|8000#", "*12|D|#", "12|D|8000#", "*+5|D|8000#",
                "*1000001|D|8000#", "*12|D|1000000000#", "*0|S|12345678901234#");
        assertEquals(0, app.downRiggerCol.downRiggerList.size());
        assertEquals("0.0", screen(R.id.sonarDepth));
    }

    @Test
    public void noNewRiggersWhileGeneratingIsOff() throws Exception {
        // Set before start; rigger 34's report is then ignored.
        prefs().edit().putBoolean("generateNewDownriggers", false).commit();
        start(12);
        send("*34|D|8000#");
        assertEquals(1, app.downRiggerCol.downRiggerList.size());
    }

    @Test
    public void aNinthRiggerIsRefused() throws Exception {
        start(1, 2, 3, 4, 5, 6, 7, 8);
        // Eight riggers fill the list, so a ninth report is refused with a toast.
        send("*9|D|8000#");
        assertEquals(8, app.downRiggerCol.downRiggerList.size());
        assertEquals("No room for more downriggers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionsAreStoredEchoedAndListedInAbout() throws Exception {
        start(12);
        riggerPrefs(12).edit().putString("riggerName", "Port").commit();
        send("*0|K|12#", "*12|K|10#");
        // Each K frame is written back unchanged. The unit's release goes to the default
        // preferences, a rigger's release to its own file, and About lists riggers by name.
        assertEquals("*0|K|12#*12|K|10#", ControlUnit.received());
        assertEquals("12", prefs().getString("controlUnitRelease", null));
        assertEquals("10", riggerPrefs(12).getString("downRiggerRelease", null));

        shadowOf(app).clickMenuItem(R.id.menu_about);
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String versions = text(about.getWindow().getDecorView(), R.id.TWVersions);
        assertTrue(versions, versions.contains("Control unit release = 12"));
        assertTrue(versions, versions.contains("Port = 10"));
    }

    @Test
    public void minSpeedAndWaterlineResultsAreStored() throws Exception {
        start(12);
        // The find-min results and the waterline are stored as strings in the rigger's file, and
        // the s result also shows a toast.
        send("*12|s|95#");
        assertEquals("Find min power up => 95", ShadowToast.getTextOfLatestToast());
        send("*12|r|40#", "*12|w|650#");
        assertEquals("95", riggerPrefs(12).getString("speed_min_up", null));
        assertEquals("40", riggerPrefs(12).getString("speed_min_down", null));
        assertEquals("650", riggerPrefs(12).getString("waterLevel", null));
    }

    @Test
    public void allUpSendsAutoUpToEveryRigger() throws Exception {
        start(12, 34);
        app.findViewById(R.id.BtnAllUp).performClick();
        // A|0 goes to each rigger in list order.
        assertEquals("*12|A|0#*34|A|0#", ControlUnit.received());
    }

    @Test
    public void aCommandIsResentUntilAnsweredAtMostResendCountTimes() throws Exception {
        start(12, 34);
        app.findViewById(R.id.BtnAllUp).performClick();
        ControlUnit.received();
        // After one 1000 ms round, both unanswered commands are resent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("*12|A|0#*34|A|0#", ControlUnit.received());
        // The answer matches rigger 12 and command A whatever its value, so only 34's command
        // stays queued.
        send("*12|A|3000#");
        String resent = "";
        // A command's count reaches 1 in the first round, and it is dropped once the count would
        // pass RESEND_COUNT. Rounds 2 to RESEND_COUNT therefore resend it RESEND_COUNT - 1 more
        // times, and the two extra rounds show that nothing follows. A sonar frame each round
        // keeps frames arriving on the link.
        for (int i = 0; i < Constants.RESEND_COUNT + 2; i++) {
            send("*0|S|5000#");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            resent += ControlUnit.received();
        }
        assertEquals(("*34|A|0#").repeat(Constants.RESEND_COUNT - 1), resent);
    }

    @Test
    public void aSilentLinkIsClosedAndReconnected() throws Exception {
        start(12);
        BluetoothSocket first = ControlUnit.socket;
        // Queues a command so MessageSender runs a round, and that round is what posts
        // BluetoothRestarter.
        app.AllRiggersUp();
        // Marks the last traffic as 10.5 s ago, so the next round handles the link as silent.
        app.blueToothLastUpdated = System.currentTimeMillis() - 10500;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reconnect runs on a background thread, so settle waits for it.
        settle();
        assertNotSame(first, ControlUnit.socket);
        assertTrue(app.mBluetoothActivated);
    }
}

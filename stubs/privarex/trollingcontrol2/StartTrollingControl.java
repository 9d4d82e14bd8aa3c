package privarex.trollingcontrol2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches TrollingControl under Robolectric with the control unit stand-in paired,
 * sends it the frames given in -Dframes one by one and prints what the main screen shows after
 * each, with the commands that reached the unit.
 * mvn -B test -Dtest=StartTrollingControl -Dframes='*0|S|12345# *12|D|8000#'
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ControlUnit.Device.class)
public class StartTrollingControl {

    @Test
    public void start() throws Exception {
        ControlUnit.pair("HC-06");
        TrollingControl app = Robolectric.buildActivity(TrollingControl.class).setup().get();
        settle();
        View screen = app.getWindow().getDecorView();
        System.out.println("connected: " + app.mBluetoothActivated);
        for (String frame : System.getProperty("frames", "").trim().split("\\s+")) {
            if (frame.isEmpty())
                continue;
            ControlUnit.send(frame);
            settle();
            System.out.println("> " + frame);
            System.out.println("  sonar: " + text(screen, R.id.sonarDepth) + " " + text(screen, R.id.SonarUnit1)
                    + " [" + text(screen, R.id.genMode) + "]");
            for (DownRigger rigger : app.downRiggerCol.downRiggerList) {
                View view = rigger.getView();
                System.out.println("  " + text(view, R.id.LabelRiggerID) + ": " + text(view, R.id.riggerDepth)
                        + " " + text(view, R.id.DRUnit) + " " + text(view, R.id.riggermode));
            }
            System.out.println("  unit received: " + ControlUnit.received());
        }
    }

    static void settle() throws Exception {
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View owner, int id) {
        return ((TextView) owner.findViewById(id)).getText().toString();
    }
}

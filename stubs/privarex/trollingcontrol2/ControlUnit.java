package privarex.trollingcontrol2;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

/**
 * Stand-in for the boat's control unit, a device that is not rebuilt here: a bonded Bluetooth
 * device on Robolectric's adapter whose serial socket carries what its caller sends to the app
 * and keeps what the app writes. It gives no answers of its own. Tests run with
 * {@code @Config(shadows = ControlUnit.Device.class)}.
 */
public class ControlUnit {
    static volatile BluetoothSocket socket;
    static volatile boolean refuseConnect;
    static final StringBuffer received = new StringBuffer();

    /** Turns the adapter on and pairs the unit under the given name. */
    public static void pair(String name) {
        socket = null;
        refuseConnect = false;
        received.setLength(0);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:14:03:05:59:02");
        shadowOf(device).setName(name);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
    }

    /** Sends one frame to the app, as a line, and waits until the app has read it. */
    public static void send(String frame) throws Exception {
        ShadowBluetoothSocket unit = Shadow.extract(socket);
        unit.getInputStreamFeeder().write((frame + "\n").getBytes("US-ASCII"));
        unit.getInputStreamFeeder().flush();
        InputStream app = socket.getInputStream();
        for (int i = 0; i < 100 && app.available() > 0; i++)
            Thread.sleep(10);
        Thread.sleep(50);
    }

    /** Returns the commands the app wrote since the last call. */
    public static String received() throws Exception {
        InputStream sink = ((ShadowBluetoothSocket) Shadow.extract(socket)).getOutputStreamSink();
        for (int i = 0; i < 200 && sink.available() > 0; i++)
            Thread.sleep(10);
        Thread.sleep(20);
        String commands = received.toString();
        received.setLength(0);
        return commands;
    }

    /** Each connect gets a fresh socket, as a real one, once closed, can't connect again. */
    @Implements(BluetoothDevice.class)
    public static class Device extends ShadowBluetoothDevice {
        @Implementation
        protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
            if (refuseConnect)
                throw new IOException("the control unit does not answer");
            BluetoothSocket fresh = Shadow.newInstanceOf(BluetoothSocket.class);
            ShadowBluetoothSocket unit = Shadow.extract(fresh);
            final InputStream sink = unit.getOutputStreamSink();
            Thread drain = new Thread(new Runnable() {
                public void run() {
                    byte[] buffer = new byte[1024];
                    try {
                        for (int n; (n = sink.read(buffer)) > 0; )
                            received.append(new String(buffer, 0, n, "US-ASCII"));
                    } catch (IOException e) {
                    }
                }
            });
            drain.setDaemon(true);
            drain.start();
            socket = fresh;
            return fresh;
        }
    }
}

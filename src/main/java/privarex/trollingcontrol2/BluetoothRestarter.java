/*
 * When run, restarts Bluetooth through the static TrollingControl activity, but only if
 * checkBluetooth passes: closeBT, a 200 ms pause, then restartBluetooth. An interrupt cuts the
 * pause short, but the restart still happens.
 */
package privarex.trollingcontrol2;

class BluetoothRestarter implements Runnable {
    final MessageSender owner;

    BluetoothRestarter(MessageSender owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (((TrollingControl) TrollingControl.activity).checkBluetooth()) {
            ((TrollingControl) TrollingControl.activity).closeBT();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
            ((TrollingControl) TrollingControl.activity).restartBluetooth();
        }
    }
}

package privarex.trollingcontrol2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Keeps every command sent until the control unit answers with the same id and command
 * character. Each round, on the main looper, resends the pending ones through MessageRepeater,
 * drops a command after Constants.RESEND_COUNT resends, and lets BluetoothRestarter reconnect a
 * silent link.
 */
class MessageSender {
    static final int RESEND_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> messages = new ArrayList<>();
    private final ArrayList<Integer> counts = new ArrayList<>();

    private final Runnable round = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < messages.size(); ) {
                int count = counts.get(i) + 1;
                if (count > Constants.RESEND_COUNT) {
                    messages.remove(i);
                    counts.remove(i);
                } else {
                    counts.set(i, count);
                    handler.post(new MessageRepeater(MessageSender.this, count, messages.get(i++)));
                }
            }
            handler.post(new BluetoothRestarter(MessageSender.this));
            if (!messages.isEmpty())
                handler.postDelayed(this, RESEND_INTERVAL);
        }
    };

    void newMessage(String msg) {
        if (messages.isEmpty())
            handler.postDelayed(round, RESEND_INTERVAL);
        messages.add(msg);
        counts.add(0);
    }

    void removeMessage(int rigId, char command) {
        String head = "" + Constants.START_CMD_CHAR + rigId + Constants.DIV_CMD_CHAR + command
                + Constants.DIV_CMD_CHAR;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).startsWith(head)) {
                messages.remove(i);
                counts.remove(i);
            }
        }
        if (messages.isEmpty())
            handler.removeCallbacks(round);
    }
}

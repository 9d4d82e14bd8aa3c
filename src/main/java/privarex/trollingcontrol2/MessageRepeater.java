/*
 * Defers a call: when run, it passes the stored count and message to repeatMessage on the static
 * TrollingControl activity.
 */
package privarex.trollingcontrol2;

class MessageRepeater implements Runnable {
    final MessageSender owner;
    final int count;
    final String message;

    MessageRepeater(MessageSender owner, int count, String message) {
        this.owner = owner;
        this.count = count;
        this.message = message;
    }

    @Override
    public void run() {
        ((TrollingControl) TrollingControl.activity).repeatMessage(count, message);
    }
}

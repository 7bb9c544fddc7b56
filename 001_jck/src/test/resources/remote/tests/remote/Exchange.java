/*
 * Acts as the test side of the exchange: it registers as "test" on the switch, broadcasts "ping"
 * until pongs from one and two are recorded, sends "hello" to two, waits for two's reply and then
 * closes the client. handleMessage records every message in a shared list, while has and waitFor
 * read that list under its lock. The test passes only if both components answered and only two got
 * the hello.
 */
package remote;

import com.sun.javatest.Status;
import com.sun.javatest.Test;
import com.sun.jck.lib.MessageClient;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The test: registers as "test" on the message switch (args[0]), broadcasts "ping" until both
 * components answer, then sends "hello" to "two" alone.
 */
public class Exchange implements Test {
    /**
     * Lets the test run in a JVM of its own and exit with its status.
     */
    public static void main(String[] args) {
        new Exchange().run(args, new PrintWriter(System.err, true), new PrintWriter(System.out, true)).exit();
    }

    /**
     * Entries take the form from:words, e.g. "two:pong", and the list's own monitor guards every
     * access.
     */
    private final List<String> received = new ArrayList<>();

    public Status run(String[] args, PrintWriter log, PrintWriter out) {
        try {
            MessageClient client = new MessageClient("test", args[0]) {
                protected void handleMessage(String from, String[] msg) {
                    synchronized (received) {
                        received.add(from + ":" + String.join(" ", msg));
                        received.notifyAll();
                    }
                }

                protected void handleException(Exception e) {
                    // the connection ends when the test closes it
                }
            };
            client.start();
            // Up to 100 rounds, about 10 seconds, and the hello is sent even if the pongs never
            // came, in which case the final check fails.
            for (int i = 0; i < 100 && !(has("one:pong") && has("two:pong")); i++) {
                client.broadcast(new String[] { "ping" });
                // With a null message, waitFor only returns once the time runs out, so each round
                // lasts the full 100 ms.
                waitFor(null, 100);
            }
            client.send("two", new String[] { "hello" });
            waitFor("two:got hello", 10000);
            client.close();
            log.println("received: " + received);
            // Checking that one got no hello shows that send reached two alone.
            if (has("one:pong") && has("two:pong") && has("two:got hello") && !has("one:got hello"))
                return Status.passed("exchanged messages with both components");
            return Status.failed("received " + received);
        } catch (Exception e) {
            e.printStackTrace(log);
            return Status.error(e.toString());
        }
    }

    private boolean has(String msg) {
        synchronized (received) {
            return received.contains(msg);
        }
    }

    private void waitFor(String msg, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        synchronized (received) {
            // The loop recomputes the remaining time after each wake-up, so notifyAll for some
            // other message does not end the wait early.
            while ((msg == null || !received.contains(msg)) && System.currentTimeMillis() < end)
                received.wait(end - System.currentTimeMillis());
        }
    }
}

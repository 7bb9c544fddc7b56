package remote;

import com.sun.javatest.Status;
import com.sun.javatest.Test;
import com.sun.jck.lib.MessageClient;

import java.io.PrintWriter;

/**
 * A remote component: registers as args[1] on the message switch (args[0]), answers "ping" and
 * "hello" from the test, and ends when the switch closes: passed, or failed when args[2] is "fail".
 */
public class Component implements Test {
    private boolean pinged;

    public Status run(String[] args, PrintWriter log, PrintWriter out) {
        try {
            MessageClient client = new MessageClient(args[1], args[0]) {
                protected void handleMessage(String from, String[] msg) {
                    try {
                        if (msg[0].equals("ping"))
                            send(from, new String[] { "pong" });
                        else if (msg[0].equals("hello"))
                            send(from, new String[] { "got hello" });
                    } catch (Exception e) {
                        e.printStackTrace(log);
                    }
                    pinged |= msg[0].equals("ping");
                }

                protected void handleException(Exception e) {
                    // the connection ends when the switch closes
                }
            };
            client.start();
            client.waitUntilClosed();
            if (!pinged)
                return Status.error("no ping from the test");
            return (args.length > 2 && args[2].equals("fail") ? Status.failed(args[1] + " fails")
                    : Status.passed(args[1] + " done"));
        } catch (Exception e) {
            e.printStackTrace(log);
            return Status.error(e.toString());
        }
    }
}

package remote;

import com.sun.javatest.Status;
import com.sun.javatest.Test;
import com.sun.jck.lib.MessageClient;

import java.io.PrintWriter;

/**
 * A remote component: registers as args[1] on the message switch (args[0]), answers "ping" and
 * "hello" from the test, and ends on "bye": passed, or failed when args[2] is "fail".
 */
public class Component implements Test {
    private String last;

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
                    synchronized (Component.this) {
                        last = msg[0];
                        Component.this.notifyAll();
                    }
                }

                protected void handleException(Exception e) {
                    // the connection ends when the component closes it
                }
            };
            client.start();
            synchronized (this) {
                long end = System.currentTimeMillis() + 60000;
                while (!"bye".equals(last) && System.currentTimeMillis() < end)
                    wait(end - System.currentTimeMillis());
            }
            client.close();
            if (!"bye".equals(last))
                return Status.error("no bye from the test");
            return (args.length > 2 && args[2].equals("fail") ? Status.failed(args[1] + " fails")
                    : Status.passed(args[1] + " done"));
        } catch (Exception e) {
            e.printStackTrace(log);
            return Status.error(e.toString());
        }
    }
}

/*
 * A test that passes only with exactly two arguments, the first being -platform.canPlaySound, and
 * reports the second in its message; any other argument list fails with those arguments echoed.
 */
package example;

import com.sun.javatest.Status;
import com.sun.javatest.Test;

import java.io.PrintWriter;

/** Expects the environment value that its context entry names. */
public class Context implements Test {
    public static void main(String[] args) {
        PrintWriter err = new PrintWriter(System.err, true);
        PrintWriter out = new PrintWriter(System.out, true);
        // exit() ends the process with a code taken from the returned Status.
        new Context().run(args, err, out).exit();
    }

    public Status run(String[] args, PrintWriter log, PrintWriter out) {
        if (args.length == 2 && args[0].equals("-platform.canPlaySound"))
            return Status.passed("platform.canPlaySound is " + args[1]);
        return Status.failed("no platform.canPlaySound argument: " + String.join(" ", args));
    }
}

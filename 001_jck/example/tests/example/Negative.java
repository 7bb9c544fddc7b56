/*
 * Ignores its arguments and streams and returns a failed Status reading "expected failure"; main
 * runs it and exits with that status.
 */
package example;

import com.sun.javatest.Status;
import com.sun.javatest.Test;

import java.io.PrintWriter;

/** A negative test: it fails, as it must. */
public class Negative implements Test {
    public static void main(String[] args) {
        PrintWriter err = new PrintWriter(System.err, true);
        PrintWriter out = new PrintWriter(System.out, true);
        new Negative().run(args, err, out).exit();
    }

    public Status run(String[] args, PrintWriter log, PrintWriter out) {
        return Status.failed("expected failure");
    }
}

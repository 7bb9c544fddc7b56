/*
 * A test whose run ignores its arguments and streams and always returns a failed Status; main runs
 * it and exits with that status.
 */
package example;

import com.sun.javatest.Status;
import com.sun.javatest.Test;

import java.io.PrintWriter;

/** A test that fails. */
public class Fail implements Test {
    public static void main(String[] args) {
        PrintWriter err = new PrintWriter(System.err, true);
        PrintWriter out = new PrintWriter(System.out, true);
        new Fail().run(args, err, out).exit();
    }

    public Status run(String[] args, PrintWriter log, PrintWriter out) {
        return Status.failed("this test always fails");
    }
}

/*
 * Checks the command-line batch tool by running its Main class in a separate headless JVM whose
 * working directory is the test's temporary folder, exactly as a user would start it. Each test
 * first builds an input configuration with config(), then calls main() with tool arguments, and
 * then inspects the exit code, the files written next to the input and the captured standard error
 * in err. Because the child JVM resolves relative names against the temporary folder, tests pass
 * bare file names such as out.jti or host.jte and read the results back with read().
 */
package com.sun.jck.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.interview.Interview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The batch jobs of the Configuration Interview tool, run as users run it: a JVM of its own.
 */
public class MainTest {

    /**
     * Serves both as the child JVM's working directory and as the report directory written into
     * every configuration.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Standard error of the most recent main() run; it is set only after the child exits, so read
     * it after the call.
     */
    private String err;

    /**
     * Starts the tool with the given arguments and waits for it, returning the child's exit code;
     * standard output is discarded and standard error ends up in err.
     */
    private int main(String... args) throws Exception {
        // The classpath is the code-source location of Main plus that of Interview, so the child
        // sees both the tool and the interview library.
        String cp = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI())
            + File.pathSeparator
            + new File(Interview.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        List<String> cmd = new ArrayList<>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-Djava.awt.headless=true", "-cp", cp, Main.class.getName()));
        cmd.addAll(Arrays.asList(args));
        File errFile = new File(tmp.getRoot(), "stderr.txt");
        // Sending standard error to a file instead of a pipe means the child cannot block on a
        // full pipe buffer while waitFor() waits.
        Process p = new ProcessBuilder(cmd).directory(tmp.getRoot())
            .redirectError(errFile).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        int rc = p.waitFor();
        err = new String(Files.readAllBytes(errFile.toPath()), StandardCharsets.UTF_8);
        return rc;
    }

    /**
     * Copies a .jti resource into the temporary folder under the same name, with jck.report
     * pointing at that folder and the listed keys deleted. Deleting a required answer is how tests
     * get an incomplete interview.
     */
    private File config(String name, String... removed) throws Exception {
        Properties p = new Properties();
        try (InputStream in = getClass().getResourceAsStream(name)) {
            p.load(in);
        }
        p.setProperty("jck.report", tmp.getRoot().getPath());
        for (String key : removed)
            p.remove(key);
        File f = new File(tmp.getRoot(), name);
        try (OutputStream out = new FileOutputStream(f)) {
            p.store(out, null);
        }
        return f;
    }

    private static Properties read(File f) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void editChangesAnswersAndSavesThem() throws Exception {
        File in = config("runtime.jti");
        // The /old/new/ edit replaces localhost in every answer; the file is rewritten in place
        // and its previous content is kept beside it with a "~" suffix.
        assertEquals(0, main("-e", "/localhost/127.0.0.9/", in.getName()));
        assertEquals("127.0.0.9", read(in).getProperty("jck.env.runtime.agent.passiveHost"));
        assertEquals("127.0.0.9", read(in).getProperty("jck.env.runtime.idl.orbHost"));
        assertEquals("localhost", read(new File(in.getPath() + "~")).getProperty("jck.env.runtime.agent.passiveHost"));
        assertTrue(err, err.contains("Written " + in.getName()));

        // a host name resolves to its address
        assertEquals(0, main("-q", "-e", "/testhost1/localhost/", in.getName()));
        assertEquals("127.0.0.1", read(in).getProperty("jck.env.runtime.net.testHost1IPAddr"));
        // Exit code 0 from exporting shows the edited configuration is still complete.
        assertEquals(0, main("-env", "host.jte", in.getName()));

        File out = new File(tmp.getRoot(), "out.jti");
        assertEquals(0, main("-q", "-e", "/127.0.0.9/otherhost/", "-o", out.getName(), in.getName()));
        assertEquals("otherhost", read(out).getProperty("jck.env.runtime.agent.passiveHost"));
        assertEquals("127.0.0.9", read(in).getProperty("jck.env.runtime.agent.passiveHost"));
        assertFalse(err, err.contains("Written"));

        // With -n the edit is not saved: out.jti still holds otherhost and no backup file is made.
        assertEquals(0, main("-n", "-e", "/otherhost/thirdhost/", out.getName()));
        assertEquals("otherhost", read(out).getProperty("jck.env.runtime.agent.passiveHost"));
        assertFalse(new File(out.getPath() + "~").exists());
    }

    @Test
    public void envExportsACompleteConfigurationOnly() throws Exception {
        File in = config("compiler.jti");
        assertEquals(0, main("-env", "out.jte", in.getName()));
        Properties env = read(new File(tmp.getRoot(), "out.jte"));
        assertEquals("com.sun.jck.lib.JCKTestSuite  -compiler", env.getProperty("env.javac.testsuite"));
        assertEquals("com.sun.jck.lib.JCKScript  -compiler", env.getProperty("env.javac.script"));
        assertEquals("com.sun.jck.lib.JCKTestFinder", env.getProperty("env.javac.finder"));
        assertTrue(env.getProperty("env.javac.command.testCompile.java"),
                   env.getProperty("env.javac.command.testCompile.java").matches(
                       "com.sun.javatest.lib.ProcessCommand +/usr/bin/javac +-classpath \\S+ -d \\$testClassDir \\$testSource"));
        assertTrue(env.containsKey("env.javac.command.refExecute"));
        assertTrue(env.containsKey("env.javac.command.testRMIC"));
        assertEquals("-126:127:-1022:1023", env.getProperty("env.javac.hardware.xFP_ExponentRanges"));
        assertEquals("1099", env.getProperty("env.javac.RMIRegistryPort"));

        // the README's example: a relative report directory and no work directory
        assertEquals(0, main("-env", "example.jte", new File("example/example.jti").getAbsolutePath()));
        assertEquals("localHost/127.0.0.1", read(new File(tmp.getRoot(), "example.jte")).getProperty("env.myjck.serialHost"));

        in = config("runtime.jti", "jck.env.runtime.url.fileURL");
        assertEquals(3, main("-env", "bad.jte", in.getName()));
        assertTrue(err, err.contains("Interview incomplete: cannot export environment"));
        assertFalse(new File(tmp.getRoot(), "bad.jte").exists());
    }

    @Test
    public void logWritesThePathWithTextAndResponses() throws Exception {
        File in = config("runtime.jti");
        assertEquals(0, main("-log", "out.html", in.getName()));
        String log = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("Enter the name of the host on which the passive agent runs."));
        assertTrue(log, log.contains("Enter the IP address of testhost1."));
        assertTrue(log, log.contains("A runtime configuration"));
        // The pattern rejects any occurrence of .smry, .text, or Interview. followed by a word
        // character anywhere in the log.
        assertFalse(log, log.matches("(?s).*(\\.smry|\\.text|Interview\\.\\w).*"));
    }

    @Test
    public void badArgumentsAndMissingFiles() throws Exception {
        // Exit codes: 1 for an unknown option (together with the usage text) and for a missing
        // input argument; 4 when the input file does not exist.
        assertEquals(1, main("-bogus", "x.jti"));
        assertTrue(err, err.contains("Unrecognized argument: -bogus") && err.contains("Usage:"));
        assertEquals(1, main("-q"));
        assertTrue(err, err.contains("No input file specified to edit"));
        assertEquals(4, main("-q", "missing.jti"));
        assertTrue(err, err.contains("Cannot find file"));
    }
}

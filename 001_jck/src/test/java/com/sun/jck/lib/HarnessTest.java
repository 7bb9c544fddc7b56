/*
 * Drives the JCK test-suite plug-in through the JT Harness API and a batch harness run on suites
 * built in a temporary folder. These are either copies of the example suite or suites written on
 * the spot, with testsuite.jtt set by suiteArgs(). Some tests read test descriptions with the
 * suite's finder and collect its errors; others open a filter or a script directly; the rest run
 * tests through Suites.batch and check each .jtr result. The Suites helpers copy, write, compile
 * and read the files.
 */
package com.sun.jck.lib;

import static com.sun.jck.lib.Suites.batch;
import static com.sun.jck.lib.Suites.compile;
import static com.sun.jck.lib.Suites.jtr;
import static com.sun.jck.lib.Suites.result;
import static com.sun.jck.lib.Suites.testDescription;
import static com.sun.jck.lib.Suites.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.javatest.TestDescription;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFilter;
import com.sun.javatest.TestFinder;
import com.sun.javatest.TestSuite;
import com.sun.javatest.finder.BinaryTestFinder;
import com.sun.javatest.finder.BinaryTestWriter;
import com.sun.javatest.finder.TestFinderDecorator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The test-suite plug-in as JT Harness loads it from testsuite.jtt: find, filter and run tests.
 */
public class HarnessTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Relative to the test JVM's working directory, which must hold the example suite.
     */
    private static final File EXAMPLE = new File("example");

    /** The README's example suite, with its classes built, in a folder of its own. */
    private File exampleSuite() throws Exception {
        File suite = tmp.newFolder("suite");
        Suites.copy(EXAMPLE, suite);
        // Only the .java sources in tests/example are compiled, into the copy's classes folder.
        File[] sources = new File(suite, "tests/example").listFiles((d, n) -> n.endsWith(".java"));
        compile(new File(suite, "classes"), sources);
        return suite;
    }

    /**
     * Overwrites testsuite.jtt, so one suite folder can be reopened with different JCKTestSuite
     * arguments.
     */
    private static void suiteArgs(File suite, String args) throws Exception {
        write(new File(suite, "testsuite.jtt"), "name=test suite\ntestsuite=com.sun.jck.lib.JCKTestSuite " + args + "\n");
    }

    /**
     * Unwraps the harness's decorator so tests get the JCK finder itself, to check its type and
     * install its error handler.
     */
    private static TestFinder finder(File suite) throws Exception {
        TestFinder f = TestSuite.open(suite).getTestFinder();
        return (f instanceof TestFinderDecorator ? ((TestFinderDecorator) f).getCurrentTestFinder() : f);
    }

    /**
     * Installs a fresh handler on each call, so the returned list holds, in order, only the errors
     * from reading these files.
     */
    private static List<String> errors(TestFinder f, File... files) {
        List<String> errors = new ArrayList<>();
        f.setErrorHandler(errors::add);
        for (File file : files)
            f.read(file);
        return errors;
    }

    @Test
    public void runtimeCertificationRun() throws Exception {
        File suite = exampleSuite();
        // Runs with the example configuration, from which tests see platform.canPlaySound as
        // false.
        String out = batch(suite, "-testsuite", suite.getPath(), "-workdir", "-create", "wd",
                           "-config", new File(EXAMPLE, "example.jti").getAbsolutePath(), "-runtests");
        File wd = new File(suite, "wd/example");
        assertEquals(out, "Passed. OK", result(wd, "Pass"));
        assertEquals("Failed. this test always fails", result(wd, "Fail"));
        assertEquals("Passed. execution failed as expected [expected failure]", result(wd, "Negative"));
        // Context gets the platform value on its command line, as the .jtr line checked next
        // shows.
        assertEquals("Passed. platform.canPlaySound is false", result(wd, "Context"));
        assertTrue(jtr(wd, "Context").contains("example.Context -platform.canPlaySound false"));
        // Select's selectIf is false here, so it has no .jtr and the output counts it as skipped
        // by the product and mode filter.
        assertFalse("selectIf is false", new File(wd, "Select.jtr").exists());
        assertTrue(out, out.contains("1 test skipped by filter \"Product and mode filter\""));
    }

    @Test
    public void filterReportsAMalformedSelectIf() throws Exception {
        File suite = exampleSuite();
        // The HTML entity &amp; becomes & in the parameter, which the expression parser rejects as
        // an unexpected token.
        File bad = write(new File(suite, "tests/example/Bad.html"), testDescription(
            "title", "bad", "source", "Pass.java", "executeClass", "example.Pass",
            "keywords", "runtime positive", "selectIf", "platform.nativeCodeSupported &amp; 1"));
        TestFinder f = finder(suite);
        f.read(bad);
        // getTests() returns the tests from the last read(), here the single one in Bad.html.
        TestDescription td = f.getTests()[0];
        HashMap<String, String> env = new HashMap<>();
        env.put("env.e.platform.nativeCodeSupported", "true");
        TestFilter filter = TestSuite.open(suite).createTestFilter(new TestEnvironment("e", env, "env"));
        // The parse fault surfaces from accepts() as a TestFilter.Fault naming the file relative
        // to the tests folder.
        try {
            filter.accepts(td);
            fail("accepted");
        } catch (TestFilter.Fault e) {
            assertEquals("Bad selectIf or executeIf in example/Bad.html: unexpected token: &", e.getMessage());
        }
        f.read(new File(suite, "tests/example/Select.html"));
        // The same filter accepts Select once nativeCodeSupported is true in its environment.
        assertTrue(filter.accepts(f.getTests()[0]));
        f.read(write(new File(suite, "tests/example/NoKeywords.html"), testDescription(
            "title", "no keywords", "source", "Pass.java", "executeClass", "example.Pass")));
        // A description without keywords is rejected by the filter.
        assertFalse(filter.accepts(f.getTests()[0]));
    }

    @Test
    public void testTimeoutWithoutAFactorInTheEnvironment() throws Exception {
        HashMap<String, String> entries = new HashMap<>();
        entries.put("timeout", "30");
        JCKScript script = new JCKScript();
        script.initTestDescription(new TestDescription(tmp.getRoot(), new File(tmp.getRoot(), "t.html"), entries));
        script.initTestEnvironment(new TestEnvironment("e", new HashMap<>(), "env"));
        // With no timeout factor in the environment, the script uses the description's 30 as
        // given.
        assertEquals(30, script.getTestTimeout());
    }

    @Test
    public void compilerRun() throws Exception {
        File suite = tmp.newFolder("compiler");
        suiteArgs(suite, "-compiler");
        write(new File(suite, "tests/testsuite.html"), "<html><body>compiler tests</body></html>");
        // Four tests in one file: Good compiles and runs, Bad must fail to compile, Serial lists
        // two sources, and Rmic also names an rmic class.
        write(new File(suite, "tests/comp/tests.html"), "<html><body>\n"
              + testDescription("id", "Good", "title", "compiles and runs", "source", "Good.java",
                                "executeClass", "comp.Good", "keywords", "compiler positive")
              + testDescription("id", "Bad", "title", "does not compile", "source", "Bad.java",
                                "keywords", "compiler negative")
              + testDescription("id", "Serial", "title", "compiled one by one", "source", "Good.java Other.java",
                                "executeClass", "comp.Good", "keywords", "compiler positive serial")
              + testDescription("id", "Rmic", "title", "rmic", "source", "Good.java", "rmicClass", "comp.Good",
                                "executeClass", "comp.Good", "keywords", "compiler positive")
              + "</body></html>\n");
        write(new File(suite, "tests/comp/Good.java"), "package comp;\n"
              + "public class Good { public static void main(String[] a) { com.sun.javatest.Status.passed(\"ran\").exit(); } }\n");
        write(new File(suite, "tests/comp/Other.java"), "package comp;\nclass Other { }\n");
        // Bad.java is deliberately invalid, so the negative compiler test passes.
        write(new File(suite, "tests/comp/Bad.java"), "package comp;\nclass Bad { int x = ; }\n");
        String jti = Suites.read(new File(getClass().getResource("/com/sun/jck/interview/compiler.jti").toURI()));
        // Reuses the interview tests' compiler answers with a relative report directory appended.
        write(new File(suite, "c.jti"), jti + "jck.report=.\n");

        String out = batch(suite, "-testsuite", suite.getPath(), "-workdir", "-create", "wd", "-config", "c.jti", "-runtests");
        // Tests given an id inside tests.html get .jtr names built from the file name and the id.
        File wd = new File(suite, "wd/comp");
        assertEquals(out, "Passed. ran", result(wd, "tests_Good"));
        assertTrue(jtr(wd, "tests_Good").contains("/usr/bin/javac -classpath"));
        assertTrue(jtr(wd, "tests_Good").contains("com.sun.jck.lib.ExecJCKTestOtherJVMCmd"));
        assertEquals("Passed. compilation failed as expected", result(wd, "tests_Bad"));
        String serial = jtr(wd, "tests_Serial");
        assertEquals("Passed. ran", result(wd, "tests_Serial"));
        // Serial must produce one javac command per source, with Good.java compiled before
        // Other.java.
        assertTrue(serial, serial.matches("(?s).*command: [^\n]*javac [^\n]*Good.java\n.*command: [^\n]*javac [^\n]*Other.java\n.*"));
        assertEquals("Passed. ran", result(wd, "tests_Rmic"));
        // The compiled source also goes through the configured rmic command, which the .jtr shows
        // as /bin/echo.
        assertTrue(jtr(wd, "tests_Rmic"), jtr(wd, "tests_Rmic").contains("Testing RMI compiler...")
                   && jtr(wd, "tests_Rmic").contains("ProcessCommand /bin/echo -classpath"));
    }

    /**
     * Environment dev: javac for compilation, execution in the same JVM with -loadDir, native
     * tests run by /bin/sh from tests/example, nativeCodeSupported false and canPlaySound true.
     */
    private static final String DEVELOPER_ENV =
        "env.dev.description=developer runs\n"
        + "env.dev.command.refCompile.java=com.sun.javatest.lib.ProcessCommand /usr/bin/javac "
        + "-classpath $testClassDir$:$javatestClassDir -d $testClassDir $testSource\n"
        + "env.dev.command.testExecute=com.sun.jck.lib.ExecJCKTestSameJVMCmd "
        + "-loadDir $testClassDir $testExecuteClass $testExecuteArgs\n"
        + "env.dev.command.testExecuteNative=com.sun.javatest.lib.ProcessCommand /bin/sh "
        + "$testSuiteRootDir$/tests$/example$/$testExecuteNative $testExecuteArgs\n"
        + "env.dev.platform.nativeCodeSupported=false\n"
        + "env.dev.platform.canPlaySound=true\n";

    @Test
    public void developerAndPrecompileRuns() throws Exception {
        File suite = tmp.newFolder("dev");
        Suites.copy(EXAMPLE, suite);
        suiteArgs(suite, "-runtime -developer");
        write(new File(suite, "dev.jte"), DEVELOPER_ENV);
        // $platform.canPlaySound in executeArgs is replaced from the environment; the script
        // prints its arguments and succeeds only if the second is true.
        write(new File(suite, "tests/example/Native.html"), testDescription(
            "title", "native", "source", "Pass.java", "executeNative", "native.sh",
            "executeArgs", "hello $platform.canPlaySound", "keywords", "runtime positive"));
        write(new File(suite, "tests/example/native.sh"), "echo \"native: $*\"\n[ \"$2\" = true ]\n");

        String out = batch(suite, "-testsuite", suite.getPath(), "-workdir", "-create", "wd",
                           "-envFile", "dev.jte", "-env", "dev", "-runtests");
        File wd = new File(suite, "wd/example");
        assertEquals(out, "Passed. OK", result(wd, "Pass"));
        // In developer mode the sources are precompiled before execution, and the test runs with
        // the same-JVM command.
        assertTrue(jtr(wd, "Pass").contains("Precompiling source files..."));
        assertTrue(jtr(wd, "Pass").contains("/usr/bin/javac -classpath"));
        assertTrue(jtr(wd, "Pass").contains("command: com.sun.jck.lib.ExecJCKTestSameJVMCmd -loadDir"));
        assertEquals("Failed. this test always fails", result(wd, "Fail"));
        assertEquals("Passed. platform.canPlaySound is true", result(wd, "Context"));
        assertEquals("Passed. exit code 0", result(wd, "Native"));
        assertTrue(jtr(wd, "Native").contains("native: hello true"));
        // Select is still filtered out under this environment.
        assertFalse(new File(wd, "Select.jtr").exists());

        File classes = new File(suite, "precompiled");
        // Precompile mode with a class folder only compiles: each test passes on successful
        // compilation and nothing is executed.
        suiteArgs(suite, "-runtime -precompile -precompileClassDir " + classes.getPath());
        out = batch(suite, "-testsuite", suite.getPath(), "-workdir", "-create", "wd2",
                    "-envFile", "dev.jte", "-env", "dev", "-runtests");
        wd = new File(suite, "wd2/example");
        assertEquals(out, "Passed. compilation succeeded as expected", result(wd, "Fail"));
        assertFalse(jtr(wd, "Fail").contains("command: com.sun.jck.lib.ExecJCKTestOtherJVMCmd"));
        // The classes land in the given precompile folder.
        assertTrue(new File(classes, "example/Fail.class").exists());
        // Select, skipped in the runs above, is compiled here.
        assertEquals("Passed. compilation succeeded as expected", result(wd, "Select"));
    }

    @Test
    public void finderVerifiesAndABinaryDescriptionFileTakesPrecedence() throws Exception {
        File suite = tmp.newFolder("verify");
        Suites.copy(EXAMPLE, suite);
        suiteArgs(suite, "-runtime -verify");
        // Odd.html has an unknown entry and keyword, no runtime or compiler keyword, and no title,
        // so -verify reports one error for each.
        File odd = write(new File(suite, "tests/example/Odd.html"), testDescription(
            "source", "Odd.java", "colour", "blue", "keywords", "positive weird"));
        // Pass.html is valid and adds no errors, so the list holds only Odd's four, in this order.
        List<String> errors = errors(finder(suite), odd, new File(suite, "tests/example/Pass.html"));
        String path = odd.getPath();
        assertEquals(Arrays.asList(
            "Unknown entry \"colour\" in " + path,
            "Unknown keyword \"weird\" in " + path,
            "Neither the runtime nor the compiler keyword in " + path,
            "Required entry \"title\" not found in " + path), errors);

        File plain = tmp.newFolder("plain");
        Suites.copy(suite, plain);
        // Without -verify the same odd description gives no errors.
        suiteArgs(plain, "-runtime");
        assertTrue(errors(finder(plain), new File(plain, "tests/example/Odd.html")).isEmpty());

        File binary = tmp.newFolder("binary");
        Suites.copy(EXAMPLE, binary);
        File jtd = new File(binary, "tests/testsuite.jtd");
        // Writes a binary test description file for the whole tests tree using the JCK finder.
        new BinaryTestWriter().run("-finder", "com.sun.jck.lib.JCKTestFinder", "-end",
                                   "-o", jtd.getPath(), new File(binary, "tests").getPath());
        // With the HTML deleted, the binary file is the only source for Pass, and the finder
        // opened next is a BinaryTestFinder.
        new File(binary, "tests/example/Pass.html").delete();
        TestFinder f = finder(binary);
        assertTrue(f instanceof BinaryTestFinder);
        f.read(new File(binary, "tests/example"));
        assertTrue(Arrays.asList(f.getFiles()).contains(new File("example/Pass.html")));
        f.read(new File(binary, "tests/example/Pass.html"));
        // The deleted file's description, executeClass included, still comes from the .jtd.
        assertEquals("example.Pass", f.getTests()[0].getParameter("executeClass"));
    }

    @Test
    public void tagFinderFindsTestsInJavaJasmAndJcodFiles() throws Exception {
        File suite = tmp.newFolder("tags");
        // A suite configured only through the finder line, with -verify.
        write(new File(suite, "testsuite.jtt"), "finder=com.sun.jck.lib.JCKTagTestFinder -verify\n");
        write(new File(suite, "tests/testsuite.html"), "<html></html>");
        String[] names = { "A.java", "B.jasm", "C.jcod" };
        TestFinder f = finder(suite);
        assertTrue(f instanceof JCKTagTestFinder);
        for (String name : names) {
            // Each file carries a @test comment block; the same tags are read whatever the
            // extension.
            File file = write(new File(suite, "tests/t/" + name), "/* @test\n * @title test " + name
                              + "\n * @source " + name + "\n * @keywords runtime positive\n */\nclass X { }\n");
            assertTrue(errors(f, file).isEmpty());
            assertEquals(1, f.getTests().length);
            assertEquals("test " + name, f.getTests()[0].getTitle());
            // The root-relative URL is the path below tests.
            assertEquals("t/" + name, f.getTests()[0].getRootRelativeURL());
        }
        // D has a title and the runtime keyword, so only the unknown entry and keyword are
        // reported.
        File odd = write(new File(suite, "tests/t/D.java"), "/* @test\n * @title odd\n * @colour blue\n"
                         + " * @keywords runtime weird\n */\nclass D { }\n");
        assertEquals(Arrays.asList("Unknown entry \"colour\" in " + odd.getPath(),
                                   "Unknown keyword \"weird\" in " + odd.getPath()), errors(f, odd));
    }

    /**
     * Writes a suite with these arguments and requires opening it to fail with a message that
     * contains the given text.
     */
    private void assertBadSuite(String args, String message) throws Exception {
        File suite = tmp.newFolder();
        suiteArgs(suite, args);
        write(new File(suite, "tests/testsuite.html"), "<html></html>");
        try {
            TestSuite.open(suite);
            fail(args);
        } catch (TestSuite.Fault e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void badArgumentsAndRoots() throws Exception {
        assertBadSuite("-runtime -bogus", "Bad test suite argument: -bogus");
        assertBadSuite("-certify", "The test suite needs -compiler or -runtime");
        assertBadSuite("-runtime -compiler", "only one of -compiler and -runtime");
        assertBadSuite("-runtime -certify -developer", "at most one of -certify, -developer and -precompile");
        assertBadSuite("-compiler -precompile", "Compiler tests cannot be precompiled");
        // A plain file in place of a folder is neither kind of suite root.
        File notRoot = write(new File(tmp.getRoot(), "index.html"), "<html></html>");
        try {
            new JCKTestSuite(notRoot, new HashMap<>(), getClass().getClassLoader());
            fail();
        } catch (TestSuite.Fault e) {
            assertEquals("Bad test suite root: " + notRoot + "; expected a folder with testsuite.jtt, or tests/testsuite.html",
                         e.getMessage());
        }
    }
}

/*
 * Runs one test for either a compiler or a runtime product. run first parses any script arguments
 * into product and mode, then, in certify or developer mode, turns the test's context parameter
 * into extra execution arguments, and finally dispatches to the compiler or runtime sequence. Both
 * sequences and getTestTimeout read keyword flags that only initTestDescription sets, so it has to
 * run for the current test description before them. The compiler sequence compiles with test
 * commands and executes with reference ones; the runtime sequence may precompile with reference
 * commands and then executes with test commands, optionally alongside remote VMs linked through a
 * message switch.
 */
package com.sun.jck.lib;

import com.sun.javatest.Script;
import com.sun.javatest.Status;
import com.sun.javatest.TestDescription;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.util.StringArray;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Set;

/**
 * Class providing general features for running tests written in Java programming language product.
 *
 */
public class JCKScript extends Script {

    /** Static flag value to specify compiler products. */
    public static final int COMPILER                = 1;

    /** Static flag value to specify runtime products. */
    public static final int RUNTIME                 = 2;

    /** The current product, one of COMPILER or RUNTIME. */
    private int product;

    /** Static flag value to specify certify, or untended use. */
    public static final int CERTIFY         = 1;

    /** Static flag value to specify precompiliation, or `pre-baked binaries'. */
    public static final int PRECOMPILE      = 2;

    /** Static flag value to specify development mode, or tended use. */
    public static final int DEVELOPER       = 3;

    /** The current mode, one of CERTIFY, PRECOMPILE, or DEVELOPER. */
    private int mode;

    /** The name of a directory to contain precompiled class fileses. */
    private String precompileClassDir;

    /**
     * Each flag records whether the current test description's keyword set contains the matching
     * keyword; all of them are reassigned by initTestDescription.
     */
    private boolean compilerKey;
    private boolean coreAPIKey;
    private boolean extensionAPIKey;
    private boolean idlInheritKey;
    private boolean idlTieKey;
    private boolean interactiveKey;
    private boolean javaCompilerKey;
    private boolean negativeKey;
    private boolean optionalAPIKey;
    private boolean positiveKey;
    private boolean rmicKey;
    private boolean rmiIIOPKey;
    private boolean rmiV11Key;
    private boolean runtimeKey;
    private boolean serialKey;
    private boolean vmKey;

    /**
     * Option string built by run from the context parameter, in the form "-name value " with a
     * trailing space per entry; it stays null until a certify or developer run sees a context
     * parameter.
     */
    private String contextArgs;


    // Cache test description keywords so they can be accessed more efficiently

    /**
     * Initialize the script for a test description.
     * @param td The test description to use to initialize the script.
     */
    public void initTestDescription(TestDescription td) {
        // The superclass handles the description first; the flags below are then derived from its
        // keyword set.
        super.initTestDescription(td);

        // munge keywords from td and store
        Set keys = td.getKeywordTable();
        // Each test is an exact Set.contains lookup, so a keyword must appear in the table in
        // exactly this spelling to set its flag.
        compilerKey     = keys.contains("compiler");
        coreAPIKey      = keys.contains("coreapi");
        extensionAPIKey = keys.contains("extensionapi");
        idlInheritKey   = keys.contains("idl_inherit");
        idlTieKey       = keys.contains("idl_tie");
        interactiveKey  = keys.contains("interactive");
        javaCompilerKey = keys.contains("javacompiler");
        negativeKey     = keys.contains("negative");
        optionalAPIKey  = keys.contains("optionalapi");
        positiveKey     = keys.contains("positive");
        rmicKey         = keys.contains("rmic");
        rmiIIOPKey      = keys.contains("rmi_iiop");
        rmiV11Key       = keys.contains("rmi_v11");
        runtimeKey      = keys.contains("runtime");
        serialKey       = keys.contains("serial");
        vmKey           = keys.contains("virtualmachine");
    }

    //-----------entry points-----------------------------------------------------------------

    public Status run(String[] args, TestDescription td, TestEnvironment env) {
        // With null args, product and mode keep whatever setProduct, setMode or an earlier init
        // assigned; init returns null on success or an error Status that ends the run at once.
        if (args != null) {
            Status s = init(args);
            if (s != null)
                return s;
        }

        // map the "context" parameter into additional args for "-certify" and "-developer" tests
        String[] context = StringArray.split(td.getParameter("context"));
        // Each context name must resolve in the environment to exactly one word; names a and b
        // resolving to x and y give "-a x -b y ". An undefined, empty, multi-word or faulty lookup
        // ends the run with an error, and precompile mode skips this step entirely.
        if (context != null && (mode == DEVELOPER || mode == CERTIFY)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < context.length; i++) {
                try {
                    String[] word = env.lookup(context[i]);
                    if (word == null || word.length == 0) {
                        return Status.error("context undefined for " + context[i]);
                    }
                    if (word.length != 1) {
                        return Status.error("bad context defined for " + context[i] +
                                "(Too many words: " + StringArray.join(word) + ")");
                    }
                    sb.append('-');
                    sb.append(context[i]);
                    sb.append(' ');
                    sb.append(word[0]);
                    sb.append(' ');
                } catch (TestEnvironment.Fault f) {
                    return Status.error("bad context defined for " + context[i] +
                                        "(" + f.getMessage() + ")");
                }
            }
            contextArgs = sb.toString();
        }
        // Any product other than COMPILER or RUNTIME, including one never set, raises
        // IllegalStateException rather than returning a Status.
        switch (product) {
        case COMPILER:
            return runCompilerTest();

        case RUNTIME:
            return runRuntimeTest();

        default:
            throw new IllegalStateException("invalid product");
        }
    }

    /**
     * Lets callers pick the product without script arguments; run accepts only COMPILER or RUNTIME
     * here.
     */
    public void setProduct(int i) {
        product = i;
    }

    /**
     * Lets callers pick the mode without script arguments; expected values are CERTIFY, PRECOMPILE
     * or DEVELOPER.
     */
    public void setMode(int i) {
        mode = i;
    }

    /**
     * Indicate a location for class files produced by the compiler in precompile mode.
     * @param d the new precompile class directory
     */
    public void setPrecompileClassDir(String d) {
        precompileClassDir = d;
    }

    //-------utility routines----------------------------------------------------------------

    // we need to make sure that interactive tests do not time out!

    /**
     * Retrieve the test's timeout, in seconds, multiplied by the timeout factor.
     * Interactive tests always return 0.
     */
    public int getTestTimeout() {
        if (interactiveKey)
            return 0;

        // The timeout parameter is in seconds and defaults to 600 when absent.
        String timeout = super.td.getParameter("timeout");
        // With timeout 120 and javatestTimeoutFactor 3 the result is 360; a non-numeric timeout or
        // factor throws NumberFormatException.
        int seconds = (timeout == null ? 600 : Integer.parseInt(timeout));
        int timeoutFactor = 1;
        try {
            // Only the first word of the factor is used, and a lookup fault leaves the factor at
            // 1.
            String[] toFactor = super.env.lookup("javatestTimeoutFactor");
            if (toFactor != null && toFactor.length > 0)
                timeoutFactor = Integer.parseInt(toFactor[0]);
        } catch (TestEnvironment.Fault ignore) {
        }
        return seconds * timeoutFactor;
    }

    //-------internal routines------------------------------------------------------------------


    private Status init(String[] args) {
        // Local flags record which options appeared so that conflicts can be detected after the
        // loop; the product and mode fields are assigned as each option is seen.
        boolean compilerFlag = false, runtimeFlag = false;
        boolean certifyFlag = false, precompileFlag = false, developerFlag = false;

        // munge the script arguments
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-compiler")) {
                product = COMPILER;
                compilerFlag = true;
            }
            else if (args[i].equals("-runtime")) {
                product = RUNTIME;
                runtimeFlag = true;
            }
            else if (args[i].equals("-certify")) {
                mode = CERTIFY;
                certifyFlag = true;
            }
            else if (args[i].equals("-developer")) {
                mode = DEVELOPER;
                developerFlag = true;
            }
            else if (args[i].equals("-precompile")) {
                mode = PRECOMPILE;
                precompileFlag = true;
            }
            else if (args[i].equals("-noJTRIfPass")) {
                super.setJTRIfPassed(false);
            }
            // -precompileClassDir <dir>
            else if (args[i].equals("-precompileClassDir") && (i+1 < args.length)) {
                precompileClassDir = args[++i];
            }
            else {
                // Parsing stops at the first unknown argument, and the error status is augmented
                // with that argument.
                return error_unrecognizedArg.augment(args[i]);
            }
        }

        // Exactly one product option is required: none or both is an error.
        if (!compilerFlag && !runtimeFlag)
            return error_noCompilerRuntimeFlag;
        if (compilerFlag && runtimeFlag)
            return error_bothCompilerRuntimeFlag;

        // Any two mode options together are rejected; when no mode option is given, mode defaults
        // to CERTIFY.
        if ( (certifyFlag && developerFlag) ||
             (developerFlag && precompileFlag) ||
             (precompileFlag && certifyFlag) )
            return error_badModeFlags;
        else if (!certifyFlag && !developerFlag && !precompileFlag) {
            certifyFlag = true;
            mode = CERTIFY;
        }

        // Precompile mode is allowed only for runtime tests.
        if (precompileFlag && compilerFlag)
            return error_precompileCompilerTest;

        // Null signals success to run, which then continues with the test.
        return null;
    }

    /**
     * Perform the invocation of the "testCompile" command and (optionally) the "testRMIC"
     * command, then execute the compiled classes with "refExecute", and return the
     * results as a status object.
     */
    private Status runCompilerTest() {
        PrintWriter log = getTestResult().getTestCommentWriter();

        // Tests without any of the compiler, javacompiler or rmic keywords are refused before
        // anything is compiled.
        if (!compilerKey && !javaCompilerKey && !rmicKey)
            return error_notACompilerTest;

        log.println("Testing Java compiler...");

        File[] sources = super.td.getSourceFiles();
        // Every source must end in ".java"; the first one that does not ends the run with its path
        // attached to the error.
        for (int i = 0; i < sources.length; i++) {
            String name = sources[i].getPath();
            if (!name.endsWith(".java"))
                return error_notJavaSource.augment(name);
        }

        Status s;

        // The serial keyword compiles sources one at a time; otherwise all are passed to a single
        // compile.
        if (serialKey)
            s = compileIndividually(TEST_COMPILE, sources);
        else
            s = compileTogether(TEST_COMPILE, sources);

        // rmicClasses takes precedence over rmicClass; RMI compilation requires a passing compile,
        // and its status then replaces the compile status.
        String rmicline = super.td.getParameter("rmicClasses");
        if (rmicline == null) {
            rmicline = super.td.getParameter("rmicClass");
        }
        if (rmicline != null) {
            if (! s.isPassed()) {
                return error_compFailUnexp.augment(s);
            }
            log.println("Testing RMI compiler...");
            String cmdName = TEST_RMIC;

            // The iiop keyword wins when both are present, turning testRMIC into testRMIC.iiop;
            // with only rmi_v11 it becomes testRMIC.v11.
            if (rmiIIOPKey)
                cmdName += ".iiop";
            else if ( rmiV11Key )
                cmdName += ".v11";

            s = rmiCompile(cmdName, StringArray.split(rmicline));
        }

        // For negative tests the last compile or rmic status decides the outcome and nothing is
        // executed: FAILED passes, PASSED fails, other status types are returned unchanged.
        if (negativeKey) {
            log.println("Negative test: checking compilation failed...");
            switch (s.getType()) {
            case Status.FAILED: return pass_compFailExp;
            case Status.PASSED: return fail_compSuccUnexp;
            default: return s;
            }
        }

        // Positive tests run executeClass with the reference executor, and their arguments include
        // any context arguments built in run.
        if (s.isPassed()) {
            log.println("Positive test: executing compiled class files...");

            String executeClass = super.td.getParameter("executeClass");
            String executeArgs = getExecuteArgs(super.td);

            if (executeClass == null || executeClass.length() == 0)
                return error_noExecuteClass;

            return execute(REF_EXECUTE, executeClass, executeArgs);
        } else {
            return fail_compFailUnexp.augment(s);
        }
    }

    /**
     * Perform the full battery of commands for a runtime test, ie, the
     * invocations of the "refCompile", "refRMIC", "testExecute" and (if necessary)
     * "testExecuteNative" commands, and return the results of the "testExecute" command
     * as the total status of the test.
     */
    private Status runRuntimeTest() {

        PrintWriter log = getTestResult().getTestCommentWriter();

        // The test counts as a runtime test if it has runtime, virtualmachine, any of the three
        // API keywords, or both javacompiler and positive.
        if (!runtimeKey &&
            !(javaCompilerKey && positiveKey) &&
            !vmKey &&
            !coreAPIKey && !optionalAPIKey && !extensionAPIKey)
            return error_notARuntimeTest;

        Status s;
        // Only developer and precompile modes compile here; certify mode goes straight to
        // execution.
        if (mode == DEVELOPER || mode == PRECOMPILE) {
            log.println("Precompiling source files...");
            File[] sources = super.td.getSourceFiles();
            boolean allJava = true;
            // The loop stops at the first source that does not end in ".java".
            for (int i = 0; i < sources.length && allJava; i++)
                allJava = sources[i].getPath().endsWith(".java");

            // Serial tests and mixed sources are compiled one by one. Otherwise a configured
            // precompile directory redirects testClassDir and uses compileIfNecessary, and the
            // remaining case compiles all sources together.
            if (serialKey || !allJava)
                s = compileIndividually(REF_COMPILE, sources);
            else if (precompileClassDir != null) {
                // the classes go to the precompile class directory
                super.env.put("testClassDir", precompileClassDir);
                s = compileIfNecessary(REF_COMPILE, sources, precompileClassDir);
            }
            else
                s = compileTogether(REF_COMPILE, sources);

            // rmicClasses takes precedence over rmicClass, and the command suffix follows the same
            // iiop-before-v11 rule as in compiler tests.
            String rmicline = super.td.getParameter("rmicClasses");
            if (rmicline == null) {
                rmicline = super.td.getParameter("rmicClass");
            }
            if (rmicline != null) {
                if (! s.isPassed()) {
                    return error_compFailUnexp.augment(s);
                }
                log.println("Precompiling RMI classes...");
                String cmdName = REF_RMIC;

                if (rmiIIOPKey)
                    cmdName += ".iiop";
                else if ( rmiV11Key )
                    cmdName += ".v11";

                s = rmiCompile(cmdName, StringArray.split(rmicline));
            }

            // Any compile or rmic failure stops the run here, before execution.
            if (!s.isPassed())
                return error_compFailUnexp.augment(s);
        }
        // figure out what our execution args are...
        if (mode == DEVELOPER || mode == CERTIFY) {

            // Context arguments built in run are prepended to executeArgs here.
            String execArgs = getExecuteArgs(super.td);

            String executeClass = super.td.getParameter("executeClass");
            if (executeClass != null) {
                String remotevms = super.td.getParameter("remote");
                // Without a remote parameter the test class runs alone under testExecute.
                if (remotevms == null) { //no remote args for test; basic testExecute
                    log.println("Executing test class...");
                    s = execute(TEST_EXECUTE, executeClass, execArgs);
                }
                else {
                    MessageSwitch switchboard = null;
                    try {
                        log.println("Starting remote classes...");
                        // The switch's host and port are published in the environment as
                        // testMsgSwitch before RemoteManager starts the remote VMs listed in the
                        // remote parameter.
                        switchboard = new MessageSwitch();
                        super.env.put("testMsgSwitch", switchboard.getHostAndPort());
                        RemoteManager remotes = new RemoteManager(remotevms, super.env, getTestResult());
                        try {
                            log.println("Executing test class...");
                            Status testStatus = execute(TEST_EXECUTE, executeClass, execArgs);
                            // The switch is closed before waiting up to 15 for the remote VMs, and
                            // the local status is then merged with the remote ones.
                            switchboard.close();
                            remotes.waitUntilDone(15); // wait for remote VMs to exit
                            s = RemoteManager.mergeStatus(testStatus, remotes.getStatus());
                        } finally {
                            // Remote VMs are disposed whether execution succeeds or throws.
                            remotes.dispose();
                        }
                    } catch (InterruptedException ignore) {
                        // An interruption while waiting is reported as a timeout error.
                        s = Status.error("timeout waiting for remote classes to exit");
                    } catch (IOException e) {
                        s = Status.error("cannot create message switch: " + e);
                    } catch (RemoteManager.Fault f) {
                        switchboard.close();
                        s = Status.error(f.getMessage());
                    }
                }
            }
            else {
                // and do the invocation of a non-Java test if necessary
                String executeNative = super.td.getParameter("executeNative");
                // Without executeClass, executeNative must be given; with neither, the test
                // errors.
                if (executeNative == null) {
                    return error_noExecuteClass;
                }
                s = executeNative(executeNative, execArgs);
            }
        }
        else {

            // Precompile mode ends here with a pass once compilation succeeded, without executing
            // anything.
            return pass_compSuccExp;
        }

        // Negative runtime tests invert execution results: FAILED becomes a pass carrying the
        // failure detail, PASSED becomes a failure, and other types are returned unchanged.
        if (negativeKey) {
            switch (s.getType()) {
            case Status.FAILED: return pass_execFailExp.augment(s);
            case Status.PASSED: return fail_execSuccUnexp;
            default: return s;
            }
        }
        else
            return s;
    }


    /**
     * Sources ending in ".idl" with idl_inherit or idl_tie use suffixed command names. With both
     * keywords, refCompile.inherit runs first and refCompile.tie runs only if it passed; all other
     * sources use the plain command.
     */
    protected Status compileOne(String testName, String src) {
        if (src.endsWith(".idl") && (idlTieKey || idlInheritKey)) {
            if (idlInheritKey) {
                Status s = super.compileOne(testName + ".inherit", src);
                if (s.isPassed() && idlTieKey)
                    return super.compileOne(testName + ".tie", src);
                else
                    return s;
            }
            else
                // idlTieKey must be true
                return super.compileOne(testName + ".tie", src);
        }

        // simple case -- use superclass routine
        return super.compileOne(testName, src);
    }


    /**
     * Joins context and execute arguments: context "-a x " with executeArgs "foo" gives "-a x
     * foo", with two spaces because contextArgs already ends in one.
     */
    private String getExecuteArgs(TestDescription td) {
        String executeArgs = td.getParameter("executeArgs");
        if (contextArgs == null)
            return executeArgs;
        if (executeArgs == null)
            return contextArgs;
        return contextArgs + ' ' + executeArgs;
    }


    private Status executeNative(String testClass, String execArgs) {

        try {
            // Null execArgs become an empty array; otherwise the string is resolved against the
            // environment into words.
            String[] argArray =
                ( (execArgs == null) ? nullArgs : super.env.resolve(execArgs) );
            // Excluded test cases recorded by the superclass are filtered out of the argument
            // array.
            if (super.excludedTestCases != null) {
                argArray = exclude(argArray, super.excludedTestCases);
            }
            // The class and arguments are published in the environment before invoking the
            // testExecuteNative command.
            super.env.put("testExecuteNative", testClass);
            super.env.put("testExecuteArgs", argArray);
            return invokeCommand(TEST_EXECUTE_NATIVE);
        } catch (TestEnvironment.Fault f) {
            // A resolution fault is written to the result output with the offending string, and
            // the test ends with error_badExecuteArgs.
            super.trOut.println("Trying to evaluate executeArgs: " + execArgs);
            super.trOut.println(f.toString());
            return error_badExecuteArgs;
        }
    }
    /**
     * Shared error statuses; some are augmented with detail such as the bad argument or source
     * path before being returned.
     */
    private static final Status error_badModeFlags =
         Status.error("At most one of -certify, -developer and -precompile can be specified");
    private static final Status error_bothCompilerRuntimeFlag =
        Status.error("Only one of -compiler or -runtime can be specified");
    private static final Status error_noCompilerRuntimeFlag =
        Status.error("One of -compiler or -runtime must be specified");
    private static final Status error_notACompilerTest =
        Status.error("This is not a compiler test, according to the test's keywords");
    private static final Status error_notARuntimeTest =
        Status.error("This is not a runtime test, according to the test's keywords");
    private static final Status error_notJavaSource =
        Status.error("Not a java file");
    private static final Status error_precompileCompilerTest =
        Status.error("Cannot precompile compiler tests");
    private static final Status error_unrecognizedArg =
        Status.error("Unrecognized argument for script");

    /** Zero-length array of string, used as the default value of execution
     * arguments.
     */
    private static final String[] nullArgs = new String[0];

    /**
     * Names of environment commands; the rmic and compile steps may append ".iiop", ".v11",
     * ".inherit" or ".tie" to some of them.
     */
    private static final String REF_COMPILE = "refCompile";

    private static final String REF_EXECUTE = "refExecute";
    private static final String REF_RMIC = "refRMIC";
    private static final String TEST_COMPILE = "testCompile";
    private static final String TEST_EXECUTE = "testExecute";
    private static final String TEST_EXECUTE_NATIVE = "testExecuteNative";
    private static final String TEST_RMIC = "testRMIC";


}

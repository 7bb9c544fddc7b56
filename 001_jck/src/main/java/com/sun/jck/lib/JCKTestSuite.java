/*
 * Describes the JCK test suite to the harness. It locates the suite root, parses suite arguments
 * into a product (compiler or runtime) and a mode (certify, precompile or developer), and hands
 * those to the filter, script and interview it creates. init must run before the create methods,
 * because they read the product, mode, finder flags and precompile class directory that only
 * decodeArgs sets. createTestFinder prefers a binary description file and otherwise builds an HTML
 * finder whose walk style follows -webWalk or -dirWalk.
 */
package com.sun.jck.lib;

import com.sun.interview.Interview;
import com.sun.javatest.InterviewParameters;
import com.sun.javatest.Script;
import com.sun.javatest.TestDescription;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFilter;
import com.sun.javatest.TestFinder;
import com.sun.javatest.TestSuite;
import com.sun.javatest.WorkDirectory;
import com.sun.javatest.finder.BinaryTestFinder;
import com.sun.javatest.interview.LegacyParameters;
import com.sun.javatest.util.BackupPolicy;
import com.sun.javatest.util.I18NResourceBundle;
import com.sun.javatest.util.StringArray;
import com.sun.jck.interview.JCKParameters;

import java.io.File;
import java.util.Map;

public class JCKTestSuite extends TestSuite {

  private boolean compilerFlag = false;

  private boolean runtimeFlag = false;

  private boolean certifyFlag = false;

  private boolean precompileFlag = false;

  private boolean developerFlag = false;

  public static final int COMPILER = 1;

  public static final int RUNTIME = 2;

  /**
   * Holds COMPILER or RUNTIME after init; it stays zero until an argument sets it.
   */
  private int product;

  public static final int CERTIFY = 1;

  public static final int PRECOMPILE = 2;

  public static final int DEVELOPER = 3;

  /**
   * One of CERTIFY, PRECOMPILE or DEVELOPER; init sets it to CERTIFY when no mode argument is
   * given.
   */
  private int mode;

  private String scriptPrecompileClassDir;

  private boolean finderVerifyFlag;

  /**
   * Set to 1 by -webWalk and 2 by -dirWalk; the default 0 is treated like 2 when the finder is
   * built.
   */
  private int finderMode;

  public JCKTestSuite(File root, Map properties, ClassLoader defaultClassLoader) throws TestSuite.Fault {
    super(canonicalizeRoot(root), properties, defaultClassLoader);
  }

  /**
   * Accepts either the suite root or a path inside it and returns the root. For example,
   * /ts/tests/testsuite.html and /ts/tests both give /ts, while /ts is kept when it contains
   * testsuite.jtt or tests/testsuite.html. A file with any other name, or a directory matching
   * none of these, is rejected.
   */
  private static File canonicalizeRoot(File root) throws TestSuite.Fault {
    if (root.isFile()) {
      if (root.getName().equalsIgnoreCase("testsuite.html"))
        return root.getParentFile().getParentFile();
      throw new TestSuite.Fault(i18n, "ts.badRootFile", root);
    }if (new File(root, "testsuite.jtt").exists()) {
      return root;
    }

    if (new File(root, "testsuite.html").exists()) {
      return root.getParentFile();
    }
    if (new File(new File(root, "tests"), "testsuite.html").exists()) {
      return root;
    }
    throw new TestSuite.Fault(i18n, "ts.badRootFile", root);
  }

  /**
   * Arguments from the JCKTestSuite.defaultArgs system property are decoded first, then the given
   * ones. The flags accumulate across both, so -compiler in the property plus -runtime on the
   * command line is rejected as two products.
   */
  public void init(String[] args) throws TestSuite.Fault {
    String defaultArgs = System.getProperty("JCKTestSuite.defaultArgs");
    String[] defaultArgv = null;
    if (defaultArgs != null) {
      defaultArgv = StringArray.split(defaultArgs);
      decodeArgs(defaultArgv);
    }
    decodeArgs(args);

    // Exactly one product must be chosen and at most one mode, and precompile mode is rejected for
    // the compiler product.
    if ((!compilerFlag) && (!runtimeFlag)) {
      throw new TestSuite.Fault(i18n, "ts.needCompOrRuntime");
    }
    if ((compilerFlag) && (runtimeFlag)) {
      throw new TestSuite.Fault(i18n, "ts.multCompOrRuntime");
    }
    if ((certifyFlag) && (developerFlag) || (developerFlag) && (precompileFlag)
        || (precompileFlag) && (certifyFlag)) {
      throw new TestSuite.Fault(i18n, "ts.badMode");
    }
    if ((!certifyFlag) && (!developerFlag) && (!precompileFlag))
      mode = 1;
    if ((precompileFlag) && (compilerFlag))
      throw new TestSuite.Fault(i18n, "ts.precompileCompiler");
  }

  /**
   * The walk and verify options ignore case, but the product and mode options must match exactly.
   * -precompileClassDir consumes the following argument; without one it is reported as a bad
   * argument. Any unrecognized argument aborts with a fault.
   */
  protected void decodeArgs(String[] args) throws TestSuite.Fault {
    for (int i = 0; i < args.length; i++) {
      if (args[i].equalsIgnoreCase("-webWalk")) {
        finderMode = 1;
      } else if (args[i].equalsIgnoreCase("-dirWalk")) {
        finderMode = 2;
      } else if (args[i].equalsIgnoreCase("-verify")) {
        finderVerifyFlag = true;
      } else if (args[i].equals("-compiler")) {
        product = COMPILER;
        compilerFlag = true;
      } else if (args[i].equals("-runtime")) {
        product = RUNTIME;
        runtimeFlag = true;
      } else if (args[i].equals("-certify")) {
        mode = 1;
        certifyFlag = true;
      } else if (args[i].equals("-developer")) {
        mode = 3;
        developerFlag = true;
      } else if (args[i].equals("-precompile")) {
        mode = 2;
        precompileFlag = true;
      } else if ((args[i].equals("-precompileClassDir")) && (i + 1 < args.length))
        scriptPrecompileClassDir = args[(++i)];
      else
        throw new TestSuite.Fault(i18n, "ts.badArg", args[i]);
    }
  }

  public File getTestsDir() {
    // A relative tests property is resolved against the suite root and an absolute one is used as
    // is; a missing or empty one gives root/tests.
    String testsDirName = getTestSuiteInfo().get("tests");
    if (testsDirName == null || testsDirName.length() == 0) {
      return new File(getRootDir(), "tests");
    }
    File f = new File(testsDirName);
    return f.isAbsolute() ? f : new File(getRootDir(), f.getPath());
  }

  public TestFilter createTestFilter(TestEnvironment env) {
    return new JCKTestFilter(env, product, mode);
  }

  public TestFinder createTestFinder() throws TestSuite.Fault {
    try {
      String descFileName = getTestSuiteInfo().get("testsuite.jtd");
      File descFile = null;
      // The description file is located the same way, except that its default lies inside the
      // tests directory rather than the root.
      if (descFileName == null || descFileName.length() == 0) {
        descFile = new File(getTestsDir(), "testsuite.jtd");
      } else {
        File f = new File(descFileName);
        descFile = f.isAbsolute() ? f : new File(getRootDir(), f.getPath());
      }

      File testsDir = getTestsDir();

      // a precompiled test description file takes precedence over the HTML files
      if (descFile.exists())
      {
        BinaryTestFinder finder = new BinaryTestFinder();
        finder.init(new String[] { "-binary", descFile.getPath() }, testsDir, null);
        return finder;
      }

      JCKTestFinder finder = new JCKTestFinder();
      // Mode 1 starts from the testsuite.html page and any other mode from the tests directory;
      // the finder's setRoot checks that the page exists.
      if (finderMode == 1) {
        finder.setMode(1);
        finder.setRoot(new File(testsDir, "testsuite.html"));
      } else {
        finder.setMode(2);
        finder.setRoot(testsDir);
      }
      finder.setVerify(finderVerifyFlag);
      return finder;
    } catch (TestFinder.Fault f) {
      throw new TestSuite.Fault(i18n, "ts.errorInitFinder", f.getMessage());
    }
  }

  public Script createScript(TestDescription td, String[] exclTests, TestEnvironment env, WorkDirectory wd, BackupPolicy policy) throws TestSuite.Fault
  {
    JCKScript script = new JCKScript();
    script.initArgs(null);
    script.initTestDescription(td);
    script.initExcludedTestCases(exclTests);
    script.initTestEnvironment(env);
    script.initWorkDir(wd);
    script.initBackupPolicy(policy);
    script.initClassLoader(getClassLoader());
    script.setProduct(product);
    script.setMode(mode);
    // The precompile class directory is passed only in precompile mode; other modes do not set it
    // on the script.
    if (mode == 2) {
      script.setPrecompileClassDir(scriptPrecompileClassDir);
    }

    return script;
  }

  public InterviewParameters createInterview() throws TestSuite.Fault {
    // Certify mode uses the JCK interview with the product given as the word runtime or compiler;
    // other modes fall back to the legacy parameters interview.
    if (mode == 1) {
      String product = this.product == 2 ? "runtime"
          : "compiler";
      return new JCKParameters(this, product);
    }
    try {
      return new LegacyParameters(this);
    } catch (Interview.Fault e) {
      throw new TestSuite.Fault(i18n, "ts.errorInitInterview", e.getMessage());
    }
  }

  public int getProduct() {
    return product;
  }

  /**
   * Each of these returns a new array on every call; JCKTestFinder reads them in its constructor.
   */
  public static String[] getRequiredEntries() {
    return new String[] { "keywords", "source", "title" };
  }

  public static String[] getValidEntries() {
    return new String[] { "keywords", "source", "title", "context", "executeArgs", "executeClass", "executeNative", "id", "remote", "rmicClass", "rmicClasses", "selectIf", "executeIf", "timeout" };
  }

  public static String[] getValidKeywords() {
    return new String[] { "compiler", "runtime", "positive", "negative", "idl_inherit", "idl_tie", "interactive", "jniinvocationapi", "only_once", "rmi_iiop", "rmi_v11", "serial" };
  }

  private static final I18NResourceBundle i18n = I18NResourceBundle
      .getBundleForClass(JCKTestSuite.class);

}

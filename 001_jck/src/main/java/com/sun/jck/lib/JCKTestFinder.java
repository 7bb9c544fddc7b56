/*
 * Finds JCK tests by walking HTML test descriptions through HTMLTestFinder, and limits which table
 * entries and keywords are accepted. The constructor loads the required names and case-insensitive
 * tables of allowed entries and keywords. decodeArg can extend those tables, and setRoot adapts
 * the root to the walk mode before delegating. During parsing, processEntry drops unsupported
 * entries and, when verify is on, reports unknown names and keywords; normalize then reports
 * missing required entries. Both read the shared verify flag, so it must be set before the walk
 * runs.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFinder;
import com.sun.javatest.finder.HTMLTestFinder;
import com.sun.javatest.util.I18NResourceBundle;
import com.sun.javatest.util.StringArray;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class JCKTestFinder extends HTMLTestFinder {
  private boolean verify;

  private String[] requiredEntries;

  private Map validEntries;

  private Map validKeywords;

  public JCKTestFinder() {
    requiredEntries = (JCKTestSuite.getRequiredEntries());
    validEntries = (initTable(JCKTestSuite.getValidEntries()));
    validKeywords = (initTable(JCKTestSuite.getValidKeywords()));
  }

  public void init(String[] args, File testSuite, TestEnvironment env) throws TestFinder.Fault {
    decodeAllArgs(args);
    setRoot(testSuite);
  }

  public void setVerify(boolean verify) {
    this.verify = verify;
  }

  /**
   * Mode 1 needs the root to be the testsuite.html file and mode 2 needs its directory, so either
   * form is accepted and converted. For example, /x/tests with mode 1 becomes
   * /x/tests/testsuite.html, and /x/tests/testsuite.html with mode 2 becomes /x/tests. Any other
   * mode keeps the root as given.
   */
  public void setRoot(File root) throws TestFinder.Fault {
    int mode = getMode();

    if (root.isDirectory()) {
      File f = new File(root, "testsuite.html");
      // A directory root is rejected unless it holds a readable regular testsuite.html, whatever
      // the mode.
      if (!f.exists() || f.isDirectory() || !f.canRead()) {
        throw new TestFinder.Fault(i18n, "jckFinder.badRootDir", new Object[] { "testsuite.html", root.getPath() });
      }

      if (mode == 1) {
        root = f;
      }
    } else {
      if (!root.getName().equals("testsuite.html")) {
        throw new TestFinder.Fault(i18n, "jckFinder.badRootFile");
      }

      if (mode == 2) {
        root = new File(root.getParent());
      }
    }

    super.setRoot(root);
  }

  /**
   * Returns how many arguments were consumed; -allowEntry and -allowKeyword take the next argument
   * and add it to the matching allowed table, keyed case-insensitively.
   */
  protected int decodeArg(String[] args, int i) throws TestFinder.Fault {
    if (args[i].equals("-verify")) {
      verify = true;
      return 1;
    } else if (args[i].equals("-allowEntry")) {
      String s = args[(i + 1)];
      validEntries.put(s.toLowerCase(), s);
      return 2;
    } else if (args[i].equals("-allowKeyword")) {
      String s = args[(i + 1)];
      validKeywords.put(s.toLowerCase(), s);
      return 2;
    }
    return super.decodeArg(args, i);
  }

  protected void processEntry(Map paramTable, String name, String value) {
    // Entry names are matched case-insensitively, so Title and title are both supported.
    boolean supported = validEntries.get(name.toLowerCase()) != null;

    if (verify) {
      if (!supported) {
        error(i18n, "jckFinder.unknownEntry", new Object[] { name, getCurrentFile() });
      }

      if (name.equalsIgnoreCase("keywords")) {
        String[] keywords = StringArray.split(value);
        boolean runtimeProduct = false;
        boolean compilerProduct = false;
        if (keywords != null) {
          for (int k = 0; k < keywords.length; k++) {
            String keyword = keywords[k];
            if (validKeywords.get(keyword.toLowerCase()) == null)
              error(i18n, "jckFinder.unknownKeyword", new Object[] { keyword, getCurrentFile() });

            // Only the exact lower-case spellings count as a product keyword here, although the
            // validity check above ignores case; a description whose only product keyword is
            // Runtime still gets the needCompOrRuntimeKeyword error.
            if (keyword.equals("runtime"))
              runtimeProduct = true;
            else if (keyword.equals("compiler")) {
              compilerProduct = true;
            }
          }
        }

        if ((!runtimeProduct) && (!compilerProduct))
          error(i18n, "jckFinder.needCompOrRuntimeKeyword", getCurrentFile());
      }
    }
    // Unsupported entries never reach the superclass, so they are left out of the table whether or
    // not verify is on.
    if (supported) {
      // repeated "remote" entries are accumulated, one per line
      if (name.equalsIgnoreCase("remote")) {
        // The previous value is looked up under the name exactly as spelled in this entry.
        String prev = (String) paramTable.get(name);
        if (prev != null) {
          value = prev + "\n" + value.trim();
        }
      }
      super.processEntry(paramTable, name, value);
    }
  }

  protected Map normalize(Map table) {
    if (verify) {
      for (int i = 0; i < requiredEntries.length; i++) {
        // Required names are looked up with their exact spelling in the table.
        if (table.get(requiredEntries[i]) == null) {
          error(i18n, "jckFinder.requiredEntryNotFound", new Object[] { requiredEntries[i],
              getCurrentFile() });
        }
      }
    }

    return table;
  }

  // maps lower-cased names to their original spelling
  private static Map initTable(String[] a) {
    Map table = new HashMap();
    for (int i = 0; i < a.length; i++) {
      table.put(a[i].toLowerCase(), a[i]);
    }
    return table;
  }

  private static final String TESTSUITE_HTML = "testsuite.html";

  private static I18NResourceBundle i18n = I18NResourceBundle
      .getBundleForClass(JCKTestFinder.class);
}

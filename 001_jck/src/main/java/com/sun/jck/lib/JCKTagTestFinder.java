/*
 * Scans test sources for JavaTest tags, adding .jasm and .jcod to the scanned file types, and
 * keeps only tags found in tables of allowed entries. init requires the root to be a directory
 * containing testsuite.html, or that file itself, and passes the directory on. decodeArg handles
 * finder arguments that can extend the allowed entry and keyword tables and turn on verification.
 * processEntry then drops unknown entries and, when verifying, reports unknown entries and
 * keywords.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFinder;
import com.sun.javatest.finder.JavaCommentStream;
import com.sun.javatest.finder.TagTestFinder;
import com.sun.javatest.util.I18NResourceBundle;
import com.sun.javatest.util.StringArray;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * A populator that will search for JavaTest tags in one or more
 * files specified by a set of roots and create testDescriptions for
 * any file that it finds some tags.
 *
 */
public class JCKTagTestFinder extends TagTestFinder
{

        public JCKTagTestFinder() {
                super();
                // Files with these extensions are read with the Java-style comment scanner.
                addExtension(".jasm", JavaCommentStream.class);
                addExtension(".jcod", JavaCommentStream.class);
        }

        public void init(String[] args, File root, TestEnvironment env) throws TestFinder.Fault {
                // A directory root must contain a readable, non-directory testsuite.html; when
                // testsuite.html itself is given, its parent directory becomes the root.
                if (root.isDirectory()) {
                        File f = new File(root, TESTSUITE_HTML);
                        if (!f.exists() || f.isDirectory() || !f.canRead()) {
                                throw new TestFinder.Fault(
                                        i18n, "jckFinder.badRootDir", new Object[] {TESTSUITE_HTML, root.getPath()});
                        }
                }
                else if (root.getName().equals(TESTSUITE_HTML)) {
                        root = new File(root.getAbsoluteFile().getParent());
                }
                else {
                        // Any other file as root is rejected.
                        throw new TestFinder.Fault(i18n, "jckFinder.badRootFile");
                }

                super.init(args, root, env);
        }

        /**
         * Returns how many arguments were consumed: 1 for -verify and 2 for the options that take
         * a value.
         */
        protected int decodeArg(String[] args, int i) throws TestFinder.Fault {
                if (args[i].equals("-verify")) {
                        verify = true;
                        return 1;
                }
                else if (args[i].equals("-allowEntry")) {
                        String key = args[i + 1];
                        // Tables are keyed by the lower-case name with the original spelling as
                        // value, so later lookups ignore case.
                        validEntries.put(key.toLowerCase(), key);
                        return 2;
                }
                else if (args[i].equals("-allowKeyword")) {
                        String key = args[i + 1];
                        validKeywords.put(key.toLowerCase(), key);
                        return 2;
                }
                else {
                        return super.decodeArg(args, i);
                }
        }

        protected void processEntry(Map map, String key, String value) {
                // the initial tag that starts each test description is kept too
                boolean keepCurrEntry = (validEntries.get(key.toLowerCase()) != null
                                         || key.equals(getInitialTag()));
                if (verify) {
                        if (!keepCurrEntry) {
                                error(i18n, "jckFinder.unknownEntry", new Object[] { key, getCurrentFile() });
                        }
                        // With verify on, every word of a keywords tag is checked
                        // case-insensitively against the allowed keywords, and each unknown word
                        // is reported.
                        if (key.equalsIgnoreCase("keywords")) {
                                String[] validWords = StringArray.split(value);
                                if (validWords != null) {
                                        for (int i = 0; i < validWords.length; i++) {
                                                String word = validWords[i];
                                                if (validKeywords.get(word.toLowerCase()) == null) {
                                                        error(i18n, "jckFinder.unknownKeyword", new Object[] { word, getCurrentFile() });
                                                }
                                        }
                                }
                        }
                }

                // Unknown entries are dropped from the description even when verify is off.
                if (keepCurrEntry)
                        super.processEntry(map, key, value);
        }

    //---------internal routines-----------------------------------------------

        private static Map initTable(String[] validEntries) {
            // Maps the lower-case form of each name to the name itself, so {"Foo"} gives "foo" ->
            // "Foo".
            Map t = new HashMap();
            for (int i = 0; i < validEntries.length; i++) {
                t.put(validEntries[i].toLowerCase(), validEntries[i]);
            }
            return t;
        }

        private boolean verify;
        /**
         * Both tables start from the suite's lists when the finder is constructed and can then
         * grow through -allowEntry and -allowKeyword.
         */
        private Map validEntries = initTable(JCKTestSuite.getValidEntries());
        private Map validKeywords = initTable(JCKTestSuite.getValidKeywords());

        //---------Internal voodoo------------------------------------------------

        /** Name of the special testsuite.html file which must be present in the root directory. */
        private static final String TESTSUITE_HTML = "testsuite.html";
        private static I18NResourceBundle i18n;

        static {
            i18n = I18NResourceBundle.getBundleForClass(JCKTagTestFinder.class);
        }
}

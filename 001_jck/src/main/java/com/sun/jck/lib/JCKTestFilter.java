/*
 * Accepts a test only when its keywords contain the product's keyword, "runtime" or "compiler", as
 * a whole word. In certify or developer mode the test must also pass its selectIf condition, or
 * executeIf when selectIf is absent or empty, evaluated against the environment. Precompile mode
 * accepts every test with the product keyword. Two filters are equal when they share the same
 * environment object, product and mode.
 */
package com.sun.jck.lib;

import com.sun.javatest.TestDescription;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestFilter;
import com.sun.javatest.util.I18NResourceBundle;

/**
 * A filter that will only accept JCK test cases applicable to a particular mode of product.
 *
 */
public class JCKTestFilter extends TestFilter
{

        public JCKTestFilter(TestEnvironment env, int product, int mode) {
                this.env = env;
                this.product = product;
                this.mode = mode;
        }

        public String getName() {
                return i18n.getString("jckFilter.name");        // i18n
        }

        public String getDescription() {
                return i18n.getString("jckFilter.description"); // i18n
        }

        public String getReason() {
                return i18n.getString("jckFilter.reason");      // i18n
        }

        public boolean accepts(TestDescription td) throws TestFilter.Fault  {
                String keywords = td.getParameter("keywords");
                // Any product other than RUNTIME is matched against "compiler", and a missing
                // keywords parameter rejects the test.
                if (keywords == null || !containsKeyword(keywords, (product == JCKScript.RUNTIME) ? "runtime" : "compiler"))
                        return false;

                switch (mode) {
                        case JCKScript.DEVELOPER:
                        case JCKScript.CERTIFY:
                                try {
                                        String modeExpr = td.getParameter("selectIf");
                                        // An empty or missing selectIf falls back to executeIf;
                                        // when both are empty the test is accepted.
                                        if (modeExpr == null || modeExpr.length() == 0) {
                                                modeExpr = td.getParameter("executeIf");
                                                if (modeExpr == null || modeExpr.length() == 0)
                                                        return true;
                                        }
                                        // A parse or evaluation fault is rethrown as
                                        // TestFilter.Fault naming the test's root-relative URL.
                                        return Expr.parse(modeExpr).evalBoolean(env);
                                }
                                catch (Expr.Fault e) {
                                        throw new TestFilter.Fault(i18n, "jckFilter.error",
                                          new Object[] {td.getRootRelativeURL(), e.getMessage()});
                                }
                        case JCKScript.PRECOMPILE:
                                return true;
                        default:
                                // Any mode other than the three known ones raises
                                // IllegalStateException.
                                throw new IllegalStateException();
                }
        }

        public boolean equals(Object o) {
                if (o == this)
                        return true;

                if (!(o instanceof JCKTestFilter))
                        return false;

                JCKTestFilter jtf = (JCKTestFilter) o;

                // note the non-strict (reference, not deep) comparison of environments
                return  this.env == jtf.env &&
                        this.product == jtf.product &&
                        this.mode == jtf.mode;
        }

        private boolean containsKeyword(String phrase, String word) {
                int wl = word.length();
                int pl = phrase.length();
                // Tries every offset case-insensitively and counts a hit only when it is bounded
                // by the string ends or non-identifier characters: "positive, Runtime" matches
                // runtime, but "runtimes" and "no_runtime" do not.
                for (int i = 0; i <= pl - wl; i++) {
                        if (phrase.regionMatches(true, i, word, 0, wl)) {
                                if ((i == 0 || isBoundaryCh(phrase.charAt(i - 1)))
                                        && (i + wl == phrase.length() || isBoundaryCh(phrase.charAt(i + wl)))) {
                                        return true;
                                }
                        }
                }
                return false;
        }

        private static boolean isBoundaryCh(char ch) {
                // Characters that cannot appear in a Unicode identifier, such as spaces or commas,
                // separate words.
                return !(Character.isUnicodeIdentifierStart(ch) || Character.isUnicodeIdentifierPart(ch));
        }

    //---------internal voodo----------------------------------------------

        private TestEnvironment env;
        private int product;
        private int mode;

        private static I18NResourceBundle i18n;

        static {
            i18n = I18NResourceBundle.getBundleForClass(JCKTestFilter.class);
        }
}

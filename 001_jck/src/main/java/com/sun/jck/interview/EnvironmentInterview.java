/*
 * Drives the top level of an environment interview: it asks for an environment name, then a
 * description, optionally trial versus certification, then compiler versus runtime, then calls the
 * test platform interview, then the runtime or compiler interview, and ends at a final question.
 * Each question's getNext picks the next step, and returning null stops the path there until the
 * answer is usable. Answers are exported as env.<name>.<key> entries built by envEntry, so every
 * such key depends on the name answer. setProduct lets a caller fix the compiler/runtime answer
 * and lock that question against edits, clears and loads.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.util.Map;

public class EnvironmentInterview extends JCKEnvInterview {

    /**
     * Registers under the "env" tag with the given parent and starts the path at the environment
     * name question.
     */
    public EnvironmentInterview(JCKParameters parent) {
        super(parent, "env");
        this.parent = parent;
        setFirstQuestion(qEnvName);
    }

    TestPlatformInterview getTestPlatformInterview() {
        return iTestPlatform;
    }

    private StringQuestion qEnvName
            = new StringQuestion(this, "envName") {

                // Recomputed on every setValue and read by getNext to decide whether the path may
                // go on.
                private boolean valid;

                // Accepts a non-empty string whose first character can start a Unicode identifier
                // and whose other characters can be part of one; for example "env1" passes and
                // "1env" fails on its first character.
                private boolean isValidIdentifier(String s) {
                    if (s == null || s.equals(""))
                        return false;

                    if (!Character.isUnicodeIdentifierStart(s.charAt(0)))
                        return false;

                    for (int i = 1; i < s.length(); i++) {
                        if (!Character.isUnicodeIdentifierPart(s.charAt(i)))
                            return false;
                    }

                    return true;
                }

                @Override
                public void setValue(String s) {
                    // The flag is computed before the superclass stores the value, so it always
                    // matches the latest answer.
                    valid = isValidIdentifier(s);
                    super.setValue(s);
                }

                @Override
                protected Question getNext() {
                    // An invalid name ends the path here, so no later question exports keys built
                    // from it.
                    if (valid)
                        return qDescription;
                    else
                        return null;
                }

                @Override
                public void export(Map m) {
                    // These two entries use fixed keys instead of envEntry, so they do not depend
                    // on the name answer.
                    m.put("env.report-only.script",
                            "com.sun.javatest.lib.ReportScript");

                    m.put("env.report-only.finder",
                            "com.sun.jck.lib.JCKTestFinder");
                }

            }; // qEnvName

    Question qDescription
            = new StringQuestion(this, "description") {

                @Override
                protected void export(Map m) {
                    // For the name myEnv the key is env.myEnv.description.
                    m.put(envEntry("description"), value);
                }

                @Override
                protected Question getNext() {
                    // A null or whitespace-only description stops the path.
                    if (value == null || value.trim().equals(""))
                        return null;
                    else
                        return qTrialOrCertify;
                }
            }; // qDescription

    String getName() {
        return qEnvName.getValue();
    }

    void setName(String nm) {
        qEnvName.setValue(nm);
    }

    /**
     * isCertification and isRuntime compare answers to these constants with ==.
     */
    final static String TRIAL = "trial run";
    final static String CERTIFY = "certification";

    ChoiceQuestion qTrialOrCertify
            = new ChoiceQuestion(this, "trialOrCertify") {
                {
                    // The leading null stands for no answer, and getNext stops until one of the
                    // two real choices is picked.
                    String[] choices = {null, CERTIFY, TRIAL};
                    setChoices(choices);
                }

                @Override
                public boolean isHidden() {
                    // Shown only when the jckwiz.trial system property is "true"; while hidden,
                    // isCertification treats the run as certification.
                    return !Boolean.getBoolean("jckwiz.trial");
                }

                @Override
                protected Question getNext() {
                    // A hidden question passes straight on to the compiler/runtime choice.
                    if (isHidden() || value != null)
                        return qCompilerOrRuntime;
                    return null;
                }
            }; // qTrialOrCertify

    final static String COMPILER = "compiler";
    final static String RUNTIME = "runtime";

    ChoiceQuestion qCompilerOrRuntime
            = new ChoiceQuestion(this, "compilerOrRuntime") {

                {
                    String[] choices = {null, RUNTIME, COMPILER};
                    setChoices(choices);
                }

                @Override
                public boolean isHidden() {
                    // Hidden once setProduct has locked the answer.
                    return !qCompilerOrRuntimeEditable;
                }

                @Override
                public void export(Map m) {
                    // The suffix sets compiler or runtime mode in the test suite and script
                    // entries; with no answer neither option is added.
                    String options = "";
                    if (value == RUNTIME)
                        options = " -runtime";
                    else if (value == COMPILER)
                        options = " -compiler";
                    m.put(envEntry("testsuite"), "com.sun.jck.lib.JCKTestSuite " + options);
                    m.put(envEntry("script"), "com.sun.jck.lib.JCKScript " + options);
                    m.put(envEntry("finder"), "com.sun.jck.lib.JCKTestFinder");
                }

                // While locked, user edits are dropped so the value set by setProduct stays.
                @Override
                public void setValue(String newValue) {
                    if (qCompilerOrRuntimeEditable) {
                        super.setValue(newValue);
                    }
                }

                @Override
                public void clear() {
                    if (qCompilerOrRuntimeEditable) {
                        super.clear();
                    }
                }

                // Saved answers loaded from a map are also ignored while locked.
                @Override
                protected void load(Map m) {
                    if (qCompilerOrRuntimeEditable) {
                        super.load(m);
                    }
                }

                @Override
                protected Question getNext() {
                    // No choice yet ends the path.
                    if (value == null)
                        return null;
                    // Any answer other than the runtime constant selects the compiler interview.
                    Interview i = (value == RUNTIME ? iRuntime : iCompiler);
                    // The nested calls give the order: test platform, then runtime or compiler
                    // sub-interview, then the final question.
                    return callInterview(iTestPlatform,
                            callInterview(i, qEnd));
                }
            }; // qCompilerOrRuntime

    /**
     * True while the compiler/runtime question takes answers; only setProduct changes it.
     */
    boolean qCompilerOrRuntimeEditable = true;

    /**
     * null unlocks and clears the answer; "compiler" or "runtime" unlocks just long enough for
     * setValue to take effect, then locks; anything else throws IllegalArgumentException. For
     * example, after a null product, setProduct("runtime") stores runtime and hides the question.
     */
    void setProduct(String product) {
        boolean old = qCompilerOrRuntimeEditable;
        if (product == null) {
            qCompilerOrRuntimeEditable = true;
            qCompilerOrRuntime.clear();
        } else if (product.equals(COMPILER) || product.equals(RUNTIME)) {
            qCompilerOrRuntimeEditable = true;
            qCompilerOrRuntime.setValue(product);
            qCompilerOrRuntimeEditable = false;
        } else
            throw new IllegalArgumentException();

        // updatePath runs only when the lock state flips, since that changes whether the question
        // is hidden.
        if (qCompilerOrRuntimeEditable != old) {
            updatePath();
        }
    }

    JCKParameters getRootInterview() {
        return parent;
    }

    private final JCKParameters parent;

    final static String SOLARIS = "Solaris";
    final static String WINDOWS95 = "Windows 95";
    final static String WINDOWS98 = "Windows 98";
    final static String WINDOWSNT = "Windows NT";
    final static String WINDOWS2000 = "Windows 2000";
    final static String OTHER = "other";
    final static String[] allOSChoices = {null, SOLARIS, WINDOWS95, WINDOWS98,
        WINDOWSNT, WINDOWS2000, OTHER};
    final static String[] stdOSChoices = {null, SOLARIS, WINDOWS95, WINDOWS98,
        WINDOWSNT, WINDOWS2000};

    /**
     * Set once at class load from os.name: "SunOS" maps to SOLARIS, a name equal to one of
     * stdOSChoices is kept as is, and anything else leaves it null.
     */
    static String localOSName;

    static {
        String ver = System.getProperty("os.name");
        if (ver != null && ver.equals("SunOS"))
            localOSName = SOLARIS;
        else {
            localOSName = null; // Unknown OS
            for (int i = 0; i < stdOSChoices.length; i++) {
                if (ver.equals(stdOSChoices[i])) {
                    localOSName = ver;
                    break;
                }
            }
        }
    }

    /**
     * Reads the current name answer on each call, so keys follow later name changes.
     */
    String envEntry(String key) {
        return "env." + qEnvName.getValue() + "." + key;
    }

    /**
     * True when the trial question is hidden or answered with the certification constant.
     */
    boolean isCertification() {
        return qTrialOrCertify.isHidden()
                || qTrialOrCertify.getValue() == CERTIFY;
    }

    boolean isRuntime() {
        return qCompilerOrRuntime.getValue() == RUNTIME;
    }

    /**
     * Sub-interviews reached from qCompilerOrRuntime's getNext, each created with this interview
     * as parent.
     */
    final TestPlatformInterview iTestPlatform
            = new TestPlatformInterview(this);
    final Interview iRuntime
            = new RuntimeInterview(this);
    final Interview iCompiler
            = new CompilerInterview(this);
    final Question qEnd
            = new FinalQuestion(this);
}

/*
 * Holds the questions of an interview about running the RMI compiler for the tests, and turns
 * their answers into the command lines that IntroQuestion exports. Each question keeps a back
 * reference to this interview and picks its successor from these package fields. The same-JVM path
 * runs through the run method question, then either the compiler class and name questions or the
 * command question. The multi-JVM path runs through the command, class path kind and class path
 * questions. Both paths meet at the output directory, IIOP, v1.1 and other options questions
 * before reaching qEnd.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FileQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

class CompilerTestRmicInterview extends Interview {

    CompilerTestRmicInterview(CompilerInterview parent) {
        super(parent, "testRmic");
        this.parent = parent;
        // qIntro is set by its field initializer before this body runs, so it is already built
        // here.
        setFirstQuestion(qIntro);
    }

    private Question qIntro = new IntroQuestion(this, this, "intro");

    YesNoQuestion qRunMethod =
        new RunMethodQuestion(this, this, "runMethod");
    StringQuestion qCompilerClass =
        new CompilerClassQuestion(this, this, "compilerClass");
    StringQuestion qCompilerName =
        new CompilerNameQuestion(this, this, "compilerName");

    StringQuestion qCompilerCmd =
        new CompilerCmdQuestion(this, this, "compilerCmd");
    FileQuestion qCmdAsFile =
        new CmdAsFileQuestion(this, this, "cmdAsFile");
    StringQuestion qCmdAsString =
        new CmdAsStringQuestion(this, this, "cmdAsString");

    /* The choice between qCmdAsFile and qCmdAsString is automatic:
     * a local platform with a known OS uses the file form
     */
    private String getCmd() {
        // Uses the same test as IntroQuestion.getNext, so the value read comes from whichever
        // command question the interview asked.
        TestPlatformInterview tpi = parent.getTestPlatformInterview();
        if (tpi.isLocal() && !tpi.getOS().equals("other"))
            return qCmdAsFile.getValue().getPath();
        else
            return qCmdAsString.getValue();
    }


    /**
     * These match the choices offered by ClassPathQuestion and are compared against its value in
     * appendOtherJVMCommand.
     */
    private final String CP_ENV = "environment variable";
    private final String CP_OPT = "command line option";

    ChoiceQuestion qClassPath =
        new ClassPathQuestion(this, this, "classpath");
    StringQuestion qClassPathEnv =
        new ClassPathEnvQuestion(this, this, "classpathEnv");
    StringQuestion qClassPathOpt =
        new ClassPathOptQuestion(this, this, "classpathOpt");

    StringQuestion qOutDirOpt =
        new OutDirOptQuestion(this, this, "outDirOpt");
    StringQuestion qIiopOption =
        new IiopOptionQuestion(this, this, "iiopOption");
    StringQuestion qV11Option =
        new V11OptionQuestion(this, this, "v11Option");
    StringQuestion qOtherOpts =
        new OtherOptsQuestion(this, this, "otherOpts");
    StringQuestion qOtherEnvVars =
        new OtherEnvVarsQuestion(this, this, "otherEnvVars");

    /**
     * Builds the agent command for the same JVM: the prefix, then either JavaCompileCommand with
     * "-compiler name:class" or the plain command, then the optional option, other options, class
     * path and output directory options, and $testRmicClasses; name "rmic", class "x.Rmic" and
     * option "-iiop" give "...JavaCompileCommand -compiler rmic:x.Rmic -iiop ...".
     */
    final String getAgentSameJVMCommand(String option) {
        StringBuffer sb = new StringBuffer();
        parent.appendAgentCommandPrefix(sb);
        if (qRunMethod.getValue().equals("Yes")) {
            sb.append("com.sun.javatest.lib.JavaCompileCommand");
            sb.append(' ');
            sb.append("-compiler");
            sb.append(' ');
            sb.append(qCompilerName.getValue());
            sb.append(':');
            sb.append(qCompilerClass.getValue());
            sb.append(' ');
        } else {
            sb.append(qCompilerCmd.getValue());
            sb.append(' ');
        }
        // A null option, which IntroQuestion passes for the plain command, adds nothing, not even
        // a space.
        if (option != null) {
            sb.append(option);
            sb.append(' ');
        }
        sb.append(qOtherOpts.getValue());
        sb.append(' ');
        // The class path option is always filled in here, because both the run method branch and
        // the command branch on this path lead to qClassPathOpt.
        sb.append(evalTemplate(qClassPathOpt.getValue(),
                               parent.getTestClassPath()));
        sb.append(' ');
        sb.append(evalTemplate(qOutDirOpt.getValue(), "$testClassDir"));
        sb.append(' ');
        sb.append("$testRmicClasses");
        return sb.toString();
    }

    /**
     * Puts the agent command prefix before the other-JVM command; IntroQuestion uses this form
     * when the platform OS is "other".
     */
    final String getAgentOtherJVMCommand(String option) {
        StringBuffer sb = new StringBuffer();
        parent.appendAgentCommandPrefix(sb);
        appendOtherJVMCommand(sb, option);
        return sb.toString();
    }

    /**
     * Gives the other-JVM command without an agent prefix, the form IntroQuestion exports for a
     * known OS.
     */
    final String getOtherJVMCommand(String option) {
        StringBuffer sb = new StringBuffer();
        appendOtherJVMCommand(sb, option);
        return sb.toString();
    }

    /**
     * Builds a ProcessCommand line from an optional class path variable, the other environment
     * variables, the command from getCmd, the optional option, the other options, the class path
     * option when that kind was chosen, the output directory option and $testRmicClasses; with
     * CLASSPATH it starts "com.sun.javatest.lib.ProcessCommand CLASSPATH=<test class path> ...".
     */
    private void appendOtherJVMCommand(StringBuffer sb, String option) {
        sb.append("com.sun.javatest.lib.ProcessCommand");
        sb.append(' ');
        // The class path goes either into a variable here or into an option below, following the
        // ClassPathQuestion answer.
        if (qClassPath.getValue() == CP_ENV) {
            sb.append(qClassPathEnv.getValue());
            sb.append('=');
            sb.append(parent.getTestClassPath());
            sb.append(' ');
        }
        sb.append(qOtherEnvVars.getValue());
        sb.append(' ');
        sb.append(getCmd());
        sb.append(' ');
        if (option != null) {
            sb.append(option);
            sb.append(' ');
        }
        sb.append(qOtherOpts.getValue());
        sb.append(' ');
        if (qClassPath.getValue() == CP_OPT) {
            sb.append(evalTemplate(qClassPathOpt.getValue(),
                                   parent.getTestClassPath()));
            sb.append(' ');
        }
        sb.append(evalTemplate(qOutDirOpt.getValue(), "$testClassDir"));
        sb.append(' ');
        sb.append("$testRmicClasses");
    }

    /**
     * Replaces the first '#' in t with val and keeps the rest, so "-d #" with "$testClassDir"
     * gives "-d $testClassDir"; t must contain '#', as the option questions require before moving
     * on, or indexOf gives -1 and substring throws.
     */
    private static String evalTemplate(String t, String val) {
        StringBuffer sb = new StringBuffer(t.length() + val.length());
        int i = t.indexOf('#');
        sb.append(t.substring(0, i));
        sb.append(val);
        // When '#' is the last character, as in "/cp:#", there is no tail to add.
        if (i < t.length() - 1)
            sb.append(t.substring(i + 1));
        return sb.toString();
    }

    /**
     * The successor named by OtherOptsQuestion and OtherEnvVarsQuestion, ending the interview.
     */
    Question qEnd = new FinalQuestion(this);

    /**
     * The enclosing compiler interview, used for the test platform interview, the test class path,
     * the agent command prefix and environment entry names.
     */
    CompilerInterview parent;
}

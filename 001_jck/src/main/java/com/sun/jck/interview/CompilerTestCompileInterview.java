/*
 * Asks how tests are compiled on the test platform and exports one compile command. On a multi-JVM
 * platform the intro asks for a compiler command, as a file when the platform is local with a
 * known OS and as a string otherwise, and then asks how the class path is passed. On a single JVM
 * it asks whether the compiler runs as a class or as a command. Both branches then go through the
 * output directory option and other options, and only the multi-JVM branch also asks for extra
 * environment variables. The intro's export picks one of three builders, which fill '#' templates
 * through evalTemplate.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FileQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class CompilerTestCompileInterview extends Interview {
    
    CompilerTestCompileInterview(CompilerInterview parent) {
        super(parent, "testCompile");
        this.parent = parent;
        setFirstQuestion(qIntro);
    }
    
    JCKParameters getRootInterview() {
        return parent.getRootInterview();
    }
    
    private Question qIntro = new NullQuestion(this, "intro") {
        protected Question getNext() {
            TestPlatformInterview p = parent.getTestPlatformInterview();
            if (p.isMultiJVM()) {
                return (p.isLocal() && !p.getOS().equals("other") ? qCmdAsFile : qCmdAsString);
            }
            else {
                return qRunMethod;
            }
        }
        
        // Three command forms: a multi-JVM platform with OS "other" wraps the process command in
        // the agent prefix, any other multi-JVM platform uses the process command alone, and a
        // single JVM uses the agent same-JVM command. The result is stored under
        // command.testCompile.java.
        public void export(Map map) {
            String command;
            TestPlatformInterview p = parent.getTestPlatformInterview();
            if (p.isMultiJVM()) {
                if (p.getOS().equals("other"))
                    command = getAgentOtherJVMCommand();
                else
                    command = getOtherJVMCommand();
            }
            else
                command = getAgentSameJVMCommand();
            final String PROP_COMPILE_CMD = "command.testCompile.java";
            map.put(parent.envEntry(PROP_COMPILE_CMD), command);
        }
    };
    
    /**
     * YES means the compiler is named by a class to run in the agent, and NO means it is named by
     * a command. The answer is compared by identity with the YES constant.
     */
    YesNoQuestion qRunMethod = new YesNoQuestion(this, "runMethod") {
        protected Question getNext() {
            if (value == null)
                return null;
            if (value == YES)
                return qCompilerClass;
            else
                return qCompilerCmd;
        }
    };;
    
    StringQuestion qCompilerClass = new StringQuestion(this, "compilerClass") {
        protected Question getNext() {
            // valid is set in setValue, so the path continues only after the answer passes the
            // class name check.
            return (valid ? qCompilerName : null);
        }
        
        private boolean isValidClassName(String name) {
            if (name == null || name.equals(""))
                return false;

            // Scans dotted segments: each segment must begin with an identifier-start character
            // and continue with identifier-part characters. For example, "com.x.Main" passes,
            // "1abc" fails on its first character, and "com.x." fails because a segment is still
            // expected at the end.
            boolean expectingID = true;
            for (int i = 0; i < name.length(); i++) {
                char c = name.charAt(i);
                if (c == '.')
                    expectingID = true;
                else if (expectingID) {
                    if (!Character.isJavaIdentifierStart(c))
                        return false;
                    expectingID = false;
                }
                else {
                    if (!Character.isJavaIdentifierPart(c))
                        return false;
                }
            }
            return !expectingID;
        }
        
        // Validity is computed before the value is stored, so getNext sees the result for the new
        // answer.
        public void setValue(String v) {
            valid = isValidClassName(v);
            super.setValue(v);
        }
        
        private boolean valid;
    };
    
    StringQuestion qCompilerName = new StringQuestion(this, "compilerName") {
        protected Question getNext() {
            return (value == null || value.length() == 0 ? null : qClassPathOpt);
        }
    };
    
    StringQuestion qCompilerCmd = new StringQuestion(this, "compilerCmd") {
        protected Question getNext() {
            return (value == null || value.length() == 0 ? null : qClassPathOpt);
        }
    };
    
    FileQuestion qCmdAsFile = new FileQuestion(this, "cmdAsFile") {
        protected Question getNext() {
            return (value == null || value.getPath().length() == 0 ? null : qClassPath);
        }
    };
    
    StringQuestion qCmdAsString = new StringQuestion(this, "cmdAsString") {
        protected Question getNext() {
            return (value == null || value.length() == 0 ? null : qClassPath);
        }
    };
    
    /**
     * Mirrors the intro's routing for multi-JVM platforms, so the value comes from the question
     * that was asked.
     */
    private String getCmd() {
        TestPlatformInterview p = parent.getTestPlatformInterview();
        return (p.isLocal() && !p.getOS().equals("other")
            ? qCmdAsFile.getValue().getPath()
            : qCmdAsString.getValue());
    }
    
    private final String CP_ENV = "environment variable";
    private final String CP_OPT = "command line option";
    
    /**
     * The leading null choice stands for no answer. Answers are compared by identity with CP_ENV
     * and CP_OPT, both here and in appendOtherJVMCommand.
     */
    ChoiceQuestion qClassPath = new ChoiceQuestion(this, "classpath") {
        {
            setChoices(new String[] { null, CP_ENV, CP_OPT });
        }
        
        protected Question getNext() {
            return (value == null
                ? null
                : value == CP_ENV ? qClassPathEnv : qClassPathOpt);
        }
    };
    
    StringQuestion qClassPathEnv = new StringQuestion(this, "classpathEnv") {
        {
            setSuggestions(new String[] { "", "CLASSPATH" });
        }
        
        protected Question getNext() {
            return (value == null || value.length() == 0 ? null : qOutDirOpt);
        }
    };
    
    StringQuestion qClassPathOpt = new StringQuestion(this, "classpathOpt") {
        {
            setSuggestions(new String[] { "", "-classpath #", "/cp:#" });
        }
        
        protected Question getNext() {
            // A template without '#' stops the path, because evalTemplate needs that marker to
            // place the class path.
            return (value == null || value.length() == 0 || value.indexOf("#") == -1
                ? null
                : qOutDirOpt);
        }
    };
    
    StringQuestion qOutDirOpt = new StringQuestion(this, "outDirOpt") {
        {
            setSuggestions(new String[] { "", "-d #", "/d:#" });
        }
        
        protected Question getNext() {
            return (value == null || value.length() == 0 || value.indexOf("#") == -1
                ? null
                : qOtherOpts);
        }
    };
    
    /**
     * Only the multi-JVM branch asks for extra environment variables, since only the process
     * command appends them.
     */
    StringQuestion qOtherOpts = new StringQuestion(this, "otherOpts") {
        protected Question getNext() {
            return (parent.getTestPlatformInterview().isMultiJVM() ? qOtherEnvVars : qEnd);
        }
    };
    
    StringQuestion qOtherEnvVars = new StringQuestion(this, "otherEnvVars") {
        protected Question getNext() {
            return qEnd;
        }
    };
    
    /**
     * Builds the agent prefix, then either JavaCompileCommand with -compiler name:class or the
     * user's compiler command, then options, the class path option, the output directory option
     * and $testSource. For example, name "javac" and class "com.x.Main" give "-compiler
     * javac:com.x.Main".
     */
    final String getAgentSameJVMCommand() {
        StringBuffer sb = new StringBuffer();
        parent.appendAgentCommandPrefix(sb);
        if (qRunMethod.getValue().equals(YesNoQuestion.YES)) {
            sb.append("com.sun.javatest.lib.JavaCompileCommand");
            sb.append(' ');
            sb.append("-compiler");
            sb.append(' ');
            sb.append(qCompilerName.getValue());
            sb.append(':');
            sb.append(qCompilerClass.getValue());
            sb.append(' ');
        }
        else {
            sb.append(qCompilerCmd.getValue());
            sb.append(' ');
        }
        sb.append(qOtherOpts.getValue());
        sb.append(' ');
        
        // The class path option is always filled here, since both single-JVM paths pass through
        // qClassPathOpt.
        sb.append(evalTemplate(qClassPathOpt.getValue(), parent.getTestClassPath()));
        sb.append(' ');
        sb.append(evalTemplate(qOutDirOpt.getValue(), "$testClassDir"));
        sb.append(' ');
        sb.append("$testSource");
        return sb.toString();
    }
    
    final String getAgentOtherJVMCommand() {
        StringBuffer sb = new StringBuffer();
        parent.appendAgentCommandPrefix(sb);
        appendOtherJVMCommand(sb);
        return sb.toString();
    }
    
    final String getOtherJVMCommand() {
        StringBuffer sb = new StringBuffer();
        appendOtherJVMCommand(sb);
        return sb.toString();
    }
    
    /**
     * Environment assignments come before the command and compiler options after it. The class
     * path goes in as an environment assignment or as an option, as the qClassPath answer decides,
     * never both.
     */
    private void appendOtherJVMCommand(StringBuffer sb) {
        sb.append("com.sun.javatest.lib.ProcessCommand");
        sb.append(' ');
        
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
        sb.append(qOtherOpts.getValue());
        sb.append(' ');
        
        // Reached only on the CP_OPT branch, which is the one that passed the '#' check on
        // qClassPathOpt.
        if (qClassPath.getValue() == CP_OPT) {
            sb.append(evalTemplate(qClassPathOpt.getValue(), parent.getTestClassPath()));
            sb.append(' ');
        }
        sb.append(evalTemplate(qOutDirOpt.getValue(), "$testClassDir"));
        sb.append(' ');
        sb.append("$testSource");
    }
    
    // Replaces the first '#' in fmt with arg.
    private static String evalTemplate(String fmt, String arg) {
        // fmt must contain '#', which the getNext checks on qClassPathOpt and qOutDirOpt require
        // before the interview moves on. For example, "-classpath #" with "/t/classes" finds index
        // 11 in a 12-character string, so no tail follows and the result is "-classpath
        // /t/classes".
        StringBuffer sb = new StringBuffer(fmt.length() + arg.length());
        int index = fmt.indexOf('#');
        sb.append(fmt.substring(0, index));
        sb.append(arg);
        // A tail is appended only when '#' is not the last character, as in "-cp=#;x", which keeps
        // ";x".
        if (index < fmt.length() - 1)
            sb.append(fmt.substring(index + 1));
        return sb.toString();
    }
    
    Question qEnd = new FinalQuestion(this);
    
    CompilerInterview parent;
}

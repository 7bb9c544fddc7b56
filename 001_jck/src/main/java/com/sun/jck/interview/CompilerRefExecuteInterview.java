/*
 * Asks how the reference JVM that executes compiled tests is launched, and exports one command
 * string built from the answers. The path starts at an empty intro question. It goes to a file or
 * string question for the JVM command, depending on whether the reference platform is local, and
 * then to version, extra options, extra environment variables and the final question. The intro's
 * export reads answers from each question on that path, plus the parent's test class path and RMI
 * settings.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FileQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.util.Map;

class CompilerRefExecuteInterview extends Interview {
    
    CompilerRefExecuteInterview(CompilerInterview parent) {
        super(parent, "compRefExecute");
        this.parent = parent;
        setFirstQuestion(qIntro);
    }
    
    /**
     * Empty question that only routes: a local reference platform gets a file question for the
     * command, and any other platform gets a free-text one.
     */
    private Question qIntro = new NullQuestion(this, "intro") {
        protected Question getNext() {
            return parent.getRefPlatformInterview().isLocal() ? qCmdAsFile : qCmdAsString;
        }
        
        // Builds a space-separated command in this order: the executing class, the CLASSPATH and
        // other environment assignments, the JVM command, user options, version and RMI flags,
        // then test placeholders. The result is stored under the parent's command.refExecute
        // entry.
        public void export(Map map) {
            RefPlatformInterview p = parent.getRefPlatformInterview();
            p.getFileSep();
            p.getPathSep();
            
            StringBuffer sb = new StringBuffer();
            sb.append("com.sun.jck.lib.ExecJCKTestOtherJVMCmd");
            sb.append(' ');
            sb.append("CLASSPATH");
            sb.append('=');
            sb.append(parent.getTestClassPath());
            sb.append(' ');
            sb.append(qOtherEnvVars.getValue());
            sb.append(' ');
            // Same local-versus-remote choice as getNext, so the value is read from the question
            // that was actually asked.
            sb.append(p.isLocal() ? qCmdAsFile.getValue().getPath() : qCmdAsString.getValue());
            sb.append(' ');
            sb.append(qOtherOpts.getValue());
            sb.append(' ');
            
            String vOpt = null;
            // The stored choice text decides the flag: "JDK 1.1, JDK 1.1.x" gives -verify, "JDK
            // 1.2, JDK 1.2.x" gives -Xfuture, and "JDK 1.3, JDK 1.3.x" adds nothing.
            String v = qVersion.getValue();
            if (v.startsWith("JDK 1.1"))
                vOpt = "-verify";
            else if (v.startsWith("JDK 1.2"))
                vOpt = "-Xfuture";
            if (vOpt != null) {
                sb.append(vOpt);
                sb.append(' ');
            }
            
            // For RMI compiler tests the policy file location goes into its own entry, and the
            // command refers to that entry by name through ${...} instead of embedding the path.
            if (parent.isRMIC()) {
                final String PROP_OVERRIDE_POLICY = "command.refExecute.securityPolicy";
                map.put(parent.envEntry(PROP_OVERRIDE_POLICY),
                        // Warning: use of $ directly in string below
                        "$testSuiteRootDir$/lib$/jck.policy");
                sb.append("-Djava.security.policy=${"); // Note raw $ character
                sb.append(PROP_OVERRIDE_POLICY);
                sb.append("}");
                sb.append(' ');
            }
            
            if (parent.isRMIC()) {
                CompilerRMIInterview i = parent.getRMIInterview();
                // The activation port property is passed only when a non-default port was chosen.
                if (!i.isDefaultActivationPort()) {
                    sb.append("-Djava.rmi.activation.port=");
                    sb.append(String.valueOf(i.getActivationPort()));
                    sb.append(' ');
                }
            }
            
            // Left as $-placeholders for each test's execute class and arguments.
            sb.append("$testExecuteClass $testExecuteArgs");
                    
            final String PROP_EXECUTE_CMD = "command.refExecute";
            map.put(parent.envEntry(PROP_EXECUTE_CMD), sb.toString());
        }
    };
    
    FileQuestion qCmdAsFile = new FileQuestion(this, "cmdAsFile") {
        protected Question getNext() {
            // A missing or empty path ends the path here, so the version question is not reached.
            return (value == null || value.getPath().length() == 0 ? null : qVersion);
        }
    };
    
    StringQuestion qCmdAsString = new StringQuestion(this, "cmdAsString"){
        protected Question getNext() {
            return (value == null || value.length() == 0 ? null : qVersion);
        }
    };
    
    ChoiceQuestion qVersion = new ChoiceQuestion(this, "version") {
        {
            setChoices(new String[] { "JDK 1.1, JDK 1.1.x", "JDK 1.2, JDK 1.2.x", "JDK 1.3, JDK 1.3.x" });
        }
        
        protected Question getNext() {
            parent.getRefPlatformInterview();
            return qOtherOpts;
        }
    };
    
    StringQuestion qOtherOpts = new StringQuestion(this, "otherOpts"){
        protected Question getNext() {
            return qOtherEnvVars;
        }
    };
    
    StringQuestion qOtherEnvVars = new StringQuestion(this, "otherEnvVars"){
        protected Question getNext() {
            return qEnd;
        }
    };
    
    Question qEnd = new FinalQuestion(this);
    
    CompilerInterview parent;
}

/*
 * Walks the compiler environment through a chain of nested sub-interviews, each entered with
 * callInterview(child, next), which runs the child and then resumes at next. The intro uses the
 * test platform to decide whether the agent sub-interview comes first. The compile sub-interview
 * always follows and leads to the rmic question. When rmic tests apply, the rmic and RMI
 * sub-interviews come next, and the path then goes through the reference platform and reference
 * execute sub-interviews to the end. Environment entry names, the test platform and the root
 * interview all come from the parent. The answers gathered here feed both the intro's export and
 * isRMIC.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;
import com.sun.javatest.TestSuite;

class CompilerInterview extends JCKEnvInterview {
    CompilerInterview(EnvironmentInterview parent) {
        super(parent, "compiler");
        this.parent = parent;
        setFirstQuestion(qIntro);
    }

    String envEntry(String name) {
        return parent.envEntry(name);
    }

    RefPlatformInterview getRefPlatformInterview() {
        return iRefPlatform;
    }

    TestPlatformInterview getTestPlatformInterview() {
        return parent.getTestPlatformInterview();
    }

    JCKParameters getRootInterview() {
        return parent.getRootInterview();
    }

    /**
     * Uses the suite's "testclasspath" info when a test suite is loaded and defines it. It falls
     * back to the fixed placeholder path when there is no suite or the info is absent.
     */
    String getTestClassPath() {
        TestSuite ts = getRootInterview().getTestSuite();

        String cp = (ts == null ? null : ts.getTestSuiteInfo("testclasspath"));

        if (cp == null)
            cp = "$testClassDir$:$testSuiteRootDir$/classes$:$javatestClassDir";

        return cp;
    }

    private Question qIntro = new NullQuestion(this, "intro") {
        // the export sits on the first question, which is always on the path, but reads later answers
        public void export(java.util.Map o) {
            // The reference platform OS picks between two export routines, and only the exact
            // string "Solaris" selects the first one.
            if (getRefPlatformInterview().getOS().equals("Solaris")) {
                FP.exportStandardValues(o, CompilerInterview.this);
            } else {
                FP.exportIntel15Values(o, CompilerInterview.this);
            }
        }

        // A single-JVM platform always goes through the agent sub-interview. A multi-JVM platform
        // uses the agent only when its OS is "other". Any other multi-JVM platform goes straight
        // to compiling.
        protected Question getNext() {
            TestPlatformInterview in = parent.getTestPlatformInterview();
            if (in.isMultiJVM()) {
                String os = in.getOS();
                if (os.equals("other"))
                    return qAgentOtherJVM;
                else
                    return qOtherJVM;
            } else {
                return qAgentSameJVM;
            }
        }
    };

    /**
     * Runs the compile sub-interview and then continues at the rmic question, so every intro
     * branch converges on qRmic.
     */
    final Question callCompilerTestCompile() {
        return callInterview(iCompilerTestCompile, qRmic);
    }

    Question qAgentSameJVM = new NullQuestion(this, "agentSameJVM") {
        protected Question getNext() {
            // run tests in agent mode
            return callInterview(iAgent, callCompilerTestCompile());
        }
    };

    final Question qAgentOtherJVM = new NullQuestion(this, "agentOtherJVM") {
        protected Question getNext() {
            // run tests in agent mode
            return callInterview(iAgent, callCompilerTestCompile());
        }
    };

    Question qOtherJVM = new NullQuestion(this, "otherJVM") {
        protected Question getNext() {
            return callCompilerTestCompile();
        }
    };

    private YesNoQuestion qRmic = new YesNoQuestion(this, "rmic") {
        // During certification this question is not asked, and getNext then treats it as answered
        // Yes.
        public boolean isHidden() {
            return parent.isCertification();
        }

        protected Question getNext() {
            // determine how to reference the reference implementation
            Question q = callInterview(iRefPlatform,
                                                    callInterview(iCompilerRefExecute,
                                                                  qEnd));
            // When the answer is Yes, the rmic sub-interview and then the RMI sub-interview are
            // placed ahead of the reference platform chain q. When it is No, the path goes
            // straight to q. With no answer, the path stops.
            if (isHidden() || value == "Yes")
                return callInterview(iCompilerTestRmic, callInterview(iRmi, q));

            if (value == "No")
                return q;

            return null;
        }

    };

    AgentInterview iAgent = new AgentInterview(this);
    private Interview iCompilerTestCompile = new CompilerTestCompileInterview(this);
    Interview iCompilerTestRmic = new CompilerTestRmicInterview(this);
    Interview iCompilerRefExecute = new CompilerRefExecuteInterview(this);
    RefPlatformInterview iRefPlatform = new RefPlatformInterview(this);
    CompilerRMIInterview iRmi = new CompilerRMIInterview(this);

    Question qEnd = new FinalQuestion(this);

    EnvironmentInterview parent;

    boolean isRMIC() {
        // certification runs always include the rmic tests
        return parent.isCertification() || qRmic.getValue() == "Yes";
    }

    /**
     * The prefix is only complete when the agent sub-interview was on the path, which depends on
     * the test platform choices in qIntro.
     */
    void appendAgentCommandPrefix(StringBuffer sb) {
        iAgent.appendCommandPrefix(sb);
    }

    CompilerRMIInterview getRMIInterview() {
        return iRmi;
    }
}

/*
 * Builds the runtime section of the environment interview as a chain of questions and nested
 * sub-interviews. The intro routes by platform to an agent step or the other-JVM step. Each of
 * these runs the test-execute sub-interview and returns to the test argument questions: date, FP,
 * file, audio, network, URL, IDL and then AWT. Each of those may call its own sub-interview, and
 * the chain ends through RMI when needed. Platform and certification queries go to the parent
 * environment interview.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;
import com.sun.javatest.TestSuite;

class RuntimeInterview extends JCKEnvInterview {
    RuntimeInterview(EnvironmentInterview parent) {
        super(parent, "runtime");
        this.parent = parent;
        // Field initializers have run by this point, so qIntro already exists.
        setFirstQuestion(qIntro);
    }

    String envEntry(String name) {
        return parent.envEntry(name);
    }

    TestPlatformInterview getTestPlatformInterview() {
        return parent.getTestPlatformInterview();
    }

    boolean isCertification() {
        return parent.isCertification();
    }

    String getTestClassPath() {
        TestSuite ts = parent.getRootInterview().getTestSuite();

        String cp = (ts == null ? null : ts.getTestSuiteInfo("testclasspath"));

        // Used when no test suite is loaded or the suite has no testclasspath entry.
        return (cp == null ? "$testClassDir$:$testSuiteRootDir$/classes$:$javatestClassDir" : cp);
    }

    void appendAgentCommandPrefix(StringBuffer sb) {
        iAgent.appendCommandPrefix(sb);
    }

    private Question qIntro = new RuntimeIntroQuestion(this, this, "intro");

    Question qAgentSameJVM = new RuntimeAgentSameJVMQuestion(this, this, "agentSameJVM");

    Question qAgentOtherJVM = new RuntimeAgentOtherJVMQuestion(this, this, "agentOtherJVM");

    Question qOtherJVM = new RuntimeOtherJVMQuestion(this, this, "otherJVM");

    final Question callRuntimeTestExecute() {
        // Returns the first question of the test-execute sub-interview, which continues at
        // qTestArgs when it finishes.
        return callInterview(iRuntimeTestExecute, qTestArgs);
    }

    private Question qTestArgs = new TestArgsIntroQuestion(this, this, "testArgs");

    /**
     * A question whether to configure one group of test arguments; certification runs
     * always configure them all.
     */
    abstract class TestArgsQuestion extends YesNoQuestion {
        TestArgsQuestion(String tag) {
            super(RuntimeInterview.this, tag);
        }

        public boolean isHidden() {
            // Hidden in certification runs, where each subclass's getNext treats the question as
            // answered Yes.
            return parent.isCertification();
        }
    }

    /**
     * The order of these questions comes from each one's getNext, not from these lines.
     */
    YesNoQuestion qDate = new DateArgsQuestion(this, "date");
    YesNoQuestion qFP = new FPArgsQuestion(this, "fp");
    YesNoQuestion qFile = new FileArgsQuestion(this, "file");
    YesNoQuestion qAudio = new AudioArgsQuestion(this, "audio");
    YesNoQuestion qNetwork = new NetworkArgsQuestion(this, "network");
    YesNoQuestion qURL = new URLArgsQuestion(this, "url");
    YesNoQuestion qIDL = new IDLArgsQuestion(this, "idl");
    YesNoQuestion qAWT = new AWTArgsQuestion(this, this, "awt");

    final Question qRMIIfNecessary() {
        // When doRMI() is false, the RMI sub-interview is skipped and the section ends at once.
        return (iRuntimeTestExecute.doRMI() ? callInterview(iRmi, qEnd) : qEnd);
    }

    Question qEnd = new FinalQuestion(this);

    AgentInterview iAgent = new AgentInterview(this);
    RuntimeTestExecuteInterview iRuntimeTestExecute = new RuntimeTestExecuteInterview(this);
    Interview iRuntimeDate = new RuntimeDateInterview(this);
    Interview iRuntimeFP = new RuntimeFPInterview(this);
    Interview iRuntimeFile = new RuntimeFileInterview(this);
    Interview iRuntimeAudio = new RuntimeAudioInterview(this);
    Interview iRuntimeNetwork = new RuntimeNetworkInterview(this);
    Interview iRuntimeURL = new RuntimeURLInterview(this);
    Interview iRuntimeIDL = new RuntimeIDLInterview(this);
    Interview iRuntimeAWT = new RuntimeAWTInterview(this);
    RuntimeRMIInterview iRmi = new RuntimeRMIInterview(this);

    /**
     * The enclosing environment interview, through which all platform, certification and test
     * suite lookups go.
     */
    EnvironmentInterview parent;

    // the question classes of this package reach the protected callInterview through this
    protected Question callInterview(Interview i, Question q) {
        return super.callInterview(i, q);
    }
}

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

        return (cp == null ? "$testClassDir$:$testSuiteRootDir$/classes$:$javatestClassDir" : cp);
    }

    void appendAgentCommandPrefix(StringBuffer sb) {
        iAgent.appendCommandPrefix(sb);
    }

    private Question qIntro = new RuntimeInterviewClosure(this, this, "intro");

    Question qAgentSameJVM = new RuntimeInterviewClosure3(this, this, "agentSameJVM");

    Question qAgentOtherJVM = new RuntimeInterviewClosure4(this, this, "agentOtherJVM");

    Question qOtherJVM = new RuntimeInterviewClosure5(this, this, "otherJVM");

    final Question callRuntimeTestExecute() {
        return callInterview(iRuntimeTestExecute, qTestArgs);
    }

    private Question qTestArgs = new RuntimeInterviewClosure6(this, this, "testArgs");

    /**
     * A question whether to configure one group of test arguments; certification runs
     * always configure them all.
     */
    abstract class TestArgsQuestion extends YesNoQuestion {
        TestArgsQuestion(String tag) {
            super(RuntimeInterview.this, tag);
        }

        public boolean isHidden() {
            return parent.isCertification();
        }
    }

    YesNoQuestion qDate = new RuntimeInterviewClosure7(this, "date");
    YesNoQuestion qFP = new RuntimeInterviewClosure8(this, "fp");
    YesNoQuestion qFile = new RuntimeInterviewClosure9(this, "file");
    YesNoQuestion qAudio = new RuntimeInterviewClosure10(this, "audio");
    YesNoQuestion qNetwork = new RuntimeInterviewClosure11(this, "network");
    YesNoQuestion qURL = new RuntimeInterviewClosure12(this, "url");
    YesNoQuestion qIDL = new RuntimeInterviewClosure13(this, "idl");
    YesNoQuestion qAWT = new RuntimeInterviewClosure14(this, this, "awt");

    final Question qRMIIfNecessary() {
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

    EnvironmentInterview parent;

    // the question classes of this package reach the protected callInterview through this
    protected Question callInterview(Interview i, Question q) {
        return super.callInterview(i, q);
    }
}

/*
 * Runs a short interview that decides how the test agent is started and turns the answers into a
 * command prefix. The path starts at the agent type. Active goes straight to the argument-mapping
 * question. Passive first asks for a host, then whether to use the default port, and asks for a
 * port only when the answer is No. Every path ends at the final question, and any unanswered or
 * invalid step makes getNext return null, which stops the path there. appendCommandPrefix reads
 * the same answers, so it gives a full command only once the path is complete.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

class AgentInterview extends Interview {
    AgentInterview(Interview parent) {
        super(parent, "agent");
        this.parent = parent;
        setFirstQuestion(qAgentType);
    }

    /**
     * Each token is followed by one space, so the prefix ends with a trailing space. For example,
     * passive, host h, default port No, port 2000 and mapArgs Yes give the passive command class
     * followed by "-host h -port 2000 -mapArgs ". Any agent type other than the active constant,
     * including null, takes the passive branch.
     */
    void appendCommandPrefix(StringBuffer sb) {
        if (qAgentType.getValue() == ACTIVE) {
            sb.append("com.sun.javatest.agent.ActiveAgentCommand");
            sb.append(' ');
        } else {
            sb.append("com.sun.javatest.agent.PassiveAgentCommand");
            sb.append(' ');
            sb.append("-host");
            sb.append(' ');
            sb.append(qPassiveHost.getValue());
            sb.append(' ');
            if (qPassivePortDefault.getValue() == "No") {
                sb.append("-port");
                sb.append(' ');
                sb.append(qPassivePort.getValue());
                sb.append(' ');
            }
        }
        if (qMapArgs.getValue() == "Yes") {
            sb.append("-mapArgs");
            sb.append(' ');
        }

    }

    private static final String ACTIVE = "active";
    private static final String PASSIVE = "passive";

    private ChoiceQuestion qAgentType = new ChoiceQuestion(this, "agentType") {
        protected Question getNext() {
            if (value == null)
                return null;
            return (value == ACTIVE ? qMapArgs : qPassiveHost);
        }

        {
            // The leading null choice leaves the type unset at first, and getNext stops there
            // until active or passive is picked.
            setChoices(new String[] { null, ACTIVE, PASSIVE });
        }
    };

    StringQuestion qPassiveHost = new StringQuestion(this, "passiveHost") {
        protected Question getNext() {
            // An empty host is treated like no answer, so the path stops here.
            return (value == null || value.length() == 0 ? null : qPassivePortDefault);
        }
    };

    YesNoQuestion qPassivePortDefault = new YesNoQuestion(this, "passivePortDefault") {
        protected Question getNext() {
            if (value == null)
                return null;
            return (value == "Yes" ? qMapArgs : qPassivePort);
        }
    };

    /**
     * Ports outside 0 to 65535 are invalid, and isValid then stops the path.
     */
    IntQuestion qPassivePort = new IntQuestion(this, "passivePort", 0, 65535) {
        protected Question getNext() {
            return (isValid() ? qMapArgs : null);
        }
    };

    YesNoQuestion qMapArgs = new YesNoQuestion(this, "mapArgs") {
        protected Question getNext() {
            return (value == null ? null : qEnd);
        }
    };

    Question qEnd = new FinalQuestion(this);

    private Interview parent;
}

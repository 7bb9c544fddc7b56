package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.rmi.registry.Registry;
import java.util.Map;

class RuntimeRMIInterview extends JCKEnvInterview {
    RuntimeRMIInterview(JCKEnvInterview parent) {
        super(parent, "rmi");
        this.parent = parent;
        setFirstQuestion(qIntro);
    }

    String envEntry(String envName) {
        return parent.envEntry(envName);
    }

    /**
     * The first question in the sequence.
     * This does not require any answer.
     */
    private Question qIntro = new NullQuestion(this, "intro") {
        protected Question getNext() {
            return qStdRegistryPort;
        }
    };

    /**
     * Use the standard registry port?
     *
     * If "Yes", the standard (default) port is assigned.
     * If "No", the next question asks for a specific port.
     */
    YesNoQuestion qStdRegistryPort = new YesNoQuestion(this, "stdRegistryPort") {
        protected Question getNext() {
            return (value == null ? null
                    : (value == "Yes" ? qStdUnrefTimeout : qRegistryPort));
        }

        public void export(Map t) {
            int portNum = (value == "Yes" ? Registry.REGISTRY_PORT : qRegistryPort.getValue());
            t.put(envEntry("RMIRegistryPort"), String.valueOf(portNum));
            t.put(envEntry("network.RMIRegistryPort"), String.valueOf(portNum));
        }
    };

    /**
     * Registry port.
     *
     * This gives a numeric value for the port number from 0 to 65535.
     */
    IntQuestion qRegistryPort = new IntQuestion(this, "registryPort", 0, 65535) {
        protected Question getNext() {
            return (isValid() ? qStdUnrefTimeout : null);
        }
    };

    /**
     * Use the standard Unref timeout?
     *
     * If "Yes", the standard (default) timeout is assigned.
     * If "No", the next question asks for a specific timeout.
     */
    YesNoQuestion qStdUnrefTimeout = new YesNoQuestion(this, "stdUnrefTimeout") {
        protected Question getNext() {
            return (value == null ? null
                    : (value == "Yes" ? qEnd : qUnrefTimeout));
        }

        public void export(Map t) {
            int val = (value == "Yes" ? 3 : qUnrefTimeout.getValue());
            t.put(envEntry("Unref_timeout"), String.valueOf(val * 1000));
            t.put(envEntry("network.Unref_timeout"), String.valueOf(val * 1000));
        }
    };

    /**
     * Unref timeout.
     *
     * This gives a numeric value for the timeout in seconds
     * with an inclusive range from 0 to Integer.MAX_VALUE.
     */
    IntQuestion qUnrefTimeout = new IntQuestion(this, "unrefTimeout", 0, Integer.MAX_VALUE) {
        protected Question getNext() {
            return (isValid() ? qEnd : null);
        }
    };

    /**
     * The last question in the sequence.
     */
    Question qEnd = new FinalQuestion(this);


    private JCKEnvInterview parent;
}

/*
 * Collects the RMI settings used by the compiler tests: the registry port, the activation port and
 * the unreferenced-object timeout. For each one, a yes/no question asks whether to keep the
 * standard value, and a number is asked only when the answer is No. The registry port and timeout
 * are written out by export under two entry names built through the parent's envEntry. The
 * activation port is not exported here; callers read it through isDefaultActivationPort and
 * getActivationPort instead.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.rmi.registry.Registry;
import java.util.Map;

class CompilerRMIInterview extends JCKEnvInterview {
    CompilerRMIInterview(JCKEnvInterview parent) {
        super(parent, "rmi");
        this.parent = parent;
        setFirstQuestion(qIntro);
    }

    String envEntry(String name) {
        return parent.envEntry(name);
    }

    private Question qIntro = new NullQuestion(this, "intro") {
        protected Question getNext() {
            return qStdRegistryPort;
        }
    };

    YesNoQuestion qStdRegistryPort = new YesNoQuestion(this, "stdRegistryPort") {
        protected Question getNext() {
            if (value == null)
                return null;

            return  (value == "Yes" ? qStdActivationPort : qRegistryPort);
        }

        // export the registry port under both the plain and the network entry
        public void export(Map table) {
            int regPort;

            // Yes uses the standard RMI registry port constant, 1099; otherwise the typed port,
            // limited to 1 to 65535, is used.
            if (value == "Yes")
                regPort = Registry.REGISTRY_PORT;
            else
                regPort = qRegistryPort.getValue();

            // envEntry maps the bare key to the parent's entry name, and the second put repeats
            // the same value under the key with a "network." prefix.
            table.put(envEntry("RMIRegistryPort"), String.valueOf(regPort));
            table.put(envEntry("network."+"RMIRegistryPort"), String.valueOf(regPort));
        }
    };

    IntQuestion qRegistryPort = new IntQuestion(this, "registryPort", 1, 65535) {
        protected Question getNext() {
            return (isValid() ? qStdActivationPort : null);
        }
    };

    YesNoQuestion qStdActivationPort = new YesNoQuestion(this, "stdActivationPort") {
        protected Question getNext() {
            if (value == null)
                return null;
            return (value == "Yes" ? qStdUnrefTimeout : qActivationPort);
        }
    };

    /**
     * Callers should check this before getActivationPort, because that method returns the typed
     * port even when the standard port was chosen.
     */
    boolean isDefaultActivationPort() {
        return qStdActivationPort.getValue() == "Yes";
    }

    IntQuestion qActivationPort = new IntQuestion(this, "activationPort", 1, 65535) {
        protected Question getNext() {
            return (isValid() ? qStdUnrefTimeout : null);
        }
    };

    int getActivationPort() {
        return qActivationPort.getValue();
    }

    YesNoQuestion qStdUnrefTimeout = new YesNoQuestion(this, "stdUnrefTimeout") {
        protected Question getNext() {
            if (value == null)
                return null;
            return (value == "Yes" ? qEnd : qUnrefTimeout);
        }

        // export the timeout in milliseconds under both the plain and the network entry
        public void export(Map table) {
            int unref;

            // The standard timeout is 3 seconds, which is exported as "3000". A typed value of 10
            // is exported as "10000".
            if (value == "Yes")
                unref = 3;
            else
                unref = qUnrefTimeout.getValue();

            table.put(envEntry("Unref_timeout"), String.valueOf(unref * 1000));
            table.put(envEntry("network."+"Unref_timeout"), String.valueOf(unref * 1000));
        }
    };

    /**
     * The timeout is asked in seconds and accepts any non-negative int, and export multiplies it
     * by 1000.
     */
    IntQuestion qUnrefTimeout = new IntQuestion(this, "unrefTimeout", 0, Integer.MAX_VALUE) {
        protected Question getNext() {
            return (isValid() ? qEnd : null);
        }
    };

    Question qEnd = new FinalQuestion(this);

    private JCKEnvInterview parent;
}

/*
 * Starts the interview without taking an answer of its own, choosing the first real question from
 * the test platform. It also exports the three rmic command lines built from all the answers. The
 * platform's multi-JVM flag decides both the question path and which command builder is used.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

import java.util.Map;

/**
 * The first question of the Compiler-based RMIC test.
 */
class IntroQuestion extends NullQuestion {

    IntroQuestion(CompilerTestRmicInterview _parent,
                  Interview _i,
                  String _path) {
        super(_i, _path);
        parent = _parent;
    }

    /**
     * Multi-JVM platforms go to a command question, the file form when the platform is local with
     * a known OS and the string form otherwise; single-JVM platforms go to the run method
     * question.
     */
    protected Question getNext() {
        TestPlatformInterview platformInterview =
            parent.parent.getTestPlatformInterview();
        if (platformInterview.isMultiJVM()) {
            if (platformInterview.isLocal()
                && !platformInterview.getOS().equals("other"))
                return parent.qCmdAsFile;
            else
                return parent.qCmdAsString;
        } else {
            return parent.qRunMethod;
        }
    }

    /**
     * Builds the plain, IIOP and v1.1 commands with one builder, passing null for the plain one
     * and the matching option answer for the others, then stores them under the command.testRMIC
     * keys named by envEntry.
     */
    public void export(Map data) {
        String cmd;
        String iiopCmd;
        String v11Cmd;
        TestPlatformInterview platformInterview =
            parent.parent.getTestPlatformInterview();
        if (platformInterview.isMultiJVM()) {
            // For multi-JVM the agent prefix is added only when the OS is "other"; unlike getNext,
            // this test does not look at whether the platform is local.
            if (platformInterview.getOS().equals("other")) {
                cmd = parent.getAgentOtherJVMCommand(null);
                iiopCmd = parent.getAgentOtherJVMCommand(parent.qIiopOption.getValue());
                v11Cmd = parent.getAgentOtherJVMCommand(parent.qV11Option.getValue());
            } else {
                cmd = parent.getOtherJVMCommand(null);
                iiopCmd = parent.getOtherJVMCommand(parent.qIiopOption.getValue());
                v11Cmd = parent.getOtherJVMCommand(parent.qV11Option.getValue());
            }
        } else {
            cmd = parent.getAgentSameJVMCommand(null);
            iiopCmd = parent.getAgentSameJVMCommand(parent.qIiopOption.getValue());
            v11Cmd = parent.getAgentSameJVMCommand(parent.qV11Option.getValue());
        }
        data.put(parent.parent.envEntry("command.testRMIC"), cmd);
        data.put(parent.parent.envEntry("command.testRMIC.iiop"), iiopCmd);
        data.put(parent.parent.envEntry("command.testRMIC.v11"), v11Cmd);
    }

    private CompilerTestRmicInterview parent;
}

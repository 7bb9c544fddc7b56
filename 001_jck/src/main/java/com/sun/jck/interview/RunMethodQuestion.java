/*
 * Asks, on a single-JVM platform, whether to call the compiler through a run method. Yes leads to
 * the compiler class question and any other answer to the command question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

/**
 * Ask whether the compiler should be invoked as via a "run" method.
 */
class RunMethodQuestion extends YesNoQuestion {

    RunMethodQuestion(CompilerTestRmicInterview parent,
                      Interview i,
                      String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        // With no answer yet there is no next question.
        if (value == null)
            return null;
        else if (value == "Yes")
            return parent.qCompilerClass;
        else
            return parent.qCompilerCmd;
    }

    private CompilerTestRmicInterview parent;
}

/*
 * Asks for the command that runs the compiler when the run method is not used; a non-empty answer
 * goes straight to the class path option question, skipping the class and compiler name questions.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

/**
 * Ask the name of the command to be invoked.
 */
class CompilerCmdQuestion extends StringQuestion {

    CompilerCmdQuestion(CompilerTestRmicInterview parent,
                        Interview i,
                        String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        if (value != null && value.length() != 0)
            return parent.qClassPathOpt;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

/**
 * Ask the name of the compiler, to be used with the
 * "-compiler name:classname" JavaTest command
 */
class CompilerNameQuestion extends StringQuestion {

    CompilerNameQuestion(CompilerTestRmicInterview parent,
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

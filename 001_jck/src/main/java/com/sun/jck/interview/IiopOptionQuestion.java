package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

/**
 * Ask the name of an option to request an IIOP stub from the compiler.
 */
class IiopOptionQuestion extends StringQuestion {

    IiopOptionQuestion(CompilerTestRmicInterview parent,
                       Interview i,
                       String path) {
        super(i, path);
        this.parent = parent;
        setSuggestions(new String[]{ "", "-iiop" });
    }

    protected Question getNext() {
        if (value != null && value.length() != 0)
            return parent.qV11Option;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

/*
 * Asks for the option that makes the compiler emit v1.1 stubs, which IntroQuestion passes in to
 * form the command.testRMIC.v11 command; a non-empty answer leads to the other options question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

/**
 * Ask the name of an option to request v1.1 stubs from the compiler.
 */
class V11OptionQuestion extends StringQuestion {

    V11OptionQuestion(CompilerTestRmicInterview parent,
                       Interview i,
                       String path) {
        super(i, path);
        this.parent = parent;
        setSuggestions(new String[]{ "", "-v1.1" });
    }

    protected Question getNext() {
        if (value != null && value.length() != 0)
            return parent.qOtherOpts;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

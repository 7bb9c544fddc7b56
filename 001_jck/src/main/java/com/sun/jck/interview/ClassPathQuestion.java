/*
 * Asks whether the class path reaches the compiler through an environment variable or a command
 * line option, and branches to the matching follow-up question.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class ClassPathQuestion extends ChoiceQuestion {

    ClassPathQuestion(CompilerTestRmicInterview parent,
                      Interview i,
                      String path) {
        super(i, path);
        this.parent = parent;
        // The null entry pairs with the null check in getNext, which gives no next question for
        // it.
        setChoices(new String[]{null,
                                "environment variable",
                                 "command line option",});
    }

    protected Question getNext() {
        // With no choice there is no next question; the environment-variable choice leads to
        // qClassPathEnv and any other choice to qClassPathOpt.
        if (value == null)
            return null;
        else if (value == "environment variable")
            return parent.qClassPathEnv;
        else
            return parent.qClassPathOpt;
    }

    private CompilerTestRmicInterview parent;
}

/*
 * Asks for the compiler command as free text, the form getCmd reads when the platform is not local
 * or its OS is "other"; a non-empty answer leads on to the class path question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class CmdAsStringQuestion extends StringQuestion {

    CmdAsStringQuestion(CompilerTestRmicInterview parent,
                        Interview i,
                        String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        if (value != null && value.length() != 0)
            return parent.qClassPath;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

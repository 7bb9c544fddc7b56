/*
 * Asks for extra environment variable settings placed before the command in the other-JVM command
 * line; any answer, even an empty one, leads to the end of the interview.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class OtherEnvVarsQuestion extends StringQuestion {

    OtherEnvVarsQuestion(CompilerTestRmicInterview parent,
                      Interview i,
                      String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        return parent.qEnd;
    }

    private CompilerTestRmicInterview parent;
}

/*
 * Asks for further compiler options added to every command and accepts any answer. The next
 * question is the environment variables one on a multi-JVM platform and the end otherwise.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class OtherOptsQuestion extends StringQuestion {

    OtherOptsQuestion(CompilerTestRmicInterview parent,
		      Interview i,
                      String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        TestPlatformInterview re =
            parent.parent.getTestPlatformInterview();
        if (re.isMultiJVM())
            return parent.qOtherEnvVars;
        else
            return parent.qEnd;
    }

    private CompilerTestRmicInterview parent;
}

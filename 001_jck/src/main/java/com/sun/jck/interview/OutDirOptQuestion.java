/*
 * Asks for the option that names the output directory, with '#' marking where $testClassDir is
 * put; only an answer containing '#' leads on to the IIOP option question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class OutDirOptQuestion extends StringQuestion {

    OutDirOptQuestion(CompilerTestRmicInterview parent, Interview i, String path) {
        super(i, path);
        this.parent = parent;
        setSuggestions(new String[]{ "", "-d #", "/d:#" });
    }

    protected Question getNext() {
        if (value != null && value.length() != 0 && value.indexOf("#") != -1)
            return parent.qIiopOption;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

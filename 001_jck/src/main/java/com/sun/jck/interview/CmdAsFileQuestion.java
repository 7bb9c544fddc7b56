/*
 * Asks for the compiler command as a file path, the form getCmd reads for a local platform with a
 * known OS; a non-empty path leads on to the class path question.
 */
package com.sun.jck.interview;

import com.sun.interview.FileQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class CmdAsFileQuestion extends FileQuestion {

    CmdAsFileQuestion(CompilerTestRmicInterview parent,
                      Interview i,
                      String path) {
        super(i, path);
        this.parent = parent;
    }

    protected Question getNext() {
        if (value != null && value.getPath().length() != 0)
            return parent.qClassPath;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

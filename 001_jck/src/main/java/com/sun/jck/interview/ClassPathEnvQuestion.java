/*
 * Asks for the name of the environment variable that carries the test class path, which the
 * other-JVM command writes as NAME=<test class path>; any non-empty answer leads on to the output
 * directory option question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class ClassPathEnvQuestion extends StringQuestion {

    ClassPathEnvQuestion(CompilerTestRmicInterview parent,
                         Interview i,
                         String path) {
        super(i, path);
        this.parent = parent;
        setSuggestions(new String[] { "", "CLASSPATH" });
    }

    protected Question getNext() {
        if (value != null && value.length() != 0)
            return parent.qOutDirOpt;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

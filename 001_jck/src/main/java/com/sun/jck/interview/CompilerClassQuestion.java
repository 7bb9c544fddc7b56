/*
 * Asks for the compiler's class name and checks its syntax each time a value is set. Only a
 * well-formed dotted name lets the interview go on to the compiler name question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

/**
 * Ask the name of the compiler class to be invoked via the run method
 */
class CompilerClassQuestion extends StringQuestion {

    CompilerClassQuestion(CompilerTestRmicInterview parent,
                          Interview i,
                          String path) {
        super(i, path);
        this.parent = parent;
    }

    /**
     * Walks the name once, requiring an identifier start at the beginning and after each '.', and
     * identifier parts elsewhere; "com.x.Rmic" passes, "1x" fails at once, and "a.b." fails
     * because it ends still expecting a start.
     */
    private boolean isValidClassName(String name) {
        if (name == null || name.equals(""))
            return false;
        boolean expectingStart = true;
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '.') {
                expectingStart = true;
                continue;
            }
            if (expectingStart) {
                if (!Character.isJavaIdentifierStart(ch))
                    return false;
                expectingStart = false;
            } else {
                if (!Character.isJavaIdentifierPart(ch))
                    return false;
            }
        }
        return (!expectingStart);
    }

    /**
     * Stays false until setValue is first called, so getNext gives no next question before then.
     */
    private boolean valid;

    /**
     * The check runs before the base class stores the value, so valid already describes s by then.
     */
    public void setValue(String s) {
        valid = isValidClassName(s);
        super.setValue(s);
    }

    protected Question getNext() {
        if (valid)
            return parent.qCompilerName;
        else
            return null;
    }

    private CompilerTestRmicInterview parent;
}

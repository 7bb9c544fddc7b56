/*
 * A step that takes no answer; it always leads to the question whether initial files are needed.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

class ParametersQuestion extends NullQuestion {

    ParametersQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected Question getNext() {
        return owner.qNeedInitialFiles;
    }

    private final JCKParameters owner;
}

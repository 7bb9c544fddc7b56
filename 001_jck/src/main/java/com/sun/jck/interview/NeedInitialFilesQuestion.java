/*
 * Asks whether initial files are wanted. Yes leads to choosing them; any other answer skips to the
 * filters step; an unset answer has no next question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

class NeedInitialFilesQuestion extends YesNoQuestion {

    NeedInitialFilesQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }


    @Override
    protected Question getNext() {
        if (value == null)
            return null;

        if (value == "Yes")
            return owner.qInitialFiles;
        else
            return owner.qFilters;
    }

    private final JCKParameters owner;
}

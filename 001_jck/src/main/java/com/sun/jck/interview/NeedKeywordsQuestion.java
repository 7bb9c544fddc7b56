/*
 * Asks whether keywords are wanted. Yes leads to the keywords question; any other answer goes to
 * the status question; an unset answer has no next question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

class NeedKeywordsQuestion extends YesNoQuestion {

    NeedKeywordsQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected Question getNext() {
        if (value == null)
            return null;
        else if (value == "Yes")
            return owner.qKeywords;
        else
            return owner.qNeedStatus;
    }

    private final JCKParameters owner;
}

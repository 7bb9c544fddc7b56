package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

/**
 * Leads to the end of the interview; hidden when the environment is for certification.
 */
class TrialWarningQuestion extends NullQuestion {

    TrialWarningQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    public boolean isHidden() {
        return owner.iEnvironment.isCertification();
    }

    public Question getNext() {
        return owner.qEnd;
    }

    private final JCKParameters owner;
}

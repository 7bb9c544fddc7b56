/*
 * Yes/no question on whether the reference platform is the local machine. "Yes" ends the
 * interview, "No" leads to the OS choice, and no answer yet stops the path here.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.YesNoQuestion;

class RefPlatformLocalQuestion extends YesNoQuestion {

    RefPlatformLocalQuestion(RefPlatformInterview owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected com.sun.interview.Question getNext() {
        if (value == null)
            return null;
        else if (getValue() == "Yes")
            return owner.qEnd;
        else
            return owner.qOS;
    }

    private final RefPlatformInterview owner;
}

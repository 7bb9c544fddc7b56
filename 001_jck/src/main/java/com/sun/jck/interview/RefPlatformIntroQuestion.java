/*
 * Asks nothing and only routes the refPlatform interview: to the local-platform question when
 * EnvironmentInterview.localOSName is set, otherwise straight to the OS choice.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;

class RefPlatformIntroQuestion extends NullQuestion {

    RefPlatformIntroQuestion(RefPlatformInterview owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected com.sun.interview.Question getNext() {
        if (EnvironmentInterview.localOSName != null)
            return owner.qLocal;
        else
            return owner.qOS;
    }

    private final RefPlatformInterview owner;
}

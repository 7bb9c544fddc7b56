/*
 * Offers EnvironmentInterview.stdOSChoices as the reference platform's OS. Once answered it leads
 * to the final question, and while unanswered the path stops here.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.Interview;

class RefPlatformOSQuestion extends ChoiceQuestion {

    RefPlatformOSQuestion(RefPlatformInterview owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
        setChoices(EnvironmentInterview.stdOSChoices);
    }

    @Override
    protected com.sun.interview.Question getNext() {
        if (value == null)
            return null;
        else
            return owner.qEnd;
    }

    private final RefPlatformInterview owner;
}

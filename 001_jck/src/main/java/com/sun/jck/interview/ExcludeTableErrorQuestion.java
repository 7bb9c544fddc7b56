/*
 * An error question whose text is filled in with the owner's cached exclude table error;
 * ExcludeListQuestion leads here when that error is set.
 */
package com.sun.jck.interview;

import com.sun.interview.ErrorQuestion;
import com.sun.interview.Interview;

class ExcludeTableErrorQuestion extends ErrorQuestion {

    ExcludeTableErrorQuestion(JCKParameters owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected Object[] getTextArgs() {
        return new Object[] { owner.cachedExcludeTableError };
    }

    private final JCKParameters owner;
}

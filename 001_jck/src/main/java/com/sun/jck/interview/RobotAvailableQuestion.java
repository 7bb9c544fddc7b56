/*
 * Yes/no question on robot availability that exports its answer as "true" or "false" under three
 * environment keys, built through the owning AWT interview's parent.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class RobotAvailableQuestion extends YesNoQuestion {

    RobotAvailableQuestion(RuntimeAWTInterview owner, Interview parent, String path) {
        super(parent, path);
        this.owner = owner;
    }

    @Override
    protected void export(Map m) {
        // Only a "Yes" answer yields true; "No" or no answer exports "false" for all three keys.
        boolean robotAvailable
                = (value == "Yes");
        m.put(owner.parent.envEntry("robotAvailable"), String.valueOf(robotAvailable));
        m.put(owner.parent.envEntry("context.robotAvailable"), String.valueOf(robotAvailable));
        m.put(owner.parent.envEntry("platform.robotAvailable"), String.valueOf(robotAvailable));
    }

    @Override
    protected com.sun.interview.Question getNext() {
        return (value == null) ? null : owner.qEnd;
    }

    private final RuntimeAWTInterview owner;

}

/*
 * Sub-interview "awt" under RuntimeInterview: it asks whether a robot is available and then ends.
 * parent is kept so RobotAvailableQuestion can build environment keys through envEntry.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class RuntimeAWTInterview extends Interview {
    RuntimeAWTInterview(RuntimeInterview parent) {
        super(parent, "awt");
        this.parent = parent;
        setFirstQuestion(qRobotAvailable);
    }

    private Question qRobotAvailable = new RobotAvailableQuestion(this, this, "robotAvailable");
    Question qEnd = new FinalQuestion(this);

    RuntimeInterview parent;
}

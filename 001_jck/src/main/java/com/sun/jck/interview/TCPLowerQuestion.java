/*
 * Takes the lowest TCP port; an invalid value stops the path and a valid one leads to the upper
 * port question, which checks the pair, while the range question exports both as "lower-upper".
 */
package com.sun.jck.interview;

import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class TCPLowerQuestion extends IntQuestion
{
    TCPLowerQuestion(RuntimeNetworkInterview networkInterview,
                     Interview interview,
                     String tag, int min, int max)
    {
        super(interview, tag, min, max);
        this.networkInterview = networkInterview;
    }

    protected Question getNext()
    {
        if (!isValid())
            return null;

        return networkInterview.qTCPUpper;
    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Takes the highest TCP port and checks it against the lower one: an upper port below the lower
 * leads to the range error, otherwise the path goes on to the UDP range question.
 */
package com.sun.jck.interview;

import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class TCPUpperQuestion extends IntQuestion
{
    TCPUpperQuestion(RuntimeNetworkInterview networkInterview,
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

        //check against lower bound
        if (networkInterview.qTCPLower.getValue() > value)
            return networkInterview.qTCPRangeError;

        // Equal bounds pass, e.g. 5000 to 5000; lower 5000 with upper 4000 goes to the error
        // instead.
        return networkInterview.qUDPRange;
    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Takes the highest UDP port and checks it against the lower one: an upper port below the lower
 * leads to the range error, otherwise the path goes to the final question.
 */
package com.sun.jck.interview;

import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class UDPUpperQuestion extends IntQuestion
{
    UDPUpperQuestion(RuntimeNetworkInterview networkInterview,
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
        if (networkInterview.qUDPLower.getValue() > value)
            return networkInterview.qUDPRangeError;

        // Equal bounds pass, e.g. 6000 to 6000; lower 6000 with upper 5999 goes to the error
        // instead.
        return networkInterview.qEnd;
    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Records how many addresses the multi-host name resolved to and exports that count. The value is
 * set by the multi-host name question, which stores 0 when the name has one address or fails to
 * resolve. A count below 2 ends the path, so only a name with several addresses leads on to the
 * TCP port range.
 */
package com.sun.jck.interview;

import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;

class MultiHostCountQuestion extends IntQuestion
{
    MultiHostCountQuestion(RuntimeNetworkInterview networkInterview,
                           Interview interview,
                           String tag, int min, int max)
    {
        super(interview, tag, min, max);
        this.networkInterview = networkInterview;
    }

    /**
     * Supplies the multi-host name as the argument for the question text.
     */
    public Object[] getTextArgs()
    {
        return new Object[] {
            networkInterview.qMultiHostName.getValue()
        };
    }

    protected void export(Map data)
    {
        Integer count = value;
        data.put(networkInterview.iRuntime.envEntry("multiHostCount"),
                 count.toString());
        data.put(networkInterview.iRuntime.envEntry("network.multiHostCount"),
                 count.toString());
    }

    protected Question getNext()
    {
        if (value < 2)
            return null;

        return networkInterview.qTCPRange;
    }
    private final RuntimeNetworkInterview networkInterview;
}

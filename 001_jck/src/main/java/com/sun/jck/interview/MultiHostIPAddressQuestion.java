/*
 * Exports the multi-host name with its first resolved address as "name/address" under two keys,
 * and leads to the address count once an address exists. The address is set by the multi-host name
 * question whenever its value changes, and that name is also the argument for the question text.
 */
package com.sun.jck.interview;

import com.sun.interview.InetAddressQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;

class MultiHostIPAddressQuestion extends InetAddressQuestion
{
    MultiHostIPAddressQuestion(RuntimeNetworkInterview networkInterview,
                               Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    public Object[] getTextArgs()
    {
        return new Object[] {
            networkInterview.qMultiHostName.getValue()
        };
    }

    protected void export(Map data)
    {
        StringBuffer multiHost = new StringBuffer();

        multiHost.append(networkInterview.qMultiHostName.getValue());
        multiHost.append("/");
        multiHost.append(value.getHostAddress());
        data.put(networkInterview.iRuntime.envEntry("multiHost"),
                 multiHost.toString());
        data.put(networkInterview.iRuntime.envEntry("network.multiHost"),
                 multiHost.toString());
    }

    protected Question getNext()
    {
        return (value == null) ? null : networkInterview.qMultiHostCount;
    }
    private final RuntimeNetworkInterview networkInterview;
}

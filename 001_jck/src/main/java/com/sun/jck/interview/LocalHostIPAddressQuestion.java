/*
 * Turns the resolved local host address into the "name/address" string that the test environment
 * reads, and moves on to the first test host once an address is known. The name comes from the
 * local host name question, which also sets this address whenever its own value changes.
 */
package com.sun.jck.interview;

import com.sun.interview.InetAddressQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;

class LocalHostIPAddressQuestion extends InetAddressQuestion
{
    LocalHostIPAddressQuestion(RuntimeNetworkInterview networkInterview,
                               Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    protected void export(Map data)
    {
        StringBuffer localHost = new StringBuffer();

        localHost.append(networkInterview.qLocalHostName.getValue());
        localHost.append("/");
        localHost.append(value.getHostAddress());
        data.put(networkInterview.iRuntime.envEntry("localHost"),
                 localHost.toString());
        data.put(networkInterview.iRuntime.envEntry("network.localHost"),
                 localHost.toString());
    }

    protected Question getNext()
    {
        if (value == null)
            return null;
        else
            return networkInterview.qTestHost1Name;
    }
    private final RuntimeNetworkInterview networkInterview;
}

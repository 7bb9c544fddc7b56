/*
 * Exports the second test host as "name/address" under two keys, taking the name from the test
 * host 2 name question, which sets this address when its value changes. The name fills the
 * question text; a known address leads on to the multi-host name, and a null one ends the path.
 */
package com.sun.jck.interview;

import com.sun.interview.InetAddressQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;

class TestHost2IPAddressQuestion extends InetAddressQuestion
{
    TestHost2IPAddressQuestion(RuntimeNetworkInterview networkInterview,
                               Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    public Object[] getTextArgs()
    {
        return new Object[] { networkInterview.qTestHost2Name.getValue() };
    }

    protected void export(Map data)
    {
        StringBuffer testHost2 = new StringBuffer();

        testHost2.append(networkInterview.qTestHost2Name.getValue());
        testHost2.append("/");
        testHost2.append(value.getHostAddress());
        data.put(networkInterview.iRuntime.envEntry("testHost2"),
                 testHost2.toString());
        data.put(networkInterview.iRuntime.envEntry("network.testHost2"),
                 testHost2.toString());
    }

    protected Question getNext()
    {
        return (value == null) ? null : networkInterview.qMultiHostName;
    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Exports the first test host as "name/address" under two keys, with the name taken from the test
 * host 1 name question, whose setValue also sets this address. The name fills the question text,
 * and a known address leads on to the second test host name.
 */
package com.sun.jck.interview;

import com.sun.interview.InetAddressQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;

class TestHost1IPAddressQuestion extends InetAddressQuestion
{
    TestHost1IPAddressQuestion(RuntimeNetworkInterview networkInterview,
                               Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    public Object[] getTextArgs()
    {
        return new Object[] {
            networkInterview.qTestHost1Name.getValue()
        };
    }

    protected void export(Map data)
    {
        StringBuffer testHost1 = new StringBuffer();

        testHost1.append(networkInterview.qTestHost1Name.getValue());
        testHost1.append("/");
        testHost1.append(value.getHostAddress());
        data.put(networkInterview.iRuntime.envEntry("testHost1"),
                 testHost1.toString());
        data.put(networkInterview.iRuntime.envEntry("network.testHost1"),
                 testHost1.toString());
    }

    protected Question getNext()
    {
        // A null address, left by an empty or unresolvable name, ends the path here.
        return (value == null) ? null : networkInterview.qTestHost2Name;
    }
    private final RuntimeNetworkInterview networkInterview;
}

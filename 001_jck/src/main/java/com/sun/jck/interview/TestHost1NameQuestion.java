/*
 * Takes the first test host name, which must differ from the local host name, and resolves each
 * new value into the test host 1 address question. An empty name ends the path, a repeat of the
 * local host name leads to an error question, and any other name to the address question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class TestHost1NameQuestion extends  StringQuestion
{
    TestHost1NameQuestion(RuntimeNetworkInterview networkInterview,
                            Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    protected void load(Map data)
    {
        // Calls the inherited setValue directly, so loading stored data performs no lookup and
        // leaves the address question unchanged.
        super.setValue((String)(data.get(tag)));
    }

    public void setValue(String value)
    {
        super.setValue(value);
        if (networkInterview == null)
            return;     // called by the constructor, before the fields are set
        try {
            // resolve the name; an empty or unknown one clears the address
            networkInterview.qTestHost1IPAddress.setValue(value == null || value.length() == 0
                                                  ? null : InetAddress.getByName(value));
        } catch (UnknownHostException e) {
            networkInterview.qTestHost1IPAddress.setValue((InetAddress) null);
        }
    }

    protected Question getNext()
    {
        if (value == null || value.length() == 0)
            return null;

        if (value.equals(networkInterview.qLocalHostName.getValue()))
            return networkInterview.qTestHost1NameError1;

        return networkInterview.qTestHost1IPAddress;
    }
    private final RuntimeNetworkInterview networkInterview;
}

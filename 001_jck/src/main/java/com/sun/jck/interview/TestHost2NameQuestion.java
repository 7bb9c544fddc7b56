/*
 * Takes the second test host name, which must differ from both the local host name and the first
 * test host name, and resolves each new value into the test host 2 address question. An empty name
 * ends the path, and each kind of repeat leads to its own error question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class TestHost2NameQuestion extends StringQuestion
{
    TestHost2NameQuestion(RuntimeNetworkInterview networkInterview,
                            Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    protected void load(Map data)
    {
        // Calls the inherited setValue directly, so a loaded name triggers no lookup and leaves
        // the address question as it was.
        super.setValue((String)(data.get(tag)));
    }

    public void setValue(String value)
    {
        super.setValue(value);
        if (networkInterview == null)
            return;     // called by the constructor, before the fields are set
        try {
            // resolve the name; an empty or unknown one clears the address
            networkInterview.qTestHost2IPAddress.setValue(value == null || value.length() == 0
                                                  ? null : InetAddress.getByName(value));
        } catch (UnknownHostException e) {
            networkInterview.qTestHost2IPAddress.setValue((InetAddress) null);
        }
    }

    protected Question getNext()
    {
        if (value == null || value.length() == 0)
            return null;

        // The local host check comes first, so a name equal to both earlier names reports the
        // first error.
        if (value.equals(networkInterview.qLocalHostName.getValue()))
            return networkInterview.qTestHost2NameError1;

        if (value.equals(networkInterview.qTestHost1Name.getValue()))
            return networkInterview.qTestHost2NameError2;

        return networkInterview.qTestHost2IPAddress;
    }
    private final RuntimeNetworkInterview networkInterview;
}

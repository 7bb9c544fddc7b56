/*
 * Asks for a host name that resolves to several addresses, which must differ from the local host
 * name and from test host 1. Each new value is resolved at once: the first address goes to the
 * multi-host address question and the number of addresses to the count question. Its question text
 * is filled with the three host names already given.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class MultiHostNameQuestion extends StringQuestion
{
    MultiHostNameQuestion(RuntimeNetworkInterview networkInterview,
                            Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    public Object[] getTextArgs()
    {
        return new Object[] {
            networkInterview.qLocalHostName.getValue(),
            networkInterview.qTestHost1Name.getValue(),
            networkInterview.qTestHost2Name.getValue()
        };
    }

    protected void load(Map data)
    {
        // Bypasses this class's setValue, so loading stored data performs no lookup and leaves the
        // address and count questions unchanged.
        super.setValue((String)(data.get(tag)));
    }

    public void setValue(String value)
    {
        super.setValue(value);
        if (networkInterview == null)
            return;     // called by the constructor, before the fields are set
        try {
            // resolve the name; an empty or unknown one clears the address and the count
            if (value == null || value.length() == 0)
                throw new UnknownHostException(value);
            networkInterview.qMultiHostIPAddress.setValue(InetAddress.getByName(value));
            InetAddress[] all = InetAddress.getAllByName(value);
            // A name with one address yields a count of 0, not 1: three addresses give 3, one
            // gives 0, and the count question ends the path below 2 either way.
            if (all.length > 1)
                networkInterview.qMultiHostCount.setValue(all.length);
            else
                networkInterview.qMultiHostCount.setValue(0);
        } catch (UnknownHostException e) {
            networkInterview.qMultiHostIPAddress.setValue((InetAddress) null);
            networkInterview.qMultiHostCount.setValue(0);
        }
    }

    protected Question getNext()
    {
        if (value == null || value.length() == 0)
            return null;

        if (value.equals(networkInterview.qLocalHostName.getValue()))
            return networkInterview.qMultiHostNameError1;

        if (value.equals(networkInterview.qTestHost1Name.getValue()))
            return networkInterview.qMultiHostNameError2;

        return networkInterview.qMultiHostIPAddress;
    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Holds the local host name, the first question of the network interview, and keeps the local host
 * address question in step with it by resolving each new name. When no suggestions exist and the
 * test platform is local, the machine's own host name is offered as the only suggestion. An empty
 * name ends the path; otherwise the address question follows.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class LocalHostNameQuestion extends StringQuestion
{
    LocalHostNameQuestion(RuntimeNetworkInterview networkInterview,
                          Interview interview, String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    /**
     * Falls back to the lookup only when the inherited list is null; a failed lookup leaves the
     * list null, and a found name is stored with setSuggestions before it is returned.
     */
    public String[] getSuggestions()
    {
        String[] list = super.getSuggestions();
        TestPlatformInterview ti =
            networkInterview.iRuntime.getTestPlatformInterview();

        if (list == null && ti.isLocal()) {
            //try local host name if all else fails
            try {
                String localHost =
                    InetAddress.getLocalHost().getHostName();
                list = new String[1];
                list[0] = localHost;
                setSuggestions(list);
            } catch (UnknownHostException ex) {
            }
        }

        return list;
    }

    protected void load(Map data)
    {
        // Calls the inherited setValue directly, so a loaded name is stored without a lookup and
        // without touching the address question.
        super.setValue((String)(data.get(tag)));
    }

    public void setValue(String value)
    {
        super.setValue(value);
        if (networkInterview == null)
            return;     // called by the constructor, before the fields are set
        try {
            // resolve the name; an empty or unknown one clears the address
            networkInterview.qLocalHostIPAddress.setValue(value == null || value.length() == 0
                                                  ? null : InetAddress.getByName(value));
        } catch (UnknownHostException e) {
            networkInterview.qLocalHostIPAddress.setValue((InetAddress) null);
        }
    }

    protected Question getNext()
    {
        if (value == null || value.length() == 0)
            return null;

        return networkInterview.qLocalHostIPAddress;
    }
    private final RuntimeNetworkInterview networkInterview;
}

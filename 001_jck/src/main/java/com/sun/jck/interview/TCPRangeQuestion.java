/*
 * Asks whether a TCP port range is to be given; "No" skips to the UDP range question and any other
 * answer leads to the lower and upper port questions. Export writes one entry for the range.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class TCPRangeQuestion extends YesNoQuestion
{
    TCPRangeQuestion(RuntimeNetworkInterview networkInterview,
                     Interview interview,
                     String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    protected void export(Map data)
    {
        String range;
        // A declined range is exported as "0"; otherwise lower 2000 and upper 3000 give
        // "2000-3000".
        if (value == "No") {
            range = "0";
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(networkInterview.qTCPLower.getValue());
            buf.append("-");
            buf.append(networkInterview.qTCPUpper.getValue());
            range = new String(buf);
        }

        data.put(networkInterview.iRuntime.envEntry("network.tcpPortRange"),
                 range);
    }

    protected Question getNext()
    {
        // No answer yet stops the path.
        if (value == null)
            return null;
        else if (value == "No")
            return networkInterview.qUDPRange;
        else
            return networkInterview.qTCPLower;

    }
    private final RuntimeNetworkInterview networkInterview;
}

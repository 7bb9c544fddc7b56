/*
 * Asks whether a UDP port range is to be given; "No" leads straight to the final question and any
 * other answer to the lower and upper port questions. Export writes one range entry.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class UDPRangeQuestion extends YesNoQuestion
{
    UDPRangeQuestion(RuntimeNetworkInterview networkInterview,
                     Interview interview,
                     String tag)
    {
        super(interview, tag);
        this.networkInterview = networkInterview;
    }

    protected void export(Map data)
    {
        String range;
        // A declined range is exported as "0"; otherwise lower 4000 and upper 4100 give
        // "4000-4100".
        if (value == "No") {
            range = "0";
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append(networkInterview.qUDPLower.getValue());
            buf.append("-");
            buf.append(networkInterview.qUDPUpper.getValue());
            range = new String(buf);
        }
        data.put(networkInterview.iRuntime.envEntry("network.udpPortRange"),
                 range);
    }

    protected Question getNext()
    {
        // No answer yet stops the path.
        if (value == null)
            return null;
        else if (value == "No")
            return networkInterview.qEnd;
        else
            return networkInterview.qUDPLower;

    }
    private final RuntimeNetworkInterview networkInterview;
}

/*
 * Groups the network questions into one sub-interview tagged "net" and wires them into a path:
 * local host name and address, two test hosts, a multi-host name with its address and count, then
 * optional TCP and UDP port ranges, ending at a final question. Each question gets this object
 * twice, as its owning interview and as the holder of its sibling questions, which it reads when
 * choosing the next question, updating values and exporting. Name questions set their matching
 * address and count questions when their value changes. Error questions are reached when a host
 * name repeats an earlier one or an upper port is below the lower.
 */
package com.sun.jck.interview;

import com.sun.interview.ErrorQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.InetAddressQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class RuntimeNetworkInterview extends Interview
{
    /**
     * Field initializers run before this body, so every question exists when the first question is
     * set, but iRuntime is still null while they are built; the questions read it only later, in
     * export and getSuggestions.
     */
    RuntimeNetworkInterview(RuntimeInterview iRuntime)
    {
        super(iRuntime, "net");
        this.iRuntime = iRuntime;
        setFirstQuestion(qLocalHostName);
    }

    // the export sits on the first question, which is always on the path
    StringQuestion qLocalHostName =  new LocalHostNameQuestion(this, this,
                                                        "localHostName") {
        // Overrides export to write two fixed entries; the local host name and address themselves
        // are exported by the address question.
        protected void export(Map data)
        {
            data.put(iRuntime.envEntry("serialHost"),
                     "localHost/127.0.0.1");
            data.put(iRuntime.envEntry("netSerialFile"),
                     "../lib/InetAddr.ser");
        }
    };
    InetAddressQuestion qLocalHostIPAddress =
                            new LocalHostIPAddressQuestion(this, this,
                                                        "localHostIPAddr");
    StringQuestion qTestHost1Name =  new TestHost1NameQuestion(this, this,
                                                        "testHost1Name");
    ErrorQuestion   qTestHost1NameError1 = new ErrorQuestion(this,
                                                        "testHost1NameError1");
    InetAddressQuestion qTestHost1IPAddress =
                            new TestHost1IPAddressQuestion(this, this,
                                                        "testHost1IPAddr");
    StringQuestion qTestHost2Name =  new TestHost2NameQuestion(this, this,
                                                        "testHost2Name");
    ErrorQuestion   qTestHost2NameError1 = new ErrorQuestion(this,
                                                        "testHost2NameError1");
    ErrorQuestion   qTestHost2NameError2 = new ErrorQuestion(this,
                                                        "testHost2NameError2");
    InetAddressQuestion qTestHost2IPAddress =
                            new TestHost2IPAddressQuestion(this, this,
                                                        "testHost2IPAddr");

    StringQuestion qMultiHostName =  new MultiHostNameQuestion(this, this,
                                                        "multiHostName");
    ErrorQuestion   qMultiHostNameError1 = new ErrorQuestion(this,
                                                        "multiHostNameError1");
    ErrorQuestion   qMultiHostNameError2 = new ErrorQuestion(this,
                                                        "multiHostNameError2");
    InetAddressQuestion qMultiHostIPAddress =
                            new MultiHostIPAddressQuestion(this, this,
                                                        "multiHostIPAddr");
    /**
     * Bounded 0 to 1024; 0 is the value stored for a name with one address or none.
     */
    IntQuestion        qMultiHostCount = new MultiHostCountQuestion(this, this,
                                                        "multiHostCount", 0, 1024);

    YesNoQuestion   qTCPRange = new TCPRangeQuestion(this, this, "tcpRange");
    /**
     * Both lower and upper port questions of each protocol accept 1 to 65535.
     */
    IntQuestion     qTCPLower = new TCPLowerQuestion(this, this,
                                                     "tcpLower", 1, 65535);
    IntQuestion     qTCPUpper = new TCPUpperQuestion(this, this,
                                                     "tcpUpper", 1, 65535);
    ErrorQuestion   qTCPRangeError = new ErrorQuestion(this,
                                                     "tcpRangeError1");

    YesNoQuestion   qUDPRange = new UDPRangeQuestion(this, this, "udpRange");
    IntQuestion     qUDPLower = new UDPLowerQuestion(this, this,
                                                     "udpLower", 1, 65535);
    IntQuestion     qUDPUpper = new UDPUpperQuestion(this, this,
                                                     "udpUpper", 1, 65535);
    ErrorQuestion   qUDPRangeError = new ErrorQuestion(this,
                                                     "udpRangeError1");

    /**
     * Reached when the UDP range is declined or a valid UDP range is given.
     */
    Question        qEnd  = new FinalQuestion(this);

    RuntimeInterview     iRuntime;
}

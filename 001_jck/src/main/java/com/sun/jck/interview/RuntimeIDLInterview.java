/*
 * Asks for the host and port of an ORB and joins them into one StdIDLArgs string in the parent's
 * environment. The host question suggests the local host name when it can be resolved; a non-empty
 * host leads to the port question, and a valid port to the final question.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class RuntimeIDLInterview extends Interview {
    
    // IDL INTERVIEW
    
    /** 
     * Create a suite-specific IDL interview.
     */
    RuntimeIDLInterview(RuntimeInterview parent) {
	super(parent, "idl");
	this.parent = parent;
	setFirstQuestion (qORBHost);
    }
    
    StringQuestion qORBHost = new StringQuestion(this, "orbHost") {
	{
	 try {
            InetAddress localHost = InetAddress.getLocalHost();
            String hostDef = localHost.getHostName();
	    String[] samples = {hostDef};
	    setSuggestions(samples);
	 } catch (UnknownHostException e) {
	    // no suggestion when the local host name can't be resolved
	 }
	}
	protected Question getNext() {
            if ( super.value == null || super.value.length() == 0 ) 
		return null;
     	    else 
		return qORBPort;
	}
    };
    
    /**
     * Ports are limited to 0..65535, and getNext moves on only while isValid() holds.
     */
    IntQuestion qORBPort = new IntQuestion(this, "orbPort", 0, 65535) {
	protected Question getNext() {
	    if (isValid()) 
		return qEnd;
	    else
		return null;
	}
	protected void export(Map table) {
	    // For host "h" and port 900 the result is "-ORBInitialHost h -ORBInitialPort 900 -initType
	    // 2 -classDir $testClassDir".
	    StringBuffer sb = new StringBuffer();
	    sb.append("-ORBInitialHost ");
	    sb.append( qORBHost.getValue() );
            sb.append( ' ' );
            sb.append("-ORBInitialPort ");
	    sb.append( String.valueOf ( qORBPort.getValue() ) );
            sb.append( ' ' );
            sb.append("-initType 2");
            sb.append( ' ' );
            sb.append("-classDir $testClassDir");
	    table.put(parent.envEntry("StdIDLArgs"), sb.toString());
	}
    };
    
    Question qEnd = new FinalQuestion(this);
    RuntimeInterview parent;
}

/*
 * Asks whether tests may read files and whether they may write files, exporting each answer as
 * "true" or "false" under canReadFiles and canWriteFiles in the parent's environment. The two
 * questions run in that order and then reach the final question; a missing answer yields no next
 * question.
 */
package com.sun.jck.interview;

import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class RuntimeFileInterview extends Interview {
    
    // FILE INTERVIEW
    
    RuntimeFileInterview(RuntimeInterview parent) {
	super(parent, "file");
	this.parent = parent;
	setFirstQuestion(qCanReadFiles);
    }
    
    private Question qCanReadFiles= 
         new YesNoQuestion(this, "canReadFiles") {
	protected void export(Map table) {
	    // Yes exports "true"; any other answer exports "false".
	    boolean result = (value == "Yes");
	    table.put(parent.envEntry("canReadFiles"), String.valueOf(result));
	}
	protected Question getNext() {
	    if (value == null)
		return null;
	    else
		return qCanWriteFiles;
	}
    };
    
    Question qCanWriteFiles = 
        new YesNoQuestion(this, "canWriteFiles") {
	protected void export(Map table) {
	    boolean result = (value == "Yes");
	    table.put(parent.envEntry("canWriteFiles"), String.valueOf(result));
	}
	protected Question getNext() { 
	    if( value == null )
		return null;
	    else
		return qEnd;
	}
    };
    
    Question qEnd = new FinalQuestion(this);
    RuntimeInterview parent;
}

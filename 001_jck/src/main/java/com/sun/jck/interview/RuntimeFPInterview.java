/*
 * Asks whether the platform supports an extended floating-point format and, if so, which one,
 * collecting four exponent bounds for a format other than the 15-bit Intel one. The path is
 * supportExtended, then format, then for "other" the float and double minimum and maximum
 * exponents, then the final question. All exporting happens in supportExtended's export, which
 * reads the later questions' answers and calls one of three FP methods: standard values for No,
 * Intel values for the 15-bit choice, custom values with the four exponents otherwise.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class RuntimeFPInterview extends Interview {
    
    //  FLOATING POINT INTERVIEW
    
    RuntimeFPInterview(JCKEnvInterview parent) {
	super(parent, "fp");
	this.parent = parent;
	setFirstQuestion(qSuppExtend);
    }
    
    private YesNoQuestion qSuppExtend = new YesNoQuestion(this, "supportExtended") {
 	protected Question getNext() {
	    if (value == null)
		return null;
	    else if (value.equals("Yes"))
		return qFormat;
	    else
		return qEnd;
	}
	public void export(Map table) {
            if (value.equals ("No"))
	        FP.exportStandardValues(table, parent);
	    else if (qFormat.getValue().equals(FP_INTEL15))
	    	FP.exportIntel15Values(table, parent);
	    else
	    	FP.exportCustomValues(table, parent,
		    qFloatMinExponent.getValue(), 
		    qFloatMaxExponent.getValue(),
		    qDoubleMinExponent.getValue(),
		    qDoubleMaxExponent.getValue());
	}
    };

    
    private static final String FP_INTEL15 = "Intel, 15 bit exponent";
    private static final String FP_OTHER = "other";
    
    ChoiceQuestion qFormat = new ChoiceQuestion(this, "format") {
	{
	    // The null first choice stands for no format chosen yet, which getNext treats as
	    // unanswered.
	    String[] choices = {null, FP_INTEL15, FP_OTHER};
	    setChoices(choices);
        }
        protected Question getNext() {
	    if (super.value == null)
		return null;
	    else if (super.value.equals(FP_INTEL15))
		return qEnd;
	    else
		return qFloatMinExponent;
        }
    };

    /**
     * Minimum exponents are limited to -65536..-1 and maximum exponents to 1..65535.
     */
    IntQuestion qFloatMinExponent = new IntQuestion(this, "floatMinExponent", -65536, -1) {
        protected Question getNext() { return qFloatMaxExponent; }
    };
    
    IntQuestion qFloatMaxExponent = new IntQuestion(this, "floatMaxExponent", 1, 65535) {
        protected Question getNext() { return qDoubleMinExponent; }
    };
    
    IntQuestion qDoubleMinExponent = new IntQuestion(this, "doubleMinExponent", -65536, -1) {
        protected Question getNext() { return qDoubleMaxExponent; }
    };
    
    IntQuestion qDoubleMaxExponent = new IntQuestion(this, "doubleMaxExponent", 1, 65535) {
        protected Question getNext() { return qEnd; }
    };
    
    Question qEnd = new FinalQuestion(this);
    JCKEnvInterview parent;
}

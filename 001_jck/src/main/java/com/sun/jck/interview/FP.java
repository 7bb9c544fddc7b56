/*
 * Writes floating point format entries into an export map under keys from the interview's
 * envEntry: fixed significand widths of 24 and 53 bits, float and double exponent ranges as
 * separate entries, and all four bounds again as one colon-joined string.
 */
package com.sun.jck.interview;

import java.util.Map;

/*
 * Exports floating point information based on
 * IEEE 754 standard.
 */
class FP {

    static void exportStandardValues(Map m, JCKEnvInterview i) {
        // As per IEEE 754 Specification
        exportCustomValues(m, i, -126, 127, -1022, 1023);
    }

    /**
     * Float and double get the same exponent range here.
     */
    static void exportIntel15Values(Map m, JCKEnvInterview i) {
        // 80 bit values for exponent range
        exportCustomValues(m, i, -16382, 16383, -16382, 16383);
    }
    
    /**
     * Example: the standard values give hardware.xFP_ExponentRanges = -126:127:-1022:1023.
     */
    static void exportCustomValues(Map m, JCKEnvInterview i, 
			int xFMin, int xFMax, int xDMin, int xDMax) {
	int floatSigBits = 24;
	int doubleSigBits = 53;

	m.put(i.envEntry("eFloatSignificandBits"),
	      String.valueOf(floatSigBits));
	m.put(i.envEntry("eFloatMinExponent"),
	      String.valueOf(xFMin));
	m.put(i.envEntry("eFloatMaxExponent"),
	      String.valueOf(xFMax));
	
	m.put(i.envEntry("eDoubleSignificandBits"),
	      String.valueOf(doubleSigBits));
	m.put(i.envEntry("eDoubleMinExponent"),
	      String.valueOf(xDMin));
	m.put(i.envEntry("eDoubleMaxExponent"),
	      String.valueOf(xDMax));
    
	// values are listed as
	// negExpFloat, maxExpFloat, negExpDouble, maxExpDouble
	String expRanges = String.valueOf(xFMin) + ":" + String.valueOf(xFMax) +
	    ":" + String.valueOf(xDMin) + ":" + String.valueOf(xDMax);
	
	m.put(i.envEntry("hardware.xFP_ExponentRanges"), expRanges);
    }
}

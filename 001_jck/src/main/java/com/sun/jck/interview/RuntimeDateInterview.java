/*
 * Asks for the platform's GMT offset from a fixed list of offsets labelled with sample places, and
 * exports it in hours under both gmtOffset and locale.gmtOffset. The default answer is the list
 * entry whose offset equals the raw offset of the JVM's default time zone, or the closest one when
 * none matches. parseOffset turns a choice label into milliseconds, used both to pick that default
 * and to compute the exported value.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

import java.util.Map;
import java.util.TimeZone;

class RuntimeDateInterview extends Interview {
    
    // DATE INTERVIEW
    
    /**
     * Create an specific interview about dates
     */

    RuntimeDateInterview(RuntimeInterview parent) {
	super(parent,"date");
	this.parent = parent;
	setFirstQuestion(qGMTOffset);
    }
    
    /**
     * Each entry must keep the sign at index 0, two hour digits at 1 and 2 and two minute digits
     * at 4 and 5, since parseOffset reads those fixed positions; a space counts as 0, or as a plus
     * sign at index 0.
     */
    static final String[] gmtChoices = {
		"+14:00   (Kiritimati Island, Kiribati)",
		"+13:00   (Enderbury Island, Kiribati)",
		"+12:45   (Chatham Islands, New Zealand)",
		"+12:00   (Auckland, New Zealand)",
		"+11:30   (Norfolk Island)",
		"+11:00   (Guadalcanal, Solomon Islands)",
		"+10:30   (Lord Howe, Australia)",
		"+10:00   (Sydney, Australia)",
		"+09:30   (Adelade, Australia)",
		"+09:00   (Tokyo, Japan)",
		"+08:00   (Hong Kong, China)",
		"+07:00   (Saigon, Vietnam)",
		"+06:30   (Rangoon, Myanmar)",
		"+06:00   (Novosibirsk, Russia)",
		"+05:45   (Kathmandu, Nepal)",
		"+05:30   (Calcutta, India)",
		"+05:00   (Yekaterinburg, Russia)",
		"+04:30   (Kabul, Afghanistan)",
		"+04:00   (Yerevan, Armenia)",
		"+03:30   (Tehran, Iran)",
		"+03:00   (Moscow, Russia)",
		"+02:00   (Cairo, Egypt)",
		"+01:00   (Paris, France)",
		"  0:00   (London, United Kingdom)",
		"-01:00   (Cape Verde Islands)",
		"-02:00   (South Georgia Islands)",
		"-03:00   (Buenos Aires, Argentina)",
		"-03:30   (St. Johns, Newfoundland)",
		"-04:00   (Puerto Rico)",
		"-05:00   (New York, New York)",
		"-06:00   (Chicago, Illinois)",
		"-07:00   (Denver, Colorado)",
		"-08:00   (Los Angeles, California)",
		"-08:30   (Pitcairn Islands)",
		"-09:00   (Anchorage, Alaska)",
		"-09:30   (Marquesas Islands, French Polynesia)",
		"-10:00   (Honolulu, Hawaii)",
		"-11:00   (Pago Pago, American Samoa)",
		};
 
    private Question qGMTOffset= new ChoiceQuestion(this, "GMTOffset", gmtChoices) {
    	{   int offsetDef = TimeZone.getDefault().getRawOffset(); 
            // Ties in distance keep the earlier entry because the comparison is strict; an exact
            // match ends the search at once.
            int diffDef = Integer.MAX_VALUE;
            String choiceDef = null;
            for (int i = 0; i < gmtChoices.length; i++) {
                int offset = parseOffset(gmtChoices[i]);
                if (offset == offsetDef) {
                	choiceDef = gmtChoices[i];
                	break;
                } else if (Math.abs(offsetDef - offset) < diffDef) {
            		diffDef = Math.abs(offsetDef - offset);
            		choiceDef = gmtChoices[i];
		    }
            }
            setValue(choiceDef);
    	}
	protected void export(Map table) {
	    // For "+05:45" parseOffset gives 20700000 ms, which divided down to hours exports "5.75".
	    String result = String.valueOf(parseOffset(super.value) / 1000.0f/ 60 / 60);
	    table.put(parent.envEntry("gmtOffset"), result);
	    table.put(parent.envEntry("locale.gmtOffset"), result);
	}
	protected Question getNext() {
	    return qEnd;
        }
    };
    
        int parseOffset(String choice) {
      	    int sign = (choice.charAt(0) == '-') ? -1 : +1;
	    int hours = parseDigit(choice.charAt(1))*10 + parseDigit(choice.charAt(2));
	    int mins  = parseDigit(choice.charAt(4))*10 + parseDigit(choice.charAt(5));
	    // For "-03:30": sign -1, hours 3, minutes 30, giving -(210 * 60 * 1000) = -12600000 ms.
	    return sign * (hours*60 + mins)* 60 * 1000; 
	}
	
	int parseDigit(char c) {
	    return (c == ' ') ? 0 : Character.getNumericValue(c);
	}
            
    
    Question qEnd = new FinalQuestion(this);
    RuntimeInterview parent;
}

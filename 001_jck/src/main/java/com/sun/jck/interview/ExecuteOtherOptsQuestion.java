/*
 * Asks for further options as a free string; every answer, blank or unset included, leads to the
 * end of the test-execute interview.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class ExecuteOtherOptsQuestion extends StringQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteOtherOptsQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
  }

  protected Question getNext() { return outer.qEnd; }
}

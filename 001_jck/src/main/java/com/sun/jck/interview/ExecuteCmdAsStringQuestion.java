/*
 * Asks for the command as a string; an unset or empty answer has no next question, and any other
 * answer leads to the class path question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class ExecuteCmdAsStringQuestion extends StringQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteCmdAsStringQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
  }
  
  protected Question getNext() { if ((super.value == null) || (super.value.length() == 0))
      return null;
    return outer.qClassPath;
  }
  
}

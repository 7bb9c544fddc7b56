/*
 * Asks for the command as a file; an unset value or an empty path has no next question, and any
 * other answer leads to the class path question.
 */
package com.sun.jck.interview;

import com.sun.interview.FileQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class ExecuteCmdAsFileQuestion extends FileQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteCmdAsFileQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
  }
  
  protected Question getNext() { if ((super.value == null) || (super.value.getPath().length() == 0)) return null;
    return outer.qClassPath;
  }
  
}

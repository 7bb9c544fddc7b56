package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class RuntimeTestExecuteInterviewClosure4 extends StringQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  RuntimeTestExecuteInterviewClosure4(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
  }
  
  protected Question getNext() { if ((super.value == null) || (super.value.length() == 0))
      return null;
    return outer.qClassPath;
  }
  
}

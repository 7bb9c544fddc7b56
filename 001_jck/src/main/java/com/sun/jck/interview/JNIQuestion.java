/*
 * Asks whether native code is used and is hidden in certification runs. There, as on Yes, it leads
 * to the library path question. No leads to RMI; no answer gives no next question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

class JNIQuestion extends YesNoQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  JNIQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
  }
  
  public boolean isHidden() { return outer.parent.isCertification();
  }
  
  protected Question getNext() { if ((outer.parent.isCertification()) || (super.value == "Yes"))
      return outer.qLibPath;
    if (super.value == "No") {
      return outer.qRMI;
    }
    return null;
  }
  
}

/*
 * Asks for the class path command-line option, suggesting forms such as -classpath #. An answer
 * that is blank, unset or lacks # has no next question; otherwise native-code platforms go to the
 * JNI question and others to RMI.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class ExecuteClassPathOptQuestion extends StringQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteClassPathOptQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
    setSuggestions(new String[] { "", "-classpath #", "/cp:#" });
  }

  protected Question getNext() {
    if ((super.value == null) || (super.value.length() == 0) || (super.value.indexOf("#") == -1))
      return null;
    if (outer.parent.getTestPlatformInterview().isNativeCodeSupported()) {
      return outer.qJNI;
    }
    return outer.qRMI;
  }
  
}

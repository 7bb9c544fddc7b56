/*
 * Asks for the environment variable that carries the test class path, suggesting CLASSPATH. A
 * blank or unset answer has no next question; otherwise native-code platforms go to the JNI
 * question and others to RMI.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;

class ExecuteClassPathEnvQuestion extends StringQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteClassPathEnvQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
    setSuggestions(new String[] { "", "CLASSPATH" });
  }

  protected Question getNext() {
    if ((super.value == null) || (super.value.length() == 0))
      return null;
    if (outer.parent.getTestPlatformInterview().isNativeCodeSupported()) {
      return outer.qJNI;
    }
    return outer.qRMI;
  }
  
}

/*
 * Chooses whether the native library path reaches tests by environment variable or by command-line
 * option, and leads to the matching follow-up. The null first choice means an unanswered question
 * has no next.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class LibPathQuestion extends ChoiceQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  LibPathQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
    setChoices(new String[] { null, "environment variable", "command line option" });
  }

  protected Question getNext() {
    if (super.value == null)
      return null;
    if (super.value == "environment variable") {
      return outer.qLibPathEnv;
    }
    return outer.qLibPathOpt;
  }
  
}

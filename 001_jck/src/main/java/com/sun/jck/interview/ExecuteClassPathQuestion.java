/*
 * Chooses whether the class path reaches tests by environment variable or by command-line option,
 * and leads to the matching follow-up question. The first choice is null, so an unanswered
 * question has no next.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;

class ExecuteClassPathQuestion extends ChoiceQuestion {
  private final RuntimeTestExecuteInterview outer;
  
  ExecuteClassPathQuestion(RuntimeTestExecuteInterview outerInterview, Interview interview, String tag) { super(interview, tag);
    outer = outerInterview;
    setChoices(new String[] { null, "environment variable", "command line option" });
  }

  protected Question getNext() {
    if (super.value == null)
      return null;
    if (super.value == "environment variable") {
      return outer.qClassPathEnv;
    }
    return outer.qClassPathOpt;
  }
  
}

/*
 * A step with no answer, reached after the test-execute sub-interview. It always leads to the date
 * question, the first test argument question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

class TestArgsIntroQuestion extends NullQuestion {
   private final RuntimeInterview outer;

   TestArgsIntroQuestion(RuntimeInterview outer, Interview interview, String tag) {
      super(interview, tag);
      this.outer = outer;
   }

   protected Question getNext() {
      return this.outer.qDate;
   }
}

/*
 * A step with no answer, reached on multi-JVM platforms whose OS is not "other". It goes to the
 * test-execute sub-interview without running the agent one.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

class RuntimeOtherJVMQuestion extends NullQuestion {
   private final RuntimeInterview outer;

   RuntimeOtherJVMQuestion(RuntimeInterview outer, Interview interview, String tag) {
      super(interview, tag);
      this.outer = outer;
   }

   protected Question getNext() {
      return this.outer.callRuntimeTestExecute();
   }
}

package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;

class RuntimeIntroQuestion extends NullQuestion {
   private final RuntimeInterview outer;

   RuntimeIntroQuestion(RuntimeInterview outer, Interview interview, String tag) {
      super(interview, tag);
      this.outer = outer;
   }

   protected Question getNext() {
      TestPlatformInterview platform = this.outer.parent.getTestPlatformInterview();
      // Agent questions depend on whether tests run in one JVM or several, and on the OS.
      return platform.isMultiJVM()?(platform.getOS().equals("other")?this.outer.qAgentOtherJVM:this.outer.qOtherJVM):this.outer.qAgentSameJVM;
   }
}

/*
 * A yes/no question deciding whether the AWT sub-interview runs before the RMI step. When hidden
 * or answered Yes, getNext calls that sub-interview and then continues to qRMIIfNecessary(); No
 * goes straight there; no answer gives no next question.
 */
package com.sun.jck.interview;

import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

class AWTArgsQuestion extends YesNoQuestion {
   private final RuntimeInterview outer;

   AWTArgsQuestion(RuntimeInterview outer, Interview interview, String tag) {
      super(interview, tag);
      this.outer = outer;
   }

   public boolean isHidden() {
      if(this.outer.parent.isCertification()) {
         return true;
      } else {
         // Outside certification it is hidden only on X Windows, and only when doAWT() is true.
         return this.outer.getTestPlatformInterview().isXWindows()?this.outer.iRuntimeTestExecute.doAWT():false;
      }
   }

   protected Question getNext() {
      Question next = this.outer.qRMIIfNecessary();
      return !this.isHidden() && this.value != "Yes"?(this.value == "No"?next:null):this.outer.callInterview(this.outer.iRuntimeAWT, next);
   }
}

/*
 * Yes, or being hidden in a certification run, runs the URL sub-interview before the IDL question;
 * No skips to it; an unanswered question has no next.
 */
package com.sun.jck.interview;

import com.sun.interview.Question;

class URLArgsQuestion extends RuntimeInterview.TestArgsQuestion {
   private final RuntimeInterview outer;

   URLArgsQuestion(RuntimeInterview outer, String tag) {
      outer.super(tag);
      this.outer = outer;
   }

   protected Question getNext() {
      Question next = this.outer.qIDL;
      return !this.isHidden() && this.value != "Yes"?(this.value == "No"?next:null):this.outer.callInterview(this.outer.iRuntimeURL, next);
   }
}

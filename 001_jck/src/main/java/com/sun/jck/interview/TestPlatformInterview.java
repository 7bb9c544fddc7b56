/*
 * Asks how the test platform is set up and turns the answers into values the rest of the interview
 * reads. These cover native code support, whether tests run in more than one JVM, where they run
 * and on which OS, X Windows, and the file and path separators. The path starts at intro, which
 * asks nativeCode only when the parent is a runtime interview and otherwise goes to multiJVM. A
 * Yes to multiJVM leads to local and then os, and a known OS ends the interview. Accessors such as
 * getOS, getFileSep and getPathSep derive the effective values from these answers.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.util.Map;

class TestPlatformInterview extends Interview {

  TestPlatformInterview(EnvironmentInterview parent) {
    super(parent, "testPlatform");
    this.parent = parent;
    setFirstQuestion(qIntro);
  }

  private Question qIntro =
    new NullQuestion(this, "intro") {
      protected Question getNext() {
	return (parent.isRuntime() ? qNativeCode : qMultiJVM);
      }
    };

  YesNoQuestion qNativeCode =
    new YesNoQuestion(this, "nativeCode") {
      // Yes writes "true" under four keys and passes "-loadLibraryAllowed" in jniTestArgs;
      // otherwise all four get "false" and jniTestArgs is empty.
      protected void export(Map map) {
	if (value == "Yes") {
	  map.put(parent.envEntry("nativeCodeSupported"), "true");
	  map.put(parent.envEntry("context.nativeCodeSupported"), "true");
	  map.put(parent.envEntry("resource.nativeCodeSupported"), "true");
	  map.put(parent.envEntry("platform.nativeCodeSupported"), "true");

	  map.put(parent.envEntry("jniTestArgs"), "-loadLibraryAllowed");
	} else {
	  map.put(parent.envEntry("nativeCodeSupported"), "false");
	  map.put(parent.envEntry("context.nativeCodeSupported"), "false");
	  map.put(parent.envEntry("resource.nativeCodeSupported"), "false");
	  map.put(parent.envEntry("platform.nativeCodeSupported"), "false");

	  map.put(parent.envEntry("jniTestArgs"), "");
	}
      }   // export()

      protected Question getNext() {
	if (value == null)
	  return null;
	return qMultiJVM;
      }   // getNext()
    };   // qNativeCode

  boolean isNativeCodeSupported() {
    return (qNativeCode.getValue() == "Yes");
  }

  YesNoQuestion qMultiJVM =
    new YesNoQuestion(this, "multiJVM") {
      protected Question getNext() {
	if (value == null)
	  return null;
	return (value == "Yes" ? qLocal : qFileSep);
      }
    };

  boolean isMultiJVM() {
    return (qMultiJVM.getValue() == "Yes");
  }

  YesNoQuestion qLocal =
    new YesNoQuestion(this, "local") {
      protected Question getNext() {
	if (value == null)
	  return null;
	// The OS question is skipped only when tests run locally and the local OS name is known.
	return ((value == "Yes" && EnvironmentInterview.localOSName != null) ?
		qEnd :
		qOS);
      }
    };       // qLocal

  boolean isLocal() {
    return (qLocal.getValue() == "Yes");
  }

  ChoiceQuestion qOS =
    new ChoiceQuestion(this, "os") {
      {
	setChoices(EnvironmentInterview.allOSChoices);
      }

      protected Question getNext() {
	if (value == null)
	  return null;
	// Only "other" goes on to the separator questions; any listed OS ends the interview, and its
	// separators come from the OS.
	if (value == "other") {
	  return (parent.isRuntime() ? qXWindows : qFileSep);
	}
	return qEnd;
      }
    };

  /**
   * A local run with a known local OS name takes that name; otherwise the os answer is used.
   */
  String getOS() {
    if (isLocal() && EnvironmentInterview.localOSName != null)
      return EnvironmentInterview.localOSName;
    return qOS.getValue();
  }

  YesNoQuestion qXWindows =
    new YesNoQuestion(this, "xWindows") {
      protected Question getNext() {
	if (value == null)
	  return null;
	return qFileSep;
      }
    };

  boolean isXWindows() {
    String os = getOS();
    // True for Solaris, or for "other" when X Windows was answered Yes.
    return (os.equals("Solaris") || (os.equals("other") && qXWindows.getValue() == "Yes"));
  }

  StringQuestion qFileSep =
    new StringQuestion(this, "fileSep") {
      {
	setSuggestions(new String[] {"", "/", "\\"});
	setNominalMaxLength(1);
      }

      protected Question getNext() {
	// The answer must be exactly one character; "//" stops the path here.
	if (value == null || value.length() != 1)
	  return null;
	return qPathSep;
      }
    };

  /**
   * In multi-JVM mode with OS "Windows NT" this returns '\\' whatever fileSep holds. Otherwise it
   * returns the first character of the answer, or '/' when unanswered.
   */
  char getFileSep() {
    if (isMultiJVM()) {
      String os = getOS();
      if (os.equals("Windows 95") || os.equals("Windows 98")
	  || os.equals("Windows NT") || os.equals("Windows 2000"))
	return '\\';
      else if (os.equals("Solaris"))
	return '/';
      }
    String s = qFileSep.getValue();
    return (s == null ? '/' : s.charAt(0));
  }

  StringQuestion qPathSep =
    new StringQuestion(this, "pathSep") {
      {
	setSuggestions(new String[] {"", ":", ";"});
	setNominalMaxLength(1);
      }

      protected Question getNext() {
	if (value == null || value.length() != 1)
	  return null;
	return qEnd;
      }
    };

  /**
   * Follows the same rules as getFileSep: ';' for the listed Windows versions and ':' for Solaris
   * in multi-JVM mode. In all other cases it uses the pathSep answer, or ':' when unanswered.
   */
  char getPathSep() {
    if (isMultiJVM()) {
      String os = getOS();
      if (os.equals("Windows 95") || os.equals("Windows 98")
	  || os.equals("Windows NT") || os.equals("Windows 2000"))
	return ';';
      else if (os.equals("Solaris"))
	return ':';
      }
    String s = qPathSep.getValue();
    return (s == null ? ':' : s.charAt(0));
  }

  Question qEnd =
    new FinalQuestion(this);

  EnvironmentInterview parent;
}

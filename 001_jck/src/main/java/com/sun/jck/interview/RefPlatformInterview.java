/*
 * Sub-interview "refPlatform" that determines the reference platform's operating system. The intro
 * question routes to the local yes/no question when EnvironmentInterview.localOSName is known,
 * otherwise to the OS choice. getOS resolves the answer, and the separator methods derive file and
 * path separators from it.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.Interview;
import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

class RefPlatformInterview extends Interview {

    RefPlatformInterview(Interview parent) {
        super(parent, "refPlatform");
        // Field initializers run after super() returns, so qIntro already exists here.
        setFirstQuestion(qIntro);
    }

    private Question qIntro = new RefPlatformIntroQuestion(this, this, "intro");
    YesNoQuestion qLocal = new RefPlatformLocalQuestion(this, this, "local");

    boolean isLocal() {
        // Local only when a local OS name is known and the answer is "Yes"; otherwise the chosen
        // OS is used.
        return (EnvironmentInterview.localOSName != null && qLocal.getValue() == "Yes");
    }

    ChoiceQuestion qOS = new RefPlatformOSQuestion(this, this, "os");

    String getOS() {
        if (isLocal())
            return EnvironmentInterview.localOSName;
        else
            return qOS.getValue();
    }

    /**
     * The four listed Windows names give a backslash and every other OS gives '/'; for example,
     * "Windows NT" gives '\\' and "Solaris" gives '/'.
     */
    char getFileSep() {
        String os = getOS();
        if (os.equals("Windows 95")
                || os.equals("Windows 98")
                || os.equals("Windows NT")
                || os.equals("Windows 2000"))
            return '\\';
        else
            return '/';
    }

    /**
     * Same Windows test as getFileSep: Windows gives ';' and others give ':'.
     */
    char getPathSep() {
        String os = getOS();
        if (os.equals("Windows 95")
                || os.equals("Windows 98")
                || os.equals("Windows NT")
                || os.equals("Windows 2000"))
            return ';';
        else
            return ':';
    }

    Question qEnd = new FinalQuestion(this);

}

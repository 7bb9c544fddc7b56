/*
 * Runs an interview sub-flow that decides how each test is launched and exports the resulting
 * command template into the parent's environment. qIntro branches on the platform interview. The
 * single-JVM path asks only whether to create class loaders. The multi-JVM path asks for the java
 * binary, class path, native library path, RMI activation port, OS-specific environment variables,
 * a verify flag and other options. Each question's getNext picks its successor from the answer and
 * returns null while the answer is unusable, which halts the flow there. At export, qIntro reads
 * the stored answers back through the command builders.
 */
package com.sun.jck.interview;

import com.sun.interview.ChoiceQuestion;
import com.sun.interview.FileQuestion;
import com.sun.interview.FinalQuestion;
import com.sun.interview.IntQuestion;
import com.sun.interview.Interview;
import com.sun.interview.NullQuestion;
import com.sun.interview.Question;
import com.sun.interview.StringQuestion;
import com.sun.interview.YesNoQuestion;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

class RuntimeTestExecuteInterview extends Interview {
    /**
     * Registers this sub-interview under "testExecute" in the parent, keeps the parent for
     * platform, certification and class path queries, and starts at qIntro.
     */
    RuntimeTestExecuteInterview(RuntimeInterview parent) {
	super(parent, "testExecute");
	this.parent = parent;
	setFirstQuestion(qIntro);
    }

    private Question qIntro = new NullQuestion(this, "intro") {
	// Multi-JVM on a local machine with a known OS asks for the java binary as a file; otherwise
	// it asks for it as a string. Single-JVM asks about class loaders.
	protected Question getNext() {
	    TestPlatformInterview tpi = parent.getTestPlatformInterview();
	    if (tpi.isMultiJVM()) {
		if (tpi.isLocal() && !tpi.getOS().equals("other"))
		    return qCmdAsFile;
		else
		    return qCmdAsString;
	    } else
		return qCreateClassLoaders;
	}

	// Export picks the builder from the OS alone: an "other" OS gets the agent prefix plus the
	// other-JVM command, and a remote machine with a known OS gets the other-JVM command without
	// the prefix.
	public void export(Map h) {
	    TestPlatformInterview tpi = parent.getTestPlatformInterview();
	    String value;

	    if (tpi.isMultiJVM()) {
		if (tpi.getOS().equals("other"))
		    value = getAgentOtherJVMCommand();
		else
		    value = getOtherJVMCommand();
	    } else
		value = getAgentSameJVMCommand();

	    h.put(parent.envEntry("command.testExecute"), value);
	}
    };

    /**
     * An unanswered question halts the flow; either answer ends the interview, and "Yes" adds the
     * -loadDir option in getAgentSameJVMCommand.
     */
    YesNoQuestion qCreateClassLoaders = new YesNoQuestion(this, "createClassLoaders") {
	protected Question getNext() {
	    if (value == null)
		return null;
	    else
		return qEnd;
	}
    };

    FileQuestion qCmdAsFile = new ExecuteCmdAsFileQuestion(this, this, "cmdAsFile");

    StringQuestion qCmdAsString = new ExecuteCmdAsStringQuestion(this, this, "cmdAsString");

    /**
     * These labels serve as choice values, and appendOtherJVMCommand and qActivationPort test
     * answers against them with ==, so the answer must be the same String object.
     */
    private final String ENV = "environment variable";
    private final String OPT = "command line option";

    ChoiceQuestion qClassPath = new ExecuteClassPathQuestion(this, this, "classpath");

    StringQuestion qClassPathEnv = new ExecuteClassPathEnvQuestion(this, this, "classpathEnv");

    StringQuestion qClassPathOpt = new ExecuteClassPathOptQuestion(this, this, "classpathOpt");

    /**
     * Certification runs force the JNI settings into the command whatever qJNI holds.
     */
    private boolean doJNI() {
	return parent.isCertification() || qJNI.getValue() == "Yes";
    }

    YesNoQuestion qJNI = new JNIQuestion(this, this, "jni");

    ChoiceQuestion qLibPath = new LibPathQuestion(this, this, "libPath");

    StringQuestion qLibPathEnv = new StringQuestion(this, "libPathEnv") {
	{
	    setSuggestions(new String[] { "", "LD_LIBRARY_PATH", "PATH" });
	}

	// An empty variable name halts the flow; a local platform then asks for the path as a file, a
	// remote one as plain text.
	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else if (parent.getTestPlatformInterview().isLocal())
		return qLibPathFileValue;
	    else
		return qLibPathValue;
	}
    };

    StringQuestion qLibPathOpt = new StringQuestion(this, "libPathOpt") {
	protected Question getNext() {
	    // The template must contain '#' because evalTemplate puts the path at that position;
	    // without it the flow stops here.
	    if ((value == null) || (value.length() == 0) || (value.indexOf("#") == -1))
		return null;
	    else if (parent.getTestPlatformInterview().isLocal())
		return qLibPathFileValue;
	    else
		return qLibPathValue;
	}
    };

    FileQuestion qLibPathFileValue = new FileQuestion(this, "libPathFileValue") {
	// A non-empty path continues to the RMI questions.
	protected Question getNext() {
	    if ((value == null) || (value.getPath().length() == 0))
		return null;
	    else
		return qRMI;
	}
    };

    StringQuestion qLibPathValue = new StringQuestion(this, "libPathValue") {
	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else
		return qRMI;
	}
    };

    YesNoQuestion qRMI = new YesNoQuestion(this, "rmi") {
	// Under certification the question is hidden and getNext treats it as answered "Yes".
	public boolean isHidden() {
	    return parent.isCertification();
	}
	
	protected Question getNext() {
	    if (isHidden() || value == "Yes")
		return qStdActivationPort;
	    else if (value == "No")
		return qOSEnv();
	    else
		return null;
	}
    };

    boolean doRMI() {
	return parent.isCertification() || qRMI.getValue() == "Yes";
    }

    YesNoQuestion qStdActivationPort = new YesNoQuestion(this, "stdActivationPort") {
	// "Yes" keeps the standard port, so the port questions are skipped and the flow goes on to the
	// OS-specific environment.
	protected Question getNext() {
	    if (value == null)
		return null;
	    else if (value == "Yes")
		return qOSEnv();
	    else
		return qActivationPort;
	}
    };

    ChoiceQuestion qActivationPort = new ChoiceQuestion(this, "activationPort") {
	{
	    // The leading null is the unanswered state, which getNext treats as incomplete.
	    setChoices(new String[] { null, ENV, OPT });
	}

	protected Question getNext() {
	    // Any answer other than ENV is handled as OPT.
	    if (value == null)
		return null;
	    else if (value == ENV)
		return qActivationPortEnv;
	    else
		return qActivationPortOpt;
	}
    };

    StringQuestion qActivationPortEnv = new StringQuestion(this, "activationPortEnv") {
	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else
		return qActivationPortValue;
	}
    };

    StringQuestion qActivationPortOpt = new StringQuestion(this, "activationPortOpt") {
	{
	    setSuggestions(new String[] { "", "-Djava.rmi.activation.port=#" });
	}

	// As with qLibPathOpt, '#' marks where evalTemplate inserts the port number.
	protected Question getNext() {
	    if ((value == null) || (value.length() == 0) || (value.indexOf("#") == -1))
		return null;
	    else
		return qActivationPortValue;
	}
    };

    /**
     * Only ports 0 to 65535 are accepted; an out-of-range or missing value halts the flow.
     */
    IntQuestion qActivationPortValue = new IntQuestion(this, "activationPortValue", 0, 65535) {
	protected Question getNext() {
	    if (isValid())
		return qOSEnv();
	    else
		return null;
	}
    };

    /**
     * This is the shared successor after the RMI questions. NT and 2000 need SystemRoot, 95 and 98
     * need windir, X Windows asks about AWT, and anything else goes straight to other variables.
     */
    final Question qOSEnv() {
	TestPlatformInterview tpi = parent.getTestPlatformInterview();
	String os = tpi.getOS();

	if (os.equals("Windows NT") || os.equals("Windows 2000"))
	    return qSystemRoot;
	else if (os.equals("Windows 95") || os.equals("Windows 98"))
	    return qWindir;
	else if (tpi.isXWindows())
	    return qAWT;
	else
	    return qOtherEnvVars;
    }

    private YesNoQuestion qAWT = new YesNoQuestion(this, "awt") {
	// Hidden under certification, where getNext and doAWT both act as if the answer were "Yes".
	public boolean isHidden() {
	    return parent.isCertification();
	}

	protected Question getNext() {
	    if (isHidden() || value == "Yes")
		return qDISPLAY;
	    else if (value == "No")
		return qOtherEnvVars;
	    else
		return null;
	}
    };

    boolean doAWT() {
	return parent.isCertification() || qAWT.getValue() == "Yes";
    }

    StringQuestion qDISPLAY = new StringQuestion(this, "display") {
	// The first call on a local platform computes "hostname:0.0", for example "alpha:0.0", and
	// caches it with setSuggestions. If the host cannot be resolved, null is returned and the
	// lookup is retried on the next call.
	public String[] getSuggestions() {
	    String[] sugs = super.getSuggestions();
	    TestPlatformInterview tpi = parent.getTestPlatformInterview();
	    if (sugs == null && tpi.isLocal()) {
		try {
		    InetAddress local = InetAddress.getLocalHost();
		    String localHostName = local.getHostName();
		    sugs = new String[] { localHostName + ":0.0" };
		    setSuggestions(sugs);
		} catch (UnknownHostException e) {
		    // ignore
		}
	    }
	    return sugs;
	}

	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else
		return qOtherEnvVars;
	}
    };

    private StringQuestion qSystemRoot = new StringQuestion(this, "systemRoot") {
	{
	    setSuggestions(new String[] { "", "C:\\Windows", "C:\\WindowsNT", "C:\\WinNT" });
	}

	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else
		return qOtherEnvVars;
	}
    };

    private StringQuestion qWindir = new StringQuestion(this, "windir") {
	{
	    setSuggestions(new String[] { "", "C:\\Windows", "C:\\Windows95", "C:\\Win95" });
	}
	protected Question getNext() {
	    if ((value == null) || (value.length() == 0))
		return null;
	    else
		return qOtherEnvVars;
	}
    };

    StringQuestion qOtherEnvVars = new StringQuestion(this, "otherEnvVars") {
	// Always continues, even when empty, since extra variables are optional.
	protected Question getNext() {
	    return qVerify;
	}
    };

    StringQuestion qVerify = new StringQuestion(this, "verify") {
	{
	    setSuggestions(new String[] { "", "/v", "-verify" });
	}

	// Always continues; an empty verify flag just leaves an empty slot in the command.
	protected Question getNext() {
	    return qOtherOpts;
	}
    };

    StringQuestion qOtherOpts = new ExecuteOtherOptsQuestion(this, this, "otherOpts");

    final String getAgentSameJVMCommand() {
	// With class loaders this yields the prefix, then "com.sun.jck.lib.ExecJCKTestSameJVMCmd
	// -loadDir $testSuiteRootDir/classes $testExecuteClass $testExecuteArgs".
	StringBuffer sb = new StringBuffer();
	parent.appendAgentCommandPrefix(sb);

	sb.append("com.sun.jck.lib.ExecJCKTestSameJVMCmd");
	sb.append(' ');
	if (qCreateClassLoaders.getValue() == "Yes") {
	    sb.append("-loadDir");
	    sb.append(' ');
	    sb.append("$testSuiteRootDir/classes");
	    sb.append(' ');
	}
	sb.append("$testExecuteClass $testExecuteArgs");

	return sb.toString();
    }

    final String getAgentOtherJVMCommand() {
	StringBuffer sb = new StringBuffer();
	parent.appendAgentCommandPrefix(sb);

	appendOtherJVMCommand(sb);

	return sb.toString();
    }

    final String getOtherJVMCommand() {
	StringBuffer sb = new StringBuffer();
	appendOtherJVMCommand(sb);
	return sb.toString();
    }

    private void appendOtherJVMCommand(StringBuffer sb) {
	// Environment assignments of the form NAME=value come first: class path, library path,
	// activation port, display or Windows directory, then other variables. After them come the
	// binary, other options, verify flag and the option-form settings, and finally the test class
	// and arguments. Each piece is followed by a space.
	TestPlatformInterview tpi = parent.getTestPlatformInterview();

	sb.append("com.sun.jck.lib.ExecJCKTestOtherJVMCmd");
	sb.append(' ');

	// classpath
	if (qClassPath.getValue() == ENV) {
	    sb.append(qClassPathEnv.getValue());
	    sb.append('=');
	    sb.append(parent.getTestClassPath());
	    sb.append(' ');
	}

	// lib path
	if (tpi.isNativeCodeSupported() && doJNI() && qLibPath.getValue() == ENV) {
	    // The file or string answer is chosen by the same isLocal test that routed the interview,
	    // so the answered question is the one read.
	    sb.append(qLibPathEnv.getValue());
	    sb.append('=');
	    sb.append(tpi.isLocal()
		      ? qLibPathFileValue.getValue().getPath()
		      : qLibPathValue.getValue());
	    sb.append(' ');
	}

	// activation port
	if (doRMI()) {
	    // The port goes into the command only when a non-standard port was chosen.
	    if ((qStdActivationPort.getValue() != "Yes")
		&& (qActivationPort.getValue() == ENV)) {
		sb.append(qActivationPortEnv.getValue());
		sb.append('=');
		sb.append(String.valueOf(qActivationPortValue.getValue()));
		sb.append(' ');
	    }
	}

	// environment variables
	{
	    String os = tpi.getOS();
	    if (tpi.isXWindows()) {
		if (doAWT()) {
		    sb.append("DISPLAY=");
		    sb.append(qDISPLAY.getValue());
		    sb.append(' ');
		    // HOME is passed along with DISPLAY for X Windows runs that use AWT.
		    sb.append("HOME=${user.home}");
		    sb.append(' ');
		}
	    } else if (os.equals("Windows NT") || os.equals("Windows 2000")) {
		sb.append("SystemRoot=");
		sb.append(qSystemRoot.getValue());
		sb.append(' ');
	    } else if (os.equals("Windows 95") || os.equals("Windows 98")) {
		sb.append("windir=");
		sb.append(qWindir.getValue());
		sb.append(' ');
	    }
	    sb.append(qOtherEnvVars.getValue());
	    sb.append(' ');
	}

	// binary
	if (tpi.isLocal() && tpi.getOS() != "other")
	    sb.append(qCmdAsFile.getValue().toString());
	else
	    sb.append(qCmdAsString.getValue());
	sb.append(' ');

	// options
	sb.append(qOtherOpts.getValue());
	sb.append(' ');
	sb.append(qVerify.getValue());
	sb.append(' ');

	if (qClassPath.getValue() == OPT) {
	    // For example, the template "-classpath #" becomes "-classpath " followed by the test
	    // class path.
	    sb.append(evalTemplate(qClassPathOpt.getValue(), parent.getTestClassPath()));
	    sb.append(' ');
	}

	if (tpi.isNativeCodeSupported() && doJNI() && qLibPath.getValue() == OPT) {
	    String s = (tpi.isLocal()
			? qLibPathFileValue.getValue().getPath()
			: qLibPathValue.getValue());
	    sb.append(evalTemplate(qLibPathOpt.getValue(), s));
	    sb.append(' ');
	}

	if (doRMI()) {
	    if ((qStdActivationPort.getValue() != "Yes")
		&& (qActivationPort.getValue() == OPT)) {
		sb.append(evalTemplate(qActivationPortOpt.getValue(),
				       String.valueOf(qActivationPortValue.getValue())));
		sb.append(' ');
	    }
	}

	// app
	sb.append("$testExecuteClass $testExecuteArgs");
    }

    // replaces the first '#' in the template with the given value
    private static String evalTemplate(String template, String value) {
	// For example, "-Djava.rmi.activation.port=#" with "1098" finds p = 27, which is the last
	// index, so no suffix is appended and the result is "-Djava.rmi.activation.port=1098". Only
	// the first '#' is replaced, and the template must contain one.
	StringBuffer sb = new StringBuffer(template.length() + value.length());
	int p = template.indexOf('#');
	sb.append(template.substring(0, p));
	sb.append(value);
	if (p < template.length() - 1)
	    sb.append(template.substring(p + 1));
	return sb.toString();
    }

    /**
     * The terminal question reached from the class loader branch.
     */
    Question qEnd = new FinalQuestion(this);

    /**
     * Supplies the platform interview, certification flag, test class path, agent prefix and
     * environment entry names.
     */
    RuntimeInterview parent;
}

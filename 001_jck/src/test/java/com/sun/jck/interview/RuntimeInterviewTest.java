/*
 * Loads the answers in runtime.jti into a JCKParameters interview, changing a single answer per
 * test, and checks whether the interview can finish and which env.myjck.* entries it exports.
 * answers() supplies the base properties with the report directory pointed at an existing
 * temporary folder, and load() feeds them to a new interview.
 */
package com.sun.jck.interview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.interview.Question;
import com.sun.interview.YesNoQuestion;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The runtime branch of the environment interview, loaded from the answers of a .jti.
 */
public class RuntimeInterviewTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Setting jck.report to an existing folder avoids the extra question that a missing report
     * directory adds (see reportDirectoryThatDoesNotExistIsMadeOnYes).
     */
    private Properties answers() throws Exception {
        Properties p = new Properties();
        try (InputStream in = getClass().getResourceAsStream("runtime.jti")) {
            p.load(in);
        }
        p.setProperty("jck.report", tmp.getRoot().getPath());
        return p;
    }

    /**
     * The raw Map cast is needed because Properties is a Map of Object to Object.
     */
    private static JCKParameters load(Properties p) throws Exception {
        JCKParameters params = new JCKParameters();
        params.load((Map) p, false);
        return params;
    }

    @Test
    public void certificationRunIsFinishableAndExportsItsEnvironment() throws Exception {
        JCKParameters params = load(answers());
        assertTrue(params.isFinishable());

        Map<String, String> env = new HashMap<>();
        params.export(env);
        // The expected command shows the agent, host and Java answers combined into one
        // testExecute template.
        assertEquals("com.sun.javatest.agent.PassiveAgentCommand -host localhost "
                     + "com.sun.jck.lib.ExecJCKTestOtherJVMCmd "
                     + "CLASSPATH=$testClassDir$:$testSuiteRootDir$/classes$:$javatestClassDir  /usr/bin/java   "
                     + "$testExecuteClass $testExecuteArgs",
                     env.get("env.myjck.command.testExecute"));
        assertEquals("com.sun.jck.lib.JCKTestSuite  -runtime", env.get("env.myjck.testsuite"));
        // An offset with a fractional hour is exported as "5.5".
        assertEquals("5.5", env.get("env.myjck.gmtOffset"));
        // Each network host is exported as name/address, with the address taken from the answers.
        assertEquals("localhost/127.0.0.1", env.get("env.myjck.network.localHost"));
        assertEquals("testhost1/127.0.0.2", env.get("env.myjck.network.testHost1"));
        assertEquals("testhost2/127.0.0.3", env.get("env.myjck.network.testHost2"));
        assertEquals("multihost/127.0.0.4", env.get("env.myjck.network.multiHost"));
        assertEquals("0", env.get("env.myjck.network.tcpPortRange"));
        assertEquals("1099", env.get("env.myjck.RMIRegistryPort"));
        assertEquals("true", env.get("env.myjck.canWriteFiles"));
    }

    @Test
    public void otherXWindowsPlatformSetsDisplay() throws Exception {
        Properties p = answers();
        // Answering Yes to the X Windows platform question puts DISPLAY and HOME settings into the
        // execute command.
        p.setProperty("jck.env.testPlatform.xWindows", "Yes");
        p.setProperty("jck.env.runtime.testExecute.display", ":0");
        Map<String, String> env = new HashMap<>();
        load(p).export(env);
        assertTrue(env.get("env.myjck.command.testExecute"),
                   env.get("env.myjck.command.testExecute").contains(" DISPLAY=:0 HOME=${user.home} "));
    }

    @Test
    public void reportDirectoryThatDoesNotExistIsMadeOnYes() throws Exception {
        Properties p = answers();
        // The folder is two levels below an existing folder, and neither level exists yet.
        File dir = new File(tmp.getRoot(), "new/report");
        p.setProperty("jck.report", dir.getPath());
        JCKParameters params = load(p);
        Question[] path = params.getPath();
        // A missing report directory adds a yes/no question at the end of the path, and the
        // interview stays unfinishable until it is answered.
        YesNoQuestion create = (YesNoQuestion) path[path.length - 1];
        assertEquals("jck.createReportDir", create.getTag());
        assertFalse(params.isFinishable());

        // Answering Yes creates the directory, both levels included, and that alone makes the
        // interview finishable.
        create.setValue("Yes");
        assertTrue(dir.isDirectory());
        assertTrue(params.isFinishable());
    }

    @Test
    public void oneAnswerLeftOutLeavesItUnfinishable() throws Exception {
        Properties p = answers();
        // Removing this one answer is enough to leave a question unanswered.
        p.remove("jck.env.runtime.url.fileURL");
        assertFalse(load(p).isFinishable());
    }
}

/*
 * Starts JT Harness passive agents as separate JVMs on loopback ports, runs the batch harness over
 * a copied suite whose environment points two remote components at them, and checks the Exchange
 * and Failing result files. It also builds RemoteManager directly from malformed remote entries
 * and checks the start of each Fault message. Every started agent goes into a shared list, and the
 * @After method kills each one after every test.
 */
package com.sun.jck.lib;

import static com.sun.jck.lib.Suites.batch;
import static com.sun.jck.lib.Suites.jtr;
import static com.sun.jck.lib.Suites.result;
import static com.sun.jck.lib.Suites.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.javatest.TestDescription;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestResult;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Remote test components, started through the harness's passive agents on loopback.
 */
public class RemoteTest {

    /**
     * Holds the suite copy and the agent logs, and is fresh for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Agents started by agent() during the current test, including any that never began listening.
     */
    private final List<Process> agents = new ArrayList<>();

    private static int freePort() throws Exception {
        // Binding port 0 lets the system pick a free port, and the socket is closed before the
        // number is returned so an agent can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Start a passive agent on loopback; its port once it listens. */
    private int agent() throws Exception {
        int port = freePort();
        // Each agent's combined output goes to agent<port>.log in the temporary folder, e.g.
        // agent40123.log.
        agents.add(new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                                      "-cp", Suites.CLASS_PATH, "com.sun.javatest.agent.AgentMain",
                                      "-passive", "-passivePort", String.valueOf(port))
                   .redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "agent" + port + ".log")).start());
        // The loop makes up to 100 connection attempts 100 ms apart, about 10 seconds in all, and
        // the first accepted connection means the agent listens.
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("localhost", port)) {
                return port;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        // The process stays in the list, so stopAgents still kills it.
        throw new IllegalStateException("agent not listening on " + port);
    }

    @After
    public void stopAgents() {
        for (Process p : agents)
            p.destroyForcibly();
    }

    @Test
    public void componentsExchangeMessagesThroughTheSwitch() throws Exception {
        File suite = tmp.newFolder("suite");
        Suites.copy(new File(getClass().getResource("/remote").toURI()), suite);
        // The remote entries give this directory to the agents as their class path, so they load
        // the component classes from the work directory the batch run creates.
        File classes = new File(suite, "wd/classes");
        String jck = Suites.path(JCKTestSuite.class);
        // Each agent() call starts a separate agent, so remote.one and remote.two reach different
        // JVMs, and the plug-in path is added to both the compile and the execute class paths.
        write(new File(suite, "remote.jte"), "env.r.description=remote components\n"
              + "env.r.command.refCompile.java=com.sun.javatest.lib.ProcessCommand /usr/bin/javac "
              + "-classpath $testClassDir$:$javatestClassDir$:" + jck + " -d $testClassDir $testSource\n"
              + "env.r.command.testExecute=com.sun.jck.lib.ExecJCKTestOtherJVMCmd "
              + "CLASSPATH=$testClassDir$:$javatestClassDir$:" + jck + " /usr/bin/java $testExecuteClass $testExecuteArgs\n"
              + "env.r.remote.one=-host localhost -port " + agent() + " -classpath " + classes + "\n"
              + "env.r.remote.two=-host localhost -port " + agent() + " -classpath " + classes + "\n");

        // The work directory wd is created inside the suite and every test runs in environment r.
        String out = batch(suite, "-testsuite", suite.getPath(), "-workdir", "-create", "wd",
                           "-envFile", "remote.jte", "-env", "r", "-runtests");
        File wd = new File(suite, "wd/remote");
        // The failure message carries the batch output and the result file for diagnosis.
        assertEquals(out + jtr(wd, "Exchange"), "Passed. exchanged messages with both components", result(wd, "Exchange"));
        String exchange = jtr(wd, "Exchange");
        // Exchange logs its list of received messages, and two's reply is expected as that list's
        // last entry.
        assertTrue(exchange, exchange.contains(", two:got hello]"));
        // The remote components' own statuses appear in the Exchange result file.
        assertTrue(exchange, exchange.contains("result: Passed. one done"));
        assertTrue(exchange, exchange.contains("result: Passed. two done"));
        assertEquals(jtr(wd, "Failing"), "Failed. two fails", result(wd, "Failing"));
    }

    /**
     * Builds environment r from the given entries, each prefixed with env.r., and expects the
     * RemoteManager constructor to throw a Fault whose message starts with the given text.
     */
    private static void assertFault(String remote, Map<String, String> env, String message) throws Exception {
        Map<String, String> m = new HashMap<>();
        // A fixed switch address, so $testMsgSwitch has a value in every case.
        m.put("env.r.testMsgSwitch", "localhost:1");
        for (Map.Entry<String, String> e : env.entrySet())
            m.put("env.r." + e.getKey(), e.getValue());
        TestDescription td = new TestDescription(new File("/suite/tests"), new File("/suite/tests/t.html"), new HashMap<>());
        try {
            new RemoteManager(remote, new TestEnvironment("r", m, "env"), new TestResult(td));
            fail(remote);
        } catch (RemoteManager.Fault f) {
            assertTrue(f.getMessage(), f.getMessage().startsWith(message));
        }
    }

    @Test
    public void remoteEntryErrors() throws Exception {
        Map<String, String> none = new HashMap<>();
        assertFault("one remote.Component", none, "syntax error in remote entry");
        // An entry with a colon and nothing after it counts as a format error, whereas one without
        // a colon counts as a syntax error.
        assertFault("one :", none, "format error in remote entry");
        assertFault("one : remote.Component $testMsgSwitch", none, "no value found for remote.one in environment");
        Map<String, String> env = new HashMap<>();
        env.put("remote.one", "-host localhost -port " + freePort());
        // The port came from freePort and no agent was started on it, so the connection is
        // refused.
        assertFault("one : remote.Component $testMsgSwitch", env, "Error accessing agent: java.net.ConnectException");
        env.put("remote.one", "-port 1");
        assertFault("one : remote.Component", env, "No host specified");
    }
}

/*
 * Starts remote test components through passive agents and collects their results. Each line of
 * the remote tag reads key : className args. The key names an environment entry remote.<key> that
 * holds agent options, and the args are resolved against the same environment. Each line becomes a
 * Task that connects to its agent when built, then runs the class on its own thread, reports into
 * its own result section and notifies the manager. Callers then use waitUntilDone, getStatus and
 * dispose, all synchronized on the manager; dispose marks unfinished tasks as errors.
 */
package com.sun.jck.lib;

import com.sun.javatest.Status;
import com.sun.javatest.TestEnvironment;
import com.sun.javatest.TestResult;
import com.sun.javatest.agent.AgentManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

class RemoteManager {

/**
 * A fault raised while reading the remote tag.
 */
public static class Fault extends Exception {
    /**
     * @param msg The message.
     */
    public Fault(String msg) {
        // The message is kept as a one-element array, so getMessages never returns null for this
        // form.
        super(msg);
        msgs = new String[1];
        msgs[0] = msg;
    }

    /**
     * @param msgs An array of messages, the first of which is
     * the punchy one-line message.
     */
    public Fault(String[] msgs) {
        // msgs must hold at least one element; the first becomes the exception message.
        super(msgs[0]);
        this.msgs = msgs;
    }

    public String[] getMessages() {
        return msgs;
    }

    private String[] msgs;
}
    /**
     * Connect to the agents and start the remote components.
     * Note that for passive agents, this mode assumes that the agent
     * is already started.
     * @param remoteTag The contents of the remote tag.
     * @param params The test environment parameters, to be keyword
     * substituted.
     * @param rsect A test result section to report remote activities
     * in.
     * @see AgentManager
     */
    RemoteManager(String remoteTag, TestEnvironment params, TestResult rsect)
        throws Fault
    {
        String[] entries = splitIntoLines(remoteTag);
        tasks = new Task[entries.length];

        try {
            for (int i = 0; i < entries.length; i++) {
                String entry = entries[i];
                String key = null;
                String className = null;
                String[] opts = null;

                // entry format: key : className args...
                int phase = 0;
                int j = 0;
                // Phase 0 expects the key, phase 1 the colon, phase 2 the class name, and phase 3
                // takes the rest as arguments; spaces are skipped in every phase. Tracing "srv :
                // pkg.Server -v x": srv becomes the key, the colon moves to phase 2, pkg.Server
                // becomes className, the space is skipped, and "-v x" is resolved into opts.
                while (j < entry.length()) {
                    char ch = entry.charAt(j);
                    if (ch == ' ') {
                        j++;
                    }
                    else if ((phase == 0 || phase == 2) &&
                             Character.isJavaIdentifierStart(ch))
                    {
                        // A name runs over identifier characters and dots, so a key may also
                        // contain dots.
                        int start = j++;
                        while (j < entry.length()) {
                            char ch2 = entry.charAt(j);
                            if (!Character.isJavaIdentifierPart(ch2) &&
                                ch2 != '.')
                                break;
                            j++;
                        }
                        String s = entry.substring(start, j);
                        if (phase == 0)
                            key = s;
                        else
                            className = s;
                        phase++;
                    }
                    else if (phase == 1 && ch == ':') {
                        j++;
                        phase++;
                    }
                    else if (phase == 3) {
                        // Reached only when text follows the class name; otherwise opts stays
                        // null.
                        try {
                            String s = entry.substring(j);
                            opts = params.resolve(s);
                        } catch (TestEnvironment.Fault f) {
                            throw new Fault("error evaluating args for remote entry " + key);
                        }
                        break;
                    }
                    else
                        throw new Fault("syntax error in remote entry");
                }

                // An empty entry, as in an empty tag, fails here.
                if (key == null || className == null)
                    throw new Fault("format error in remote entry");

                // The section is created before the lookup, so it exists even when the environment
                // has no remote.<key> entry.
                TestResult.Section trs = rsect.createSection("remote." + key);
                try {
                    String[] data = params.lookup("remote." + key);
                    if (data == null || data.length == 0)
                        throw new Fault("no value found for remote." + key + " in environment");
                    else {
                        tasks[i] = new Task(data, className, opts, trs);
                    }
                } catch (TestEnvironment.Fault f) {
                    throw new Fault("error evaluating host info for remote entry " + key);
                }
            }

            // Threads start only after every entry has been built, so a failure on a later entry
            // leaves no remote component running.
            for (int i = 0; i < tasks.length; i++) {
                new Thread(tasks[i]).start();
            }

        } catch (RemoteManager.Fault f) {
            // Marks each task already built as incomplete and clears tasks before rethrowing.
            dispose();
            throw f;
        } catch (RuntimeException re) {
            dispose();
            throw re;
        }
    }

    synchronized boolean waitUntilDone(int rtimeout)
        throws InterruptedException
    {
        // Get the time right at this very moment.
        long now = System.currentTimeMillis();
        // rtimeout is in seconds; for example, 30 sets later to now plus 30000 ms. A zero or
        // negative timeout returns the current state without waiting.
        long later = now + (rtimeout * 1000);
        boolean allDone = isAllTasksDone();

        while (now < later && !allDone) {
            // Any task's notifyAll wakes this wait, so completion is rechecked and the remaining
            // time recomputed after each wake.
            wait(later - now);

            now = System.currentTimeMillis();
            allDone = isAllTasksDone();
        }

        return allDone;
    }

    /**
     * Empty slots count as done; callers hold the manager's lock.
     */
    private boolean isAllTasksDone() {
        for (int i = 0; i < tasks.length; i++)
            if (tasks[i] != null && !tasks[i].isDone())
                return false;
        return true;
    }

    synchronized void dispose() {
        if (tasks == null)
            return;

        for (int i = 0; i < tasks.length; i++) {
            Task task = tasks[i];
            if (task != null) {
                task.dispose();
                tasks[i] = null;
            }
        }

        // After this, getStatus reports an initialization error, and a second dispose returns at
        // once.
        tasks = null;
    }

    synchronized Status getStatus() {
        if (tasks == null)
            return Status.error("Initialization error");

        // A task still running has a null status, which mergeStatus ignores, so it leaves the
        // result unchanged.
        Status result = OK;

        for (int i = 0; i < tasks.length; i++) {
            Task task = tasks[i];
            if (task != null) {
                Status s = task.getStatus();
                result = mergeStatus(result, s);
            }
        }

        return result;
    }

    /**
     * Keeps whichever status has the larger type, and the first on a tie; a null side yields the
     * other.
     */
    static Status mergeStatus(Status r, Status s) {
        return (r == null ? s :
                (s == null ? r :
                 (r.getType() >= s.getType() ? r : s)));
    }
    /**
     * Splits on "\n" only, so a "\r" before it stays on the line; a trailing "\n" ends the last
     * line and starts no empty one.
     */
    private static String[] splitIntoLines(String s) throws Fault {
        Vector v = new Vector();
        int start = 0;
        int end;
        while (start < s.length() && (end = s.indexOf("\n", start)) != -1) {
            v.addElement(s.substring(start, end));
            start = end + 1;
        }
        // start == 0 means no newline was found, so the whole string, even an empty one, becomes
        // one line. For "a\nb" the loop yields a and this adds b; for "a\n" nothing is added.
        if (start == 0 || start < s.length())
            v.addElement(s.substring(start));

        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }

    private class Task implements Runnable {
        Task(String[] loc, String name, String[] options, TestResult.Section trs)
            throws Fault
        {
            this.className = name;
            this.args = options;
            this.trs = trs;

            String host = null;
            int port = -1;
            String classPath = null;

            // Leading options are read in pairs, and reading stops at the first word not starting
            // with '-'; later words are ignored. For {"-host","h1","-port","1908"}, host is h1 and
            // port is 1908. An option given last with no value falls through to the
            // unrecognized-option fault.
            for (int i = 0;
                 i < loc.length;
                 i++) {
                if (loc[i].startsWith("-")) {
                    if (loc[i].equals("-classpath") && i + 1 < loc.length)
                        classPath = loc[++i];
                    else if (loc[i].equals("-host") && i + 1 < loc.length)
                        host = loc[++i];
                    else if (loc[i].equals("-port") && i + 1 < loc.length)
                        try {
                            port = Integer.parseInt(loc[++i]);
                        } catch (NumberFormatException e) {
                            throw new Fault("bad port number: " + loc[i]);
                        }
                    else
                        throw new Fault("Unrecognized option: " + loc[i]);
                } else {
                    break;
                }
            }

            if (host == null)
                throw new Fault("No host specified");
            try {
                AgentManager manager = AgentManager.access();

                // port -1 means no -port option was given, so the host-only connect is used.
                if (port == -1)
                    amTask = manager.connectToPassiveAgent(host);
                else
                    amTask = manager.connectToPassiveAgent(host, port);

                if (classPath != null)
                    amTask.setClassPath(classPath);
            } catch (IOException e) {
                throw new Fault("Error accessing agent: " + e);
            }
        }

        public void run() {
            PrintWriter messages = trs.getMessageWriter();
            PrintWriter log = trs.createOutput("log");
            PrintWriter ref = trs.createOutput("ref");

            try {
                // Once executeTest returns, its status is recorded in the section and the
                // manager's waiters are woken.
                messages.println("Executing remote component via " + amTask.getConnection().getName());
                status =
                    amTask.executeTest(trs.getTitle(),
                                       className, args,
                                       false, log, ref);

                trs.setStatus(status);

                synchronized(RemoteManager.this) {
                    RemoteManager.this.notifyAll();
                }
            } finally {
                // The three writers are closed even if execution throws.
                messages.close();
                log.close();
                ref.close();
            }
        }

        Status getStatus() {
            return status;
        }

        boolean isDone() {
            return status != null;
        }

        void dispose() {
            // A task that has already finished keeps its real status.
            if (status == null) {
                status = Status.error("incomplete");
                trs.setStatus(status);
            }
        }

        private final AgentManager.Task amTask;
        private final TestResult.Section trs;
        private final String className;
        private final String[] args;

        /**
         * Null until the remote run returns or dispose marks the task incomplete.
         */
        private Status status;
    }

    private Task[] tasks;

    private static Status OK = Status.passed("OK");
}

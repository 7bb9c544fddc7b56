/*
 * Relays string-array messages between TCP clients. A listener thread accepts each connection on a
 * port chosen by the system and wraps it in a Task, which reads framed requests on its own thread.
 * A client first gives its name, then either broadcasts to every other connected task or sends to
 * one task by name. The switch finds the recipients in the shared taskList, and each recipient's
 * send writes the frame back out. taskList and listener are guarded by the switch's monitor, which
 * is also notified when a task is added or learns its name. close stops accepting and closes every
 * task.
 */
package com.sun.jck.lib;

import com.sun.javatest.util.StringArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class MessageSwitch {
    public MessageSwitch() throws IOException {
        this(DEFAULT_BACKLOG);
    }

    public MessageSwitch(int backlog) throws IOException {
        // Port 0 lets the system choose a free port, which getPort and getHostAndPort then report.
        serverSocket = new ServerSocket(0, backlog);

        listener = new Thread() {
                public void run() {
                    try {
                        // listen ends once close has closed the server socket. Either way listener
                        // is cleared under the switch's lock, so close skips interrupting a thread
                        // that has already finished.
                        listen();
                    }
                    catch (IOException e) {
                        synchronized (MessageSwitch.this) {
                            listener = null;
                        }
                        return;
                    }
                    finally {
                        synchronized (MessageSwitch.this) {
                            listener = null;
                        }
                    }
                }
            };
        listener.setName("MessageSwitch.listener");
        listener.start();
    }

    public String getHostAndPort() throws UnknownHostException {
        InetAddress localHost = InetAddress.getLocalHost();
        return localHost.getHostName()
            + ":"
            + String.valueOf(serverSocket.getLocalPort());
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * This runs under the switch's lock, so taskList cannot change during the loop. The sender is
     * skipped, so a task never receives its own broadcast.
     */
    private synchronized void broadcast(Task fromTask, String[] msg) {
        for (int i = 0; i < taskList.size(); i++) {
            Task toTask = (Task)(taskList.elementAt(i));
            if (toTask != fromTask)
                toTask.send(fromTask, msg);
        }
    }

    /**
     * Delivers only to the first task whose name matches. A task that has not yet sent a name has
     * a null name and is never matched. An unknown name throws IllegalArgumentException, which is
     * not an IOException, so it escapes the sending task's read loop, and that task's finally
     * block removes and closes it.
     */
    private synchronized void send(Task fromTask, String name, String[] msg) {
        for (int i = 0; i < taskList.size(); i++) {
            Task toTask = (Task)(taskList.elementAt(i));
            if (name.equals(toTask.name)) {
                toTask.send(fromTask, msg);
                return;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public synchronized void close() {
        stopping = true;
        try {
            serverSocket.close();
        } catch (IOException e) {
            handleException(e);
        }

        // Closing the socket makes the blocked accept throw; the interrupt is a further signal to
        // the listener thread.
        if (listener != null)
            listener.interrupt();

        // each stopped task removes itself from taskList, so stop them from a copy
        Object[] tasks = taskList.toArray();
        for (int i = 0; i < tasks.length; i++)
            ((Task)tasks[i]).stop();
    }

    protected void handleException(Exception e) {
    }

    /**
     * Each connection's thread is started after the task is added to taskList, so the task's own
     * removal comes after the add; notifyAll wakes anyone waiting on the switch for a new task.
     */
    final void listen() throws IOException {
        while (!stopping) {
            Socket socket = serverSocket.accept();

            // The Task constructor opens the socket's streams; if it throws, listen ends and the
            // listener thread exits.
            Task task = new Task(socket);

            synchronized (this) {
                taskList.addElement(task);
                notifyAll();
            }
            new Thread(task).start();
        }
    }

    private class Task implements Runnable {
        Task(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(
                        new BufferedInputStream(
                        this.socket.getInputStream()));

            out = new DataOutputStream(
                         new BufferedOutputStream(
                         this.socket.getOutputStream()));

            System.err.println("open to " + socket.getInetAddress());
        }

        /**
         * Synchronized on the receiving task, so frames from concurrent senders are written whole,
         * one after another. The frame is the byte 100, the sender's name, a short count, then
         * that many UTF strings.
         */
        public synchronized void send(Task task, String[] msg) {
            String taskName = (task == null || task.name == null) ?
                              "" : task.name;

            try {
                // id of a message delivered to this client
                out.writeByte(100);
                out.writeUTF(taskName);
                out.writeShort(msg.length);
                for (int i = 0; i < msg.length; i++)
                    out.writeUTF(msg[i]);
                out.flush();
            } catch (IOException e) {
                handleException(e);
            }
        }

        public void stop() {
            closeAll();
        }

        public void run() {
            try {
                for (;;) {
                    // stopping is checked only between requests. A blocked readByte ends when
                    // close closes this task's streams and socket.
                    if (stopping)
                        break;
                    final int id = in.readByte();
                    System.err.println("received " + id);
                    // An id other than the three below is ignored, and the next byte is read as a
                    // new id.
                    switch (id) {
                    case MSG_NAME:
                        name = in.readUTF();
                        synchronized(MessageSwitch.this) {
                            System.err.println("got name " + name);
                            MessageSwitch.this.notifyAll();
                        }
                        break;

                    case MSG_BROADCAST:
                        String[] brMsg = new String[in.readShort()];
                        for (int i = 0; i < brMsg.length; i++)
                            brMsg[i] = in.readUTF();
                        System.err.println("got broadcast " +
                                           StringArray.join(brMsg));
                        broadcast(this, brMsg);
                        break;

                    case MSG_SEND:
                        String to = in.readUTF();
                        String[] sendMsg = new String[in.readShort()];
                        for (int i = 0; i < sendMsg.length; i++)
                            sendMsg[i] = in.readUTF();
                        System.err.println("got send " + to + ": " +
                                           StringArray.join(sendMsg));
                        MessageSwitch.this.send(this, to, sendMsg);
                        break;
                    }
                }
            } catch (IOException e) {
                handleException(e);
            } finally {
                // Removal happens under the switch's lock, so broadcast and send never see the
                // list change during a loop.
                synchronized (MessageSwitch.this) {
                    taskList.removeElement(this);
                }
                closeAll();
            }
        }

        private void closeAll() {
            try {
                in.close();
            } catch (IOException e) {
                handleException(e);
            }

            try {
                out.close();
            } catch (IOException e) {
                handleException(e);
            }

            try {
                socket.close();
            } catch (IOException e) {
                handleException(e);
            }
        }

        String name;
        Socket socket;
        DataInputStream in;
        DataOutputStream out;
    } // class Task

    final static int
        MSG_NAME                = 1,
        MSG_BROADCAST           = 2,
        MSG_SEND                = 3;

    private static final int DEFAULT_BACKLOG = 5;

    private ServerSocket serverSocket;
    /**
     * Set by close and read by the listener and task loops, so they end between requests.
     */
    private boolean stopping;
    private Vector taskList = new Vector();
    Thread listener;
}

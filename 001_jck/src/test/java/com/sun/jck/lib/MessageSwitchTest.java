/*
 * Runs a MessageSwitch on a loopback port and connects MessageClient subclasses to it, checking
 * who receives broadcasts and directed sends, how closing works, and how bad connections are
 * handled. Every Client adds itself to clients, so close() can shut them all after each test, and
 * records what it receives as "sender:words". Tests call register() before sending anything so
 * that all names are known, then await() each expected message before take() compares what was
 * received. Exceptions raised inside the switch are collected in switchErrors for the tests that
 * expect them.
 */
package com.sun.jck.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The rules of the message switch and its clients, on loopback.
 */
public class MessageSwitchTest {

    private final MessageSwitch messageSwitch;
    private final List<Client> clients = new ArrayList<>();
    /**
     * Guarded by its own monitor; each addition notifies, so a test can wait for the switch's
     * first error.
     */
    private final List<Exception> switchErrors = new ArrayList<>();

    public MessageSwitchTest() throws IOException {
        messageSwitch = new MessageSwitch() {
            protected void handleException(Exception e) {
                synchronized (switchErrors) {
                    switchErrors.add(e);
                    switchErrors.notifyAll();
                }
            }
        };
    }

    /** A client that keeps what it receives, as "sender:words". */
    private class Client extends MessageClient {
        final List<String> received = new ArrayList<>();
        final String name;

        /**
         * Connects to the switch, then records the client for cleanup before start() begins
         * receiving.
         */
        Client(String name) throws Exception {
            super(name, "localhost", messageSwitch.getPort());
            this.name = name;
            clients.add(this);
            start();
        }

        /**
         * Synchronized with await(), and notifyAll wakes that wait when a message arrives.
         */
        protected synchronized void handleMessage(String from, String[] msg) {
            received.add(from + ":" + String.join(" ", msg));
            notifyAll();
        }

        protected void handleException(Exception e) {
        }

        synchronized boolean heard(String msg) {
            return received.contains(msg);
        }

        /** What was received since the last take, less the hellos of register(). */
        synchronized List<String> take() {
            List<String> l = new ArrayList<>(received);
            l.removeIf(m -> m.endsWith(":hello"));
            received.clear();
            return l;
        }

        /**
         * Waits up to 10 seconds and returns quietly on timeout; a missing message then shows up
         * in the later take() check.
         */
        synchronized void await(String msg) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!received.contains(msg) && System.currentTimeMillis() < end)
                wait(end - System.currentTimeMillis());
        }
    }

    /** Every client broadcasts until each has heard all the others: then all names are known. */
    private void register() throws Exception {
        // At most 200 rounds of 20 ms. A client never hears its own broadcast, so its own hello is
        // not required.
        for (int i = 0; i < 200; i++) {
            boolean all = true;
            for (Client c : clients)
                for (Client other : clients)
                    all &= (c == other || c.heard(other.name + ":hello"));
            if (all)
                break;
            for (Client c : clients)
                c.broadcast(new String[] { "hello" });
            Thread.sleep(20);
        }
    }

    /**
     * Closes every client, then the switch, after each test.
     */
    @After
    public void close() {
        for (Client c : clients)
            c.close();
        messageSwitch.close();
    }

    @Test
    public void broadcastReachesEveryClientButTheSender() throws Exception {
        Client a = new Client("a"), b = new Client("b"), c = new Client("c");
        register();
        a.broadcast(new String[] { "to", "all" });
        b.await("a:to all");
        c.await("a:to all");
        c.broadcast(new String[] { "done" });
        a.await("c:done");
        b.await("c:done");
        // take() lists messages in arrival order: a does not hear its own broadcast, and b hears
        // a's before c's.
        assertEquals(List.of("c:done"), a.take());
        assertEquals(List.of("a:to all", "c:done"), b.take());
        assertEquals(List.of("a:to all"), c.take());
    }

    @Test
    public void sendReachesTheNamedClientOnly() throws Exception {
        Client a = new Client("a"), b = new Client("b"), c = new Client("c");
        register();
        a.send("c", new String[] { "just", "you" });
        c.await("a:just you");
        b.broadcast(new String[] { "done" });
        a.await("b:done");
        c.await("b:done");
        assertEquals(List.of("b:done"), a.take());
        assertEquals(List.of("a:just you", "b:done"), c.take());
        // Only c receives the directed message, and b hears nothing, not even its own broadcast.
        assertTrue(b.take().isEmpty());
    }

    @Test(timeout = 20000)
    public void closingTheSwitchClosesEveryConnection() throws Exception {
        for (int i = 0; i < 20; i++)
            new Client("c" + i);
        register();
        // Closing the switch must end every one of the 20 connections; the timeout catches one
        // that stays open.
        messageSwitch.close();
        for (Client c : clients)
            c.waitUntilClosed();
    }

    @Test(timeout = 20000)
    public void connectionsWithoutANameNeitherStallNorLinger() throws Exception {
        // a client that is never started sends no name, and closes
        new MessageClient("idle", "localhost", messageSwitch.getPort()) {
            protected void handleMessage(String from, String[] msg) {
            }

            protected void handleException(Exception e) {
            }
        }.close();
        synchronized (switchErrors) {
            while (switchErrors.isEmpty())
                switchErrors.wait();
        }
        // one whose name has not come yet after its id byte
        try (Socket slow = new Socket("localhost", messageSwitch.getPort())) {
            DataOutputStream out = new DataOutputStream(slow.getOutputStream());
            // Sends the name id byte but never the name, keeping this connection half-open while
            // the others register.
            out.writeByte(MessageSwitch.MSG_NAME);
            out.flush();
            Client a = new Client("a"), b = new Client("b");
            register();
            a.broadcast(new String[] { "after" });
            b.await("a:after");
            assertEquals(List.of("a:after"), b.take());
            synchronized (switchErrors) {
                // Only the earlier EOF has been reported, so the stalled connection has not
                // blocked or failed the switch.
                assertEquals(switchErrors.toString(), 1, switchErrors.size());
                assertTrue(switchErrors.get(0) instanceof EOFException);
            }
        }
    }

    @Test(timeout = 20000)
    public void sendToAnUnknownNameClosesTheSendersConnection() throws Exception {
        Client a = new Client("a"), b = new Client("b");
        register();
        // Naming an unknown client makes the switch close a's connection.
        a.send("nobody", new String[] { "lost" });
        a.waitUntilClosed();
        b.broadcast(new String[] { "still", "here" });
        // b sends to itself; this directed message, unlike its broadcast, comes back.
        b.send("b", new String[] { "to", "myself" });
        b.await("b:to myself");
        assertEquals(List.of("b:to myself"), b.take());
        // a hears nothing, since its connection closed before b's broadcast.
        assertTrue(a.take().isEmpty());
    }
}

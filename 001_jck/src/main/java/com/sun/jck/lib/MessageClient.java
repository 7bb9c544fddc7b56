/*
 * Connects to a message server over a socket, registers under a name, and then exchanges
 * string-array messages using a small binary protocol of bytes, shorts and UTF strings. start
 * launches a listener thread that sends the registration and then passes each incoming message to
 * handleMessage until end of stream or close. I/O failures go to handleException. The listener and
 * state fields are shared between callers and the listener under the object lock. send and
 * broadcast work only after start or run has set a listener.
 */
package com.sun.jck.lib;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

public abstract class MessageClient implements Runnable {
  private String name;

  private Socket socket;

  private DataInputStream in;

  private DataOutputStream out;

  private Thread listener;

  private static final int STARTING = 0;

  private static final int RUNNING = 1;

  private static final int CLOSING = 2;

  private static final int CLOSED = 3;

  /**
   * Moves from STARTING to RUNNING after registration, to CLOSING on close, and to CLOSED when the
   * listener ends; waiters are woken on the RUNNING and CLOSED changes.
   */
  private int state;

  public MessageClient(String name, String address) throws IOException {
    this(name, openSocket(address));
  }

  public MessageClient(String name, String host, int port) throws IOException {
    this(name, new Socket(host, port));
  }

  public MessageClient(String name, Socket socket) throws IOException {
    this.name = name;
    this.socket = socket;
    in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
    out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
  }

  protected abstract void handleMessage(String type, String[] args);

  protected abstract void handleException(Exception e);

  public synchronized void broadcast(String[] args) throws IOException {
    if (listener == null)
      throw new IllegalStateException();

    // Broadcast frame: code 2, a 16-bit count, then each argument as UTF.
    out.writeByte(2);
    out.writeShort(args.length);
    for (int i = 0; i < args.length; i++)
      out.writeUTF(args[i]);
    out.flush();
  }

  public synchronized void send(String to, String[] args) throws IOException {
    if (listener == null)
      throw new IllegalStateException();

    // Send frame: code 3, the recipient name as UTF, a 16-bit count, then each argument as UTF.
    out.writeByte(3);
    out.writeUTF(to);
    out.writeShort(args.length);
    for (int i = 0; i < args.length; i++)
      out.writeUTF(args[i]);
    out.flush();
  }

  public synchronized void close() {
    // Only the first call while STARTING or RUNNING does any work; later calls do nothing. Closing
    // the socket makes a listener blocked in readByte fail, and the loop stops anyway because
    // state is no longer RUNNING.
    if (state < 2) {
      state = 2;

      try {
        in.close();
      } catch (IOException ignore) {
      }
      try {
        out.close();
      } catch (IOException ignore) {
      }
      try {
        socket.close();
      } catch (IOException ignore) {
      }
      if (listener != null)
        listener.interrupt();
      listener = null;
    }
  }

  /**
   * Returns once the listener has either registered or already finished, because a failed
   * registration also ends with CLOSED. A second call throws because listener is already set.
   */
  public synchronized void start() throws InterruptedException {
    if (listener != null) {
      throw new IllegalStateException();
    }

    listener = new Thread(this, "MessageClient");
    listener.start();
    // wait until the listener has registered with the server
    while (state == 0)
      wait();
  }

  public void run() {
    // Lets run be called directly on a thread as well as through start, but rejects a second,
    // different thread.
    synchronized (this) {
      if (listener == null)
        listener = Thread.currentThread();
      else if (listener != Thread.currentThread()) {
        throw new IllegalStateException();
      }
    }
    try {
      // Registration frame: code 1 followed by the client name.
      out.writeByte(1);
      out.writeUTF(name);
      out.flush();
      synchronized (this) {
        state = 1;
        notifyAll();
      }

      while (state == 1) {
        byte code;
        try {
          code = in.readByte();
        } catch (EOFException e) {
          break;
        }
        // Only code 100 is understood: a UTF type, a 16-bit count and that many UTF arguments. Any
        // other code is skipped without reading further bytes.
        switch (code) {
        case 100:
          String type = in.readUTF();
          short n = in.readShort();
          String[] args = new String[n];
          for (int i = 0; i < n; i++)
            args[i] = in.readUTF();
          handleMessage(type, args);
          break;
        }
      }
    } catch (IOException e) {
      handleException(e);
    } finally {
      // CLOSED is set however the loop ends, which releases start and waitUntilClosed.
      synchronized (this) {
        state = 3;
        notifyAll();
      }
    }
  }

  public synchronized void waitUntilClosed() throws InterruptedException {
    while (state != 3)
      wait();
  }

  // address is of the form host:port
  private static Socket openSocket(String address) throws IOException {
    // Splits at the first colon, so localhost:2000 gives host localhost and port 2000; a
    // non-numeric port throws NumberFormatException.
    int colon = address.indexOf(':');
    if (colon == -1)
      throw new IllegalArgumentException("no port specified");
    return new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
  }

  /**
   * These codes match the literal bytes written and read above.
   */
  static final int NAME = 1;

  static final int BROADCAST = 2;

  static final int SEND = 3;

  static final int MESSAGE = 100;
}

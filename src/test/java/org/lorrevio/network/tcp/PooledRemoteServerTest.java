/*
 * Starts a PooledRemoteServer with one worker on a free port. It checks that a second client waits
 * in the queue, that stop ends the server without the daemon reviving it, and that start works
 * again.
 */
package org.lorrevio.network.tcp;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class PooledRemoteServerTest {

	private int port;

	private Socket connect() throws Exception {
		Socket socket = new Socket("localhost", port);
		socket.setSoTimeout(5000);
		return socket;
	}

	private static String echo(Socket socket, String line) throws Exception {
		new PrintWriter(socket.getOutputStream(), true).println(line);
		return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
	}

	private static void startOnThread(final PooledRemoteServer server) {
		new Thread(new Runnable() {
			public void run() {
				server.start();
			}
		}).start();
	}

	@Test
	public void queuesConnectionsStopsAndStartsAgain() throws Exception {
		// Binding port 0 and then closing the socket yields a port that was free a moment ago.
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		PooledRemoteServer server = new PooledRemoteServer(port, 1);
		startOnThread(server);
		Socket first = null;
		// start runs on another thread, so the connection is retried every 100 ms for up to 5 s
		// until the server listens.
		for (int i = 0; first == null && i < 50; i++) {
			try {
				first = connect();
			} catch (java.net.ConnectException e) {
				Thread.sleep(100);
			}
		}
		assertEquals("hello", echo(first, "hello"));
		Socket second = connect();
		second.setSoTimeout(500);
		BufferedReader secondIn = new BufferedReader(new InputStreamReader(second.getInputStream()));
		new PrintWriter(second.getOutputStream(), true).println("queued");
		try {
			// The line waits in the socket until the single worker is done with first, so this 500
			// ms read must time out.
			secondIn.readLine();
			fail("the only worker is busy with the first client");
		} catch (SocketTimeoutException expected) {
		}
		first.close();
		second.setSoTimeout(5000);
		assertEquals("queued", secondIn.readLine());
		second.close();

		server.stop();
		connect().close();
		for (int i = 0; !server.isStop() && i < 50; i++)
			Thread.sleep(100);
		assertTrue(server.isStop());
		assertTrue(server.getStatus().startsWith("Server is terminated."));
		// Interrupting the daemon and waiting for it to end checks that it leaves the stopped
		// server stopped rather than restarting its workers.
		server.daemon.interrupt();
		server.daemon.join(5000);
		assertTrue("the daemon restarted stopped workers", server.isStop());
		startOnThread(server);
		Socket again = connect();
		assertEquals("again", echo(again, "again"));
		again.close();
		server.stop();
		connect().close();
	}
}

/*
 * Checks RMICustomClientSocketFactory both ways: a registry lookup and remote call through it
 * succeed, and a lookup against a server that never answers fails with a read timeout.
 */
package org.lorrevio.rpc.rmi;

import static org.junit.Assert.*;

import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.Test;

public class RMICustomClientSocketFactoryTest {

	static {
		// read once when the factory class loads; cleared before the JDK's own RMI transport reads it
		System.setProperty("sun.rmi.transport.tcp.responseTimeout", "1000");
		// Built here only so the class loads while the property is set. The second test relies on
		// the 1000 ms timeout it reads.
		new RMICustomClientSocketFactory();
		System.clearProperty("sun.rmi.transport.tcp.responseTimeout");
	}

	public interface Greeter extends Remote {
		String greet(String name) throws RemoteException;
	}

	public static class GreeterImpl implements Greeter {
		public String greet(String name) {
			return "hello " + name;
		}
	}

	private static int freePort() throws Exception {
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		return port;
	}

	@Test
	public void looksUpAndCallsThroughTheFactory() throws Exception {
		int port = freePort();
		Registry registry = LocateRegistry.createRegistry(port);
		GreeterImpl impl = new GreeterImpl();
		// Port 0 exports the object on any free port, and the registry keeps its stub under
		// "greeter".
		registry.bind("greeter", UnicastRemoteObject.exportObject(impl, 0));
		try {
			Registry client = LocateRegistry.getRegistry("localhost", port, new RMICustomClientSocketFactory());
			assertEquals("hello rmi", ((Greeter) client.lookup("greeter")).greet("rmi"));
		} finally {
			// Forced unexporting frees the ports and lets the RMI threads end, even if a call is
			// still running.
			UnicastRemoteObject.unexportObject(impl, true);
			UnicastRemoteObject.unexportObject(registry, true);
		}
	}

	@Test
	public void callFailsWhenTheServerNeverAnswers() throws Exception {
		// completes the JRMP handshake, then stays silent
		final ServerSocket silent = new ServerSocket(0);
		new Thread(new Runnable() {
			public void run() {
				try {
					Socket s = silent.accept();
					DataOutputStream out = new DataOutputStream(s.getOutputStream());
					out.writeByte(0x4E);
					out.writeUTF("localhost");
					out.writeInt(0);
					out.flush();
					// Stays silent for 10 s, longer than the 5 s bound below, so only the
					// factory's timeout can end the lookup.
					Thread.sleep(10000);
					s.close();
				} catch (Exception e) {
				}
			}
		}).start();
		Registry client = LocateRegistry.getRegistry("localhost", silent.getLocalPort(),
				new RMICustomClientSocketFactory());
		long start = System.currentTimeMillis();
		try {
			client.lookup("greeter");
			fail("the lookup has no answer");
		} catch (RemoteException e) {
			Throwable cause = e;
			// Walks to the innermost cause, because RMI wraps the socket error in its own
			// exceptions.
			while (cause.getCause() != null)
				cause = cause.getCause();
			assertTrue(String.valueOf(cause), cause instanceof SocketTimeoutException);
		}
		assertTrue(System.currentTimeMillis() - start < 5000);
		silent.close();
	}
}
